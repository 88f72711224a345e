/*
 * Builds JPQL queries for one entity type through a fluent API. Every call forwards to a single
 * RootJpql created in the constructor and returns it, or a WhereJpql, HavingJpql or CollectorJpql
 * obtained from it, so chained calls add selects, ordering, joins, grouping, paging and cache or
 * lock options to that one shared builder. Reusing an instance keeps adding to the same query
 * state. The EntityManager is looked up through CDI on first use, and entity filters are applied
 * to it every time it is requested.
 */
package br.com.pelveria.core.jpa.api;

import br.com.pelveria.core.jpa.param.ParamFieldValues;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.EntityGraphType;
import br.com.pelveria.core.util.EntityManagerFilterUtils;
import br.com.pelveria.core.util.JpqlUtils;

import java.util.Collections;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.metamodel.Attribute;

public class ClientJpql<E extends IIdentity> {

    /**
     * Filled lazily by getEntityManager and stays null until the first call.
     */
    private EntityManager entityManager;
    private final Class<E> classEntity;
    private final RootJpql<E> rootJpql;

    protected ClientJpql(Class<E> classEntity) {
        this.classEntity = classEntity;
        // classEntity must be assigned before getEntityManager runs here, because that method
        // passes it to EntityManagerFilterUtils.addFilters. The manager it returns is handed to
        // the RootJpql.
        this.rootJpql = new RootJpql<>(classEntity, this.getEntityManager());
    }

    /**
     * Resolves the EntityManager from the current CDI container only once and caches it, but
     * reapplies addFilters for classEntity on every call, including the call made from the
     * constructor.
     */
    public EntityManager getEntityManager() {
        if (this.entityManager == null) {
            this.entityManager = CDI.current().select(EntityManager.class).get();
        }
        EntityManagerFilterUtils.addFilters(this.entityManager, this.classEntity);
        return this.entityManager;
    }

    public RootJpql<E> lockMode(LockModeType lockMode) {
        return this.rootJpql.lockMode(lockMode);
    }

    /**
     * Chooses between RootJpql.cacheable and noCacheable, so passing false is the same as calling
     * noCacheable().
     */
    public RootJpql<E> cacheable(boolean cacheable) {
        if (cacheable) {
            return this.rootJpql.cacheable();
        }
        return this.rootJpql.noCacheable();
    }

    public RootJpql<E> cacheable() {
        return this.rootJpql.cacheable();
    }

    public RootJpql<E> noCacheable() {
        return this.rootJpql.noCacheable();
    }

    public RootJpql<E> distinct() {
        return this.rootJpql.distinct();
    }

    public RootJpql<E> setFirstResults(int firstResults) {
        return this.rootJpql.setFirstResults(firstResults);
    }

    /**
     * The value returned by RootJpql.setMaxResults is discarded, and the shared rootJpql is
     * returned so chaining continues on it.
     */
    public RootJpql<E> setMaxResults(int maxResults) {
        this.rootJpql.setMaxResults(maxResults);
        return this.rootJpql;
    }

    public RootJpql<E> select(String field) {
        this.rootJpql.select(field);
        return this.rootJpql;
    }

    public RootJpql<E> select(String... fields) {
        for (String field : fields) {
            this.rootJpql.select(field);
        }
        return this.rootJpql;
    }

    /**
     * Each AttributeJpql is unwrapped with getAttribute and passed to RootJpql.select one at a
     * time, in argument order.
     */
    public RootJpql<E> select(AttributeJpql<?>... fields) {
        for (AttributeJpql<?> field : fields) {
            this.rootJpql.select(field.getAttribute());
        }
        return this.rootJpql;
    }

    public RootJpql<E> select(Class<?> classEntity) {
        return this.rootJpql.select(classEntity);
    }

    public RootJpql<E> select(Attribute<? super E, ?> attribute) {
        return this.rootJpql.select(attribute);
    }

    @SafeVarargs
    public final RootJpql<E> select(Attribute<? super E, ?>... attributes) {
        // Unlike the single-attribute overload, this appends only each attribute's simple name
        // straight to rootJpql.selects, without calling RootJpql.select.
        for (Attribute<?, ?> attribute : attributes) {
            this.rootJpql.selects.add(attribute.getName());
        }
        return this.rootJpql;
    }

    public RootJpql<E> select(IAggregateJpql aggregate) {
        return this.rootJpql.select(aggregate);
    }

    public RootJpql<E> select(IAggregateJpql... aggregates) {
        for (IAggregateJpql aggregate : aggregates) {
            this.rootJpql.select(aggregate);
        }
        return this.rootJpql;
    }

    /**
     * FieldOrder entries are appended to rootJpql.orderBys in argument order, after any orderings
     * added earlier.
     */
    public RootJpql<E> orderBy(FieldOrder... fieldOrders) {
        Collections.addAll(this.rootJpql.orderBys, fieldOrders);
        return this.rootJpql;
    }

    public RootJpql<E> orderByAsc(String field) {
        return this.rootJpql.orderByAsc(field);
    }

