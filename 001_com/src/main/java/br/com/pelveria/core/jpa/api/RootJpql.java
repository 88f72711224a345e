/*
 * Collects the parts of one JPQL query on an entity through chained setters, each returning the
 * same builder, and renders them only when the query is created. jpql() joins the select list (the
 * entity alias when there is none), DISTINCT, the FROM with its join fetches, GROUP BY and ORDER
 * BY, passing every field through withAlias so plain attribute names gain the entity alias.
 * createQuery() turns that text into a Query and applies lock mode, cache hint, paging and entity
 * graph; CollectorJpql calls it to run the query. aggregate() builds its own SELECT, FROM and
 * WHERE from the given conditions and binds their values, without the selects, joins or orders
 * held here. The lists are only appended to, so the order of select and order-by calls is the
 * order of the rendered fields.
 */
package br.com.pelveria.core.jpa.api;

import br.com.pelveria.core.jpa.param.ParamFieldValues;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.EntityGraphType;
import br.com.pelveria.core.util.JpaUtils;
import br.com.pelveria.core.util.JpqlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.persistence.metamodel.Attribute;

/**
 * Holds the parts of one JPQL query on an entity (select, joins, order, group, paging, hints) and
 * creates it.
 *
 * @param <E> entity class
 */
public class RootJpql<E extends IIdentity> {

    /**
     * Keys for Query.setHint: Hibernate's query-cache hint, and the standard JPA keys for a fetch
     * graph and a load graph.
     */
    private static final String HINT_CACHEABLE = "org.hibernate.cacheable";
    private static final String HINT_FETCHGRAPH = "javax.persistence.fetchgraph";
    private static final String HINT_LOADGRAPH = "javax.persistence.loadgraph";

    /**
     * The alias is computed once in the constructor; withAlias compares every field against it.
     */
    private final Class<E> classEntity;
    private final EntityManager entityManager;
    private final String alias;

    /**
     * Appended in call order and rendered in that order, so the first select call gives the first
     * column of each row.
     */
    final List<String> selects = new ArrayList<>();
    final List<FieldOrder> orderBys = new ArrayList<>();
    final List<String> groupBys = new ArrayList<>();
    /**
     * Besides the FROM clause, the aliases of these joins are what withAlias leaves unprefixed.
     */
    private final List<JoinFetch<?>> joinFetches = new ArrayList<>();

    private LockModeType lockMode;
    /**
     * Null means the entity class decides through JpaUtils.cached; cacheable() and noCacheable()
     * override that either way.
     */
    private Boolean cacheable;
    private boolean distinct;
    /**
     * Both default to 0; createQuery sets them only when above 0, so 0 or a negative value leaves
     * the query unpaged.
     */
    private int firstResults;
    private int maxResults;
    private String entityGraph;
    /**
     * FETCH picks the fetch-graph hint; any other value, null included, picks the load-graph hint.
     */
    private EntityGraphType entityGraphType;

    public RootJpql(Class<E> classEntity, EntityManager entityManager) {
        this.classEntity = classEntity;
        this.entityManager = entityManager;
        this.alias = JpqlUtils.aliasEntity(classEntity);
    }

    public RootJpql<E> lockMode(LockModeType lockMode) {
        this.lockMode = lockMode;
        return this;
    }

    public RootJpql<E> cacheable() {
        this.cacheable = true;
        return this;
    }

    public RootJpql<E> noCacheable() {
        this.cacheable = false;
        return this;
    }

    public RootJpql<E> distinct() {
        this.distinct = true;
        return this;
    }

    public RootJpql<E> setFirstResults(int firstResults) {
        this.firstResults = firstResults;
        return this;
    }

    /**
     * @param maxResults maximum rows; 0 means no limit
     */
    public RootJpql<E> setMaxResults(int maxResults) {
        this.maxResults = maxResults;
        return this;
    }

    public RootJpql<E> select(String field) {
        this.selects.add(field);
        return this;
    }

    /**
     * Selects the entity of the given class through its alias.
     */
    public RootJpql<E> select(Class<?> classEntity) {
        // The alias is kept as written only if it equals this entity's alias or a join-fetch
        // alias; otherwise withAlias prefixes it like an attribute.
        this.selects.add(JpqlUtils.aliasEntity(classEntity));
        return this;
    }

