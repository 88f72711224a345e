/*
 * Provides one shared PelveRiaEventSearchConfig annotation instance for programmatic CDI use.
 */
package br.com.pelveria.core.annotation;

import javax.enterprise.util.AnnotationLiteral;

/**
 * Annotation literal for PelveRiaEventSearchConfig
 */
public final class PelveRiaEventSearchConfigLiteral extends AnnotationLiteral<PelveRiaEventSearchConfig>
	implements PelveRiaEventSearchConfig {

	public static final PelveRiaEventSearchConfigLiteral INSTANCE =
		new PelveRiaEventSearchConfigLiteral();

	/**
	 * Private, so INSTANCE is the only instance.
	 */
	private PelveRiaEventSearchConfigLiteral() {
	}

}
