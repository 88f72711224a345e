package br.com.pelveria.core.crud.jparepository;

import br.com.pelveria.core.annotation.PelveRiaEventChange;
import br.com.pelveria.core.annotation.PelveRiaEventDelete;
import br.com.pelveria.core.annotation.PelveRiaEventDynamicAfterQualifier;
import br.com.pelveria.core.annotation.PelveRiaEventDynamicBeforeQualifier;
import br.com.pelveria.core.annotation.PelveRiaEventInsert;
import br.com.pelveria.core.annotation.PelveRiaEventInsertChange;
import br.com.pelveria.core.annotation.PelveRiaEventValidChange;
import br.com.pelveria.core.annotation.PelveRiaEventValidDelete;
import br.com.pelveria.core.annotation.PelveRiaEventValidDynamicQualifier;
import br.com.pelveria.core.annotation.PelveRiaEventValidInsert;
import br.com.pelveria.core.annotation.PelveRiaEventValidInsertChange;
import br.com.pelveria.core.annotation.PelveRiaExclusionLogic;
import br.com.pelveria.core.annotation.PelveRiaValidation;
import br.com.pelveria.core.crud.event.EventChangeField;
import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.util.AutoIncrementUtils;
import br.com.pelveria.core.crud.validation.BaseValidation;
import br.com.pelveria.core.crud.validation.ChangeValidation;
import br.com.pelveria.core.crud.validation.DeleteValidation;
import br.com.pelveria.core.crud.validation.InsertChangeValidation;
import br.com.pelveria.core.crud.validation.InsertValidation;
import br.com.pelveria.core.exception.BaseException;
import br.com.pelveria.core.exception.ChangeException;
import br.com.pelveria.core.exception.DeleteException;
import br.com.pelveria.core.exception.InsertException;
import br.com.pelveria.core.model.ErroEntityForm;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.type.MomentType;
import br.com.pelveria.core.util.BeanValidationUtils;
import br.com.pelveria.util.LogUtils;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.enterprise.event.Event;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.transaction.Transactional;
import javax.validation.groups.Default;

import org.hibernate.Hibernate;

/**
 * Implementa os métodos do CrudRepository, trata as chamadas pre e pos persistencia e execução das bean validations no padrão 'JSR 303'.
 *
 * @param <E> Classe da Entidade
 */
public abstract class CrudJpaRepository<E extends ICrudEntity> extends BaseJpaRepository<E> implements CrudRepository<E> {

    @Inject
    @PelveRiaEventInsert(momentPersist = MomentType.BEFORE)
    private transient Event<E> eventInsertBeforePersist;

    @Inject
    @PelveRiaEventInsert(momentPersist = MomentType.BEFORE)
    private transient Event<E> eventInsertBeforePersistAsync;

    @Inject
    @PelveRiaEventInsert(momentPersist = MomentType.AFTER)
    private transient Event<E> eventInsertAfterPersist;

    @Inject
    @PelveRiaEventInsert(momentPersist = MomentType.AFTER)
    private transient Event<E> eventInsertAfterPersistAsync;

    @Inject
    @PelveRiaEventInsertChange(momentPersistMerge = MomentType.BEFORE)
    private transient Event<E> eventInsertChangeBeforePersistMerge;

    @Inject
    @PelveRiaEventInsertChange(momentPersistMerge = MomentType.BEFORE)
    private transient Event<E> eventInsertChangeBeforePersistMergeAsync;

    @Inject
    @PelveRiaEventInsertChange(momentPersistMerge = MomentType.AFTER)
    private transient Event<E> eventInsertChangeAfterPersistMerge;

    @Inject
    @PelveRiaEventInsertChange(momentPersistMerge = MomentType.AFTER)
    private transient Event<E> eventInsertChangeAfterPersistMergeAsync;

    @Inject
    @PelveRiaEventChange(momentMerge = MomentType.BEFORE)
    private transient Event<E> eventChangeBeforeMerge;

    @Inject
    @PelveRiaEventChange(momentMerge = MomentType.AFTER)
    private transient Event<E> eventChangeAfterMerge;

