package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Each action on the entity records its data (ISecretData) as confidential.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface PelveRiaConfidential {

  /**
   * @return bundle key of the entity name; empty uses label.&lt;entity&gt;
   */
  String value() default "";
}
