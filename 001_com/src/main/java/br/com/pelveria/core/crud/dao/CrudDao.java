/*
 * Runs insert, change and delete for one JPA entity type as a fixed pipeline: bean validation
 * groups, requested BaseValidation beans, CDI validation events, before events, generated values,
 * then persist, merge or remove, then after events. Every step shares the injected Event fields
 * and the allValidations instance, and whether the "dynamic" or "normal" events fire is decided on
 * each call by getIdDynamic(). Synchronous observers and validators run inside the caller's
 * transaction, so any exception they throw stops the pipeline before the database call. The batch
 * overloads run the single-record pipeline per entity and collect failures instead of stopping.
 */
package br.com.pelveria.core.crud.dao;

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
import br.com.pelveria.core.crud.jparepository.BaseJpaRepository;
import br.com.pelveria.core.crud.jparepository.ExclusionLogic;
import br.com.pelveria.core.crud.jparepository.MasterDetailSetNullId;
import br.com.pelveria.core.crud.jparepository.VersionColumnNull;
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
 * Base repository for an entity type E, meant to be subclassed per entity; the subclass supplies
 * getClassEntity(), getIdDynamic() and the find/loadCrud lookups used here through
 * BaseJpaRepository.
 */
@Deprecated
public abstract class CrudDao<E extends ICrudEntity> extends BaseJpaRepository<E> implements CrudRepository<E> {

	/**
	 * Each insert qualifier pairs a field used with fire() and a field named Async used with
	 * fireAsync(); both carry the same qualifier, and momentPersist selects observers for before
	 * or after the persist.
	 */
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

	/**
	 * Change and delete events have a single field per moment, and the event methods below call
	 * both fire() and fireAsync() on it.
	 */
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

	/**
	 * Validation events come in a normal and a dynamic=true variant; only one of each pair fires
	 * per call, chosen by whether getIdDynamic() is non-blank.
	 */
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
	 * Unqualified on purpose: the eventValid/Before/AfterActionDynamic methods narrow it at
	 * runtime with select() and a qualifier built from getIdDynamic().
	 */
	@Inject
	private transient Event<E> eventDynamic;

	/**
	 * Handed to EventChangeField, which fires the old and new entity versions through it.
	 */
	@Inject
	private transient Event<E> event;

	/**
	 * Every BaseValidation bean marked PelveRiaValidation; applyValidations runs only those
	 * matching the classes a caller requests.
	 */
	@Inject
	@PelveRiaValidation
	private transient Instance<BaseValidation<E>> allValidations;

	@Override
	@Transactional
	public void insert(E entityInsert) {
		// The no-group overload validates InsertValidation and InsertChangeValidation, each
		// together with Default, here, then passes empty lists so insertRecord skips both its own
		// bean validation and the custom validations.
		BeanValidationUtils.applyValidation(entityInsert, InsertValidation.class, Default.class);
		BeanValidationUtils.applyValidation(entityInsert, InsertChangeValidation.class, Default.class);
		insertRecord(entityInsert, List.of(), List.of());
	}

	@Override
	@Transactional
	public void insert(E entityInsert, Class<?>... groupBeanValidation) {
		// Only the caller's groups are checked; unlike insert(E), Default and the insert groups
		// are added only if the caller lists them.
		insertRecord(entityInsert, Arrays.stream(groupBeanValidation).collect(Collectors.toList()), List.of());
	}

	@Override
	@Transactional
	public void insert(E entityInsert, List<Class<?>> groupBeanValidation,
					   List<Class<? extends BaseValidation<E>>> validations) {
		insertRecord(entityInsert, groupBeanValidation, validations);
	}

	@Override
	@Transactional
	public E change(E entityChange) {
		BeanValidationUtils.applyValidation(entityChange, InsertChangeValidation.class, Default.class);
		BeanValidationUtils.applyValidation(entityChange, ChangeValidation.class, Default.class);
		// Mirrors insert(E): InsertChangeValidation and ChangeValidation with Default are applied
		// before changeRecord, which then receives empty lists.
		return changeRecord(entityChange, List.of(), List.of());
	}

	@Override
	@Transactional
	public E change(E entityChange, Class<?>... groupBeanValidation) {
		return changeRecord(entityChange, Arrays.stream(groupBeanValidation).collect(Collectors.toList()), List.of());
	}

