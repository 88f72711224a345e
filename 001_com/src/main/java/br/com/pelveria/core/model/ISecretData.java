package br.com.pelveria.core.model;

/**
 * An entity marked confidential gives the data that is recorded for each of its actions.
 */
public interface ISecretData {

    String getData();
}