    @Inject
    @PelveRiaEventDelete(momentRemove = MomentType.BEFORE)
    private transient Event<E> eventDeleteBeforeRemove;

    @Inject
    @PelveRiaEventDelete(momentRemove = MomentType.AFTER)
    private transient Event<E> eventDeleteAfterRemove;

    @Inject
    @PelveRiaEventValidInsert
    private transient Event<E> eventValidInsertNormal;

    @Inject
    @PelveRiaEventValidInsert(dynamic = true)
    private transient Event<E> eventValidInsertDynamic;

    @Inject
    @PelveRiaEventValidChange
    private transient Event<E> eventValidChangeNormal;

    @Inject
    @PelveRiaEventValidChange(dynamic = true)
    private transient Event<E> eventValidChangeDynamic;

    @Inject
    @PelveRiaEventValidDelete
    private transient Event<E> eventValidDeleteNormal;

    @Inject
    @PelveRiaEventValidDelete(dynamic = true)
    private transient Event<E> eventValidDeleteDynamic;

    @Inject
    @PelveRiaEventValidInsertChange
    private transient Event<E> eventValidInsertChangeNormal;

    @Inject
    @PelveRiaEventValidInsertChange(dynamic = true)
    private transient Event<E> eventValidInsertChangeDynamic;

    /**
     * Unqualified; the dynamic helpers narrow it with select and a qualifier built from
     * getIdDynamic() on each call.
     */
    @Inject
    private transient Event<E> eventDynamic;

    /**
     * Unqualified event handed to EventChangeField, which does the field-change firing.
     */
    @Inject
    private transient Event<E> event;

    @Inject
    @PelveRiaValidation
    private transient Instance<BaseValidation<E>> allValidations;

    /**
     * Persiste a entidade {@link CrudJpaRepository#insert(ICrudEntity)}.
     *
     * @param entityInsert <p>A entidade de inserção.</p>
     * @throws InsertException <p>Exceção que pode ser lançada.</p>
     */
    @Override
    @Transactional
    public void insert(E entityInsert) {
        // The no-group overloads run InsertValidation and InsertChangeValidation, each together
        // with Default. insertRecord then gets empty lists and adds no further bean or class
        // validation.
        BeanValidationUtils.applyValidation(entityInsert, InsertValidation.class, Default.class);
        BeanValidationUtils.applyValidation(entityInsert, InsertChangeValidation.class, Default.class);
        insertRecord(entityInsert, List.of(), List.of());
    }

    /**
     * Persiste a entidade {@link CrudJpaRepository#insert(ICrudEntity, Class[])}.
     *
     * @param entityInsert            <p>A entidade de inserção.</p>
     * @param groupBeanValidation <p>Grupos de bean validation que serão executados.</p>
     * @throws InsertException <p>Exceção que pode ser lançada.</p>
     */
    @Override
    @Transactional
    public void insert(E entityInsert, Class<?>... groupBeanValidation) {
        // Only the groups passed are checked, with no Default added. With no groups, no bean
        // validation runs at all.
        insertRecord(entityInsert, Arrays.stream(groupBeanValidation).collect(Collectors.toList()), List.of());
    }

    /**
     * Persiste a entidade {@link CrudJpaRepository#insert(ICrudEntity, List, List)}.
     *
     * @param entityInsert            <p>A entidade de inserção.</p>
     * @param groupBeanValidation <p>Grupos de bean validation que serão executados.</p>
     * @param validations         <p>As validações que serão executadas.</p>
     * @throws InsertException <p>Exceção que pode ser lançada.</p>
     */
    @Override
    @Transactional
    public void insert(E entityInsert, List<Class<?>> groupBeanValidation,
                       List<Class<? extends BaseValidation<E>>> validations) {
        insertRecord(entityInsert, groupBeanValidation, validations);
    }

