/*
 * Holds a copy of the builder's conditions in the order they were added; get() returns the
 * internal list itself, so changes made through it show in every later use.
 */
package br.com.pelveria.core.jpa.param;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Ordered conditions of a query, made by {@link ParamFieldValueBuilder}.
 */
public class ParamFieldValues implements Serializable {

    private final List<ParamFieldValue> values = new ArrayList<>();

    ParamFieldValues(Collection<ParamFieldValue> values) {
        this.values.addAll(values);
    }

    public Collection<ParamFieldValue> get() {
        return values;
    }
}
