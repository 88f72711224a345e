package br.com.pelveria.core.annotation;

/**
 * Default start of {@link PelveRiaAutoIncrement}: the numbering starts at 1.
 */
public class AutoIncrementStart implements IAutoIncrementStart {

  @Override
  public long start() {
    return 1;
  }
}