    /**
     * Altera a entidade {@link CrudJpaRepository#change(ICrudEntity)}.
     *
     * @param entityChange <p>A entidade de alteração.</p>
     * @throws ChangeException <p>Exceção que pode ser lançada.</p>
     */
    @Override
    @Transactional
    public E change(E entityChange) {
        // InsertChangeValidation and ChangeValidation run with Default here. changeRecord then
        // gets empty lists.
        BeanValidationUtils.applyValidation(entityChange, InsertChangeValidation.class, Default.class);
        BeanValidationUtils.applyValidation(entityChange, ChangeValidation.class, Default.class);
        return changeRecord(entityChange, List.of(), List.of());
    }

    /**
     * Altera a entidade {@link CrudJpaRepository#change(ICrudEntity, Class[])}.
     *
     * @param entityChange            <p>A entidade de alteração.</p>
     * @param groupBeanValidation <p>Grupos de bean validation que serão executados.</p>
     * @throws ChangeException <p>Exceção que pode ser lançada.</p>
     */
    @Override
    @Transactional
    public E change(E entityChange, Class<?>... groupBeanValidation) {
        return changeRecord(entityChange, Arrays.stream(groupBeanValidation).collect(Collectors.toList()), List.of());
    }

    /**
     * Altera a entidade {@link CrudJpaRepository#change(ICrudEntity, List, List)}.
     *
     * @param entityChange            <p>A entidade de alteração.</p>
     * @param groupBeanValidation <p>Grupos de bean validation que serão executados.</p>
     * @param validations         <p>As validações que serão executadas.</p>
     * @throws ChangeException <p>Exceção que pode ser lançada.</p>
     */
    @Override
    @Transactional
    public E change(E entityChange, List<Class<?>> groupBeanValidation,
                    List<Class<? extends BaseValidation<E>>> validations) {
        return changeRecord(entityChange, groupBeanValidation, validations);
    }

    /**
     * Remove a entidade {@link CrudJpaRepository#delete(ICrudEntity)}.
     *
     * @param entityDelete <p>A entidade de remoção.</p>
     * @throws DeleteException <p>Exceção que pode ser lançada.</p>
     */
    @Override
    @Transactional
    public void delete(E entityDelete) {
        // DeleteValidation with Default runs only here and through delete(Long), which delegates
        // to this overload.
        BeanValidationUtils.applyValidation(entityDelete, DeleteValidation.class, Default.class);
        deleteRecord(entityDelete, List.of(), List.of());
    }

    /**
     * Remove a entidade {@link CrudJpaRepository#delete(ICrudEntity, Class[])}.
     *
     * @param entityDelete            <p>A entidade de remoção.</p>
     * @param groupBeanValidation <p>Grupos de bean validation que serão executados.</p>
     * @throws DeleteException <p>Exceção que pode ser lançada.</p>
     */
    @Override
    @Transactional
    public void delete(E entityDelete, Class<?>... groupBeanValidation) {
        deleteRecord(entityDelete, Arrays.stream(groupBeanValidation).collect(Collectors.toList()), List.of());
    }

    /**
     * Remove a entidade {@link CrudJpaRepository#delete(ICrudEntity, List, List)}.
     *
     * @param entityDelete            <p>A entidade de remoção.</p>
     * @param groupBeanValidation <p>Grupos de bean validation que serão executados.</p>
     * @param validations         <p>As validações que serão executadas.</p>
     * @throws DeleteException <p>Exceção que pode ser lançada.</p>
     */
    @Override
    @Transactional
    public void delete(E entityDelete, List<Class<?>> groupBeanValidation,
                       List<Class<? extends BaseValidation<E>>> validations) {
        deleteRecord(entityDelete, groupBeanValidation, validations);
    }

    /**
     * Remove a entidade através do seu id {@link CrudJpaRepository#delete(Long)}.
     *
     * @param id <p>id da entidade a ser removida.</p>
     * @throws DeleteException <p>Exceção que pode ser lançada.</p>
     */
    @Override
    @Transactional
    public void delete(Long id) {
        // Goes through delete(E), so the default DeleteValidation groups apply. The id overloads
        // below call deleteRecord directly and skip them.
        E entityDelete = find(id);
        delete(entityDelete);
    }

