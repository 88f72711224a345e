/*
 * Rewrites String fields of an object with CharacterUtils.onlyNumber. A field is rewritten when it
 * carries a CEP, CPF, CNPJ, CNPJ base or CPF/CNPJ validation annotation. It is also rewritten when
 * it has a data-table column or search-field annotation whose type is CPF, CNPJ, CNPJ_BASE or CEP.
 * removeMaskAllFields runs every check on every declared field and recurses into Embedded values
 * and into collections whose element type is ICrudEntity. A field matched by several checks passes
 * through removeMasks once per matching check.
 */
package br.com.pelveria.core.crud.util;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.annotation.PelveRiaValidCep;
import br.com.pelveria.core.annotation.PelveRiaValidCnpj;
import br.com.pelveria.core.annotation.PelveRiaValidCnpjBase;
import br.com.pelveria.core.annotation.PelveRiaValidCpf;
import br.com.pelveria.core.annotation.PelveRiaValidCpfCnpj;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.JpaUtils;
import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;

import javax.persistence.Embedded;

/**
 * Remove as mascaras dos campos das entidades.
 *
 */
public final class RemoveMasksUtils {

	/**
	 * Remove todas as mascaras de todos os campos (apenas Strings), incluindo colecoes e campos embutidos.
	 *
	 * @param entidade entidade
	 */
	public static void removeMaskAllFields(Object entidade) {
		// Also ends the recursion when an Embedded value or a collection element is null.
		if (entidade == null) {
			return;
		}

		// getDeclaredFields returns only the fields of the object's own class, so inherited fields
		// are not visited.
		for (Field field : entidade.getClass().getDeclaredFields()) {
			removeMaskCollection(entidade, field);
			removeMaskCep(entidade, field);
			removeMaskCpf(entidade, field);
			removeMaskCnpjBase(entidade, field);
			removeMaskCnpj(entidade, field);
			removeMaskCpfCnpj(entidade, field);
			removeMaskColumnDataTable(entidade, field);
			removeMaskFieldSearch(entidade, field);
			removeMaskEmbeddable(entidade, field);
		}
	}

	/**
	 * Recurses with the embedded value, which may be null; removeMaskAllFields then returns at
	 * once.
	 */
	private static void removeMaskEmbeddable(Object entidade, Field field) {
		if (!field.isAnnotationPresent(Embedded.class)){
			return;
		}

		removeMaskAllFields(ReflectionUtils.getValueByField(entidade, field));
	}

	private static void removeMaskCnpj(Object entidade, Field field) {
		if (!field.isAnnotationPresent(PelveRiaValidCnpj.class)) {
			return;
		}

		removeMasks(entidade, field);
	}

	private static void removeMaskCpfCnpj(Object entidade, Field field) {
		if (!field.isAnnotationPresent(PelveRiaValidCpfCnpj.class)) {
			return;
		}

		removeMasks(entidade, field);
	}

	/**
	 * Triggered by PelveRiaValidCnpjBase.
	 */
	private static void removeMaskCnpjBase(Object entidade, Field field) {
		if (!field.isAnnotationPresent(PelveRiaValidCnpjBase.class)) {
			return;
		}

		removeMasks(entidade, field);
	}

	private static void removeMaskColumnDataTable(Object entidade, Field field) {
		// findAny limits repeated column annotations to at most one removeMasks call from this
		// check.
		Arrays.stream(field.getAnnotationsByType(PelveRiaColumnDataTable.class))
				.filter(c -> haveMask(c.type())).findAny()
				.ifPresent(c -> removeMasks(entidade, field));
	}

	private static void removeMaskCpf(Object entidade, Field field) {
		if (!field.isAnnotationPresent(PelveRiaValidCpf.class)) {
			return;
		}

		removeMasks(entidade, field);
	}

	private static void removeMaskCep(Object entidade, Field field) {
		if (!field.isAnnotationPresent(PelveRiaValidCep.class)) {
			return;
		}

		removeMasks(entidade, field);
	}

	private static void removeMaskCollection(Object entidade, Field field) {
		// nao eh uma colecao
		if (!ReflectionUtils.isCollection(field)) {
			return;
		}

		// classe generico da colecao
		Class<?> classeGenericoColletion = ReflectionUtils.getGenericClass(field, 0);

		// se nao implementa a interface nao conseguira percorre-la
		if ((!ICrudEntity.class.isAssignableFrom(classeGenericoColletion)) || (!JpaUtils.isObjectInitialize(entidade, field))) {
			return;
		}

		@SuppressWarnings("unchecked")
		Collection<ICrudEntity> listaEntidades = (Collection<ICrudEntity>) ReflectionUtils.getValueByField(entidade, field);

		if (listaEntidades == null) {
			return;
		}

		// Each child is processed in full, including its own embedded values and collections.
		for (ICrudEntity entidadeChild : listaEntidades) {
			removeMaskAllFields(entidadeChild);
		}
	}

	private static void removeMaskFieldSearch(Object entidade, Field field) {
		Arrays.stream(field.getAnnotationsByType(PelveRiaSearchField.class))
				.filter(c -> haveMask(c.type())).findAny()
				.ifPresent(c -> removeMasks(entidade, field));
	}

	private static boolean haveMask(FieldType tipo) {
		// Any other FieldType leaves the field unchanged.
		return (tipo == FieldType.CPF) || (tipo == FieldType.CNPJ) || (tipo == FieldType.CNPJ_BASE) || (tipo == FieldType.CEP);
	}

	/**
	 * Remove as mascaras do objeto field informado
	 */
	private static void removeMasks(Object entidade, Field field) {
		// apenas para campo string para poder remover a mascara
		if (field.getType() != String.class) {
			// Non-String fields, such as a CPF stored as a Long, are left as they are.
			return;
		}

		Object conteudo = ReflectionUtils.getValueByField(entidade, field);

		if (conteudo == null) {
			// A null value stays null; nothing is written back.
			return;
		}

		String conteudoString = CharacterUtils.onlyNumber((String) conteudo);

		// Writes the result back into the same field of the same object, replacing the masked
		// value in place.
		ReflectionUtils.setValue(entidade, field, conteudoString);
	}

}
