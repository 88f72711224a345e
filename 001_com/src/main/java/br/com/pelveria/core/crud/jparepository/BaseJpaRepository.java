/*
 * Generic JPA repository for an entity type E, taken from this.getClass() through
 * ReflectionUtils.getGenericClass with index 0. Every query runs through getEntityManager, which
 * adds entity-manager filters for E and fires an event carrying the manager before returning it.
 * Counts, existence checks and lookups are built three ways: from JPQL strings assembled by
 * JpqlUtils with ParamFieldValues, from Criteria queries, or from ISearch objects that supply the
 * where and order clauses and bind their own parameters. Paginated search corrects the first-row
 * offset against the total already held by the search, may build a SELECT NEW projection, applies
 * the entity's list entity graph and then fires a search-after event. The loadCrud methods fetch
 * by id and fire a LoadCrud event chosen by LoadCrudType, followed by the ANY event.
 */
package br.com.pelveria.core.crud.jparepository;

import br.com.pelveria.core.annotation.PelveRiaEntityGraphLoadCrud;
import br.com.pelveria.core.annotation.PelveRiaEntityGraphSearchList;
import br.com.pelveria.core.annotation.PelveRiaEventLoadCrud;
import br.com.pelveria.core.annotation.PelveRiaEventReadEntityManager;
import br.com.pelveria.core.annotation.PelveRiaEventSearchAfter;
import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.crud.search.IPaginator;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.crud.search.Paginator;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.jpa.api.AggregateJpql;
import br.com.pelveria.core.jpa.api.ClientJpql;
import br.com.pelveria.core.jpa.api.ClientJpqlBuilder;
import br.com.pelveria.core.jpa.api.JoinFetch;
import br.com.pelveria.core.jpa.param.ParamFieldValueBuilder;
import br.com.pelveria.core.jpa.param.ParamFieldValues;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.core.type.EntityGraphType;
import br.com.pelveria.core.type.LoadCrudType;
import br.com.pelveria.core.util.EntityManagerFilterUtils;
import br.com.pelveria.core.util.JpaUtils;
import br.com.pelveria.core.util.JpqlUtils;
import br.com.pelveria.core.wrapper.LongWrapper;
import br.com.pelveria.util.CollectionUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.StringUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.metamodel.Attribute;
import javax.transaction.Transactional;

/**
 * Subclasses must bind E to a concrete class, since every FROM clause, find call, cache eviction
 * and annotation lookup here uses the class resolved by getClassEntity.
 */
public abstract class BaseJpaRepository<E extends IIdentity> implements BaseRepository<E> {

    /**
     * Standard JPA hint names: a fetch graph treats attributes outside the graph as lazy, while a
     * load graph keeps their mapped fetch type.
     */
    private static final String HINT_FETCHGRAPH = "javax.persistence.fetchgraph";
    private static final String HINT_LOADGRAPH = "javax.persistence.loadgraph";

    /**
     * Fired with the injected manager on every getEntityManager call, so observers run before each
     * query is built.
     */
    @Inject
    @PelveRiaEventReadEntityManager
    private transient Event<EntityManager> eventProduceEntityManager;

    /**
     * The five LoadCrud events are told apart by their LoadCrudType qualifier; callEventLoadCrud
     * fires at most one specific event and then always fires the ANY one.
     */
    @Inject
    @PelveRiaEventLoadCrud(LoadCrudType.CLONE)
    private transient Event<E> eventLoadCrudClone;

    @Inject
    @PelveRiaEventLoadCrud(LoadCrudType.CHANGE)
    private transient Event<E> eventLoadCrudChange;

    @Inject
    @PelveRiaEventLoadCrud(LoadCrudType.CONSULT)
    private transient Event<E> eventLoadCrudConsult;

    @Inject
    @PelveRiaEventLoadCrud(LoadCrudType.DELETE)
    private transient Event<E> eventLoadCrudDelete;

    @Inject
    @PelveRiaEventLoadCrud(LoadCrudType.ANY)
    private transient Event<E> eventLoadCrudAny;

    /**
     * Fired at the end of each paginated search, after the result list has been read, with the
     * same search object the caller passed in.
     */
    @Inject
    @PelveRiaEventSearchAfter
    private transient Event<ISearch<E>> eventSearchAfter;

    /**
     * Container-injected; getConnection reads this field directly, so it skips the filter setup
     * and event that getEntityManager adds.
     */
    @PersistenceContext
    private transient EntityManager entityManager;

    /**
     * Only stored and returned by its accessor pair; no other method in this class reads it.
     */
    private transient String idDynamic;

    /***********************************
     * Atributos
     ***********************************/
    protected ClientJpql<E> getClientJpql() {
        // A new client is built on each call; minId and maxId each start a fresh one.
        return ClientJpqlBuilder.newInstance(getClassEntity());
    }

    @Override
    public Class<E> getClassEntity() {
        // Resolved again on every call rather than cached.
        return ReflectionUtils.getGenericClass(this.getClass(), 0);
    }

    protected MultiTenant getMultiTenant() {
        return MultiTenant.getInstance();
    }

    protected UserInformation getUserInformation() {
        return UserInformation.getInstance();
    }