    /**
     * Remove a entidade através do seu id {@link CrudJpaRepository#delete(Long, Class[])}.
     *
     * @param id                      <p>id da entidade a ser removida.</p>
     * @param groupBeanValidation <p>Grupos de bean validation que serão executados.</p>
     * @throws DeleteException <p>Exceção que pode ser lançada.</p>
     */
    @Override
    @Transactional
    public void delete(Long id, Class<?>... groupBeanValidation) {
        deleteRecord(find(id), Arrays.stream(groupBeanValidation).collect(Collectors.toList()), List.of());
    }

    /**
     * Remove a entidade através do seu id {@link CrudJpaRepository#delete(Long, List, List)}.
     *
     * @param id                      <p>id da entidade a ser removida.</p>
     * @param groupBeanValidation <p>Grupos de bean validation que serão executados.</p>
     * @param validations         <p>As validações que serão executadas.</p>
     * @throws DeleteException <p>Exceção que pode ser lançada.</p>
     */
    @Override
    @Transactional
    public void delete(Long id, List<Class<?>> groupBeanValidation,
                       List<Class<? extends BaseValidation<E>>> validations) {
        deleteRecord(find(id), groupBeanValidation, validations);
    }

    /**
     * Persiste a lista de entidades {@link CrudJpaRepository#insert(Collection, List, List)}.
     *
     * @param entitysInsert           <p>A entidade de inserção.</p>
     * @param groupBeanValidation <p>Grupos de bean validation que serão executados.</p>
     * @param validations         <p>As validações que serão executadas.</p>
     * @return <p>Retorna as exceções dentro de uma lista. Se a entidade for salva naõ retorna
     *            nada, em caso contrário retorna a entidade afetada e a exceção lançada.</p>
     */
    @Override
    @Transactional
    public Collection<ErroEntityForm<E>> insert(Collection<E> entitysInsert, List<Class<?>> groupBeanValidation,
                                                List<Class<? extends BaseValidation<E>>> validations) {
        // All entities share one transaction. Only InsertException is caught per entity and
        // recorded. Any other exception leaves the loop and propagates, so later entities are not
        // tried. An empty result means every insert went through.
        List<ErroEntityForm<E>> erros = new ArrayList<>();
        for (E e : entitysInsert) {
            try {
                insertRecord(e, groupBeanValidation, validations);
            } catch (InsertException ex) {
                addError(erros, e, ex);
            }
        }
        return erros;
    }

    /**
     * Altera a lista de entidades {@link CrudJpaRepository#change(Collection, List, List)}.
     *
     * @param entitysChange           <p>A entidade de alteração.</p>
     * @param groupBeanValidation <p>Grupos de bean validation que serão executados.</p>
     * @param validations         <p>As validações que serão executadas.</p>
     * @return <p>Retorna as exceções dentro de uma lista. Se a entidade for alterada naõ retorna
     *            nada, em caso contrário retorna a entidade afetada e a exceção lançada.</p>
     */
    @Override
    @Transactional
    public Collection<ErroEntityForm<E>> change(Collection<E> entitysChange, List<Class<?>> groupBeanValidation,
                                                List<Class<? extends BaseValidation<E>>> validations) {
        List<ErroEntityForm<E>> erros = new ArrayList<>();
        for (E e : entitysChange) {
            try {
                changeRecord(e, groupBeanValidation, validations);
            } catch (ChangeException ex) {
                // As in the bulk insert, only ChangeException is collected; other exceptions
                // propagate out of the loop.
                addError(erros, e, ex);
            }
        }
        return erros;
    }

    /**
     * Remove a lista de entidades {@link CrudJpaRepository#delete(Collection, List, List)}.
     *
     * @param entitysDelete           <p>A entidade de remoção.</p>
     * @param groupBeanValidation <p>Grupos de bean validation que serão executados.</p>
     * @param validations         <p>As validações que serão executadas.</p>
     */
    @Override
    @Transactional
    public Collection<ErroEntityForm<E>> delete(Collection<E> entitysDelete, List<Class<?>> groupBeanValidation,
                                                List<Class<? extends BaseValidation<E>>> validations) {
        List<ErroEntityForm<E>> erros = new ArrayList<>();
        for (E e : entitysDelete) {
            try {
                deleteRecord(e, groupBeanValidation, validations);
            } catch (DeleteException ex) {
                // Only DeleteException is collected; other exceptions stop the loop and propagate.
                addError(erros, e, ex);
            }
        }
        return erros;
    }

