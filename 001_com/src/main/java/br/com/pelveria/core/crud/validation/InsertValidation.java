package br.com.pelveria.core.crud.validation;

/**
 * Bean validation group checked when inserting an entity.
 */
public interface InsertValidation {

}
