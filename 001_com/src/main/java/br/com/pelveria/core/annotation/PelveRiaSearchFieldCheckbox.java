/*
 * Declares a checkbox search field on a type or package; @Inherited passes it on to subclasses of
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
 * Search field shown as a checkbox.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PACKAGE})
@Inherited
public @interface PelveRiaSearchFieldCheckbox {

  // Every member has a default, so the annotation may be written with no values.
  Class<?> classEntity() default void.class;

  String field() default "";

  String whereJpa() default "";

  boolean hide() default false;

  String label() default "";

  int row() default 0;

  int column() default 0;

  int span() default 0;
}
