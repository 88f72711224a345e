package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Search field shown as a combobox of items.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PACKAGE})
@Inherited
public @interface PelveRiaSearchFieldCombobox {

  Class<?> classEntity() default void.class;

  String field() default "";

  String label();

  /**
   * @return attribute (of the controller) that gives the items
   */
  String fieldItems() default "";

  /**
   * @return attribute of the item shown
   */
  String fieldShow() default "";

  int row() default 0;

  int column() default 0;

  int span() default 0;
}
