/*
 * Describes search conditions, each pairing a message-bundle key with a JPQL operator or template
 * and implementing two checks. validTargetValue tests one record value against a filter value in
 * memory, while generateConditionWhereJpql turns a ParamFieldValue into where-clause text. Most
 * constants delegate to generateFieldConditionValue, which writes the prefixed attribute, then the
 * operator taken from the ParamFieldValue's own condition, then a named parameter. The MEMBER_OF
 * pair reverses those sides, and the EXISTS and EMPTY pairs format their template around the
 * attribute path. addPrefix decides whether the entity alias goes before the attribute, and the
 * static helpers return fixed subsets of constants in declaration order.
 */
package br.com.pelveria.core.type;

import br.com.pelveria.core.jpa.param.ParamFieldValue;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.core.util.JpqlUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.stream.Collectors;

/**
 * Enum com as condições para a consulta de parâmetros
 */
public enum ConditionSearchType {

    /**
     * Chooses the comparison by the filter value's class and casts the record value to that same
     * class. A record value of another type therefore throws ClassCastException instead of
     * returning false.
     */
    LARGER("label.maior", ">") {
        @Override
        public boolean validTargetValue(Object valueRecno, Object valueFilter) {
            // A null on either side counts as a match, so an unset filter or a missing record
            // value never excludes the record.
            if (valueFilter == null || valueRecno == null) {
                return true;
            }
            if (valueFilter instanceof Number) {
                // Numbers are compared as doubles, so Integer 5 against Long 3 becomes 5.0 > 3.0,
                // which is true.
                return ((Number) valueRecno).doubleValue() > ((Number) valueFilter).doubleValue();
            }
            if (valueFilter instanceof Date) {
                return ((Date) valueRecno).after((Date) valueFilter);
            }
            if (valueFilter instanceof LocalDate) {
                return ((LocalDate) valueRecno).isAfter(((LocalDate) valueFilter));
            }
            if (valueFilter instanceof LocalDateTime) {
                return ((LocalDateTime) valueRecno).isAfter(((LocalDateTime) valueFilter));
            }
            // Any other type falls back to comparing the lowercased toString text. For example "b"
            // against "A" compares "b" with "a", which is true, and "10" against "9" is false
            // because the comparison goes character by character.
            return valueRecno.toString().toLowerCase().compareTo(valueFilter.toString().toLowerCase()) > 0;
        }

        @Override
        public String generateConditionWhereJpql(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                 Collection<String> aliases) {
            // For a case-insensitive field with alias "x", attribute "name" and parameter "p",
            // this yields "LOWER(x.name) > LOWER(:p)".
            return generateFieldConditionValue(clazzEntity, paramFieldValue, aliases);
        }

    }, LESS("label.menor", "<") {
        @Override
        public boolean validTargetValue(Object valueRecno, Object valueFilter) {
            if (valueFilter == null || valueRecno == null) {
                return true;
            }
            if (valueFilter instanceof Number) {
                // Same double conversion as LARGER: Long 2 against Double 2.5 gives 2.0 < 2.5,
                // which is true.
                return ((Number) valueRecno).doubleValue() < ((Number) valueFilter).doubleValue();
            }
            if (valueFilter instanceof Date) {
                return ((Date) valueRecno).before((Date) valueFilter);
            }
            if (valueFilter instanceof LocalDate) {
                return ((LocalDate) valueRecno).isBefore(((LocalDate) valueFilter));
            }
            if (valueFilter instanceof LocalDateTime) {
                return ((LocalDateTime) valueRecno).isBefore(((LocalDateTime) valueFilter));
            }
            // Lexicographic fallback on lowercased text, so "apple" against "Banana" is true.
            return valueRecno.toString().toLowerCase().compareTo(valueFilter.toString().toLowerCase()) < 0;
        }

        @Override
        public String generateConditionWhereJpql(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                 Collection<String> aliases) {
            return generateFieldConditionValue(clazzEntity, paramFieldValue, aliases);
        }

    }, EQUAL("label.igual", "=") {
        @Override
        public boolean validTargetValue(Object valueRecno, Object valueFilter) {
            if (valueFilter == null || valueRecno == null) {
                return true;
            }
            // Compares only the text forms, ignoring case, so Integer 1 matches Long 1 and "ABC"
            // matches "abc".
            return valueRecno.toString().equalsIgnoreCase(valueFilter.toString());
        }

        @Override
        public String generateConditionWhereJpql(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                 Collection<String> aliases) {
            // A null value or an empty collection produces "x.attr IS NULL" and binds no
            // parameter, so the caller must not set one for this case.
            if (isValueNullOrValueEmptyCollection(paramFieldValue)) {
                return addPrefix(clazzEntity, paramFieldValue, aliases) + paramFieldValue.getAttribute() + " IS NULL";
            }
            if (Collection.class.isAssignableFrom(paramFieldValue.getValue().getClass())) {
                // A non-empty collection becomes an IN list bound to the single named parameter,
                // for example "x.status IN (:p)".
                return addPrefix(clazzEntity, paramFieldValue, aliases) + paramFieldValue.getAttribute() + " IN (:" + paramFieldValue.getNameParameterJpql() + ")";
            }
            return generateFieldConditionValue(clazzEntity, paramFieldValue, aliases);
        }

        // True when the value is null, or when it is a collection with no elements.
        private boolean isValueNullOrValueEmptyCollection(ParamFieldValue paramFieldValue) {
            return paramFieldValue.getValue() == null ||
                    (paramFieldValue.getValue() != null &&
                            Collection.class.isAssignableFrom(paramFieldValue.getValue().getClass()) &&
                            ((Collection) paramFieldValue.getValue()).isEmpty());
        }

    }, DIFFERENT("label.diferente", "!=") {
        @Override
        public boolean validTargetValue(Object valueRecno, Object valueFilter) {
            if (valueFilter == null || valueRecno == null) {
                return true;
            }
            // Negates the text comparison of EQUAL, so "ABC" against "abc" is false.
            return !valueRecno.toString().equalsIgnoreCase(valueFilter.toString());
        }

        @Override
        public String generateConditionWhereJpql(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                 Collection<String> aliases) {
            // A null filter or an empty collection turns into IS NOT NULL rather than a parameter
            // comparison, as EQUAL turns both into IS NULL.
            if (paramFieldValue.getValue() == null || paramFieldValue.getValue() instanceof Collection
                    && ((Collection<?>) paramFieldValue.getValue()).isEmpty()) {
                return addPrefix(clazzEntity, paramFieldValue, aliases) + paramFieldValue.getAttribute() + " IS NOT NULL";
            }
            if (Collection.class.isAssignableFrom(paramFieldValue.getValue().getClass())) {
                // A non-empty collection becomes "x.attr NOT IN (:p)".
                return addPrefix(clazzEntity, paramFieldValue, aliases) + paramFieldValue.getAttribute() + " NOT IN (:" + paramFieldValue.getNameParameterJpql() + ")";
            }
            return generateFieldConditionValue(clazzEntity, paramFieldValue, aliases);
        }

    }, LARGER_EQUAL("label.maiorIgual", ">=") {
        @Override
        public boolean validTargetValue(Object valueRecno, Object valueFilter) {
            if (valueFilter == null || valueRecno == null) {
                return true;
            }
            // Equal objects pass before the type-specific checks. The Date, LocalDate and
            // LocalDateTime branches below are strict, so two equal dates are admitted only by
            // this test.
            if (valueRecno.equals(valueFilter)) {
                return true;
            }
            if (valueFilter instanceof Number) {
                // Reached when equals is false, as for Integer 3 against Double 3.0; comparing
                // them as doubles (3.0 >= 3.0) still passes.
                return ((Number) valueRecno).doubleValue() >= ((Number) valueFilter).doubleValue();
            }
            if (valueFilter instanceof Date) {
                return ((Date) valueRecno).after((Date) valueFilter);
            }
            if (valueFilter instanceof LocalDate) {
                return ((LocalDate) valueRecno).isAfter(((LocalDate) valueFilter));
            }
            if (valueFilter instanceof LocalDateTime) {
                return ((LocalDateTime) valueRecno).isAfter(((LocalDateTime) valueFilter));
            }
            // Lowercased text comparison, so "abc" against "ABC" gives 0 and passes.
            return valueRecno.toString().toLowerCase().compareTo(valueFilter.toString().toLowerCase()) >= 0;
        }

        @Override
        public String generateConditionWhereJpql(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                 Collection<String> aliases) {
            return generateFieldConditionValue(clazzEntity, paramFieldValue, aliases);
        }

    }, LESS_EQUAL("label.igualMenor", "<=") {
        @Override
        public boolean validTargetValue(Object valueRecno, Object valueFilter) {
            if (valueFilter == null || valueRecno == null) {
                return true;
            }
            // As in LARGER_EQUAL, equal dates pass only here because the date branches below use
            // strict before checks.
            if (valueRecno.equals(valueFilter)) {
                return true;
            }
            if (valueFilter instanceof Number) {
                // Integer 4 against Double 4.0 fails equals but passes here as 4.0 <= 4.0.
                return ((Number) valueRecno).doubleValue() <= ((Number) valueFilter).doubleValue();
            }
            if (valueFilter instanceof Date) {
                return ((Date) valueRecno).before((Date) valueFilter);
            }
            if (valueFilter instanceof LocalDate) {
                return ((LocalDate) valueRecno).isBefore(((LocalDate) valueFilter));
            }
            if (valueFilter instanceof LocalDateTime) {
                return ((LocalDateTime) valueRecno).isBefore(((LocalDateTime) valueFilter));
            }
            return valueRecno.toString().toLowerCase().compareTo(valueFilter.toString().toLowerCase()) <= 0;
        }

        @Override
        public String generateConditionWhereJpql(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                 Collection<String> aliases) {
            return generateFieldConditionValue(clazzEntity, paramFieldValue, aliases);
        }

    }, STARTS_WITH("label.inicia", "LIKE") {
        @Override
        public boolean validTargetValue(Object valueRecno, Object valueFilter) {
            if (valueFilter == null || valueRecno == null) {
                return true;
            }
            // Prefix test on lowercased text: "Maria" against "ma" is true.
            return valueRecno.toString().toLowerCase().startsWith(valueFilter.toString().toLowerCase());
        }

        @Override
        public String generateConditionWhereJpql(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                 Collection<String> aliases) {
            // The generated text adds no % wildcard, so any LIKE pattern must come from the bound
            // parameter value.
            return generateFieldConditionValue(clazzEntity, paramFieldValue, aliases);
        }

    }, CONTAINS("label.contem", "LIKE") {
        @Override
        public boolean validTargetValue(Object valueRecno, Object valueFilter) {
            if (valueFilter == null || valueRecno == null) {
                return true;
            }
            // Substring test on lowercased text: "Silveira" against "VEI" is true.
            return valueRecno.toString().toLowerCase().contains(valueFilter.toString().toLowerCase());
        }

        @Override
        public String generateConditionWhereJpql(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                 Collection<String> aliases) {
            // A null value yields an empty string, meaning no condition text at all, unlike
            // EQUAL's IS NULL.
            if (paramFieldValue.getValue() == null) {
                return "";
            }
            if (Collection.class.isAssignableFrom(paramFieldValue.getValue().getClass())) {
                // A collection value switches from LIKE to an IN list, which tests exact
                // membership instead of substrings.
                return addPrefix(clazzEntity, paramFieldValue, aliases) + paramFieldValue.getAttribute() + " IN (:" + paramFieldValue.getNameParameterJpql() + ")";
            }
            return generateFieldConditionValue(clazzEntity, paramFieldValue, aliases);
        }

    }, NOT_CONTAINS("label.naoContem", "NOT LIKE") {
        @Override
        public boolean validTargetValue(Object valueRecno, Object valueFilter) {
            if (valueFilter == null || valueRecno == null) {
                return true;
            }
            // Negated substring test, so "Silveira" against "xyz" is true.
            return !valueRecno.toString().toLowerCase().contains(valueFilter.toString().toLowerCase());
        }

        @Override
        public String generateConditionWhereJpql(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                 Collection<String> aliases) {
            if (paramFieldValue.getValue() == null) {
                return "";
            }
            if (Collection.class.isAssignableFrom(paramFieldValue.getValue().getClass())) {
                // A collection value becomes NOT IN rather than NOT LIKE.
                return addPrefix(clazzEntity, paramFieldValue, aliases) + paramFieldValue.getAttribute() + " NOT IN (:" + paramFieldValue.getNameParameterJpql() + ")";
            }
            return generateFieldConditionValue(clazzEntity, paramFieldValue, aliases);
        }

    }, ENDS_WITH("label.termina", "LIKE") {
        @Override
        public boolean validTargetValue(Object valueRecno, Object valueFilter) {
            if (valueFilter == null || valueRecno == null) {
                return true;
            }
            // Suffix test on lowercased text: "report.PDF" against ".pdf" is true.
            return valueRecno.toString().toLowerCase().endsWith(valueFilter.toString().toLowerCase());
        }

        @Override
        public String generateConditionWhereJpql(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                 Collection<String> aliases) {
            return generateFieldConditionValue(clazzEntity, paramFieldValue, aliases);
        }

    }, EXISTS("label.existe", "EXISTS (FROM %s)") {
        @Override
        public boolean validTargetValue(Object valueRecno, Object valueFilter) {
            // Same as CONTAINS: the record value's text contains the filter's text, ignoring case.
            return CONTAINS.validTargetValue(valueRecno, valueFilter);
        }

        @Override
        public String generateConditionWhereJpql(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                 Collection<String> aliases) {
            // The operator comes from the ParamFieldValue's own condition, so that condition must
            // be a template containing %s. With alias "x" and attribute "items" this gives "EXISTS
            // (FROM x.items)". No parameter is bound.
            return String.format(paramFieldValue.getConditionSearch().getJpql(),
                    addPrefix(clazzEntity, paramFieldValue, aliases) + paramFieldValue.getAttribute());
        }

    }, NOT_EXISTS("label.naoExiste", "NOT EXISTS (FROM %s)") {
        @Override
        public boolean validTargetValue(Object valueRecno, Object valueFilter) {
            // Same in-memory rule as NOT_CONTAINS: true when the record text lacks the filter
            // text, ignoring case.
            return NOT_CONTAINS.validTargetValue(valueRecno, valueFilter);
        }

        @Override
        public String generateConditionWhereJpql(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                 Collection<String> aliases) {
            // Yields for example "NOT EXISTS (FROM x.items)"; the filter value is not used in the
            // text.
            return String.format(paramFieldValue.getConditionSearch().getJpql(),
                    addPrefix(clazzEntity, paramFieldValue, aliases) + paramFieldValue.getAttribute());
        }

    }, EMPTY("label.existe", "%s IS EMPTY") {
        @Override
        public boolean validTargetValue(Object valueRecno, Object valueFilter) {
            // Same in-memory rule as CONTAINS.
            return CONTAINS.validTargetValue(valueRecno, valueFilter);
        }

        @Override
        public String generateConditionWhereJpql(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                 Collection<String> aliases) {
            // Yields for example "x.items IS EMPTY"; the filter value is not used.
            return String.format(paramFieldValue.getConditionSearch().getJpql(),
                    addPrefix(clazzEntity, paramFieldValue, aliases) + paramFieldValue.getAttribute());
        }

    }, NOT_EMPTY("label.naoExiste", "%s IS NOT EMPTY") {
        @Override
        public boolean validTargetValue(Object valueRecno, Object valueFilter) {
            // Same in-memory rule as NOT_CONTAINS.
            return NOT_CONTAINS.validTargetValue(valueRecno, valueFilter);
        }

        @Override
        public String generateConditionWhereJpql(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                 Collection<String> aliases) {
            // Yields for example "x.items IS NOT EMPTY".
            return String.format(paramFieldValue.getConditionSearch().getJpql(),
                    addPrefix(clazzEntity, paramFieldValue, aliases) + paramFieldValue.getAttribute());
        }

    }, MEMBER_OF("label.existe", "MEMBER OF") {
        @Override
        public boolean validTargetValue(Object valueRecno, Object valueFilter) {
            // Same in-memory rule as CONTAINS.
            return CONTAINS.validTargetValue(valueRecno, valueFilter);
        }

        @Override
        public String generateConditionWhereJpql(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                 Collection<String> aliases) {
            // Parameter on the left and collection path on the right, for example "LOWER(:p)
            // MEMBER OF LOWER(x.roles)" when case-insensitive, or ":p MEMBER OF x.roles" when
            // case-sensitive.
            return generateValueConditionField(clazzEntity, paramFieldValue, aliases);
        }

    }, NOT_MEMBER_OF("label.naoExiste", "NOT MEMBER OF") {
        @Override
        public boolean validTargetValue(Object valueRecno, Object valueFilter) {
            // Same in-memory rule as NOT_CONTAINS.
            return NOT_CONTAINS.validTargetValue(valueRecno, valueFilter);
        }

        @Override
        public String generateConditionWhereJpql(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                 Collection<String> aliases) {
            // Same reversed layout, for example ":p NOT MEMBER OF x.roles".
            return generateValueConditionField(clazzEntity, paramFieldValue, aliases);
        }

    }, JPQL("label.concatenaWhere", "") {
        @Override
        public boolean validTargetValue(Object valueRecno, Object valueFilter) {
            // Same in-memory rule as CONTAINS.
            return CONTAINS.validTargetValue(valueRecno, valueFilter);
        }

        @Override
        public String generateConditionWhereJpql(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                 Collection<String> aliases) {
            // Returns the raw clause held by the ParamFieldValue unchanged, with no alias prefix,
            // no operator and no parameter added.
            return paramFieldValue.getClause();
        }

    };

