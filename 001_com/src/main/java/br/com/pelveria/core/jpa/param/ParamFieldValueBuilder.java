package br.com.pelveria.core.jpa.param;

import br.com.pelveria.core.type.ConditionSearchType;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the conditions of a query on one entity class.
 */
public final class ParamFieldValueBuilder {

    private final List<ParamFieldValue> values = new ArrayList<>();

    private ParamFieldValueBuilder() {
    }

    /**
     * @param classEntity entity of the query; the query names it when it renders the conditions
     */
    public static ParamFieldValueBuilder newInstance(Class<?> classEntity) {
        return new ParamFieldValueBuilder();
    }

    /**
     * Adds "attribute = value", case sensitive. A collection value gives IN and a null value IS NULL.
     */
    public ParamFieldValueBuilder addFieldValueEqual(String attribute, Object value) {
        return addFieldValueEqual(attribute, value, true);
    }

    public ParamFieldValueBuilder addFieldValueEqual(String attribute, Object value, boolean caseSensitive) {
        values.add(new ParamFieldValue(attribute, value, ConditionSearchType.EQUAL, caseSensitive));
        return this;
    }

    public ParamFieldValues build() {
        return new ParamFieldValues(values);
    }
}
