/*
 * Declares a JPQL condition tied to an entity class or package; it is repeatable, so several can
 * sit on one element and are then held in List.
 */
package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Supplier;

/**
 * JPQL condition always added to the where of a search while active.
 */
@Documented
@Repeatable(PelveRiaSearchWhereJpa.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PACKAGE})
@Inherited
public @interface PelveRiaSearchWhereJpa {

  String id() default "";

  // The only member with no default, so every use must give the JPQL text.
  String conditionWhereJpa();

  String description() default "";

  // True unless set otherwise, so a declared condition starts active.
  boolean active() default true;

  // Class of a Boolean supplier; by default the EnableSupplier nested in PelveRiaSearchField.
  Class<? extends Supplier<Boolean>> enable() default PelveRiaSearchField.EnableSupplier.class;

  /**
   * Annotation in list for {@link PelveRiaSearchWhereJpa}
   */
  @Documented
  @Retention(RetentionPolicy.RUNTIME)
  @Target({ElementType.TYPE, ElementType.PACKAGE})
  @Inherited
  @interface List {

    // Filled with the conditions when one element carries more than one.
    PelveRiaSearchWhereJpa[] value();
  }
}