    public RootJpql<E> orderByDesc(String field) {
        return this.rootJpql.orderByDesc(field);
    }

    public RootJpql<E> orderByAsc(Class<?> classEntity) {
        return this.rootJpql.orderByAsc(classEntity);
    }

    public RootJpql<E> orderByDesc(Class<?> classEntity) {
        return this.rootJpql.orderByDesc(classEntity);
    }

	public <T, U, V> RootJpql<E> orderByAsc(Attribute<? super E, T> field1) {
        return this.rootJpql.orderByAsc(JpqlUtils.chainFields(field1));
    }

	public RootJpql<E> orderByDesc(Attribute<? super E, ?> attribute) {
        return this.rootJpql.orderByDesc(attribute);
    }

    /**
     * The generic bounds tie the attributes together: field1 leads from E to T, and field2 must be
     * declared on T or a supertype of it. This lets the compiler check a path such as entity, then
     * related entity, then field before chainFields combines the parts.
     */
    public <T, U, V> RootJpql<E> orderByAsc(Attribute<? super E, T> field1, Attribute<? super T, U> field2) {
        return this.rootJpql.orderByAsc(JpqlUtils.chainFields(field1, field2));
    }

    public <T, U, V> RootJpql<E> orderByDesc(Attribute<? super E, T> field1, Attribute<? super T, U> field2) {
        return this.rootJpql.orderByDesc(JpqlUtils.chainFields(field1, field2));
    }

    public <T, U, V> RootJpql<E> orderByAsc(Attribute<? super E, T> field1, Attribute<? super T, U> field2, Attribute<? super U, V> field3) {
        return this.rootJpql.orderByAsc(JpqlUtils.chainFields(field1, field2, field3));
    }

    public <T, U, V> RootJpql<E> orderByDesc(Attribute<? super E, T> field1, Attribute<? super T, U> field2, Attribute<? super U, V> field3) {
        return this.rootJpql.orderByDesc(JpqlUtils.chainFields(field1, field2, field3));
    }

    public RootJpql<E> entityGraph(String entityGraph) {
        return this.rootJpql.entityGraph(entityGraph);
    }

    public RootJpql<E> entityGraph(String entityGraph, EntityGraphType graphType) {
        return this.rootJpql.entityGraph(entityGraph, graphType);
    }

    public RootJpql<E> fetchJoin(Attribute<? super E, ?> field, AliasJpql alias) {
        return this.rootJpql.fetchJoin(field, alias);
    }

    public RootJpql<E> fetchJoin(AliasJpql fromAlias, Attribute<?, ?> attribute) {
        return this.rootJpql.fetchJoin(fromAlias, attribute);
    }

    public RootJpql<E> fetchJoin(AliasJpql fromAlias, Attribute<?, ?> attribute, AliasJpql newAlias) {
        return this.rootJpql.fetchJoin(fromAlias, attribute, newAlias);
    }

    public RootJpql<E> fetchJoin(Attribute<? super E, ?> attribute) {
        return this.rootJpql.fetchJoin(attribute);
    }

    public RootJpql<E> fetchJoin(String attribute) {
        return this.rootJpql.fetchJoin(attribute);
    }

    public RootJpql<E> fetchLeftJoin(Attribute<? super E, ?> attribute, AliasJpql alias) {
        return this.rootJpql.fetchLeftJoin(attribute, alias);
    }

    public RootJpql<E> fetchLeftJoin(AliasJpql fromAlias, Attribute<?, ?> attribute) {
        return this.rootJpql.fetchLeftJoin(fromAlias, attribute);
    }

    public RootJpql<E> fetchLeftJoin(AliasJpql fromAlias, Attribute<?, ?> attribute, AliasJpql newAlias) {
        return this.rootJpql.fetchLeftJoin(fromAlias, attribute, newAlias);
    }

    public RootJpql<E> fetchLeftJoin(Attribute<? super E, ?> attribute) {
        return this.rootJpql.fetchLeftJoin(attribute);
    }

    /**
     * Returns the Object array from RootJpql.aggregate for the given fields and parameter values
     * instead of a builder, so it ends the chain.
     */
    public Object[] aggregate(String[] aggregateFields, ParamFieldValues paramFieldValues) {
        return this.rootJpql.aggregate(aggregateFields, paramFieldValues);
    }

    /**
     * Leaves the RootJpql chain and continues with its WhereJpql. having and collect below work
     * the same way.
     */
    public WhereJpql<E> where() {
        return this.rootJpql.where();
    }

    /**
     * Appends only simple attribute names directly to rootJpql.groupBys, in argument order.
     */
    @SafeVarargs
    public final RootJpql<E> groupBy(Attribute<? super E, ?>... attributes) {
        for (Attribute<?, ?> attribute : attributes) {
            this.rootJpql.groupBys.add(attribute.getName());
        }
        return this.rootJpql;
    }

    public HavingJpql<E> having() {
        return this.rootJpql.having();
    }

    public CollectorJpql<E> collect() {
        return this.rootJpql.collect();
    }

}
