package br.com.pelveria.core.util;

import br.com.pelveria.core.jpa.api.JoinFetch;
import br.com.pelveria.core.jpa.param.ParamFieldValue;
import br.com.pelveria.core.jpa.param.ParamFieldValues;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.type.OrderType;
import br.com.pelveria.core.type.ConditionSearchType;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;
import javax.persistence.metamodel.Attribute;

import org.hibernate.Session;
import org.hibernate.internal.SessionImpl;

/**
 * Utility to assist in the manipulation of JPQL scripts
 */
public class JpqlUtils {

    /**
     * Static helpers only; the private constructor blocks instantiation.
     */
    private JpqlUtils() {

    }

    /**
     * Generates the string FROM with the alias relative to the entity with a possible JOIN
     * @param clazz class that is used in the query
     * @param joinFetchs lists of fetch to be used in the query that can be null
     * @return String com a clausula JPQL FROM
     */
    public static String from(Class<?> clazz, Collection<JoinFetch<?>> joinFetchs) {
        // Null is treated as no fetches.
        if (joinFetchs == null) {
            joinFetchs = Collections.emptyList();
        }
        // e.g. entity Person with a non-left fetch of "address.city" and no aliases gives "FROM
        // Person Person JOIN FETCH Person.address.city addresscity". The default alias is the path
        // with its dots removed. With no fetches the result ends in a space.
        return "FROM " + JpaUtils.nameEntity(clazz) + " "
                + aliasEntity(clazz) + " "
                + joinFetchs.stream()
                .map(j -> (j.isLeft() ? "LEFT " : "")
                        + "JOIN FETCH "
                        + j.getFromAlias().orElse(aliasEntity(clazz))
                        + "." + j.getField() + " "
                        + j.getNewAlias().orElse(j.getField().replaceAll("\\.", "")))
                .collect(Collectors.joining(" "));
    }

    /**
     * Generates the FROM with the alias relative to the entity
     * @param clazz class that is used in the query
     * @return String with a JPQL FROM clause
     */
    public static String from(Class<?> clazz) {
        // Ends in a space so later clauses can be appended directly.
        return "FROM "
                + JpaUtils.nameEntity(clazz) + " "
                + aliasEntity(clazz) + " ";
    }

    /**
     * Generates the string GROUP BY
     * @param groupBy lists of group by to be used in the query that can be null
     * @return String with JPQL GROUP BY clause or empty string
     */
    public static String groupBy(Collection<String> groupBy) {
        if (groupBy == null) {
            return "";
        }

        // Null and empty entries are dropped. If nothing remains, no clause is emitted at all.
        final String listGroupBy = groupBy.stream()
                .filter(g -> g != null && !g.isEmpty())
                .collect(Collectors.joining(", "));
        if (listGroupBy.isEmpty()) {
            return "";
        }
        return "GROUP BY " + listGroupBy;
    }

    /**
     * Generates the clause HAVING
     * @param clazz         class that represents the result of the query
     * @param params        collection of ParamFieldValue containing the parameters to be generated in the where clause
     * @param joinFetchs    lists of fetch to be used in the query that can be null
     * @return String with a JPQL HAVING clause or empty string
     */
    public static String having(Class<?> clazz, ParamFieldValues params, Collection<JoinFetch<?>> joinFetchs) {
        // The fetch aliases let conditions refer to fetched paths as well as to the root alias.
        final Collection<String> aliases = aliases(joinFetchs);
        final StringBuilder commandJpqlResult = new StringBuilder();

        for (ParamFieldValue paramFieldValue : params.get()) {
            // Each parameter's operator joins it to the previous condition, so the first
            // parameter's operator is never used.
            if (commandJpqlResult.length() > 0) {
                commandJpqlResult.append(" ").append(paramFieldValue.getOperator());
            }
            // Adds a separator only if the operator did not already leave one, e.g. an empty
            // operator.
            if (commandJpqlResult.length() > 0 && !commandJpqlResult.toString().endsWith(" ")) {
                commandJpqlResult.append(" ");
            }
            commandJpqlResult.append(paramFieldValue.getStartOperatorLogic());
            commandJpqlResult.append(paramFieldValue.getConditionSearch()
                    .generateConditionWhereJpql(clazz, paramFieldValue, aliases));
            commandJpqlResult.append(paramFieldValue.getEndOperatorLogic());
        }
        if (commandJpqlResult.length() > 0) {
            // The prefix is added only when at least one condition was produced; otherwise the
            // result is an empty string.
            commandJpqlResult.insert(0, "HAVING ");
        }
        return commandJpqlResult.toString();
    }

    /**
     * Generates the SELECT COUNT JPQL clause, given the class of the entity
     * @param clazz Entity class
     * @return String with clause SELECT COUNT(DISTINCT X)
     */
    public static String selectCount(Class<?> clazz) {
        return selectCount(aliasEntity(clazz));
    }

