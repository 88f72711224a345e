/*
 * Builds the PelveRiaEventDynamicBefore qualifier at run time from a dynamic id, so the
 * before-write event can be selected for that id.
 */
package br.com.pelveria.core.annotation;

import javax.enterprise.util.AnnotationLiteral;

/**
 * Annotation literal for {@link PelveRiaEventDynamicBefore}
 */
public class PelveRiaEventDynamicBeforeQualifier extends AnnotationLiteral<PelveRiaEventDynamicBefore>
	implements PelveRiaEventDynamicBefore {

	private final String value;

	public PelveRiaEventDynamicBeforeQualifier(String value) {
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}

}
