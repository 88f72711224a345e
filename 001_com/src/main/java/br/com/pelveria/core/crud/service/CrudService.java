package br.com.pelveria.core.crud.service;

import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.util.ReflectionUtils;

/**
 * Classe de serviços base para entidades que são incluídas, alteradas e excluídas.
 *
 * @param <E> - Classe tipo entidade
 * @param <R> - DAO da entidade
 */
public abstract class CrudService<E extends ICrudEntity, R extends CrudRepository<E>> extends BaseService<E, R>
        implements ICrudService<E> {

    @Override
    @SuppressWarnings("unchecked")
    public E createEntity() {
        return (E) ReflectionUtils.createInstance(getClassEntity());
    }

    @Override
    public void insert(E entity) {
        getRepository().insert(entity);
    }

    @Override
    public E change(E entity) {
        return getRepository().change(entity);
    }

    @Override
    public void delete(Long id) {
        getRepository().delete(id);
    }
}