    /**
     * Generates the SELECT COUNT JPQL clause, given the entity name
     * @param alias entidade entar alias
     * @return String with clause SELECT COUNT(DISTINCT X)
     */
    public static String selectCount(String alias) {
        // DISTINCT keeps joined rows from counting one root entity more than once.
        return "SELECT COUNT(DISTINCT " + alias + ")";
    }

    /**
     * Returns the SELECT COUNT JPQLclause
     *
     * @return String with SELECT COUNT ()
     */
    public static String selectCount() {
        return "SELECT COUNT(*)";
    }

    /**
     * Generates the ORDER BY clause JPQL
     * @param clazz entity
     * @param order field of the order
     * @return String with order by clause field ASC or DESC
     */
    public static String orderBy(Class<?> clazz, FieldOrder order) {
        return orderBy(clazz, Collections.singletonList(order));
    }

    /**
     * Generates a clause ORDER BY JPQL, orders fields with or without prefix ascending or descending
     * @param clazz entity
     * @param ordens Collection with field of the orders
     * @return String with clause order by field ASC (default)
     */
    public static String orderBy(Class<?> clazz, Collection<FieldOrder> ordens) {
        // An empty order list gives an empty string, so callers can append the result
        // unconditionally.
        if (ordens.isEmpty()) {
            return "";
        }
        //NAME JPQL REFERENCE OF THE ENTITY
        final String prefixEntityMain = aliasEntity(clazz) + ".";

        //ASSEMBLES THE ORDER PER FIELD
        return "ORDER BY " + ordens.stream()
                .map(fieldOrder -> (fieldOrder.isAddPrefix()
                        && !fieldOrder.getField().contains(prefixEntityMain)
                        ? prefixEntityMain : "")
                        + fieldOrder.getField() + " "
                        + (OrderType.ASC.equals(fieldOrder.getOrder()) ? "" : "DESC"))
                .collect(Collectors.joining(", "));
    }

    /**
     * Generates the WHERE clause
     * @param clazz class that represents the result of the query
     * @param params collection of ParamFieldValue containing the parameters to be generated in the where clause
     * @return String with clause WHERE of a query or empty string
     */
    public static String where(Class<?> clazz, ParamFieldValues params) {
        return where(clazz, params,  Collections.emptyList());
    }

    /**
     * Generates the WHERE clause
     * @param clazz         class that represents the result of the query
     * @param params        collection of ParamFieldValue containing the parameters to be generated in the where clause
     * @param joinFetchs    lists of fetch to be used in the query that can be null
     * @return String with clause WHERE of a query or empty string
     */
    public static String where(Class<?> clazz, ParamFieldValues params, Collection<JoinFetch<?>> joinFetchs) {
        final Collection<String> aliases = aliases(joinFetchs);
        final StringBuilder commandJpaReturn = new StringBuilder();
        for (ParamFieldValue paramFieldValue : params.get()) {
            if (commandJpaReturn.length() > 0) {
                // Same joining rules as in having: the first parameter's operator is ignored, and
                // the clause is prefixed only when non-empty.
                commandJpaReturn.append(" ").append(paramFieldValue.getOperator());
            }

            if (commandJpaReturn.length() > 0 && !commandJpaReturn.toString().endsWith(" ")) {
                commandJpaReturn.append(" ");
            }

            commandJpaReturn.append(paramFieldValue.getStartOperatorLogic());
            final String clause = paramFieldValue.getConditionSearch()
                    .generateConditionWhereJpql(clazz, paramFieldValue, aliases);
            commandJpaReturn.append(clause);
            commandJpaReturn.append(paramFieldValue.getEndOperatorLogic());
        }
        if (commandJpaReturn.length() > 0) {
            commandJpaReturn.insert(0, "WHERE ");
        }
        return commandJpaReturn.toString();
    }



    /**
     * Checks if by the database connection is an Oracle
     * @return true if it is oracle database or false
     */
    public static boolean isOracle() {
        return isDataBase("oracle");
    }

    /**
     * Checks if by the database connection is an PostgreSql
     * @return true if it is postgresql database or false
     */
    public static boolean isPostgreSql() {
        return isDataBase("postgresql");
    }

    /**
     * Check if a particular data connection
     * @param dataBase expected database
     * @return true if you have the driver requested, false otherwise
     */
    private static boolean isDataBase(String dataBase) {
        // The EntityManager is looked up from CDI on every call, so a running CDI container is
        // required.
        final EntityManager entityManager = CDI.current()
                .select(EntityManager.class).get();
        final EntityManagerFactory entityManagerFactory = entityManager
                .getEntityManagerFactory();

        // Case-insensitive substring match on any of the three driver or target properties, e.g. a
        // driver class containing "postgresql".
        return entityManagerFactory.getProperties().entrySet().stream()
                .filter(es -> es.getKey().equals("javax.persistence.jdbc.driver")
                        || es.getKey().equals("hibernate.connection.driver_class")
                        || es.getKey().equals("eclipselink.target-database")
                )
                .filter(es -> es.getValue().toString().toLowerCase().contains(dataBase.toLowerCase()))
                .map(Map.Entry::getValue)
                .findAny().isPresent();
    }

