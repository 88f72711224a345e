/*
 * Qualifies load events by a LoadCrudType, so observers can react to one kind of load.
 */
package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.LoadCrudType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * Event fired when an entity is loaded into the CRUD.
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD, ElementType.TYPE})
public @interface PelveRiaEventLoadCrud {

  // Left out, the value is ANY; as a binding member it must equal the event's value for the
  // observer to match.
  LoadCrudType value() default LoadCrudType.ANY;
}