    @Override
    public String getIdDynamic() {
        return idDynamic;
    }

    @Override
    public void setIdDynamic(String idDynamic) {
        this.idDynamic = idDynamic;
    }

    @Override
    public EntityManager getEntityManager() {

        // Filters are added on every request for the manager. Methods such as count call
        // getEntityManager twice, so filter setup and the event can run more than once for a
        // single query.
        EntityManagerFilterUtils.addFilters(entityManager, getClassEntity());

        eventProduceEntityManager.fire(entityManager);
        return entityManager;
    }

    /***********************************
     * Nativo
     ***********************************/
    @Override
    public void clearAllCache() {
        // Evicts the second-level cache for every entity type, whereas clearCache below evicts
        // only E.
        getEntityManager().getEntityManagerFactory().getCache().evictAll();
    }

    @Override
    public void clearCache() {
        getEntityManager().getEntityManagerFactory().getCache().evict(getClassEntity());
    }

    @Override
    public long count() {
        // Criteria count of all rows of E with no conditions; exists relies on this unfiltered
        // total.
        CriteriaBuilder builder = getEntityManager().getCriteriaBuilder();
        CriteriaQuery<Long> countQuery = builder.createQuery(Long.class);

        Root<E> root = countQuery.from(getClassEntity());
        countQuery.select(builder.count(root));

        TypedQuery<Long> query = getEntityManager().createQuery(countQuery);
        query = JpaUtils.createQueryCache(getClassEntity(), query);

        return query.getSingleResult();
    }

    @Override
    public long countBy(ParamFieldValues paramFieldValues) {
        return count(paramFieldValues, false);
    }

    @Override
    public long countBy(ISearch<E> search) {
        // The count string is SELECT COUNT, FROM and the search's where clause. Parameters can
        // only be bound after createQuery has parsed it.
        String jpql = JpqlUtils.selectCount() + " ";
        jpql += JpqlUtils.from(getClassEntity()) + " ";
        jpql += search.generateClauseWhere();

        TypedQuery<Long> query = getEntityManager().createQuery(jpql, Long.class);
        query = JpaUtils.createQueryCache(this.getClassEntity(), query);

        search.addValueFilterAndParam(query);

        Long total = query.getSingleResult();
        // The total is stored back on the search, and searchAllWithPaginatorBy later reads it to
        // correct the page offset. Math.toIntExact throws ArithmeticException when the count
        // exceeds Integer.MAX_VALUE.
        search.setTotal(Math.toIntExact(total));
        return total;
    }

    @Override
    public <V> long countBy(Attribute<? super E, V> field, V value) {
        return countBy(field.getName(), value);
    }

    @Override
    public long countBy(String field, Object value) {
        // Builds a single equality condition on the named field and delegates to the uncached
        // count.
        return countBy(ParamFieldValueBuilder.newInstance(getClassEntity()).addFieldValueEqual(field, value).build());
    }

    @Override
    public long countWithCacheBy(ParamFieldValues paramFieldValues) {
        // Same count as countBy, except that the query goes through JpaUtils.forceCache.
        return count(paramFieldValues, true);
    }

    @Override
    public boolean exists() {
        return this.count() > 0;
    }

    @Override
    public boolean notExists() {
        return !exists();
    }

    @Override
    public boolean existsBy(ParamFieldValues paramFieldValues) {
        return countBy(paramFieldValues) > 0;
    }

    @Override
    public boolean notExistsBy(ParamFieldValues paramFieldValues) {
        return !existsBy(paramFieldValues);
    }

    @Override
    public <V> boolean existsBy(Attribute<? super E, V> field, V value) {
        return existsBy(field.getName(), value);
    }

    @Override
    public <V> boolean notExistsBy(Attribute<? super E, V> field, V value) {
        return !existsBy(field, value);
    }

    @Override
    public boolean existsBy(String field, Object value) {
        return countBy(ParamFieldValueBuilder.newInstance(getClassEntity()).addFieldValueEqual(field, value).build()) > 0;
    }

    @Override
    public boolean notExistsBy(String field, Object value) {
        return !existsBy(field, value);
    }

    @Override
    public boolean existsOneBy(ParamFieldValues paramFieldValues) {
        // True only for exactly one match: zero rows or two or more both give false.
        return countBy(paramFieldValues) == 1;
    }

    @Override
    public boolean notExistsOneBy(ParamFieldValues paramFieldValues) {
        return !existsOneBy(paramFieldValues);
    }

    @Override
    public boolean existsOneBy(String field, Object value) {
        return existsOneBy(ParamFieldValueBuilder.newInstance(getClassEntity()).addFieldValueEqual(field, value).build());
    }

    @Override
    public boolean notExistsOneBy(String field, Object value) {
        return !existsOneBy(field, value);
    }

    @Override
    public E find(Long id) {
        // JPA find returns null when no row has this id; findAny wraps the same lookup in an
        // Optional instead.
        return getEntityManager().find(getClassEntity(), id);
    }

    @Override
    public Optional<E> findAny(Long id) {
        E result = getEntityManager().find(getClassEntity(), id);
        if (result == null) {
            return Optional.empty();
        }
        return Optional.of(result);
    }

