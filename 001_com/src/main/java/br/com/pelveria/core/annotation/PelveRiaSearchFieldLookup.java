package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.BooleanSupplier;

/**
 * Search field that looks up an entity by its code.
 */
@Documented
@Repeatable(PelveRiaSearchFieldLookup.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE})
@Inherited
public @interface PelveRiaSearchFieldLookup {

  String id() default "";

  /**
   * Used for control dinamic enable field
   */
  Class<? extends BooleanSupplier> enable() default EnableSupplier.class;

  Class<?> classEntity() default void.class;

  String field() default "";

  /**
   * @return bundle key; empty uses label.&lt;field&gt;
   */
  String label() default "";

  String mask() default "";

  int row() default 0;

  int column() default 0;

  int span() default 0;

  String whereJpa() default "";

  String toolTip() default "";

  /**
   * @return entity looked up
   */
  Class<?> classEntityLookup() default void.class;

  Class<?> classFilterSelectController() default void.class;

  boolean hideCode() default false;

  boolean hide() default false;

  String others() default "";

  /**
   * Enable Supplier default: the field is always enabled.
   */
  class EnableSupplier implements BooleanSupplier {

    @Override
    public boolean getAsBoolean() {
      return true;
    }
  }

  /**
   * Annotation in list for {@link PelveRiaSearchFieldLookup}
   */
  @Documented
  @Retention(RetentionPolicy.RUNTIME)
  @Target({ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE})
  @Inherited
  @interface List {

    PelveRiaSearchFieldLookup[] value();
  }
}
