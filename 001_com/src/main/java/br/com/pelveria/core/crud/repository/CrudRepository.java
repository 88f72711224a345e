package br.com.pelveria.core.crud.repository;

import br.com.pelveria.core.crud.validation.BaseValidation;
import br.com.pelveria.core.model.ErroEntityForm;
import br.com.pelveria.core.model.ICrudEntity;

import java.util.Collection;
import java.util.List;

/**
 * Writes entities: insert, change and delete, with bean validation groups and
 * {@link BaseValidation} classes.
 *
 * @param <E> Tipo da entidade
 */
public interface CrudRepository<E extends ICrudEntity> extends BaseRepository<E> {

   void insert(E entity);

   void insert(E entity, Class<?>... groupBeanValidation);

   void insert(E entity, List<Class<?>> groupBeanValidation, List<Class<? extends BaseValidation<E>>> validations);

   /**
    * @return the entities that failed, each with its exception; empty when all were inserted
    */
   Collection<ErroEntityForm<E>> insert(Collection<E> entities, List<Class<?>> groupBeanValidation,
                                        List<Class<? extends BaseValidation<E>>> validations);

   E change(E entity);

   E change(E entity, Class<?>... groupBeanValidation);

   E change(E entity, List<Class<?>> groupBeanValidation, List<Class<? extends BaseValidation<E>>> validations);

   Collection<ErroEntityForm<E>> change(Collection<E> entities, List<Class<?>> groupBeanValidation,
                                        List<Class<? extends BaseValidation<E>>> validations);

   void delete(E entity);

   void delete(E entity, Class<?>... groupBeanValidation);

   void delete(E entity, List<Class<?>> groupBeanValidation, List<Class<? extends BaseValidation<E>>> validations);

   void delete(Long id);

   void delete(Long id, Class<?>... groupBeanValidation);

   void delete(Long id, List<Class<?>> groupBeanValidation, List<Class<? extends BaseValidation<E>>> validations);

   Collection<ErroEntityForm<E>> delete(Collection<E> entities, List<Class<?>> groupBeanValidation,
                                        List<Class<? extends BaseValidation<E>>> validations);

   /**
    * @return true when a delete only marks the entity as excluded
    */
   boolean isExclusionLogic();

   void refresh(E entity);
}
