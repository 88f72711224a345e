/*
 * Builds the PelveRiaEventDynamicAfter qualifier at run time from a dynamic id, so the after-write
 * event can be selected for that id.
 */
package br.com.pelveria.core.annotation;

import javax.enterprise.util.AnnotationLiteral;

/**
 * Annotation literal for {@link PelveRiaEventDynamicAfter}
 */
public class PelveRiaEventDynamicAfterQualifier extends AnnotationLiteral<PelveRiaEventDynamicAfter>
	implements PelveRiaEventDynamicAfter {

	private final String value;

	public PelveRiaEventDynamicAfterQualifier(String value) {
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}

}
