package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.FieldType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Column of the result list of a search (and of its exports).
 */
@Documented
@Repeatable(PelveRiaColumnDataTable.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE})
@Inherited
public @interface PelveRiaColumnDataTable {

  Class<?> classEntity() default void.class;

  String field() default "";

  /**
   * @return bundle key of the title
   */
  String title();

  /**
   * @return width; 0 uses the default width of the type
   */
  int width() default 0;

  FieldType type();

  /**
   * Annotation in list for {@link PelveRiaColumnDataTable}
   */
  @Documented
  @Retention(RetentionPolicy.RUNTIME)
  @Target({ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE})
  @Inherited
  @interface List {

    PelveRiaColumnDataTable[] value();
  }
}
