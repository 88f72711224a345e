package br.com.pelveria.core.util;

import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.StringUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Embeddable;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.TypedQuery;

import org.hibernate.Hibernate;

/**
 * Utility to deal with control collections and manipulating scripts of JPA
 */
public final class JpaUtils {

    /**
     * Static helpers only; the private constructor blocks instantiation.
     */
    private JpaUtils() {

    }

    public static boolean cached(Class<?> clazz) {
        Cacheable cacheable = clazz.getAnnotation(Cacheable.class);
        return cacheable != null && cacheable.value();
    }

    /**
     * Adds the Hibernate query-cache hint only for cacheable entity classes; otherwise the query
     * is returned untouched.
     */
    public static <T> TypedQuery<T> createQueryCache(Class<?> clazz, TypedQuery<T> query) {
        if (!cached(clazz)) {
            return query;
        }
        return query.setHint("org.hibernate.cacheable", true);
    }

    public static <T> TypedQuery<T> forceCache(TypedQuery<T> query) {
        return query.setHint("org.hibernate.cacheable", true);
    }

    /**
     * Checks if an attribute is a list of a Entity by relationship OneToMany with lazy fetch
     *
     * @param field field to validate
     * @return true, if the field is a list of a Entity by relationship OneToMany with lazy fetch
     */
    public static boolean isCollectioOneToManyWithLazy(Field field) {
        if (!ReflectionUtils.isCollection(field)) {
            return false;
        }

        if (!field.isAnnotationPresent(OneToMany.class)) {
            return false;
        }

        OneToMany oneToMany = field.getAnnotation(OneToMany.class);
        return oneToMany.fetch() == FetchType.LAZY;

    }


    /**
     * Checks if an attribute is a list of a Entity by relationship OneToMany
     *
     * @param entidade entity to validate
     * @param field    field to validate
     * @return true, if the field is a list of a Entity by relationship OneToMany
     */
    public static boolean isCollectionOneToMany(Object entidade, Field field) {
        // The &= operators do not short-circuit, so the field is always read through
        // isObjectInitialize, even when it is not a collection. A lazy collection that is not yet
        // loaded makes the result false.
        boolean result = ReflectionUtils.isCollection(field);
        result &= isObjectInitialize(entidade, field);
        result &= field.isAnnotationPresent(OneToMany.class);
        return result;
    }

    /**
     * Checks if an attribute is a list of a Entity by relationship OneToMany and contains a cascade of storage
     *
     * @param entidade      entity to validate
     * @param field         field to validate
     * @param cascadeAcao   cascade that must be present
     * @return true, if the field is a list of a Entidade by relationship OneToMany and it has cascade specified
     */
    public static boolean isCollectionOneToManyWithCascade(Object entidade, Field field, CascadeType cascadeAcao) {
        if (!isCollectionOneToMany(entidade, field)) {
            return false;
        }

        OneToMany oneToMany = field.getAnnotation(OneToMany.class);

        boolean cascade = false;
        for (CascadeType cascadeType : oneToMany.cascade()) {
            // CascadeType.ALL satisfies any requested action. An empty cascade array gives false.
            if (cascadeType.equals(CascadeType.ALL) || cascadeType.equals(cascadeAcao)) {
                cascade = true;
                break;
            }
        }
        return cascade;
    }

    /**
     * Checks if an attribute is a list of a Entity by relationship OneToMany and contains a cascade of storage
     *
     * @param entidade      entity to validate
     * @param field         verifies if attribute has cascade on the storage procedures of a entity
     * @return true, if the field is a list of a Entidade by relationship OneToMany and it has cascade specified
     */
    public static boolean isCollectionOneToManyWithCascadeAllOrCascadeMerge(Object entidade, Field field) {
        // True for a loaded OneToMany collection cascading ALL or MERGE.
        return isCollectionOneToManyWithCascade(entidade, field, CascadeType.MERGE);
    }

