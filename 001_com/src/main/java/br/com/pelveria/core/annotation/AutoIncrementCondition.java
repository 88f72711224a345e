package br.com.pelveria.core.annotation;

import br.com.pelveria.core.model.ICrudEntity;

import java.util.function.Predicate;

/**
 * Default condition of {@link PelveRiaAutoIncrement}: it always applies.
 */
public class AutoIncrementCondition implements Predicate<ICrudEntity> {

  @Override
  public boolean test(ICrudEntity entity) {
    return true;
  }
}
