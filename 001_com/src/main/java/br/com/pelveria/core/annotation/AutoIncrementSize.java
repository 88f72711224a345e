package br.com.pelveria.core.annotation;

/**
 * Default size of {@link PelveRiaAutoIncrement}: no size, for Number fields.
 */
public class AutoIncrementSize implements IAutoIncrementSize {

  @Override
  public int size() {
    return 0;
  }
}