    /**
     * Bundle key, not display text; getDescription resolves it on each call.
     */
    private final String description;
    /**
     * Either a plain operator placed between field and parameter, a %s template filled with the
     * attribute path, or empty for JPQL.
     */
    private final String jpql;

    ConditionSearchType(String description, String jpql) {
        this.description = description;
        this.jpql = jpql;
    }

    /**
     * Returns true when the record value satisfies the condition against the filter value. Every
     * constant returns true when either argument is null.
     */
    public abstract boolean validTargetValue(Object valueRecno, Object valueFilter);

    /**
     * Returns a where-clause fragment, which may be empty for CONTAINS and NOT_CONTAINS with a
     * null value. The aliases are passed on to addPrefix to decide prefixing.
     */
    public abstract String generateConditionWhereJpql(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                      Collection<String> aliases);

    public static Collection<ConditionSearchType> equalAndDifferent() {
        // Yields [EQUAL, DIFFERENT] in declaration order, as a new list on each call.
        return Arrays.stream(ConditionSearchType.values())
                .filter(c -> c.equals(EQUAL) || c.equals(DIFFERENT))
                .collect(Collectors.toList());
    }

    public static Collection<ConditionSearchType> allMinusContainsExistsStartsEnds() {
        // Leaves the six comparison constants LARGER, LESS, EQUAL, DIFFERENT, LARGER_EQUAL and
        // LESS_EQUAL. A newly added constant also appears here unless another filter excludes it.
        return Arrays.stream(ConditionSearchType.values())
                .filter(c -> !c.equals(CONTAINS) && !c.equals(NOT_CONTAINS))
                .filter(c -> !c.equals(EXISTS) && !c.equals(NOT_EXISTS))
                .filter(c -> !c.equals(JPQL))
                .filter(c -> !c.equals(STARTS_WITH) && !c.equals(ENDS_WITH))
                .filter(c -> !c.equals(MEMBER_OF) && !c.equals(NOT_MEMBER_OF))
                .filter(c -> !c.equals(EMPTY) && !c.equals(NOT_EMPTY))
                .collect(Collectors.toList());
    }

