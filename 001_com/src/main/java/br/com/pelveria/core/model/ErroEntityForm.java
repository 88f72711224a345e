package br.com.pelveria.core.model;

import br.com.pelveria.core.exception.BaseException;

import java.io.Serializable;

/**
 * An entity of a bulk operation paired with the exception it raised.
 *
 * @param <E> entity class
 */
public class ErroEntityForm<E> implements Serializable {

    private BaseException exception;
    private E entity;

    public BaseException getException() {
        return exception;
    }

    public void setException(BaseException exception) {
        this.exception = exception;
    }

    public E getEntity() {
        return entity;
    }

    public void setEntity(E entity) {
        this.entity = entity;
    }
}
