/*
 * Builds the PelveRiaEventValidDynamic qualifier at run time for a dynamic id, which selects the
 * observers that receive the validation event.
 */
package br.com.pelveria.core.annotation;

import javax.enterprise.util.AnnotationLiteral;

/**
 * Annotation literal for {@link PelveRiaEventValidDynamic}
 */
public class PelveRiaEventValidDynamicQualifier extends AnnotationLiteral<PelveRiaEventValidDynamic>
	implements PelveRiaEventValidDynamic {

	private final String value;

	public PelveRiaEventValidDynamicQualifier(String value) {
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}

}