    public static Collection<ConditionSearchType> equalAndDifferentAndContainsAndStartsAndEnds() {
        // Yields six constants: EQUAL, DIFFERENT, STARTS_WITH, CONTAINS, NOT_CONTAINS and
        // ENDS_WITH, in declaration order.
        return Arrays.stream(ConditionSearchType.values())
                .filter(c -> c.equals(EQUAL) || c.equals(DIFFERENT) || c.equals(CONTAINS) ||
                        c.equals(NOT_CONTAINS) || c.equals(STARTS_WITH) || c.equals(ENDS_WITH))
                .collect(Collectors.toList());
    }

    public static Collection<ConditionSearchType> containsAndStartsAndEnds() {
        // Yields STARTS_WITH, CONTAINS, NOT_CONTAINS and ENDS_WITH.
        return Arrays.stream(ConditionSearchType.values())
                .filter(c -> c.equals(CONTAINS) || c.equals(NOT_CONTAINS) || c.equals(STARTS_WITH) ||
                        c.equals(ENDS_WITH))
                .collect(Collectors.toList());
    }

    public static Collection<ConditionSearchType> contains() {
        // Yields CONTAINS and NOT_CONTAINS.
        return Arrays.stream(ConditionSearchType.values())
                .filter(c -> c.equals(CONTAINS) || c.equals(NOT_CONTAINS))
                .collect(Collectors.toList());
    }

