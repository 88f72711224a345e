package br.com.pelveria.core.jpa.api;

import java.io.Serializable;

/**
 * An attribute (path) of a JPQL query.
 *
 * @param <T> type of the attribute
 */
public class AttributeJpql<T> implements Serializable {

    private final String attribute;

    public AttributeJpql(String attribute) {
        this.attribute = attribute;
    }

    public String getAttribute() {
        return attribute;
    }
}
