package br.com.pelveria.core.migration;

import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.service.ICrudService;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.util.JpaUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

/**
 * Classe responsável por gerar o clone de uma entidade, bean ou colection;
 */
public final class CloneMigratedEntity {

    private CloneMigratedEntity() {
    }

    /**
     * Entry point. It starts an empty identity cache for the whole graph and never copies the
     * source ids.
     */
    public static <E extends ICrudEntity, S extends ICrudService<E>, D extends CrudRepository<E>> E clone(Long idMultiTenant, final S facade,
                                                                                                          final D manager, final E entity) {
        return clone(idMultiTenant, facade, manager, entity, new HashMap<>(), true);
    }

    private static <E extends ICrudEntity, S extends ICrudService<E>, D extends CrudRepository<E>> E clone(Long idMultiTenant, final S facade,
                                                                                                           final D manager, final E entity,
                                                                                                           final Map<Object, Object> entityCache,
                                                                                                           final boolean noCloneId) {

        // The cache maps each original object to its copy. Shared references therefore resolve to
        // one copy, and cycles in the graph stop recursing.
        E cacheCopy = (E) entityCache.get(entity);
        if (cacheCopy != null) return cacheCopy;
        final E entityCopy = (E) ReflectionUtils.createInstance(entity.getClass());
        // The copy is registered before any field is visited. A back-reference reached during
        // recursion then gets this half-built copy instead of looping forever.
        entityCache.put(entity, entityCopy);
        final Field[] fields = ReflectionUtils.getArrayFields(entity, true, true);
        for (final Field entityField : fields) {
            // Fields final não devem ser clonados
            if (!Modifier.isFinal(entityField.getModifiers())
                    // Se não for pra clonar o id pula esse field
                    && (!entityField.isAnnotationPresent(Id.class) || !noCloneId)
                    // Somente campos inicializados
                    && JpaUtils.isObjectInitialize(entity, entityField)) {
                try {
                    ReflectionUtils.setAttributesAcessible(entityField);

                    Object fieldValue = entityField.get(entity);

                    // Para fields do tipo entidade deve clonar sempre
                    if (isEntity(fieldValue)) {
                        Migrated migrated = new Migrated((ICrudEntity) fieldValue);
                        // Nested entities are persisted through their own service and repository,
                        // which Migrated resolves from the value's class rather than from the
                        // caller's.
                        E fieldValueCopy = (E) clone(idMultiTenant, migrated.getService(), migrated.getRepository(), (ICrudEntity) fieldValue, entityCache, true);
                        entityCache.put(fieldValue, fieldValueCopy);
                        // Se for oneToOne tem que settar a referência entidadeCopiada
                        // no objeto novo
                        final Field oneToOneBack = getCampoRelacionamento(entityCopy, fieldValue, OneToOne.class);
                        if (oneToOneBack != null) {
                            // The one-to-one back-reference on the child copy must point at this
                            // copy, not at the original parent.
                            ReflectionUtils.setValue(fieldValueCopy, oneToOneBack, entityCopy);
                        }
                        fieldValue = fieldValueCopy;
                    }

                    // Se for uma collection não pode clonar agora, precisa manter
                    // a mesma referencia da collection enquanto não reconstruir
                    // todas as coleções. Após o término deve-se gerar as coleções
                    // finais.
                    if (!(fieldValue instanceof Collection)) {
                        // The tenant id is always replaced by idMultiTenant. A field named "id" is
                        // never copied, whatever noCloneId says. The copy's id therefore comes
                        // only from the lookup or the insert below.
                        if (entityField.getName().equals("multiTenantId"))
                            entityField.set(entityCopy, idMultiTenant);
                        else {
                            if (!entityField.getName().equals("id"))
                                entityField.set(entityCopy, fieldValue);
                        }
                    }
                } catch (final IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // This step reuses an existing row's id when a unique-field match, or failing that a
        // multiple-field match, is found. Only when neither matches is the copy inserted.
        try {
            Migrated migrated = new Migrated(entityCopy);
            //buscar por campo unique se existir.
            E entityValid = (E) ExclusiveMigrated.validationUniqueField(migrated.getRepository(), entityCopy);
            //buscar por campos não unicos se existir.
            if (entityValid == null) {
                entityValid = (E) ExclusivesMigrated.validationMultipleFields(migrated.getRepository(), entityCopy);
            }

            if (entityValid != null) {
                entityCopy.setId(entityValid.getId());
            } else {
                facade.insert(entityCopy);
            }

            // With a null id, find throws IllegalArgumentException. Any failure in this block is
            // logged and rethrown, so no copy without id is returned or linked.
            EntityManager entityManager = CDI.current().select(EntityManager.class).get();
            entityManager.find(entityCopy.getClass(), entityCopy.getId());
        } catch (final Exception e) {
            LogUtils.generate(e);
            throw new RuntimeException(e);
        }


        // This second pass runs after the copy has been matched or inserted, so cloned collection
        // items can point back to it.
        for (final Field entityField : fields) {
            // Fields final não devem ser clonados
            if (!Modifier.isFinal(entityField.getModifiers())
                    // Se não for pra clonar o id pula esse field
                    && (!entityField.isAnnotationPresent(Id.class) || !noCloneId)
                    // Somente campos inicializados
                    && JpaUtils.isObjectInitialize(entity, entityField)) {
                try {
                    ReflectionUtils.setAttributesAcessible(entityField);

                    // Após a cópia do bean, deve-se relacionar as coleções entre
                    // as entidades do grafo.
                    Object fieldValue = entityField.get(entity);
                    if (isEntity(fieldValue)) {
                        // The first pass has already cached this value, so this call returns the
                        // cached copy. The facade and manager passed here are never used for an
                        // insert.
                        E fieldValueCopy = clone(idMultiTenant, facade, manager, (E) fieldValue, entityCache, true);
                        entityCache.put(fieldValue, fieldValueCopy);
                        // Se for oneToOne tem que settar a referência entidadeCopiada
                        // no objeto novo
                        final Field oneToOneBack = getCampoRelacionamento(entityCopy, fieldValue, OneToOne.class);
                        if (oneToOneBack != null) {
                            ReflectionUtils.setValue(fieldValueCopy, oneToOneBack, entityCopy);
                        }
                        fieldValue = fieldValueCopy;
                    } else if (fieldValue instanceof Collection) {
                        final boolean oneToManyRelationship = entityField.isAnnotationPresent(OneToMany.class);
                        fieldValue = geraCloneColecao(idMultiTenant, entityCopy, (Collection) fieldValue, oneToManyRelationship, entityCache, true);
                    }
                    // Non-collection fields are written again with the same values as in the first
                    // pass. Collection fields receive the rebuilt collection.
                    if (entityField.getName().equals("multiTenantId"))
                        entityField.set(entityCopy, idMultiTenant);
                    else {
                        if (!entityField.getName().equals("id"))
                            entityField.set(entityCopy, fieldValue);
                    }
                } catch (final IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        return entityCopy;
    }

    @SuppressWarnings("unchecked")
    private static <E extends ICrudEntity, S extends ICrudService<E>, D extends CrudRepository<E>> Collection<E> geraCloneColecao(Long idMultiTenant, final Object entityCopy, final Collection collection, final boolean oneToManyRelationship, final Map<Object, Object> entityCache, final boolean limpaId)
            throws IllegalArgumentException, IllegalAccessException {
        // The copy has the same concrete collection class as the source.
        final Collection collectionCopy = (Collection) ReflectionUtils.createInstance(collection.getClass());
        // Entre as coleções deve-se procurar as regras de relacionamento OneToMany
        if (oneToManyRelationship) {
            // Only entity items are kept. Other items in a one-to-many collection are dropped from
            // the copy.
            for (final Object item : collection) {
                if (isEntity(item)) {
                    Migrated migrated = new Migrated((ICrudEntity) item);
                    final Object itemCopy = clone(idMultiTenant, migrated.getService(), migrated.getRepository(), (ICrudEntity) item, entityCache, limpaId);
                    // Deve-se buscar se o item da lista faz referência para a
                    // entidade, caso contrario não é o lado forte deste
                    // relacionamento e nada será feito aqui
                    Field relationshipBackField = getCampoRelacionamento(entityCopy, itemCopy, ManyToOne.class);
                    if (relationshipBackField == null) {
                        relationshipBackField = getCampoRelacionamento(entityCopy, itemCopy, OneToOne.class);
                    }
                    if (relationshipBackField != null) {
                        ReflectionUtils.setAttributesAcessible(relationshipBackField);
                        // Como a entidade que tem o campo para uma coleção é do tipo
                        // oneToMany. Os itens em itemCopy são unicos relacionados é
                        // sendo referenciados sempre para uma entidade unica.
                        // Portanto posso consultar por "campoRelacionamento"
                        // diretamente.
                        relationshipBackField.set(itemCopy, entityCopy);
                    }
                    collectionCopy.add(itemCopy);
                }

            }
        } else {
            // Collections that are not one-to-many share the original elements; those elements are
            // not cloned.
            collectionCopy.addAll(collection);
        }
        return collectionCopy;
    }

    /**
     * This returns the first field of the second argument that carries the annotation and whose
     * declared type equals the exact class of entityCopy. Sub- and superclass types do not match.
     * It returns null when no field qualifies.
     */
    private static Field getCampoRelacionamento(final Object entityCopy, final Object entity, final Class<? extends Annotation> relationshipType) {
        final Field[] fields = ReflectionUtils.getArrayFields(entity, true, true);
        for (final Field field : fields) {
            if (field.isAnnotationPresent(relationshipType)) {
                if (entityCopy.getClass().equals(field.getType())) {
                    return field;
                }
            }
        }
        return null;
    }

    private static boolean isEntity(final Object bean) {
        // Embeddables are not entities: they have no service or repository, and the copy takes
        // them as they are.
        return bean != null && bean.getClass().isAnnotationPresent(Entity.class);
    }


}
