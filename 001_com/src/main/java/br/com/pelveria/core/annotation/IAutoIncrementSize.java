package br.com.pelveria.core.annotation;

/**
 * Size of an auto increment kept in a String field: the value is padded with zeros on the left up
 * to it.
 */
public interface IAutoIncrementSize {

  int size();
}
