package br.com.pelveria.core.jpa.param;

import br.com.pelveria.core.type.ConditionSearchType;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * One condition of a JPQL WHERE or HAVING clause: attribute, value and condition, joined to the
 * previous condition by its operator.
 */
public class ParamFieldValue implements Serializable {

    private final String attribute;
    private final Object value;
    private final ConditionSearchType conditionSearch;
    private final boolean caseSensitive;
    private String operator = "AND";
    private String startOperatorLogic = "";
    private String endOperatorLogic = "";
    private boolean prefixField = true;
    private String clause = "";
    private final Map<String, Object> paramValue = new HashMap<>();

    public ParamFieldValue(String attribute, Object value, ConditionSearchType conditionSearch, boolean caseSensitive) {
        this.attribute = attribute;
        this.value = value;
        this.conditionSearch = conditionSearch;
        this.caseSensitive = caseSensitive;
    }

    public String getAttribute() {
        return attribute;
    }

    public Object getValue() {
        return value;
    }

    public ConditionSearchType getConditionSearch() {
        return conditionSearch;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public String getOperator() {
        return operator;
    }

    public String getStartOperatorLogic() {
        return startOperatorLogic;
    }

    public String getEndOperatorLogic() {
        return endOperatorLogic;
    }

    /**
     * The attribute without dots, as a dotted path is not a valid JPQL parameter name.
     */
    public String getNameParameterJpql() {
        return attribute == null ? "" : attribute.replace(".", "");
    }

    /**
     * True when the generated condition names the parameter: a value is given, and it is neither
     * an empty collection nor for a condition that takes no parameter.
     */
    public boolean isHasParam() {
        if (value == null) {
            return false;
        }
        if (value instanceof Collection && ((Collection<?>) value).isEmpty()
                && ConditionSearchType.EQUAL.equals(conditionSearch)) {
            return false;
        }
        return !ConditionSearchType.EXISTS.equals(conditionSearch)
                && !ConditionSearchType.NOT_EXISTS.equals(conditionSearch)
                && !ConditionSearchType.EMPTY.equals(conditionSearch)
                && !ConditionSearchType.NOT_EMPTY.equals(conditionSearch);
    }

    public boolean isPrefixField() {
        return prefixField;
    }

    /**
     * @param aliases aliases of the join fetches of the query
     * @return true when the attribute already starts with one of the aliases
     */
    public boolean isPrefixFieldStartedAlias(Collection<String> aliases) {
        return attribute != null && aliases.stream().anyMatch(a -> attribute.startsWith(a + "."));
    }

    public Map<String, Object> getParamValue() {
        return paramValue;
    }

    public String getClause() {
        return clause;
    }
}