    @Override
    public E find(Long id, Map<String, Object> properties) {
        return getEntityManager().find(getClassEntity(), id, properties);
    }

    @Override
    public E find(Long id, LockModeType lockMode) {
        return getEntityManager().find(getClassEntity(), id, lockMode);
    }

    @Override
    public E find(Long id, LockModeType lockMode, Map<String, Object> properties) {
        return getEntityManager().find(getClassEntity(), id, lockMode, properties);
    }

    @Override
    public E findWithFetchGraphBy(Long id, String graphName) {
        // The hints map carries the named graph. EntityManager.getEntityGraph throws
        // IllegalArgumentException when no graph has that name.
        return getEntityManager().find(getClassEntity(), id, getMapFetchGraph(graphName));
    }

    @Override
    public E findWithLoadGraphBy(Long id, String graphName) {
        return getEntityManager().find(getClassEntity(), id, getMapLoadGraph(graphName));
    }

    @Override
    public Collection<E> searchAll() {
        // The query text is only the FROM clause from JpqlUtils, with no conditions.
        String jpql = JpqlUtils.from(getClassEntity()) + " ";

        TypedQuery<E> query = getEntityManager().createQuery(jpql, getClassEntity());
        query = JpaUtils.createQueryCache(getClassEntity(), query);

        return query.getResultList();
    }

    @Override
    public Collection<E> searchAllBy(Map<String, Object> filters, boolean caseSensitive) {
        String alias = JpqlUtils.aliasEntity(getClassEntity());
        StringBuilder jpql = new StringBuilder(JpqlUtils.from(getClassEntity()).concat(" "));
        // Each map key becomes alias.key = :param, with the parameter name being the key without
        // dots, and the conditions are joined with AND. With alias a and key city.name in
        // case-insensitive mode this gives LOWER(a.city.name) = LOWER(:cityname). An empty map
        // produces no WHERE clause, so every row is returned.
        String where = filters.keySet().stream().map(key -> ((caseSensitive ? "" : "LOWER(") + alias + "." + key + (caseSensitive ? "" : ")") + " = " + (caseSensitive ? "" : "LOWER(") + ":" + key.replace(".","") + (caseSensitive ? "" : ")"))).collect(Collectors.joining(" AND "));
        if(!where.isEmpty()) {
            jpql.append("WHERE ".concat(where));
        }

        TypedQuery<E> query = getEntityManager().createQuery(jpql.toString(), getClassEntity());
        query = JpaUtils.createQueryCache(getClassEntity(), query);

        for(Map.Entry<String, Object> keyValue : filters.entrySet()) {
            // Binds using the same dot-stripped names generated above, so each key meets its own
            // placeholder.
            query.setParameter(keyValue.getKey().replace(".",""), keyValue.getValue());
        }

        return query.getResultList();
    }

    @Override
    public Collection<E> searchAllBy(Map<String, Object> filters) {
        // Defaults to case-sensitive comparison.
        return searchAllBy(filters, true);
    }

    @Override
    public Collection<E> searchAllBy(ParamFieldValues paramFieldValues, FieldOrder fieldOrder) {
        String jpql = JpqlUtils.from(getClassEntity()) + " ";

        // Passes an empty join list to where; the join-fetch overloads below use the two-argument
        // where instead.
        jpql += JpqlUtils.where(getClassEntity(), paramFieldValues, List.of()) + " ";

        // A null order leaves the query without an ORDER BY.
        if (fieldOrder != null) {
            jpql += JpqlUtils.orderBy(getClassEntity(), fieldOrder);
        }

        TypedQuery<E> query = getEntityManager().createQuery(jpql, getClassEntity());
        query = JpaUtils.createQueryCache(getClassEntity(), query);

        JpqlUtils.addValueParam(query, paramFieldValues);

        return query.getResultList();
    }

    @Override
    public Collection<E> searchAllBy(ParamFieldValues paramFieldValues, Collection<JoinFetch<?>> joinFetchs) {
        String jpql = JpqlUtils.from(getClassEntity(), joinFetchs) + " ";

        jpql += JpqlUtils.where(getClassEntity(), paramFieldValues) + " ";

        TypedQuery<E> query = getEntityManager().createQuery(jpql, getClassEntity());
        query = JpaUtils.createQueryCache(getClassEntity(), query);
        JpqlUtils.addValueParam(query, paramFieldValues);

        return query.getResultList();
    }

    @Override
    public Collection<E> searchAllBy(ParamFieldValues paramFieldValues, FieldOrder fieldOrder, Collection<JoinFetch<?>> joinFetchs) {
        String jpql = JpqlUtils.from(getClassEntity(), joinFetchs) + " ";

        jpql += JpqlUtils.where(getClassEntity(), paramFieldValues) + " ";

        if (fieldOrder != null) {
            jpql += JpqlUtils.orderBy(getClassEntity(), fieldOrder);
        }

        TypedQuery<E> query = getEntityManager().createQuery(jpql, getClassEntity());
        query = JpaUtils.createQueryCache(getClassEntity(), query);
        JpqlUtils.addValueParam(query, paramFieldValues);

        return query.getResultList();
    }

