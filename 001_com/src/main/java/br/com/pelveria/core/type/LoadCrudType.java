package br.com.pelveria.core.type;

/**
 * Reason an entity is loaded into the CRUD screen; selects the LoadCrud event that is fired.
 */
public enum LoadCrudType {
    ANY, CLONE, CHANGE, CONSULT, DELETE
}
