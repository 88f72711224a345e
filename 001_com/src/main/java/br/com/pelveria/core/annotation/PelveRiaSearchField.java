package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Supplier;

import javax.faces.convert.Converter;

/**
 * Annotation for configuration of field in search personalized.
 */
@Documented
@Repeatable(PelveRiaSearchField.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({
    // Only packages and types may carry this annotation. Repeating it through List declares
    // several search fields on one class.
    ElementType.PACKAGE,
    ElementType.TYPE
})
@Inherited
public @interface PelveRiaSearchField {

  /**
   * Id for field
   *
   * @return id
   */
  String id() default "";

  /**
   * Used for control dinamic enable field
   *
   */
  Class<? extends Supplier<Boolean>> enable() default EnableSupplier.class;

  /**
   * Class entity used in generic search
   *
   * @return Class entity
   */
  Class<?> classEntity() default void.class;

  /**
   * Field name of entity
   *
   * @return Field name
   */
  String field() default "";

  /**
   * Mask of field
   *
   * @return mask
   */
  String mask() default "";

  /**
   * Text label for field
   *
   * @return label
   */
  String label();

  /**
   * Type of field
   *
   * @return type of search field
   */
  FieldType type();

  /**
   * Field for jpa query add in where
   *
   * @return text add in where clause of query
   */
  String whereJpa() default "";

  /**
   * Converter of value for text
   *
   * @return class that implements {@link Converter}
   */
  Class<? extends Converter> converterJsf() default Converter.class;

  /**
   * Type condition of search
   *
   * @return condition search
   */
  ConditionSearchType condition() default ConditionSearchType.EQUAL;

  /**
   * Enumeration used by the field
   *
   * @return class of enum
   */
  Class<? extends Enum> enumeration() default Enum.class;

  /**
   * Hide field
   *
   * @return true|false
   */
  boolean hide() default false;

  /**
   * Visible condition field
   *
   * @return true|false
   */
  boolean visibleCondition() default true;

  /**
   * Disable condition field
   *
   * @return true|false
   */
  boolean disableCondition() default false;

  /**
   * Row of field
   *
   * @return row
   */
  int row() default 0;

  /**
   * Column of field
   *
   * @return column
   */
  int column() default 0;

  /**
   * Grid span of field
   *
   * @return span
   */
  int span() default 0;

  /**
   * Text for tooltip field
   *
   * @return tooltip
   */
  String toolTip() default "";

  /**
   * Padding left zeros
   *
   * @return true|false
   */
  boolean zeroLeft() default false;

  /**
   * Quantity of left padding zeros
   *
   * @return quantity of left padding zeros
   */
  int quantityZeroLeft() default 0;

  /**
   * Enable Supplier default.
   *
   */
  class EnableSupplier implements Supplier<Boolean> {

    /**
     * Default supplier: a field is always enabled unless another supplier class is given.
     */
    @Override
    public Boolean get() {
      return true;
    }
  }

  /**
   * Annotation in list for {@link PelveRiaSearchField}
   */
  @Documented
  @Retention(RetentionPolicy.RUNTIME)
  @Target({
      // A container's targets must be a subset of PelveRiaSearchField's targets. Its retention and
      // @Inherited must match too, or repeated annotations are rejected or are not inherited.
      ElementType.PACKAGE,
      ElementType.TYPE
  })
  @Inherited
  @interface List {

    /**
     * Annotation {@link PelveRiaSearchField} in List.
     *
     * @return annotation in List
     */
    PelveRiaSearchField[] value();
  }
}
