/*
 * Builds the PelveRiaEventValidChangeField qualifier at run time for a field name, so the
 * validation event of that field can be fired.
 */
package br.com.pelveria.core.annotation;

import javax.enterprise.util.AnnotationLiteral;

/**
 * Annotation literal for {@link PelveRiaEventValidChangeField}
 */
public class PelveRiaEventValidChangeFieldQualifier extends AnnotationLiteral<PelveRiaEventValidChangeField>
	implements PelveRiaEventValidChangeField {

	private final String value;

	public PelveRiaEventValidChangeFieldQualifier(String value) {
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}

}
