package br.com.pelveria.core.annotation;

import br.com.pelveria.core.model.ICrudEntity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * An empty field of a versioned entity gets the next number (the greatest stored value plus one)
 * when the entity is written.
 */
@Documented
@Repeatable(PelveRiaAutoIncrement.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PelveRiaAutoIncrement {

  /**
   * @return order among the annotations of the field; lower runs first
   */
  int priority() default 0;

  /**
   * @return predicate on the entity that tells whether this annotation applies
   */
  Class<? extends Predicate<? extends ICrudEntity>> condition() default AutoIncrementCondition.class;

  /**
   * @return attributes whose values keep a separate numbering each
   */
  String[] fieldGroups() default {};

  /**
   * @return size of a String field, padded with zeros on the left
   */
  Class<? extends IAutoIncrementSize> size() default AutoIncrementSize.class;

  Class<? extends IAutoIncrementStart> start() default AutoIncrementStart.class;

  /**
   * @return applies when the entity is inserted
   */
  boolean inserted() default true;

  /**
   * @return applies when the entity is changed
   */
  boolean changed() default true;

  /**
   * Annotation in list for {@link PelveRiaAutoIncrement}
   */
  @Documented
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  @interface List {

    PelveRiaAutoIncrement[] value();
  }
}
