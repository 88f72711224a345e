package br.com.pelveria.core.model;

/**
 * Carries the id that selects the dynamic events (qualified by this id) of an operation.
 */
public interface IDynamic {

    String getIdDynamic();

    void setIdDynamic(String idDynamic);
}
