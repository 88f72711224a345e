package br.com.pelveria.core.type;

/**
 * Moment of a persistence event in relation to the operation on the database.
 */
public enum MomentType {
    BEFORE, AFTER
}