    private static Collection<JoinFetch<?>> getAliases(final JoinFetch<?>[] joinFetches) {
        return joinFetches == null ? List.of() : Arrays.stream(joinFetches).collect(Collectors.toList());
    }

    @Override
    public <T> Collection<T> searchAllBy(ISearch<E> search) {
        if (search == null) {
            throw new IllegalArgumentException("Search parameter cannot be null");
        }
        // Unchecked cast: the caller's T must match the class the search declares as its return
        // type.
        Class<T> resultClass = (Class<T>) search.getClassReturn();
        return searchAllBy(search, resultClass);
    }

    @Override
    public <T> Collection<T> searchAllBy(ISearch<E> search, final Class<T> classResult) {
        // Mutates the caller's search so that the paginated path starts at row 0. A max of 0 means
        // no limit is applied, because searchAllWithPaginatorBy calls setMaxResults only when the
        // value is above 0.
        search.setFirst(0);
        search.setMaxResults(0);

        return searchAllWithPaginatorBy(search, classResult).getList();
    }

    @Override
    public Collection<E> searchAllBy(String field, Object value) {
        return searchAllBy(field, value, true);
    }

    @Override
    public Collection<E> searchAllBy(String field, Object value, Collection<JoinFetch<?>> joinFetches) {
        return searchAllBy(ParamFieldValueBuilder.newInstance(getClassEntity()).addFieldValueEqual(field, value).build(), joinFetches);
    }

    @Override
    public Collection<E> searchAllBy(String field, Object value, boolean caseSensitive) {
        return searchAllBy(field, value, null, caseSensitive);
    }

    @Override
    public Collection<E> searchAllBy(String field, Object value, FieldOrder fieldOrder, boolean caseSensitive) {
        return searchAllBy(ParamFieldValueBuilder.newInstance(getClassEntity()).addFieldValueEqual(field, value, caseSensitive).build(), fieldOrder);
    }

    @Override
    public Collection<E> searchAllBy(ParamFieldValues paramFieldValues) {
        return searchAllBy(paramFieldValues, null, null);
    }

    @Override
    public Collection<E> searchAllBy(String field, Object value, FieldOrder fieldOrder) {
        return searchAllBy(field, value, fieldOrder, true);
    }

    @Override
    public <V> Collection<E> searchAllBy(Attribute<? super E, V> field, V value) {
        return searchAllBy(field.getName(), value);
    }

    @Override
    public <V> Collection<E> searchAllBy(Attribute<? super E, V> field, V value, Collection<JoinFetch<?>> joinFetches) {
        return searchAllBy(field.getName(), value, joinFetches);
    }

    @Override
    public <V> Collection<E> searchAllBy(Attribute<? super E, V> field, Collection<V> values) {
        // The whole collection is passed as one Object value to the single-field equality
        // overload.
        return this.searchAllBy(field.getName(), values);
    }

    @Override
    public <T> Optional<T> searchAnyBy(ISearch<E> search) {
        return searchAnyBy(search, (Class<T>) search.getClassReturn());
    }

    @Override
    public <T> Optional<T> searchAnyBy(ISearch<E> search, Class<T> classResult) {
        // Loads the full unpaged list and then takes any element, so a large match set is read in
        // full.
        return searchAllBy(search, classResult).stream().findAny();
    }

    @Override
    public Optional<E> searchAnyBy(final Map<String,Object> mapParamValue) {
        // Uses the case-sensitive map search.
        return this.searchAllBy(mapParamValue).stream().findAny();
    }

    @Override
    public Optional<E> searchAnyBy(final ParamFieldValues paramFieldValues, final FieldOrder fieldOrder) {
        return this.searchAllBy(paramFieldValues, fieldOrder).stream().findAny();
    }

    @Override
    public Optional<E> searchAnyBy(final Map<String,Object> mapParamValue, boolean caseSensitive) {
        return this.searchAllBy(mapParamValue, caseSensitive).stream().findAny();
    }

    @Override
    public Optional<E> searchAnyBy(String field, Object value) {
        return searchAllBy(field, value).stream().findAny();
    }

    @Override
    public Optional<E> searchAnyBy(String field, Object value, Collection<JoinFetch<?>> joinFetches) {
        return searchAllBy(field, value, joinFetches).stream().findAny();
    }

    @Override
    public <V> Optional<E> searchAnyBy(Attribute<? super E, V> field, V value) {
        return searchAllBy(field.getName(), value).stream().findAny();
    }

    @Override
    public <V> Optional<E> searchAnyBy(Attribute<? super E, V> field, V value, Collection<JoinFetch<?>> joinFetches) {
        return searchAllBy(field.getName(), value, joinFetches).stream().findAny();
    }

    @Override
    public Optional<E> searchAnyBy(String field, Object value, boolean caseSensitive) {
        return searchAllBy(field, value, caseSensitive).stream().findAny();
    }

    @Override
    public Optional<E> searchAnyBy(String field, Object value, FieldOrder fieldOrder, boolean caseSensitive) {
        return searchAllBy(field, value, fieldOrder, caseSensitive).stream().findAny();
    }

    @Override
    public Optional<E> searchAnyBy(ParamFieldValues paramFieldValues) {
        return searchAllBy(paramFieldValues).stream().findAny();
    }

