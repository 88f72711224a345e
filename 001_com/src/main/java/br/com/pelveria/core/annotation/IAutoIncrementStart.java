package br.com.pelveria.core.annotation;

/**
 * Smallest value an auto increment gives.
 */
public interface IAutoIncrementStart {

  long start();
}