    /**
     * Checks if an attribute is a list of a Entity by relationship OneToMany and contains a cascade of storage
     *
     * @param entidade      entity to validate
     * @param field         verifies if attribute has cascade on the storage procedures of a entity
     * @return true, if the field is a list of a Entidade by relationship OneToMany and it has cascade specified
     */
    public static boolean isCollectionOneToManyWithCascadeAllOrCascadeRemove(Object entidade, Field field) {
        // True for a loaded OneToMany collection cascading ALL or REMOVE.
        return isCollectionOneToManyWithCascade(entidade, field, CascadeType.REMOVE);
    }

    /**
     * Checks if an entity class defines an attribute of a OneToMany type pointing to another with Cascade Remove.
     *
     * @param classDelete   master class of the relationship
     * @param classReference entity that will be validated
     * @return true if it is a OneToMany relationship and includes a Cascade Remove, and false otherwise
     */
    public static boolean isOneToManyAndCascadeRemove(Class<?> classDelete, Class<?> classReference) {
        // The first collection field that has classReference as its element type and carries
        // @OneToMany decides the result. Later matching fields are never examined. Matching fields
        // without @OneToMany are skipped.
        for (Field field : ReflectionUtils.getListFields(classDelete, true, true)) {
            if (Collection.class.isAssignableFrom(field.getType())
                    && ReflectionUtils.getGenericClass(field).equals(classReference)) {

                final OneToMany oneToMany = field.getAnnotation(OneToMany.class);
                if (oneToMany != null) {
                    return Arrays.stream(oneToMany.cascade()).anyMatch(c -> CascadeType.ALL.equals(c)
                            || CascadeType.REMOVE.equals(c));
                }
            }
        }
        return false;
    }

    /**
     * Checks if an entity's class defines one attribute of a type OneToOne that points to other and that has a Cascade Remove.
     *
     * @param classDelete   master class of the relationship
     * @param classReference entity that will be validated
     * @return true if it is a OneToOne relationship and includes a Cascade Remove, and false otherwise
     */
    public static boolean isOneToOneAndCascadeRemove(Class<?> classDelete, Class<?> classReference) {
        // Same first-match rule, but every field's generic class is compared, not only
        // collections.
        for (Field field : ReflectionUtils.getListFields(classDelete, true, true)) {
            if (ReflectionUtils.getGenericClass(field).equals(classReference)) {

                final OneToOne oneToOne = field.getAnnotation(OneToOne.class);
                if (oneToOne != null) {
                    return Arrays.stream(oneToOne.cascade()).anyMatch(c -> CascadeType.ALL.equals(c)
                            || CascadeType.REMOVE.equals(c));
                }
            }
        }
        return false;
    }

    /**
     * Checks if any attribute of an entity class points to the master class and if it is an OneToOne type, is unique in the master class.
     *
     * @param classMaster class that is the master of the relation
     * @param classEntity entity that will be validated
     * @return true if it is a OneToOne relationship and is mapped by the master class, and false otherwise
     */
    public static boolean isOneToOneAndMappedBy(Class<?> classMaster, Class<?> classEntity) {
        // The fields of classEntity are scanned for references to classMaster, the reverse of the
        // parameter order. True when the first matching @OneToOne has a non-empty mappedBy.
        for (Field field : ReflectionUtils.getListFields(classEntity, true, true)) {
            if (ReflectionUtils.getGenericClass(field).equals(classMaster)) {

                final OneToOne oneToOne = field.getAnnotation(OneToOne.class);
                if (oneToOne != null) {
                    return !oneToOne.mappedBy().isEmpty();
                }
            }
        }
        return false;
    }

    /**
     * Checks if any attribute of an entity class points to the master class and if it is a OneToOne type, is unique in the master class.
     *
     * @param classMaster class that is the master of the relation
     * @param classEntity entity that will be validated
     * @return true if it is a OneToOne relationship and is left without relation, and false otherwise
     */
    public static boolean isOneToOneAndOrphanRemoval(Class<?> classMaster, Class<?> classEntity) {
        // The orphanRemoval flag of the first matching @OneToOne in classEntity decides the
        // result.
        for (Field field : ReflectionUtils.getListFields(classEntity, true, true)) {
            if (ReflectionUtils.getGenericClass(field).equals(classMaster)) {

                final OneToOne oneToOne = field.getAnnotation(OneToOne.class);
                if (oneToOne != null) {
                    return oneToOne.orphanRemoval();
                }
            }
        }
        return false;
    }