    public static Collection<ConditionSearchType> all() {
        // All seventeen constants, as a new mutable list on each call.
        return Arrays.stream(ConditionSearchType.values())
                .collect(Collectors.toList());
    }

    public String getDescription() {
        // Translates the stored key through the message bundle at call time, so the text follows
        // the bundle in use.
        return BundleUtils.messageBundle(description);
    }

    public String getJpql() {
        return jpql;
    }

    /**
     * Builds "field operator parameter". With alias "x", attribute "name", parameter "p" and
     * condition LESS, a case-insensitive field gives "LOWER(x.name) < LOWER(:p)", and a
     * case-sensitive one gives "x.name < :p". The operator is read from the ParamFieldValue's
     * condition, not from the constant that calls this method.
     */
    private static String generateFieldConditionValue(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                      Collection<String> aliases) {
        return (paramFieldValue.isCaseSensitive() ? "" : "LOWER(")
                .concat(addPrefix(clazzEntity, paramFieldValue, aliases) + paramFieldValue.getAttribute())
                .concat(paramFieldValue.isCaseSensitive() ? "" : ")")
                .concat(" ")
                .concat(paramFieldValue.getConditionSearch().getJpql())
                .concat(" ")
                .concat(paramFieldValue.isCaseSensitive() ? "" : "LOWER(")
                .concat(":")
                .concat(paramFieldValue.getNameParameterJpql())
                .concat(paramFieldValue.isCaseSensitive() ? "" : ")");
    }

