package br.com.pelveria.core.wrapper;

import java.io.Serializable;

/**
 * Holds a Long made from any number, e.g. the result of an aggregate in a SELECT NEW.
 */
public class LongWrapper implements Serializable {

    private final Long longValue;

    public LongWrapper(Number value) {
        this.longValue = value == null ? null : value.longValue();
    }

    public Long getLongValue() {
        return longValue;
    }
}