    @Override
    public <T> IPaginator<T> searchAllWithPaginatorBy(ISearch<E> search) {
        return searchAllWithPaginatorBy(search, (Class<T>) search.getClassReturn());
    }

    @Override
    public <T> IPaginator<T> searchAllWithPaginatorBy(ISearch<E> search, final Class<T> classResult) {
        IPaginator<T> paginator = new Paginator<>();
        // The paginator starts from the search's offset and from whatever total the search already
        // holds, usually set by countBy(ISearch); the total is not recounted here.
        paginator.setFirst(search.getFirst());
        paginator.setTotal(search.getTotal());

        // ajuste se a pagina atual for maior que a quantidade de paginas possivel
        if (paginator.getFirst() >= paginator.getTotal() && search.getMaxResults() > 0) {
            // Clamps an offset past the end to the start of the last page. Example: total 25, max
            // 10, first 30 gives (25/10)*10 = 20. If the search was never counted, the total is 0
            // and any offset becomes 0.
            paginator.setFirst((paginator.getTotal() / search.getMaxResults()) * search.getMaxResults());
        }

        // ajuste se a pagina for igual a quantidade de paginas possivel, q deve ser a
        // anterior, caso exista
        if (paginator.getFirst() == paginator.getTotal()) {
            // An offset equal to the total points at an empty page, so it steps back one page.
            // Example: total 20, max 10 becomes 20 after the step above and then 10 here. Total 0
            // gives -10, which is clamped to 0.
            paginator.setFirst((paginator.getTotal()) - search.getMaxResults());
            if (paginator.getFirst() < 0) {
                paginator.setFirst(0);
            }
        }

        //SELECT NEW
        String comandoJpa = clauseSelect(search);
        // Appended after the clauseSelect output, which is empty when no projection applies; the
        // query then returns entities of E.
        comandoJpa += JpqlUtils.from(getClassEntity()) + " ";
        comandoJpa += search.generateClauseWhere() + " ";
        comandoJpa += search.generateClauseOrderBy();

        // classResult must match what the SELECT returns: E when the select clause is empty, or
        // the search's return class for SELECT NEW.
        TypedQuery<T> query = getEntityManager().createQuery(comandoJpa, classResult);
        query = JpaUtils.createQueryCache(getClassEntity(), query);
        // Uses the corrected offset; with a max of 0 no row limit is set.
        query = query.setFirstResult(paginator.getFirst());
        if (search.getMaxResults() > 0) {
            query = query.setMaxResults(search.getMaxResults());
        }
        // Search parameters are bound first and the entity graph hint is added last; the graph is
        // chosen from E's annotation whatever the result class is.
        search.addValueFilterAndParam(query);
        query = ajustEntityGraph(query);

        List<T> listaEntidade = query.getResultList();
        // The paginator reports the search's max and the rows just read; its total is the one
        // copied before the query ran.
        paginator.setMaxResults(search.getMaxResults());
        paginator.setList(listaEntidade);

        eventSearchAfter.fire(search);
        return paginator;
    }

    @Override
    public void execute(String jpql, ISearch<E> search) {
        execute(jpql, search, new HashMap<>());
    }

    @Override
    public void execute(String jpql, ISearch<E> search, Map<String, Object> paramsValues) {

        // The caller's jpql is placed before the FROM clause and the search's where clause. Extra
        // parameters are bound first, then the search's own. JPA's executeUpdate throws
        // TransactionRequiredException outside a transaction.
        String commandJpql = jpql + " ";
        commandJpql += JpqlUtils.from(getClassEntity()) + " ";
        commandJpql += search.generateClauseWhere();

        Query query = getEntityManager().createQuery(commandJpql);
        paramsValues.forEach(query::setParameter);
        search.addValueFilterAndParam(query);
        query.executeUpdate();
    }

