package br.com.pelveria.core.jpa.api;

/**
 * HAVING part of a query built by {@link RootJpql}.
 *
 * @param <E> entity class
 */
public class HavingJpql<E> {

    HavingJpql() {
    }
}