    /**
     * <p>Método utilizado para registrar se a entidade persistida é para exclusão lógica.
     * Por padrão não faz a exclusão lógica.</p>
     *
     * @return <p>Retorna um true ou false para a exclusão lógica da entidade.</p>
     */
    @Override
    public boolean isExclusionLogic() {
        // True only when the entity class carries @PelveRiaExclusionLogic. This decides whether
        // deleteRecord marks the entity or removes it.
        return isExclusionLogic(getClassEntity());
    }

    /**
     * Atualiza a entidade.
     *
     * @param entity <p>A entidade de refresh.</p>
     */
    @Override
    @Transactional
    public void refresh(E entity) {
        // JPA refresh needs a managed instance and overwrites its in-memory state with the stored
        // row, discarding unsaved changes.
        getEntityManager().refresh(entity);
    }

    private boolean isExclusionLogic(Class<?> classEntity) {
        return classEntity.isAnnotationPresent(PelveRiaExclusionLogic.class);
    }

    /**
     * Logs the exception, then pairs it with the failing entity for the bulk methods' result.
     */
    private <T extends BaseException> void addError(List<ErroEntityForm<E>> erros, E e, T ex) {
        LogUtils.generate(ex);
        ErroEntityForm<E> erro = new ErroEntityForm<>();
        erro.setException(ex);
        erro.setEntity(e);
        erros.add(erro);
    }

    private void eventValidActionDynamic(E entity) {
        // Without a dynamic id, nothing is fired.
        if (getIdDynamic() != null && !getIdDynamic().isEmpty()) {
            Annotation qualifier = new PelveRiaEventValidDynamicQualifier(getIdDynamic());
            var eventQualifier = eventDynamic.select(qualifier);
            eventQualifier.fire(entity);
        }

    }

    private void eventBeforeActionDynamic(E entity) {
        if (getIdDynamic() != null && !getIdDynamic().isEmpty()) {
            Annotation qualifier = new PelveRiaEventDynamicBeforeQualifier(getIdDynamic());
            var eventQualifier = eventDynamic.select(qualifier);
            eventQualifier.fire(entity);
            // Fires synchronously first, then asynchronously, so both @Observes and @ObservesAsync
            // methods for this qualifier are reached.
            eventQualifier.fireAsync(entity);
        }
    }

    private void eventAfterActionDynamic(E entity) {
        if (getIdDynamic() != null && !getIdDynamic().isEmpty()) {
            Annotation qualifier = new PelveRiaEventDynamicAfterQualifier(getIdDynamic());
            var eventQualifier = eventDynamic.select(qualifier);
            eventQualifier.fire(entity);
            eventQualifier.fireAsync(entity);
        }
    }

    /**
     * Order matters. Ids are cleared first, so checks and observers see the entity as it will be
     * persisted. Bean, class and valid-event checks run before the before-events, so a rejected
     * entity never reaches them. AutoIncrementUtils runs after the before-events, just before
     * persist.
     */
    private void insertRecord(E entityInsert, List<Class<?>> groupBeanValidation,
                              List<Class<? extends BaseValidation<E>>> validations) {
        // Must precede persist. Copied master and detail keys are cleared so the rows are inserted
        // as new.
        new MasterDetailSetNullId(entityInsert).setNullId();
        applyInsertBeanValidation(entityInsert, groupBeanValidation.toArray(new Class[0]));
        applyValidations(entityInsert, validations);
        eventsValidInsert(entityInsert);
        eventValidActionDynamic(entityInsert);
        eventBeforeActionDynamic(entityInsert);
        eventsBeforeInsert(entityInsert);
        AutoIncrementUtils.generateInsert(entityInsert);
        getEntityManager().persist(entityInsert);
        eventsAfterInsert(entityInsert);
        eventAfterActionDynamic(entityInsert);
    }

