package br.com.pelveria.core.crud.validation;

/**
 * Bean validation group checked when changing an entity.
 */
public interface ChangeValidation {

}
