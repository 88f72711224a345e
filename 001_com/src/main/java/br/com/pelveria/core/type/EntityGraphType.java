package br.com.pelveria.core.type;

/**
 * How a named entity graph is applied: as a fetch graph or as a load graph.
 */
public enum EntityGraphType {
    FETCH, LOAD
}
