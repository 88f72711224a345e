/*
 * Marks a field, readable by reflection at run time, with a column title and an order, defaulting
 * to empty and zero.
 */
package br.com.pelveria.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PelveRiaColumnExcel {

	String title() default "";

	int order() default 0;

}