    public RootJpql<E> select(Attribute<? super E, ?> attribute) {
        this.selects.add(attribute.getName());
        return this;
    }

    public RootJpql<E> select(IAggregateJpql aggregate) {
        // An aggregate command such as "MIN(id)" contains "(", so withAlias leaves it unprefixed.
        this.selects.add(aggregate.getCommand());
        return this;
    }

    public RootJpql<E> orderByAsc(String field) {
        this.orderBys.add(FieldOrder.asc(field));
        return this;
    }

    public RootJpql<E> orderByDesc(String field) {
        this.orderBys.add(FieldOrder.desc(field));
        return this;
    }

    /**
     * Orders by the id of the entity of the given class.
     */
    public RootJpql<E> orderByAsc(Class<?> classEntity) {
        // The id attribute name of the given class is ordered like any plain field, so withAlias
        // prefixes it with this entity's alias.
        return orderByAsc(JpqlUtils.attributeId(classEntity));
    }

    public RootJpql<E> orderByDesc(Class<?> classEntity) {
        return orderByDesc(JpqlUtils.attributeId(classEntity));
    }

    public RootJpql<E> orderByDesc(Attribute<? super E, ?> attribute) {
        this.orderBys.add(FieldOrder.desc(attribute));
        return this;
    }

    /**
     * Applies the named entity graph as a fetch graph.
     */
    public RootJpql<E> entityGraph(String entityGraph) {
        return entityGraph(entityGraph, EntityGraphType.FETCH);
    }

    public RootJpql<E> entityGraph(String entityGraph, EntityGraphType graphType) {
        this.entityGraph = entityGraph;
        this.entityGraphType = graphType;
        return this;
    }

    public RootJpql<E> fetchJoin(Attribute<? super E, ?> attribute, AliasJpql alias) {
        // A null fromAlias makes the join start from the root entity and a null newAlias gives the
        // path without dots as its alias.
        return join(false, attribute.getName(), null, alias);
    }

    public RootJpql<E> fetchJoin(AliasJpql fromAlias, Attribute<?, ?> attribute) {
        return join(false, attribute.getName(), fromAlias, null);
    }

    public RootJpql<E> fetchJoin(AliasJpql fromAlias, Attribute<?, ?> attribute, AliasJpql newAlias) {
        return join(false, attribute.getName(), fromAlias, newAlias);
    }

    public RootJpql<E> fetchJoin(Attribute<? super E, ?> attribute) {
        return join(false, attribute.getName(), null, null);
    }

    public RootJpql<E> fetchJoin(String attribute) {
        return join(false, attribute, null, null);
    }

    public RootJpql<E> fetchLeftJoin(Attribute<? super E, ?> attribute, AliasJpql alias) {
        return join(true, attribute.getName(), null, alias);
    }

    public RootJpql<E> fetchLeftJoin(AliasJpql fromAlias, Attribute<?, ?> attribute) {
        return join(true, attribute.getName(), fromAlias, null);
    }

    public RootJpql<E> fetchLeftJoin(AliasJpql fromAlias, Attribute<?, ?> attribute, AliasJpql newAlias) {
        return join(true, attribute.getName(), fromAlias, newAlias);
    }

    public RootJpql<E> fetchLeftJoin(Attribute<? super E, ?> attribute) {
        return join(true, attribute.getName(), null, null);
    }

    /**
     * Runs the aggregate expressions over the rows that meet the conditions.
     *
     * @return one value per expression, in the given order
     */
    public Object[] aggregate(String[] aggregateFields, ParamFieldValues paramFieldValues) {
        // Fields {"MIN(id)", "total"} render as "SELECT MIN(id), <alias>.total", followed by the
        // FROM and the WHERE built from the conditions.
        String jpql = "SELECT " + Arrays.stream(aggregateFields).map(this::withAlias).collect(Collectors.joining(", ")) + " "
                + JpqlUtils.from(classEntity) + " "
                + JpqlUtils.where(classEntity, paramFieldValues);
        Query query = entityManager.createQuery(jpql);
        // Values are bound after the query is created, because the parameter names come from the
        // WHERE text just built.
        JpqlUtils.addValueParam(query, paramFieldValues);
        // With no GROUP BY an aggregate gives one row, which is the bare value for one expression
        // and an Object[] for several.
        Object result = query.getSingleResult();
        return result instanceof Object[] ? (Object[]) result : new Object[]{result};
    }

