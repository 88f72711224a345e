/*
 * Declares a tab of the search screen and the search fields placed in it. Because it is
 * repeatable, a class, field or package may carry several tabs, which are then held in List. The
 * combobox factory reads the tabs on a class and its packages and gives each tab's comboboxes that
 * tab's name and order; comboboxes outside a tab get label.main and 0, the same as these defaults.
 */
package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tab of the search screen with its fields.
 */
@Documented
@Repeatable(PelveRiaSearchTab.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE})
@Inherited
public @interface PelveRiaSearchTab {

  /**
   * @return bundle key of the tab name
   */
  String name() default "label.main";

  // Copied to the tabOrder of every combobox field the factory creates from this tab.
  int order() default 0;

  // On a package, void.class makes the tab apply to any entity; any other class limits it to that
  // entity, and tabs naming a different entity are skipped.
  Class<?> classEntity() default void.class;

  PelveRiaSearchField[] searchFields() default {};

  // Each combobox here is added to the search under this tab's name and order.
  PelveRiaSearchFieldCombobox[] searchFieldComboboxes() default {};

  PelveRiaSearchFieldLookup[] searchFieldLookups() default {};

  /**
   * Annotation in list for {@link PelveRiaSearchTab}
   */
  @Documented
  @Retention(RetentionPolicy.RUNTIME)
  @Target({ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE})
  @Inherited
  @interface List {

    // Holds the tabs when one element carries more than one; getAnnotationsByType unwraps it.
    PelveRiaSearchTab[] value();
  }
}