	@Override
	@Transactional
	public E change(E entityChange, List<Class<?>> groupBeanValidation,
					List<Class<? extends BaseValidation<E>>> validations) {
		return changeRecord(entityChange, groupBeanValidation, validations);
	}

	@Override
	@Transactional
	public void delete(E entityDelete) {
		BeanValidationUtils.applyValidation(entityDelete, DeleteValidation.class, Default.class);
		deleteRecord(entityDelete, List.of(), List.of());
	}

	@Override
	@Transactional
	public void delete(E entityDelete, Class<?>... groupBeanValidation) {
		deleteRecord(entityDelete, Arrays.stream(groupBeanValidation).collect(Collectors.toList()), List.of());
	}

	@Override
	@Transactional
	public void delete(E entityDelete, List<Class<?>> groupBeanValidation,
					   List<Class<? extends BaseValidation<E>>> validations) {
		deleteRecord(entityDelete, groupBeanValidation, validations);
	}

	@Override
	@Transactional
	public void delete(Long id) {
		// Goes through delete(E) so DeleteValidation with Default is applied, whereas the id
		// overloads below skip it and check only the given groups.
		E entityDelete = find(id);
		delete(entityDelete);
	}

	@Override
	@Transactional
	public void delete(Long id, Class<?>... groupBeanValidation) {
		deleteRecord(find(id), Arrays.stream(groupBeanValidation).collect(Collectors.toList()), List.of());
	}

	@Override
	@Transactional
	public void delete(Long id, List<Class<?>> groupBeanValidation,
					   List<Class<? extends BaseValidation<E>>> validations) {
		deleteRecord(find(id), groupBeanValidation, validations);
	}

