package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.EntityGraphType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Named entity graph used when the entity is loaded into the CRUD.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface PelveRiaEntityGraphLoadCrud {

  String name();

  EntityGraphType type() default EntityGraphType.FETCH;
}
