/*
 * Builds the aggregate text once in the private constructor, which only min and max can reach; for
 * example max("total") stores "MAX(total)". The attribute is inserted as given.
 */
package br.com.pelveria.core.jpa.api;

import java.io.Serializable;

/**
 * Aggregate functions over one attribute.
 */
public final class AggregateJpql implements IAggregateJpql, Serializable {

    private final String command;

    private AggregateJpql(String function, String attribute) {
        this.command = function + "(" + attribute + ")";
    }

    public static AggregateJpql min(String attribute) {
        return new AggregateJpql("MIN", attribute);
    }

    public static AggregateJpql max(String attribute) {
        return new AggregateJpql("MAX", attribute);
    }

    @Override
    public String getCommand() {
        return command;
    }
}