	@Override
	@Transactional
	public Collection<ErroEntityForm<E>> insert(Collection<E> entitysInsert,
												List<Class<?>> groupBeanValidation,
												List<Class<? extends BaseValidation<E>>> validations) {
		// Each entity runs the full insert pipeline; only InsertException is caught, so any other
		// exception ends the loop and leaves the method. Example: three entities where the second
		// throws InsertException give a one-element list for the second, and the third is still
		// processed. An empty result means every entity passed.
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

	@Override
	@Transactional
	public Collection<ErroEntityForm<E>> change(Collection<E> entitysChange,
												List<Class<?>> groupBeanValidation,
												List<Class<? extends BaseValidation<E>>> validations) {
		List<ErroEntityForm<E>> erros = new ArrayList<>();
		for (E e : entitysChange) {
			try {
				changeRecord(e, groupBeanValidation, validations);
			} catch (ChangeException ex) {
				addError(erros, e, ex);
			}
		}
		return erros;
	}

	@Override
	@Transactional
	public Collection<ErroEntityForm<E>> delete(Collection<E> entitysDelete,
												List<Class<?>> groupBeanValidation,
												List<Class<? extends BaseValidation<E>>> validations) {
		List<ErroEntityForm<E>> erros = new ArrayList<>();
		for (E e : entitysDelete) {
			try {
				deleteRecord(e, groupBeanValidation, validations);
			} catch (DeleteException ex) {
				addError(erros, e, ex);
			}
		}
		return erros;
	}

	@Override
	public boolean isExclusionLogic() {
		// Decided from the entity class returned by getClassEntity(), not from the instance being
		// deleted.
		return isExclusionLogic(getClassEntity());
	}

	@Override
	@Transactional
	public void refresh(E entity) {
		getEntityManager().refresh(entity);
	}

	/**
	 * Logical exclusion is decided per entity class, by the presence of PelveRiaExclusionLogic.
	 */
	private boolean isExclusionLogic(Class<?> classEntity) {
		return classEntity.isAnnotationPresent(PelveRiaExclusionLogic.class);
	}

	private <T extends BaseException> void addError(List<ErroEntityForm<E>> erros, E e, T ex) {
		// Logs the exception, then records it together with the entity that caused it so the
		// caller can match each failure to its input.
		LogUtils.generate(ex);
		ErroEntityForm<E> erro = new ErroEntityForm<>();
		erro.setException(ex);
		erro.setEntity(e);
		erros.add(erro);
	}

	private void eventValidActionDynamic(E entity) {
		// Fires only when getIdDynamic() is non-null and non-empty; the qualifier carries that id,
		// so only observers registered for the same id receive the entity, synchronously.
		if (getIdDynamic() != null && !getIdDynamic().isEmpty()) {
			Annotation qualifier = new PelveRiaEventValidDynamicQualifier(getIdDynamic());
			Event<E> eventQualifier = eventDynamic.select(qualifier);
			eventQualifier.fire(entity);
		}
	}

	/**
	 * The same selected event is fired synchronously and then asynchronously, so observers of
	 * either kind receive it.
	 */
	private void eventBeforeActionDynamic(E entity) {
		if (getIdDynamic() != null && !getIdDynamic().isEmpty()) {
			Annotation qualifier = new PelveRiaEventDynamicBeforeQualifier(getIdDynamic());
			Event<E> eventQualifier = eventDynamic.select(qualifier);
			eventQualifier.fire(entity);
			eventQualifier.fireAsync(entity);
		}
	}

	private void eventAfterActionDynamic(E entity) {
		if (getIdDynamic() != null && !getIdDynamic().isEmpty()) {
			Annotation qualifier = new PelveRiaEventDynamicAfterQualifier(getIdDynamic());
			Event<E> eventQualifier = eventDynamic.select(qualifier);
			eventQualifier.fire(entity);
			eventQualifier.fireAsync(entity);
		}
	}

	private void insertRecord(E entityInsert, List<Class<?>> groupBeanValidation,
							  List<Class<? extends BaseValidation<E>>> validations) {

		// Runs before any validation, so validators and every observer see the entity as
		// MasterDetailSetNullId leaves it.
		new MasterDetailSetNullId(entityInsert).setNullId();
		applyInsertBeanValidation(entityInsert, groupBeanValidation.toArray(new Class[0]));
		applyValidations(entityInsert, validations);
		eventsValidInsert(entityInsert);
		eventValidActionDynamic(entityInsert);
		eventBeforeActionDynamic(entityInsert);
		eventsBeforeInsert(entityInsert);

		// Values are generated only after all validation and before events have passed, so before
		// observers never see them, and a rejected entity triggers no generation.
		AutoIncrementUtils.generateInsert(entityInsert);

		getEntityManager().persist(entityInsert);

		// After events fire only once persist has returned without an exception.
		eventsAfterInsert(entityInsert);
		eventAfterActionDynamic(entityInsert);
	}

	private E changeRecord(E entityChange, List<Class<?>> groupBeanValidation,
						   List<Class<? extends BaseValidation<E>>> validations) {
		// Change order differs from insert: the version column check, the dynamic before event and
		// the field-change events all come between validation and the regular before events.
		applyChangeBeanValidation(entityChange, groupBeanValidation.toArray(new Class[0]));
		applyValidations(entityChange, validations);
		applyValidChange(entityChange);
		eventValidActionDynamic(entityChange);
		VersionColumnNull.validationVersionColumnNull(entityChange);
		eventBeforeActionDynamic(entityChange);
		// Placed before the merge so the stored record it loads is read before this entity's state
		// is merged in.
		eventsChangeField(entityChange);
		eventsBeforeChange(entityChange);

		AutoIncrementUtils.generateChange(entityChange);

		// merge() returns the managed instance, which may differ from the argument; logicFrom is
		// copied onto it from the argument, turning an empty Optional into null, so after
		// observers see it.
		E entityAfterChanged = getEntityManager().merge(entityChange);
		entityAfterChanged.setLogicFrom(entityChange.getLogicFrom().orElse(null));

		eventsAfterChange(entityAfterChanged);
		// The dynamic after event receives the entity that was passed in, while the regular after
		// events above receive the merged instance.
		eventAfterActionDynamic(entityChange);
		// The caller gets a fresh load by id, not the instance merge returned.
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

		// For a physical delete the after events receive the argument itself, since nothing
		// managed is returned.
		E entityDeleteAfter = entityDelete;

		// Logical exclusion marks the entity through ExclusionLogic and merges it, carrying
		// logicFrom over as in changeRecord; otherwise a reference obtained by id is removed, so
		// the passed instance need not be managed.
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

	/**
	 * An empty or null group list skips validation entirely; this is the path taken by insert(E),
	 * which has already validated its groups.
	 */
	private static <E extends ICrudEntity> void applyInsertBeanValidation(E entityInsert, Class<?>... groupBeanValidation) {
		if (groupBeanValidation == null || groupBeanValidation.length == 0) {
			return;
		}
		BeanValidationUtils.applyValidation(entityInsert, groupBeanValidation);
	}

	/**
	 * For each requested class, every registered bean whose runtime class is assignable to it runs
	 * valid(). Example: requesting A and B where bean X extends both runs X twice; a class with no
	 * matching bean runs nothing, and an empty list is a no-op.
	 */
	private void applyValidations(E entity, List<Class<? extends BaseValidation<E>>> validations) {
		validations.forEach(validationClass ->
				allValidations.stream()
						.filter(validation -> validationClass.isAssignableFrom(validation.getClass()))
						.forEach(validation -> validation.valid(entity))
		);
	}

	/**
	 * An insert also fires the insert-change after events, so observers shared by insert and
	 * change run for both.
	 */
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
		// Uses isBlank, so an id of only spaces selects the normal events.
		if (getIdDynamic() != null && !getIdDynamic().isBlank()) {
			eventValidInsertDynamic.fire(entityInsert);
			eventValidInsertChangeDynamic.fire(entityInsert);
		} else {
			eventValidInsertNormal.fire(entityInsert);
			eventValidInsertChangeNormal.fire(entityInsert);
		}
	}

	/**
	 * Change after events fire before the insert-change ones, while eventsBeforeChange uses the
	 * reverse order.
	 */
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
		// The lookup string is passed through to loadCrud unchanged. When no stored record is
		// found, crudEntityBefore is not set and no field-change event fires.
		E entityOld = loadCrud(entityChange.getId(), "PELVERIA_EVENT_FIELD_CHANGE");
		if (entityOld != null) {
			// A differing class means loadCrud returned a Hibernate proxy; unproxying gives
			// observers the real entity class to compare against.
			if (!entityOld.getClass().equals(entityChange.getClass())) {
				entityOld = (E) Hibernate.unproxy(entityOld);
			}
			entityChange.setCrudEntityBefore(entityOld);

			// Field-change validation observers run first so they can reject the change before the
			// plain and asynchronous field-change observers run.
			EventChangeField.fireValid(event, entityOld, entityChange);
			EventChangeField.fire(event, entityOld, entityChange);
			EventChangeField.fireAsync(event, entityOld, entityChange);
		}
	}

