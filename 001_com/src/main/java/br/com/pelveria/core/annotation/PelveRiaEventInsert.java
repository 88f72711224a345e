/*
 * CDI qualifier of the insert event; its moment tells observers whether it fires before or after
 * the persist.
 */
package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.MomentType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * Event of an insert, fired before and after the persist.
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD, ElementType.TYPE})
public @interface PelveRiaEventInsert {

  // Binding member: an observer qualified with one moment never receives the event of the other
  // moment.
  MomentType momentPersist();
}