    public WhereJpql<E> where() {
        return new WhereJpql<>();
    }

    public HavingJpql<E> having() {
        return new HavingJpql<>();
    }

    public CollectorJpql<E> collect() {
        return new CollectorJpql<>(this);
    }

    /**
     * @return the JPQL text of the query
     */
    String jpql() {
        // With alias "Person" and selects ["name", "MIN(id)"], this gives "Person.name, MIN(id)".
        final List<String> fields = selects.isEmpty() ? List.of(alias)
                : selects.stream().map(this::withAlias).collect(Collectors.toList());
        String jpql = "SELECT " + (distinct ? "DISTINCT " : "") + String.join(", ", fields) + " "
                + JpqlUtils.from(classEntity, joinFetches);
        // Group fields get the alias too; an empty result from JpqlUtils.groupBy leaves the clause
        // out.
        final String groupBy = JpqlUtils.groupBy(groupBys.stream().map(this::withAlias).collect(Collectors.toList()));
        if (!groupBy.isEmpty()) {
            jpql += " " + groupBy;
        }
        if (!orderBys.isEmpty()) {
            // Only descending fields get a keyword, since ascending is the JPQL default.
            jpql += " ORDER BY " + orderBys.stream()
                    .map(o -> withAlias(o.getField()) + (o.isDesc() ? " DESC" : ""))
                    .collect(Collectors.joining(", "));
        }
        // Trims any edge whitespace the FROM part may leave.
        return jpql.trim();
    }

    /**
     * Creates the query with the lock mode, cache, paging and entity graph set on this builder.
     */
    Query createQuery() {
        // The text is rebuilt on every call, so changes made to the builder after one query appear
        // in the next.
        Query query = entityManager.createQuery(jpql());
        if (lockMode != null) {
            query.setLockMode(lockMode);
        }
        // An explicit setting wins; otherwise the entity class's own cache setting decides whether
        // the hint is set.
        if (cacheable == null ? JpaUtils.cached(classEntity) : cacheable) {
            query.setHint(HINT_CACHEABLE, true);
        }
        if (firstResults > 0) {
            query.setFirstResult(firstResults);
        }
        if (maxResults > 0) {
            query.setMaxResults(maxResults);
        }
        if (entityGraph != null) {
            // The graph is looked up by name only now; per the JPA API, getEntityGraph throws
            // IllegalArgumentException when no graph has that name.
            query.setHint(EntityGraphType.FETCH.equals(entityGraphType) ? HINT_FETCHGRAPH : HINT_LOADGRAPH,
                    entityManager.getEntityGraph(entityGraph));
        }
        return query;
    }

    private RootJpql<E> join(boolean left, String attribute, AliasJpql fromAlias, AliasJpql newAlias) {
        // Only the alias names are stored; null aliases stay null so JoinFetch reports them as
        // absent.
        this.joinFetches.add(new JoinFetch<>(left, attribute,
                fromAlias == null ? null : fromAlias.getName(),
                newAlias == null ? null : newAlias.getName()));
        return this;
    }

    /**
     * Prefixes a plain attribute with the entity alias; aliases, paths and expressions stay as
     * written. e.g. "name" gives "Person.name", "Person" and "MIN(id)" stay as they are.
     */
    private String withAlias(String field) {
        // Already qualified text is kept: the entity alias itself, a dotted path, an expression
        // with "(", or a join alias. E.g. "name" becomes "Person.name" but "Person.name" stays as
        // written.
        if (field.equals(alias) || field.contains(".") || field.contains("(")
                || JpqlUtils.aliases(joinFetches).contains(field)) {
            return field;
        }
        return alias + "." + field;
    }
}