	/**
	 * Fires the change validation together with the insert-change validation, normal or dynamic as
	 * a pair.
	 */
	private void applyValidChange(E entityChange) {
		if (getIdDynamic() != null && !getIdDynamic().isBlank()) {
			eventValidChangeDynamic.fire(entityChange);
			eventValidInsertChangeDynamic.fire(entityChange);
		} else {
			eventValidChangeNormal.fire(entityChange);
			eventValidInsertChangeNormal.fire(entityChange);
		}
	}

	/**
	 * Same empty-group skip as applyInsertBeanValidation, taken by change(E).
	 */
	private static <E extends ICrudEntity> void applyChangeBeanValidation(E entityChange, Class<?>... groupBeanValidation) {
		if (groupBeanValidation == null || groupBeanValidation.length == 0) {
			return;
		}
		BeanValidationUtils.applyValidation(entityChange, groupBeanValidation);
	}

	/**
	 * Receives the merged instance on logical exclusion, or the original argument after a physical
	 * remove.
	 */
	private void eventsAfterDelete(E entityDeleteAfter) {
		eventDeleteAfterRemove.fire(entityDeleteAfter);
		eventDeleteAfterRemove.fireAsync(entityDeleteAfter);
	}

	private void eventsBeforeDelete(E entityDelete) {
		eventDeleteBeforeRemove.fire(entityDelete);
		eventDeleteBeforeRemove.fireAsync(entityDelete);
	}

	/**
	 * Only delete-specific validation fires here; delete has no insert-change counterpart.
	 */
	private void applyValidDelete(E entityDelete) {
		if (getIdDynamic() != null && !getIdDynamic().isBlank()) {
			eventValidDeleteDynamic.fire(entityDelete);
		} else {
			eventValidDeleteNormal.fire(entityDelete);
		}
	}

	/**
	 * Same empty-group skip as the insert and change variants, taken by delete(E) and
	 * delete(Long).
	 */
	private static <E extends ICrudEntity> void applyDeleteBeanValidation(E entityDelete, Class<?>... groupBeanValidation) {
		if (groupBeanValidation == null || groupBeanValidation.length == 0) {
			return;
		}
		BeanValidationUtils.applyValidation(entityDelete, groupBeanValidation);
	}

}
