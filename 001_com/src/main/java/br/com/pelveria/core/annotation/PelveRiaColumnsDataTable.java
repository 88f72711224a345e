package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Columns of the result list of a search of one entity.
 */
@Documented
@Repeatable(PelveRiaColumnsDataTable.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PACKAGE})
@Inherited
public @interface PelveRiaColumnsDataTable {

  PelveRiaColumnDataTable[] columns() default {};

  Class<?> classEntity() default void.class;

  /**
   * Annotation in list for {@link PelveRiaColumnsDataTable}
   */
  @Documented
  @Retention(RetentionPolicy.RUNTIME)
  @Target({ElementType.TYPE, ElementType.PACKAGE})
  @Inherited
  @interface List {

    PelveRiaColumnsDataTable[] value();
  }
}
