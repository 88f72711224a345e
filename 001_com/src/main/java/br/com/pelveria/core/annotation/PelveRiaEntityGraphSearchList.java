package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.EntityGraphType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Named entity graph used by the list queries of a search.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface PelveRiaEntityGraphSearchList {

  String name();

  EntityGraphType type() default EntityGraphType.FETCH;
}
