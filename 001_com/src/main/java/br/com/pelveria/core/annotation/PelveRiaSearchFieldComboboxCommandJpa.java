/*
 * Declares a combobox search field on a type or package; @Inherited passes it on to subclasses of
 * an annotated class.
 */
package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Search field shown as a combobox whose choice adds a JPQL command.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PACKAGE})
@Inherited
public @interface PelveRiaSearchFieldComboboxCommandJpa {

  Class<?> classEntity() default void.class;

  String fieldCommandJpa() default "";

  String fieldItems() default "";

  String fieldShow() default "";

  // The only member without a default, so each use must give a label.
  String label();

  Class<? extends Enum> enumeration() default Enum.class;

  int row() default 0;

  int column() default 0;

  int span() default 0;
}