    private E changeRecord(E entityChange, List<Class<?>> groupBeanValidation,
                           List<Class<? extends BaseValidation<E>>> validations) {
        applyChangeBeanValidation(entityChange, groupBeanValidation.toArray(new Class[0]));
        applyValidations(entityChange, validations);
        applyValidChange(entityChange);
        eventValidActionDynamic(entityChange);
        // Checked after all validations and before any before-event or merge.
        VersionColumnNull.validationVersionColumnNull(entityChange);
        eventBeforeActionDynamic(entityChange);
        // Must run before merge, so the stored state is read while it still differs from the
        // incoming changes.
        eventsChangeField(entityChange);
        eventsBeforeChange(entityChange);
        AutoIncrementUtils.generateChange(entityChange);
        // merge returns a different, managed instance. logicFrom is copied onto it from the
        // argument explicitly, and the after-events, dynamic ones included, receive this managed
        // copy.
        E entityAfterChanged = getEntityManager().merge(entityChange);
        entityAfterChanged.setLogicFrom(entityChange.getLogicFrom().orElse(null));
        eventsAfterChange(entityAfterChanged);
        eventAfterActionDynamic(entityAfterChanged);
        // The caller gets a fresh load by id, not the instance the after-observers saw.
        return loadCrud(entityAfterChanged.getId());
    }

    private void deleteRecord(E entityDelete, List<Class<?>> groupBeanValidation,
                              List<Class<? extends BaseValidation<E>>> validations) {
        applyDeleteBeanValidation(entityDelete, groupBeanValidation.toArray(new Class[0]));
        applyValidations(entityDelete, validations);
        applyValidDelete(entityDelete);
        eventValidActionDynamic(entityDelete);
        eventBeforeActionDynamic(entityDelete);
        eventsBeforeDelete(entityDelete);
        E entityDeleteAfter = entityDelete;
        // Logical deletion marks and merges the entity, so the after-events receive the merged
        // copy. Physical deletion removes a reference fetched by id. JPA remove needs a managed
        // instance, so this works even when the argument is detached; the after-events then
        // receive the argument.
        if (isExclusionLogic()) {
            ExclusionLogic.removeLogic(getEntityManager(), entityDelete);
            entityDeleteAfter = getEntityManager().merge(entityDelete);
            entityDeleteAfter.setLogicFrom(entityDelete.getLogicFrom().orElse(null));
        } else {
            getEntityManager().remove(getEntityManager().getReference(getClassEntity(), entityDelete.getId()));
        }
        eventsAfterDelete(entityDeleteAfter);
        eventAfterActionDynamic(entityDeleteAfter);
    }

    private static <E extends ICrudEntity> void applyInsertBeanValidation(E entityInsert, Class<?>... groupBeanValidation) {
        // A null or empty group array means no bean validation here. The no-group public overloads
        // rely on this after validating themselves.
        if (groupBeanValidation == null || groupBeanValidation.length == 0) {
            return;
        }
        BeanValidationUtils.applyValidation(entityInsert, groupBeanValidation);
    }

    private void applyValidations(E entity, List<Class<? extends BaseValidation<E>>> validations) {
        // For each requested class, runs every injected validation whose class is that class or a
        // subclass of it. A requested class with no matching bean runs nothing. A bean matching
        // two requested classes runs twice. An empty list runs none.
        validations.forEach(validationClass -> this.allValidations.stream()
                .filter(validation -> validationClass.isAssignableFrom(validation.getClass()))
                .forEach(validation -> validation.valid(entity)));
    }

    private void eventsAfterInsert(E entityInsert) {
        eventInsertAfterPersist.fire(entityInsert);
        eventInsertAfterPersistAsync.fireAsync(entityInsert);
        eventInsertChangeAfterPersistMerge.fire(entityInsert);
        eventInsertChangeAfterPersistMergeAsync.fireAsync(entityInsert);
    }