    /**
     * Gets the name of by name JPA
     *
     * @param clazz class
     * @return String
     */
    public static String nameEntity(Class<?> clazz) {
        // JPQL entity name: @Entity(name) when set, otherwise the fully qualified class name.
        // JpqlUtils.aliasEntity falls back to the simple name instead.
        Entity anotacao = clazz.getAnnotation(Entity.class);
        if (anotacao != null && anotacao.name() != null && !anotacao.name().isEmpty()) {
            return anotacao.name();
        } else {
            return clazz.getName();
        }
    }

    /**
     * Sets the value of a parameter in a query
     *
     * @param query         query
     * @param nameParameter parameter
     * @param valueParameter value
     * @see javax.persistence.Query#setParameter
     */
    public static void setParameter(Query query, String nameParameter, Object valueParameter) {
        // Each bound parameter is logged only when the system property PELVERIA.LOG.QUERYPARAM is
        // exactly "S". The default is "N".
        if (System.getProperty("PELVERIA.LOG.QUERYPARAM", "N").equals("S")) {
            LogUtils.generate("PARAMETER: " + nameParameter + " VALUE: " + valueParameter);
        }
        query.setParameter(nameParameter, valueParameter);
    }

    /**
     * Sets the value of a parameter in a query
     *
     * @param query         query
     * @param nameParameter parameter
     * @param valueParameter value
     * @see javax.persistence.Query#setParameter
     */
    public static void setParameterLike(Query query, String nameParameter, Object valueParameter) {
        // Only String values are wrapped in '%'. Other values are bound unchanged.
        setParameter(query, nameParameter, getValueLike(valueParameter));
    }

    /**
     * Sets the string as a not-fixed ideia
     * @param value that we want transforms
     * @return Object with add '%' in string
     */
    private static Object getValueLike(Object value) {
        // A String with no '%' at either end is wrapped, e.g. "ana" becomes "%ana%". "ana%" or
        // "%ana" keep the caller's own wildcards. Null and non-strings pass through.
        if (value instanceof String
                && !value.toString().startsWith("%")
                && !value.toString().endsWith("%")) {
            return "%" + value + "%";
        }
        return value;
    }

    /**
     * Initializes an object if it is lazy
     *
     * @param value lazy object
     */
    public static void initialize(Object value) {
        Hibernate.initialize(value);
    }

    /**
     * Initializes all collection type result attributes of a base entity (JOINED INHERITANCE of a LAZY object,
     * BUT INITIALIZED for PERFORMANCE) UNSUITABLE for the ANNOTED EMBEDDABLES
     * @param entity object that contains the attributes
     */
    @SuppressWarnings(value = "unchecked")
    public static void initializeCollectionLazy(Object entity) {
        // A null entity is a no-op, which also ends the recursion on null collection elements.
        if (entity == null) {
            return;
        }

        ReflectionUtils.getListFields(entity, true, false).stream()
                .filter(field -> Collection.class.isAssignableFrom(field.getType()))
                .forEach(field -> {
                    // Loads the collection first, so the recursion below sees its elements.
                    if (!isObjectInitialize(entity, field)) {
                        objectInitialize(entity, field);
                    }

                    //REDO THE RECURSION
                    if (isObjectInitialize(entity, field)
                            && Collection.class.isAssignableFrom(field.getType())) {
                        try {
                            // isObjectInitialize already made the field accessible, so private
                            // fields can be read here.
                            Collection<Object> colecaoE = (Collection<Object>) field.get(entity);
                            if (colecaoE != null
                                    && !ReflectionUtils.getGenericClass(field).isAnnotationPresent(Embeddable.class)) {
                                colecaoE.forEach(JpaUtils::initializeCollectionLazy);
                            }
                        } catch (IllegalArgumentException | IllegalAccessException ex) {
                            LogUtils.generate(ex);
                        }
                    }
                });
    }

