/*
 * Describes one ordering term as an immutable pair of a field text and an ASC or DESC direction,
 * built only through the static factories from a plain string, a JPA metamodel attribute's name or
 * an aggregate's command text. The constructor fixes the prefix flag from that text once, and the
 * accessors just read the stored state.
 */
package br.com.pelveria.core.jpa.type;

import br.com.pelveria.core.jpa.api.IAggregateJpql;
import br.com.pelveria.core.model.type.OrderType;

import java.io.Serializable;

import javax.persistence.metamodel.Attribute;

public final class FieldOrder implements Serializable {

    private final String field;
    private final OrderType order;
    private final boolean addPrefix;

    private FieldOrder(final String field, final OrderType order) {
        this.field = field;
        this.order = order;
        // Only a bare name needs a prefix: "name" gives true, while "client.name" or "count(id)"
        // gives false; a null field fails here with a NullPointerException.
        this.addPrefix = !this.field.contains(".") && !this.field.contains("(");

    }

    public static FieldOrder asc(final String field) {
        return new FieldOrder(field, OrderType.ASC);
    }

    public static FieldOrder asc(final Attribute<?, ?> attribute) {
        return new FieldOrder(attribute.getName(), OrderType.ASC);
    }

    public static FieldOrder asc(final IAggregateJpql aggregate) {
        return new FieldOrder(aggregate.getCommand(), OrderType.ASC);
    }

    public static FieldOrder desc(final String field) {
        return new FieldOrder(field, OrderType.DESC);
    }

    public static FieldOrder desc(final Attribute<?, ?> attribute) {
        return new FieldOrder(attribute.getName(), OrderType.DESC);
    }

    public static FieldOrder desc(final IAggregateJpql aggregate) {
        return new FieldOrder(aggregate.getCommand(), OrderType.DESC);
    }

    public String getField() {
        return this.field;
    }

    public OrderType getOrder() {
        return this.order;
    }

    public boolean isAsc() {
        return OrderType.ASC.equals(this.order);
    }

    public boolean isDesc() {
        return OrderType.DESC.equals(this.order);
    }

    public boolean isAddPrefix() {
        return this.addPrefix;
    }

}