    /**
     * Get the connection of the entity
     * @param entityManager EntityManager do banco de dados
     * @return Connection from database
     */
    public static Connection getConnection(EntityManager entityManager) {
        // Depends on Hibernate; the cast to SessionImpl and any failure to get the connection
        // surface as an unchecked RuntimeException.
        final Session hibernateSession = entityManager.unwrap(Session.class);
        try {
            return ( (SessionImpl)hibernateSession).connection();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the collection of aliases relative notes from joinFetchs's
     * @param joinFetchs lists of fetch
     * @return Collection of Strings
     */
    public static Collection<String> aliases(Collection<JoinFetch<?>> joinFetchs) {
        // Null is treated as no fetches, as in from.
        if (joinFetchs == null) {
            joinFetchs = Collections.emptyList();
        }
        // Union of explicit from-aliases and new aliases, with duplicates collapsed. Default
        // aliases that from() derives from field paths are not included.
        final Set<String> result = joinFetchs.stream()
                .filter(jf -> jf.getFromAlias().isPresent())
                .map(jf -> jf.getFromAlias().get())
                .collect(Collectors.toSet());
        result.addAll(joinFetchs.stream()
                .filter(jf -> jf.getNewAlias().isPresent())
                .map(jf -> jf.getNewAlias().get())
                .collect(Collectors.toSet()));
        return result;
    }

    /**
     * Returns the alias relative to the entity class
     * @param clazz Entity class
     * @return String with alias used in entity
     */
    public static String aliasEntity(Class<?> clazz) {
        // Unlike JpaUtils.nameEntity, this falls back to the simple class name.
        Entity anotacao = clazz.getAnnotation(Entity.class);
        if (anotacao != null && anotacao.name() != null && !anotacao.name().isEmpty()) {
            return anotacao.name();
        } else {
            return clazz.getSimpleName();
        }
    }

    /**
     * Returns the clauses that represents the id of the entity, it can be simple or with @EmbeddedId annotated
     * @param clazz Entity class
     * @return String with alias used in entity or entity id
     */
    public static String attributeId(Class<?> clazz) {
        // Only fields declared directly on clazz are checked, so an @EmbeddedId on a superclass is
        // not found. e.g. "Person.pk" with an embedded id, otherwise just "Person".
        return Arrays.stream(clazz.getDeclaredFields())
                .filter(f -> f.isAnnotationPresent(EmbeddedId.class))
                .map(f -> aliasEntity(clazz) + "." + f.getName())
                .findAny()
                .orElse(aliasEntity(clazz));
    }

    /**
     * Chains multiple attributes in a call to query or criteria api
     * @param attributes I attribute referenced by criteria api eg File_.id
     * @return Chain keys separated simple field. eg Person.user.id
     */
    public static String chainFields(Attribute<?, ?>... attributes) {
        // e.g. attributes user and id give "user.id".
        return Arrays.stream(attributes).map(Attribute::getName).collect(Collectors.joining("."));
    }

    /**
     * Add value to query
     * @param query query in value to be added
     * @param paramFieldValues value of the parameters
     */
    public static void addValueParam(Query query, ParamFieldValues paramFieldValues) {
        setParamValue(query, paramFieldValues);
    }

    /**
     * Add value to query
     * @param query query in value to be added
     * @param paramValues value of the parameters
     */
    public static void addValueParam(Query query, Map<String, Object> paramValues) {
        // Binds the map as is, with no logging and no '%' wrapping.
        paramValues.forEach(query::setParameter);
    }

    private static void setParamValue(Query query, ParamFieldValues paramFieldValues) {
        // Ordinary conditions are bound only when isHasParam is set. JPQL and CONTAINS conditions
        // are handled by the two passes below.
        paramFieldValues.get().stream()
                .filter(p -> !ConditionSearchType.JPQL.equals(p.getConditionSearch()))
                .filter(p -> !ConditionSearchType.CONTAINS.equals(p.getConditionSearch()))
                .filter(ParamFieldValue::isHasParam)
                .forEach(p -> JpaUtils.setParameter(query, p.getNameParameterJpql(), p.getValue()));

        // JPQL conditions bind their own value when it is not null, plus every entry of their
        // extra parameter map.
        paramFieldValues.get().stream()
                .filter(p -> ConditionSearchType.JPQL.equals(p.getConditionSearch()))
                .forEach(p -> {
                    if (p.getValue() != null) {
                        JpaUtils.setParameter(query, p.getNameParameterJpql(), p.getValue());
                    }
                    p.getParamValue().forEach((key, value) -> JpaUtils.setParameter(query, key, value));
                });

        // CONTAINS conditions bind the same way, but each value goes through the '%' wrapping of
        // setParameterLike.
        paramFieldValues.get().stream()
                .filter(p -> ConditionSearchType.CONTAINS.equals(p.getConditionSearch()))
                .forEach(p -> {
                    if (p.getValue() != null) {
                        JpaUtils.setParameterLike(query, p.getNameParameterJpql(), p.getValue());
                    }
                    p.getParamValue().forEach((key, value) -> JpaUtils.setParameterLike(query, key, value));
                });

    }
}
