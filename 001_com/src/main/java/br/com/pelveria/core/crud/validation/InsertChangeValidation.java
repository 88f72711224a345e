package br.com.pelveria.core.crud.validation;

/**
 * Bean validation group checked when inserting or changing an entity.
 */
public interface InsertChangeValidation {

}
