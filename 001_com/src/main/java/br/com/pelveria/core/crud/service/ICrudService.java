package br.com.pelveria.core.crud.service;

import br.com.pelveria.core.model.ICrudEntity;

/**
 * Services that also write an entity.
 *
 * @param <E> - Classe tipo entidade
 */
public interface ICrudService<E extends ICrudEntity> extends IBaseService<E> {

    /**
     * @return a new instance of the entity
     */
    E createEntity();

    void insert(E entity);

    E change(E entity);

    void delete(Long id);
}
