package br.com.pelveria.core.jpa.api;

/**
 * An aggregate expression of a JPQL query, e.g. MIN(id).
 */
public interface IAggregateJpql {

    String getCommand();
}
