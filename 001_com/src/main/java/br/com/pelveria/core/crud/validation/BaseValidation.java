package br.com.pelveria.core.crud.validation;

import br.com.pelveria.core.model.ICrudEntity;

/**
 * A business validation run by the repositories before an entity is written. Implementations are
 * CDI beans qualified with {@code @PelveRiaValidation}; a broken rule throws an exception.
 *
 * @param <E> entity class
 */
public interface BaseValidation<E extends ICrudEntity> {

    void valid(E entity);
}