    private String clauseSelect(ISearch<E> search) {
        // Stays empty unless one of the two projection branches below applies, in which case the
        // query selects entities.
        String jpql = "";

        String nameClassReturn = search.getClassReturn().getName();
        // Explicit constructor parameters take priority: they build SELECT, an optional hint, then
        // new ReturnClass(...), with the parameters alias-prefixed by
        // getParamsConstructorClassReturnWithAlias.
        if (!search.getParamsConstructorClassReturn().isEmpty()) {
            jpql = "SELECT ";
            if (StringUtils.isNotEmpty(search.getHint())) {
                jpql += search.getHint() + " ";
            }
            jpql += "new " + nameClassReturn
                    + "("
                    + getParamsConstructorClassReturnWithAlias(search)
                    + ") ";
            //SELECT NEW AUTOMATICAMENTE (SEM USAR COLUMN)
        } else if (CollectionUtils.isNotEmpty(search.getColumnsList())) {
            List<Constructor<?>> constructors = Arrays.stream(search.getClassReturn().getConstructors()).collect(Collectors.toList());
            // existIdColumnList is true when no column's field is "id". In that case "id, " is
            // prepended and the constructor must take one extra parameter.
            boolean existIdColumnList = search.getColumnsList().stream().noneMatch(sf -> sf.getField().equals("id"));
            int countId = existIdColumnList ? 1 : 0;
            // Needs a public constructor whose parameter count is the column count plus that extra
            // id, and whose first parameter is Long. Example: columns name and age with no id need
            // a three-parameter constructor, giving SELECT new X(id, name, age). A column with a
            // subquery contributes the subquery text. Without such a constructor, jpql stays
            // empty.
            if(!constructors.isEmpty() && constructors.stream().anyMatch(c -> c.getParameterCount() == search.getColumnsList().size() + countId && c.getParameterTypes()[0] == Long.class)) {
                jpql = "SELECT new " + nameClassReturn +
                        "(" + (existIdColumnList ? "id, " : "") +
                        search.getColumnsList().stream().map(c -> c.getSubQuery().isEmpty() ? c.getField() : c.getSubQuery()).collect(Collectors.joining(", ")) +
                        ") ";
            }
        }

        // Drops nested .description and .descricao paths from the select list while keeping the
        // entity's own columns. Those are first protected by swapping their dot for a marker and
        // restored afterward. With alias a, new X(a.id, a.description, a.city.description) becomes
        // new X(a.id, a.description, a.city). This touches only this select string.
        if(search.isRemoveDescriptionJqpl()) {
            final String alias = JpqlUtils.aliasEntity(getClassEntity());
            final String columnDescription = alias.concat(".").concat("description");
            final String columnDescriptionTemp = columnDescription.replace(".","_dont.change_");
            final String columnDescricao = alias.concat(".").concat("descricao");
            final String columnDescricaoTemp = columnDescricao.replace(".","_dont.change_");
            jpql = jpql.replace(columnDescription, columnDescriptionTemp);
            jpql = jpql.replace(columnDescricao, columnDescricaoTemp);
            jpql = jpql.replace(".description,", ",");
            jpql = jpql.replace(".description)", ")");
            jpql = jpql.replace(".descricao,", ",");
            jpql = jpql.replace(".descricao)", ")");
            jpql = jpql.replace(columnDescriptionTemp, columnDescription);
            jpql = jpql.replace(columnDescricaoTemp, columnDescricao);
        }

        return jpql;
    }

    private String getParamsConstructorClassReturnWithAlias(ISearch<E> search) {
        List<String> paramsConstructor = search.getParamsConstructorClassReturn();
        final String alias = JpqlUtils.aliasEntity(getClassEntity());
        String result = paramsConstructor.stream()
                .map(f -> {
                        // A parameter gets the alias prefix unless its trimmed form contains "(",
                        // already starts with the alias and a dot, or starts with "case" in any
                        // letter case. The untrimmed text is what gets appended.
                        return ( (f.trim().contains("(") || f.trim().startsWith(alias + ".") || f.toLowerCase().trim().startsWith("case")) ? "" : alias + ".") + f;
                })
                .collect(Collectors.joining(", "));
        // Unless the search totalizes, alias.id is prepended. With alias a and params name,
        // COUNT(x), a.age this yields a.id, a.name, COUNT(x), a.age.
        if(!result.isBlank() && !search.isTotalize()) {
            result = alias + ".id, " + result;
        }

        return result;
    }

    private <T> TypedQuery<T> ajustEntityGraph(TypedQuery<T> query) {
        // The entity's PelveRiaEntityGraphSearchList annotation selects a named graph for list
        // queries, applied as either a fetch or a load graph. Without the annotation, the query is
        // returned unchanged.
        PelveRiaEntityGraphSearchList pelveriaEntityGraphSearchList =this.getClassEntity().getAnnotation(PelveRiaEntityGraphSearchList.class);
        if (pelveriaEntityGraphSearchList != null) {
            if (EntityGraphType.FETCH.equals(pelveriaEntityGraphSearchList.type())) {
                query = query.setHint(HINT_FETCHGRAPH, getEntityManager().getEntityGraph(pelveriaEntityGraphSearchList.name()));
            } else {
                query = query.setHint(HINT_LOADGRAPH, getEntityManager().getEntityGraph(pelveriaEntityGraphSearchList.name()));
            }
        }
        return query;
    }

    @Override
    public Collection<E> searchAllOrderBy(FieldOrder fieldOrder) {

        CriteriaBuilder builder = getEntityManager().getCriteriaBuilder();
        CriteriaQuery<E> criteriaQuery = builder.createQuery(getClassEntity());
        Root<E> root = criteriaQuery.from(getClassEntity());

        criteriaQuery.select(root);
        // A null order or an empty field name leaves the result unordered. root.get resolves a
        // single attribute name of E.
        if (fieldOrder != null && !fieldOrder.getField().isEmpty()) {
            if (fieldOrder.isAsc()) {
                criteriaQuery.orderBy(builder.asc(root.get(fieldOrder.getField())));
            } else {
                criteriaQuery.orderBy(builder.desc(root.get(fieldOrder.getField())));
            }
        }
        TypedQuery<E> query = getEntityManager().createQuery(criteriaQuery);
        query = JpaUtils.createQueryCache(getClassEntity(), query);

        return query.getResultList();
    }

    @Override
    public E searchOneBy(String field, Object value) {
        return searchOneBy(ParamFieldValueBuilder.newInstance(getClassEntity()).addFieldValueEqual(field, value).build(), List.of());
    }