    private void eventsBeforeInsert(E entityInsert) {
        eventInsertBeforePersist.fire(entityInsert);
        eventInsertBeforePersistAsync.fireAsync(entityInsert);
        eventInsertChangeBeforePersistMerge.fire(entityInsert);
        eventInsertChangeBeforePersistMergeAsync.fireAsync(entityInsert);
    }

    private void eventsValidInsert(E entityInsert) {
        // Only one family fires: the dynamic-qualified valid events when a non-blank dynamic id is
        // set, otherwise the normal ones. Both include the insert-change variant.
        if (getIdDynamic() != null && !getIdDynamic().isBlank()) {
            eventValidInsertDynamic.fire(entityInsert);
            eventValidInsertChangeDynamic.fire(entityInsert);
        } else {
            eventValidInsertNormal.fire(entityInsert);
            eventValidInsertChangeNormal.fire(entityInsert);
        }
    }

    private void eventsAfterChange(E entityAfterChanged) {
        eventChangeAfterMerge.fire(entityAfterChanged);
        eventChangeAfterMerge.fireAsync(entityAfterChanged);
        eventInsertChangeAfterPersistMerge.fire(entityAfterChanged);
        eventInsertChangeAfterPersistMerge.fireAsync(entityAfterChanged);
    }

    private void eventsBeforeChange(E entityChange) {
        eventInsertChangeBeforePersistMerge.fire(entityChange);
        eventInsertChangeBeforePersistMerge.fireAsync(entityChange);
        eventChangeBeforeMerge.fire(entityChange);
        eventChangeBeforeMerge.fireAsync(entityChange);
    }

    private void eventsChangeField(E entityChange) {
        E entityOld = loadCrud(entityChange.getId(), "PELVERIA_EVENT_FIELD_CHANGE");
        // When nothing is loaded for the id, no field events fire and no before-state is set.
        if (entityOld != null) {
            // A lazy proxy's class differs from the entity class. Unproxying gives observers an
            // instance of the same type to compare with.
            if (!entityOld.getClass().equals(entityChange.getClass())) {
                entityOld = (E) Hibernate.unproxy(entityOld);
            }
            // Set before the field events fire, so observers can also reach the prior state
            // through the entity.
            entityChange.setCrudEntityBefore(entityOld);
            EventChangeField.fireValid(event, entityOld, entityChange);
            EventChangeField.fire(event, entityOld, entityChange);
            EventChangeField.fireAsync(event, entityOld, entityChange);
        }
    }

    private void applyValidChange(E entityChange) {
        if (getIdDynamic() != null && !getIdDynamic().isBlank()) {
            eventValidChangeDynamic.fire(entityChange);
            eventValidInsertChangeDynamic.fire(entityChange);
        } else {
            eventValidChangeNormal.fire(entityChange);
            eventValidInsertChangeNormal.fire(entityChange);
        }
    }

    private static <E extends ICrudEntity> void applyChangeBeanValidation(E entityChange, Class<?>... groupBeanValidation) {
        if (groupBeanValidation == null || groupBeanValidation.length == 0) {
            return;
        }
        BeanValidationUtils.applyValidation(entityChange, groupBeanValidation);
    }

    private void eventsAfterDelete(E entityDeleteAfter) {
        eventDeleteAfterRemove.fire(entityDeleteAfter);
        eventDeleteAfterRemove.fireAsync(entityDeleteAfter);
    }

    private void eventsBeforeDelete(E entityDelete) {
        eventDeleteBeforeRemove.fire(entityDelete);
        eventDeleteBeforeRemove.fireAsync(entityDelete);
    }

    private void applyValidDelete(E entityDelete) {
        if (getIdDynamic() != null && !getIdDynamic().isBlank()) {
            eventValidDeleteDynamic.fire(entityDelete);
        } else {
            eventValidDeleteNormal.fire(entityDelete);
        }
    }

    private static <E extends ICrudEntity> void applyDeleteBeanValidation(E entityDelete, Class<?>... groupBeanValidation) {
        if (groupBeanValidation == null || groupBeanValidation.length == 0) {
            return;
        }
        BeanValidationUtils.applyValidation(entityDelete, groupBeanValidation);
    }
}