    /**
     * Mirror of generateFieldConditionValue: parameter first, then the operator, then the prefixed
     * attribute, each side wrapped in LOWER unless case-sensitive.
     */
    private static String generateValueConditionField(Class<?> clazzEntity, ParamFieldValue paramFieldValue,
                                                      Collection<String> aliases) {
        return (paramFieldValue.isCaseSensitive() ? "" : "LOWER(")
                .concat(":")
                .concat(paramFieldValue.getNameParameterJpql())
                .concat(paramFieldValue.isCaseSensitive() ? "" : ")")
                .concat(" ")
                .concat(paramFieldValue.getConditionSearch().getJpql())
                .concat(" ")
                .concat(paramFieldValue.isCaseSensitive() ? "" : "LOWER(")
                .concat(addPrefix(clazzEntity, paramFieldValue, aliases) + paramFieldValue.getAttribute())
                .concat(paramFieldValue.isCaseSensitive() ? "" : ")");
    }

    private static String addPrefix(Class<?> clazzEntity, ParamFieldValue paramFieldValue, Collection<String> aliases) {
        // The entity alias from JpqlUtils; the attribute is compared against it and, when needed,
        // placed before it.
        var prefix = JpqlUtils.aliasEntity(clazzEntity);
        // No prefix when the attribute is null, already starts with "alias.", is marked as not
        // prefixed, or already starts with one of the given aliases.
        if (paramFieldValue.getAttribute() != null && !paramFieldValue.getAttribute().startsWith(prefix.concat(".")) &&
                paramFieldValue.isPrefixField() && !paramFieldValue.isPrefixFieldStartedAlias(aliases)) {
            // An attribute equal to the alias itself gets no prefix. With alias "x", attribute
            // "name" becomes "x.name", while attributes "x" and "x.name" stay as they are.
            return paramFieldValue.getAttribute().equals(prefix) ? "" : prefix + ".";
        }
        return "";
    }

}
