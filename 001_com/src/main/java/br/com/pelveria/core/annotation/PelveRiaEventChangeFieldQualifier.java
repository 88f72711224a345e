/*
 * Builds a PelveRiaEventChangeField instance at run time, so code can select the changed-field
 * event for a field name known only then.
 */
package br.com.pelveria.core.annotation;

import javax.enterprise.util.AnnotationLiteral;

/**
 * Annotation literal for {@link PelveRiaEventChangeField}
 */
public class PelveRiaEventChangeFieldQualifier extends AnnotationLiteral<PelveRiaEventChangeField>
	implements PelveRiaEventChangeField {

	private final String value;

	public PelveRiaEventChangeFieldQualifier(String value) {
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}

}
