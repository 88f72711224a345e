package br.com.pelveria.core.jpa.api;

/**
 * WHERE part of a query built by {@link RootJpql}.
 *
 * @param <E> entity class
 */
public class WhereJpql<E> {

    WhereJpql() {
    }
}
