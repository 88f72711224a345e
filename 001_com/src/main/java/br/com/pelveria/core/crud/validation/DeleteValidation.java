package br.com.pelveria.core.crud.validation;

/**
 * Bean validation group checked when deleting an entity.
 */
public interface DeleteValidation {

}