    @Override
    public <V> E searchOneBy(Attribute<? super E, V> field, V value) {
        return searchOneBy(ParamFieldValueBuilder.newInstance(getClassEntity()).addFieldValueEqual(field.getName(), value).build(), List.of());
    }

    @Override
    public <V> E searchOneBy(Attribute<? super E, V> field, V value, Collection<JoinFetch<?>> joinFetches) {
        ParamFieldValues paramFieldValues = ParamFieldValueBuilder.newInstance(getClassEntity()).addFieldValueEqual(field.getName(), value).build();
        return searchOneBy(paramFieldValues, joinFetches);
    }

    @Override
    public E searchOneBy(Function<Root<E>, Predicate> predicate) {
        // The caller's function receives the root and must return the complete predicate.
        // getSingleResult throws NoResultException for no match and NonUniqueResultException for
        // more than one.
        CriteriaBuilder builder = this.getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<E> criteria = builder.createQuery(getClassEntity());
        Root<E> root = criteria.from(getClassEntity());
        criteria.select(root);
        criteria.where(predicate.apply(root));
        TypedQuery<E> query = getEntityManager().createQuery(criteria);
        query = JpaUtils.createQueryCache(this.getClassEntity(), query);

        return query.getSingleResult();
    }

    @Override
    public E searchOneBy(ParamFieldValues paramFieldValues) {
        return searchOneBy(paramFieldValues, List.of());
    }

    @Override
    public E searchOneBy(final ParamFieldValues paramFieldValues, final Collection<JoinFetch<?>> joinFetchList) {

        // The same join fetch list feeds both the FROM and the WHERE builders. As with every
        // searchOneBy overload, an absent or duplicate match raises getSingleResult's exception
        // instead of returning null.
        String jpql = JpqlUtils.from(getClassEntity(), joinFetchList) + " ";
        jpql += JpqlUtils.where(getClassEntity(), paramFieldValues, joinFetchList);

        TypedQuery<E> query = getEntityManager().createQuery(jpql, getClassEntity());
        query = JpaUtils.createQueryCache(getClassEntity(), query);

        JpqlUtils.addValueParam(query, paramFieldValues);

        return query.getSingleResult();
    }

    @Override
    public E searchWithJpqlSingleResult(final String jpql, final Map<String, Object> mapParamValue) {
        // The caller's JPQL must select E. Custom queries always go through forceCache rather than
        // the per-entity createQueryCache.
        TypedQuery<E> query = getEntityManager().createQuery(jpql, getClassEntity());
        query = JpaUtils.forceCache(query);

        JpqlUtils.addValueParam(query, mapParamValue);

        return query.getSingleResult();
    }

    @Override
    public Collection<E> searchWithJpqlResultList(final String jpql, final Map<String, Object> mapParamValue) {
        TypedQuery<E> query = getEntityManager().createQuery(jpql, getClassEntity());
        query = JpaUtils.forceCache(query);

        JpqlUtils.addValueParam(query, mapParamValue);

        return query.getResultList();
    }

    @Override
    @Transactional
    public E searchOneAndInitializeCollectionsBy(final Long id) {
        // Runs inside a transaction so that lazy collections are loaded while the entity is still
        // managed and stay usable after return.
        E entity = find(id);
        JpaUtils.initializeCollectionLazy(entity);
        return entity;
    }

    @Override
    @Transactional
    public E searchOneAndInitializeCollectionsBy(final String field, final Object value) {
        E entity = searchOneBy(field, value);
        JpaUtils.initializeCollectionLazy(entity);
        return entity;
    }

    /**Carrega para dentro da interface - dispara os eventos LoadCrud
     *
     * @see LoadCrudType
     */
    @Override
    @Transactional
    public E loadCrud(Long id) {
        return this.loadCrud(id, null);
    }

    /**Carrega para dentro da interface - dispara os eventos LoadCrud
     *
     * @see LoadCrudType
     */
    @Override
    @Transactional
    public E loadCrud(Long id, final String logic) {
        return this.loadCrud(id, logic, LoadCrudType.ANY);
    }

    /**Carrega para dentro da interface - dispara o evento passado
     *
     * @see LoadCrudType
     */
    @Override
    @Transactional
    public E loadCrud(final Long id, final String logic, final LoadCrudType type) {
        PelveRiaEntityGraphLoadCrud annotation = this.getClassEntity().getAnnotation(PelveRiaEntityGraphLoadCrud.class);
        E e;
        // Without the annotation the lookup goes through searchOneBy, which throws when no row
        // exists. The null check below therefore only matters on the graph path, where find
        // returns null.
        if (annotation == null) {
            e = searchOneBy("id", id);
        } else {
            if (EntityGraphType.FETCH.equals(annotation.type())) {
                e = findWithFetchGraphBy(id, annotation.name());
            } else {
                e = findWithLoadGraphBy(id, annotation.name());
            }
        }
        if(e != null) {
            // The logic value is stored on the entity even when it is null. The suppressing value
            // must match exactly, case included.
            e.setLogicFrom(logic);
            Optional<String> logicFrom = Optional.ofNullable(logic);
            // A logic of PELVERIA_EVENT_FIELD_CHANGE loads the entity without firing any LoadCrud
            // event. A null logic fires them.
            if(logicFrom.isEmpty() || !logicFrom.get().equals("PELVERIA_EVENT_FIELD_CHANGE")) {
                callEventLoadCrud(type, e);
            }
        }
        return e;
    }