    /**
     * Initializes all the object attributes, including collections
     * @param entity object that contains the attributes
     */
    public static <E extends IIdentity> void initializeAllFields(E entity) {
        // Loads every field, not only collections, but only one level deep; fields already loaded
        // are skipped inside objectInitialize.
        for (Field field : ReflectionUtils.getArrayFields(entity, true, false)) {
            objectInitialize(entity, field);
        }
    }

    /**
     * Checks if a collection is initialized
     * @param colecao collection
     * @return true if it is initialized, and false otherwise
     */
    public static boolean isCollectionInitialized(Collection<?> colecao) {
        return Hibernate.isInitialized(colecao);
    }

    /**
     * Checks if the object is initialized
     *
     * @param value object
     * @return boolean
     * @see Hibernate#isInitialized(java.lang.Object)
     */
    public static boolean isObjectInitialize(Object value) {
        return Hibernate.isInitialized(value);
    }

    /**
     * Checks if the object is initialized
     *
     * @param entidade  entity
     * @param field object
     * @return boolean
     */
    public static boolean isObjectInitialize(Object entidade, Field field) {
        // Any access failure is logged and reported as not initialized. A plain value that is not
        // a Hibernate proxy counts as initialized.
        try {
            field.setAccessible(true);
            return Hibernate.isInitialized(field.get(entidade));
        } catch (SecurityException | IllegalAccessException ex) {
            LogUtils.generate(ex);
            return false;
        }
    }

    /**
     * Initializes an object found in a field of an entity
     *
     * @param entity     entity that contains field
     * @param field  field that contains the object
     */
    public static void objectInitialize(Object entity, Field field) {
        // Every exception is logged and swallowed, e.g. a LazyInitializationException after the
        // session is closed. The field then simply stays unloaded.
        try {
            if (isObjectInitialize(entity, field)) {
                return;
            }
            field.setAccessible(true);
            Hibernate.initialize(field.get(entity));
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
    }

    /**
     * Returns the database schema
     * @param repository repository of the current entity
     * @return String with the value of the owner
     */
    public static String ownerEntity(BaseRepository<? extends IIdentity> repository) {
        // An explicit @Table(schema) wins. Otherwise (also without @Table) hibernate.default_schema
        // from the factory properties is used, and if neither is set a RuntimeException is thrown.
        final Table table = repository.getClassEntity().getAnnotation(Table.class);
        final String owner = table == null ? null : table.schema();
        if (StringUtils.isNotEmpty(owner)) {
            return owner;
        }

        return repository.getEntityManager().getEntityManagerFactory().getProperties().entrySet().stream()
                .filter(es -> es.getKey().equals("hibernate.default_schema"))
                .map(Map.Entry::getValue)
                .map(Object::toString)
                .findFirst()
                .orElseThrow(() -> new RuntimeException("Default SCHEMA not found in database connection"));
    }

    /**
     * Returns the name of the table
     *  @param repository repository of the current entity
     * @return String with table name
     */
    public static String tableName(BaseRepository<? extends IIdentity> repository) {
        // The @Table name; without one, the default name, that of the entity.
        final Table table = repository.getClassEntity().getAnnotation(Table.class);
        return table == null || table.name().isEmpty() ? JpqlUtils.aliasEntity(repository.getClassEntity()) : table.name();
    }

    /**
     * Returns the full name of the table
     * @param repository repository of the current entity
     * @return String with table information complete
     */
    public static String tableFullName(BaseRepository<? extends IIdentity> repository) {
        final String owner = ownerEntity(repository);
        final String table = tableName(repository);
        // e.g. schema "sales" and table "customer" give "sales.customer".
        return owner + "." + table;
    }
}