    /**
     * Example: CHANGE fires the change event and then the ANY event. ANY or a null type fires only
     * the ANY event, and only once.
     */
    private void callEventLoadCrud(LoadCrudType type, E e) {
        if (LoadCrudType.CLONE.equals(type)) {
            eventLoadCrudClone.fire(e);
        } else if (LoadCrudType.CHANGE.equals(type)) {
            eventLoadCrudChange.fire(e);
        } else if (LoadCrudType.CONSULT.equals(type)) {
            eventLoadCrudConsult.fire(e);
        } else if(LoadCrudType.DELETE.equals(type)) {
            eventLoadCrudDelete.fire(e);
        }
        eventLoadCrudAny.fire(e);
    }

    /**Carrega para dentro da interface - dispara os eventos LoadCrud
     *
     * @see LoadCrudType
     */
    @Override
    @Transactional
    public E loadCrudAndDetach(Long id) {
        return this.loadCrudAndDetach(id, null);
    }

    /**Carrega para dentro da interface - dispara os eventos LoadCrud
     *
     * @see LoadCrudType
     */
    @Override
    @Transactional
    public E loadCrudAndDetach(Long id, final String logic) {
        return this.loadCrudAndDetach(id, logic, LoadCrudType.ANY);
    }

    /**Carrega para dentro da interface -
     * dispara os eventos LoadCrud
     * e retira o objeto antes de retornar para interface
     * assim deve-se tomar cuidado com o lazy da entidade, FETCH no devido caso
     *
     * @see LoadCrudType
     */
    @Override
    @Transactional
    public E loadCrudAndDetach(Long id, final String logic, final LoadCrudType type) {
        // Unlike loadCrud, this ignores the entity graph annotation, and the logic value never
        // suppresses events.
        Optional<String> logicFrom = Optional.ofNullable(logic);

        E e = find(id);
        e.setLogicFrom(logicFrom.orElse(null));

        // Events fire while the entity is still managed, so observers can still load lazy state.
        // After detach, later changes are not tracked by this manager.
        callEventLoadCrud(type, e);

        this.getEntityManager().detach(e);

        return e;
    }

    @Override
    public Connection getConnection() {
        return JpqlUtils.getConnection(entityManager);
    }

    @Override
    public Long minId() {
        // Aggregates MIN over id through a fresh client; when collect().any yields no wrapper, 0
        // is returned. maxId does the same with MAX.
        return getClientJpql().select(AggregateJpql.min("id")).collect().any(LongWrapper.class).orElse(new LongWrapper(0)).getLongValue();
    }

    @Override
    public Long maxId() {
        return getClientJpql().select(AggregateJpql.max("id")).collect().any(LongWrapper.class).orElse(new LongWrapper(0)).getLongValue();
    }

    /***********************************
     * Internos
     ***********************************/
    private Map<String, Object> getMapFetchGraph(String graphName) {
        // A fresh single-entry hints map per call, keyed by the fetch-graph hint; getMapLoadGraph
        // mirrors it with the load-graph hint.
        Map<String, Object> map = new HashMap<>();
        map.put(HINT_FETCHGRAPH, getEntityManager().getEntityGraph(graphName));
        return map;
    }

    private Map<String, Object> getMapLoadGraph(String graphName) {
        Map<String, Object> map = new HashMap<>();
        map.put(HINT_LOADGRAPH, getEntityManager().getEntityGraph(graphName));
        return map;
    }

    private long count(ParamFieldValues paramFieldValues, boolean cache) {

        String jpql = JpqlUtils.selectCount() + " ";
        jpql += JpqlUtils.from(getClassEntity()) + " ";
        jpql += JpqlUtils.where(getClassEntity(), paramFieldValues, List.of());

        TypedQuery<Long> query = getEntityManager().createQuery(jpql, Long.class);

        // countWithCacheBy passes true and gets forceCache; countBy passes false and gets the
        // per-entity createQueryCache.
        query = (cache ? JpaUtils.forceCache(query) : JpaUtils.createQueryCache(this.getClassEntity(), query));

        JpqlUtils.addValueParam(query, paramFieldValues);

        return query.getSingleResult();
    }

    @Override
    @Transactional
    public <V> E initializeField(final E entity, final Attribute<E, V> attribute) {
        try {
            // merge returns a managed instance that may differ from the argument. The field is
            // read and initialized on that instance, so callers must use the returned entity.
            E entityNew = getEntityManager().merge(entity);
            // The field is looked up on E by the attribute's name and read by reflection. Any
            // failure, including merge or access errors, is rethrown as ValidationException.
            Field field = ReflectionUtils.getField(this.getClassEntity(), attribute.getName());
            field.setAccessible(true);
            JpaUtils.initialize(field.get(entityNew));
            return entityNew;
        } catch (Exception e) {
            throw new ValidationException(e);
        }
    }
}
