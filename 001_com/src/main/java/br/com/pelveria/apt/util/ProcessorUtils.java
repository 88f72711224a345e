/*
 * Shared static helpers for the annotation processor: diagnostics, source-path and package
 * arithmetic, name derivation, and the validation rules for entity fields, CDI beans, repositories
 * and search or column annotations. Every member reads the static processingEnvironment, so it
 * must be assigned before any call, or each call fails with a NullPointerException. Validators do
 * not return a verdict (validExistsFieldSearch excepted); they report through messageError, whose
 * ERROR kind makes the compilation fail. Path helpers all start from getPathSource, which turns
 * the compilation unit's file-object text into a directory, and then rewrite segments of that
 * string.
 */
package br.com.pelveria.apt.util;

import br.com.pelveria.apt.type.ModuleType;
import br.com.pelveria.core.annotation.PelveRiaApplicationScoped;
import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaColumnsDataTable;
import br.com.pelveria.core.annotation.PelveRiaGenerateCrud;
import br.com.pelveria.core.annotation.PelveRiaRequestScoped;
import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldCheckbox;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldCombobox;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldComboboxCommandJpa;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldLookup;
import br.com.pelveria.core.annotation.PelveRiaSearchTab;
import br.com.pelveria.core.annotation.PelveRiaSessionScoped;
import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.jparepository.BaseJpaRepository;
import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.exception.ProcessorException;
import br.com.pelveria.core.form.FieldForm;
import br.com.pelveria.core.model.IBaseMultiTenantEntity;
import br.com.pelveria.core.model.ICrudMultiTenantEntity;
import br.com.pelveria.core.model.ISecretData;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.util.CharacterUtils;

import com.sun.source.util.Trees;

import java.io.File;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.processing.ProcessingEnvironment;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.SessionScoped;
import javax.faces.view.ViewScoped;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeMirror;
import javax.tools.Diagnostic;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.Filters;

public final class ProcessorUtils {

    // Variáveis utilizadas no processor
    public static final String ENTITY = "Entity";
    /**
     * Keeps its trailing space so that it can prefix a package name directly when a package
     * declaration is built.
     */
    public static final String PACKAGE = "package ";
    public static final String MESSAGE_ATRIBUTE_NO_FILTER_TENANT = "PELVERIA ERROR: Atributo de relacionamento com outra entidade sem anotação de filtro de tenant @Filter(name = ConstantCore.TENANT)";
    /**
     * Text that an annotation's toString contains when its clazzEntity member still holds void;
     * the validators below test for it as a substring.
     */
    public static final String CLAZZ_ENTITY_EQUAL_VOID = "clazzEntity=void";
    /**
     * Same marker for the classEntity member; its presence means the attribute was left unset.
     */
    public static final String CLASS_ENTITY_EQUAL_VOID = "classEntity=void";
    public static final String CLIENT = "client";
    /**
     * Module-name suffix that getPathPage rewrites to -web so pages land in the web module.
     */
    public static final String MINUS_CLIENT = "-client";

    /**
     * Set by the processor before use; every helper here reads it, so it is process-wide state
     * shared by all callers.
     */
    public static ProcessingEnvironment processingEnvironment;

    private ProcessorUtils() {
    }

    public static void messageMandatoryWarning(String message) {
        messageMandatoryWarning(message, null);
    }

    /**
     * Passing null as the element, as the one-argument overload does, reports the warning without
     * tying it to a source element.
     */
    public static void messageMandatoryWarning(String message, Element e) {
        processingEnvironment.getMessager().printMessage(Diagnostic.Kind.MANDATORY_WARNING, message, e);

    }

    public static void messageWarning(String message, Element e) {
        processingEnvironment.getMessager().printMessage(Diagnostic.Kind.WARNING, message, e);

    }

    public static void messageNote(String message) {
        messageNote(message, null);
    }

    public static void messageNote(String message, Element e) {
        processingEnvironment.getMessager().printMessage(Diagnostic.Kind.NOTE, message, e);

    }

    public static void messageOther(String message, Element e) {
        processingEnvironment.getMessager().printMessage(Diagnostic.Kind.OTHER, message, e);

    }

    public static void messageError(String message) {
        messageError(message, null);
    }

    /**
     * Errors are prefixed by formatMessageErro; an ERROR diagnostic makes javac fail the build, so
     * any validator that calls this stops code generation from succeeding.
     */
    public static void messageError(String message, Element e) {
        processingEnvironment.getMessager().printMessage(Diagnostic.Kind.ERROR, formatMessageErro(message), e);

    }

    public static void message(Diagnostic.Kind kind, String message, Element e) {
        // ERROR messages get the PelveRia prefix here as in messageError, so both paths print errors
        // the same way.
        if (Diagnostic.Kind.ERROR == kind) {
            message = formatMessageErro(message);
        }
        processingEnvironment.getMessager().printMessage(kind, message, e);
    }

    /**
     * Derives a dotted package name from the source directory. Example: source dir
     * /w/app/src/main/java/br/com/x/ with sub-package model gives
     * /w/app/src/main/java/br/com/x/model/; the text after /src/ becomes
     * main.java.br.com.x.model., the main.java. prefix is dropped and the trailing dot removed,
     * giving br.com.x.model.
     */
    public static String getPackage(Element element, String nameSubPackage) {
        String retorno = getPathSource(element, nameSubPackage);

        int posicao = retorno.indexOf(File.separator + "src" + File.separator);
        // With no /src/ segment the raw path is kept; position 0 is also treated as absent.
        if (posicao > 0) {
            // Skips the five characters of the separator-src-separator marker, which holds only
            // when File.separator is one character.
            posicao += 5;
            retorno = retorno.substring(posicao);
            retorno = retorno.replace(File.separator, ".");
            if (retorno.startsWith("main.java.")) {
                retorno = retorno.replace("main.java.", "");
            }
        }
        // The sub-package path always ends with a separator, which has just become a dot.
        if (retorno.endsWith(".")) {
            retorno = retorno.substring(0, retorno.length() - 1);
        }
        return retorno;
    }

    /**
     * Reads the javac file object's toString, which wraps the path as RegularFileObject[...] or
     * SimpleFileObject[...], strips that wrapper and a package-info.java name, then appends the
     * sub-package with a separator. The result is a directory only when the element comes from a
     * package-info.java; a null or empty sub-package appends nothing.
     */
    public static String getPathSource(Element element, String nameSubPackage) {
        String result = Trees.instance(processingEnvironment).getPath(element).getCompilationUnit().getSourceFile().toString();
        String subPackage = nameSubPackage == null || nameSubPackage.isEmpty() ? "" : nameSubPackage.concat(File.separator);
        if (result.startsWith("SimpleFileObject")) {
            return result.replace("SimpleFileObject[", "").replace("]", "").replace("package-info.java", "").concat(subPackage);
        }
        return result.replace("RegularFileObject[", "").replace("]", "").replace("package-info.java", "").concat(subPackage);
    }

    /**
     * Replaces every main path segment with test, giving the mirror directory under the test
     * source tree.
     */
    public static String getPathTest(Element element, String nameSubPackage) {
        return getPathSource(element, nameSubPackage).replace(
                File.separator + "main" + File.separator,
                File.separator + "test" + File.separator);
    }

    /**
     * Cuts at the last java-plus-separator segment and appends resources/bundle/, so
     * .../src/main/java/br/com/x/ becomes .../src/main/resources/bundle/. The path must contain
     * that segment, otherwise lastIndexOf returns -1 and substring throws.
     */
    public static String getPathBundle(Element element, String nameSubPackage) {
		return getPathSource(element, nameSubPackage).substring(0,
				getPathSource(element, nameSubPackage).lastIndexOf("java" + File.separator)).concat(
				"resources" + File.separator + "bundle" + File.separator);
    }

    /**
     * Keeps the path up to and including main/, then appends webapp/paginas/<sub-package>/ and
     * maps -client to -web; for example /w/app-client/src/main/java/br/ with sub-package cad gives
     * /w/app-web/src/main/webapp/paginas/cad/. nameSubPackage must be non-null here because
     * String.concat rejects null.
     */
    public static String getPathPage(Element element, String nameSubPackage) {
        final String pathSource = getPathSource(element, nameSubPackage);
        return pathSource.substring(0, pathSource.indexOf("main" + File.separator + "java" + File.separator) + 5).
               concat("webapp" + File.separator + "paginas" + File.separator). concat(nameSubPackage). concat(File.separator).
               replace(MINUS_CLIENT, "-web");
    }

    /**
     * Filters the name through the two CharacterUtils steps, removes spaces and upper-cases the
     * first character. If the filtering leaves an empty string, substring(0, 1) throws.
     */
    public static String getNameWithoutCharEspecialCapitalize(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        String nameWithoutCharEspecial = CharacterUtils.removeCharEspecial(name);
        String nameOnlyCharOrNumber = CharacterUtils.onlyNumberOrLetter(nameWithoutCharEspecial);
        String nameWithoutSpace = nameOnlyCharOrNumber.replace(" ", "");
        return nameWithoutSpace.substring(0, 1).toUpperCase().concat(nameWithoutSpace.substring(1));
    }

    /**
     * Reuses the capitalized form and lowers only its first character, so both variants share one
     * filtering path.
     */
    public static String getNameWithoutCharEspecialStartLowerCase(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        String nameWithoutCharEspecialCapitalize = getNameWithoutCharEspecialCapitalize(name);
        return nameWithoutCharEspecialCapitalize.substring(0, 1).toLowerCase().concat(nameWithoutCharEspecialCapitalize.substring(1));
    }

    /**
     * Unlike the helpers above there is no null or empty guard, and spaces are removed before the
     * letter-or-digit filter; the Entity suffix is always appended.
     */
    public static String getNomeEntity(String name) {
        return CharacterUtils.onlyNumberOrLetter(CharacterUtils.removeCharEspecial(name).replace(" ", "")).concat(ENTITY);
    }

    /**
     * Drops the first three characters, removes underscores and lower-cases the rest:
     * tb_Cliente_Pessoa gives PK_clientepessoa. Names shorter than three characters make substring
     * throw.
     */
    public static String namePrimaryKey(String tableName) {
        return "PK_".concat(tableName.substring(3).replace("_", "").toLowerCase());
    }

    /**
     * Same trimming as namePrimaryKey with a different prefix: tb_cliente_pessoa gives
     * sq_idclientepessoa.
     */
    public static String nameSequence(String tableName) {
        return "sq_id".concat(tableName.substring(3).replace("_", "").toLowerCase());
    }

    /**
     * Same trimming again: tb_cliente_pessoa gives id_clientepessoa.
     */
    public static String nameIdColumn(String tableName) {
        return "id_".concat(tableName.substring(3).replace("_", "").toLowerCase());
    }

    /**
     * Appends the fragment plus a newline, so each call emits exactly one terminated line.
     */
    public static void addCode(StringBuilder sb, String codeGenerated) {
        sb.append(codeGenerated.concat("\n"));
    }

    public static void addLineBlank(StringBuilder sb) {
        sb.append("\n");
    }

    /**
     * Copies ten attributes of each annotation field into a FieldForm, keeping the array order; an
     * empty array gives an empty list.
     */
    public static List<FieldForm> getListFieldForm(PelveRiaGenerateCrud.Field[] fields) {
        return Arrays.stream(fields).map(f -> new FieldForm(f.fieldName(),
                f.fieldTable(),
                f.description(),
                f.type(),
                f.search(),
                f.xhtml(),
                f.required(),
                f.exclusive(),
                f.codeLookup(),
                f.descriptionLookup())).collect(Collectors.toList());
    }

    /**
     * Methods are skipped. For a generic declared type, the text after the first < with angle
     * brackets removed is taken as the element class name: java.util.List<br.com.x.ItemEntity>
     * gives br.com.x.ItemEntity. A multi-argument type yields a comma-joined string that
     * getTypeElement cannot resolve, so the check returns early.
     */
    public static void validFilterTenant(Element element) {
        if (ElementKind.METHOD == element.getKind()) {
            return;
        }

        TypeMirror baseMultiTenant = processingEnvironment.getElementUtils().
                getTypeElement(IBaseMultiTenantEntity.class.getName()).asType();
        TypeMirror crudMultiTenant = processingEnvironment.getElementUtils().
                getTypeElement(ICrudMultiTenantEntity.class.getName()).asType();

        // Both generic and plain branches return early when the type is not a subtype of either
        // multi-tenant interface; only tenant-aware relationships reach the Filter checks below.
        if (element.asType().toString().contains("<")) {
            String classGenericCollection = element.asType().toString().substring(element.asType().toString().indexOf('<')).
                    replace("<", "").
                    replace(">", "");

            try {
                if (processingEnvironment.getElementUtils().getTypeElement(classGenericCollection) == null) {
                    return;
                }

                TypeMirror elementCollection = processingEnvironment.getElementUtils().
                        getTypeElement(classGenericCollection).asType();

                if (!processingEnvironment.getTypeUtils().isSubtype(elementCollection, baseMultiTenant)
                        && !processingEnvironment.getTypeUtils().isSubtype(elementCollection, crudMultiTenant)) {
                    return;
                }
            } catch (Exception ex) {
                messageError(classGenericCollection + ": " + ex.getMessage(), element);
            }

        } else if (!processingEnvironment.getTypeUtils().isSubtype(element.asType(), baseMultiTenant)
                && !processingEnvironment.getTypeUtils().isSubtype(element.asType(), crudMultiTenant)) {
            return;
        }

        // A @Filters container takes precedence; the single @Filter is only read when the
        // container is absent. A filter qualifies when its name contains tenant anywhere.
        Filters anotacaoFilters = element.getAnnotation(Filters.class);
        if (anotacaoFilters == null) {
            Filter anotacaoFilter = element.getAnnotation(Filter.class);
            if (anotacaoFilter == null || !anotacaoFilter.name().contains("tenant")) {
                messageError(MESSAGE_ATRIBUTE_NO_FILTER_TENANT, element);
            }
        } else if (Arrays.stream(anotacaoFilters.value()).noneMatch(a -> a.name().contains("tenant"))) {
            messageError(MESSAGE_ATRIBUTE_NO_FILTER_TENANT, element);
        }
    }

    public static void validCdiNoSerializable(Element element) {
        // Only classes carrying a PelveRia or CDI scope annotation are required to be Serializable.
        if (isNotAnnotationArchScoped(element) && isNotAnnotationCdiScoped(element)) {
            return;
        }

        // Checked after the scope test, so scoped interfaces or other kinds pass silently; the
        // later cast relies on this CLASS check.
        if (!ElementKind.CLASS.equals(element.getKind())) {
            return;
        }

        TypeMirror serializableType = processingEnvironment.getElementUtils()
                .getTypeElement(Serializable.class.getName()).asType();

        // isAssignable accepts both direct and inherited Serializable implementations.
        if (processingEnvironment.getTypeUtils().isAssignable(element.asType(), serializableType)) {
            return;
        }

        TypeElement classElement = (TypeElement) element;
        messageError("PELVERIA ERROR: Classe CDI com escopo sem implementação do Serializable encontrado na classe "
                .concat(classElement.getQualifiedName().toString()), element);
    }

    /**
     * Casts the element to TypeElement without checking its kind, so callers must pass a type
     * declaration or a ClassCastException follows.
     */
    public static void validAnnotationPelveRiaConfidentialNoImplementISecretData(Element element) {
        TypeMirror secretData = processingEnvironment.getElementUtils().getTypeElement(ISecretData.class.getName()).
                asType();

        if (processingEnvironment.getTypeUtils().isAssignable(element.asType(), secretData)) {
            return;
        }
        TypeElement classElement = (TypeElement) element;
        messageError("PELVERIA ERROR: Classe com @PelveRiaConfidential sem implementação do ISecretData encontrado na classe "
                .concat(classElement.getQualifiedName().toString()), element);
    }

    /**
     * Compares the element of each direct supertype, not the full type, so type arguments are
     * ignored: a manager extending BaseRepository<Foo, Long> matches. Only direct supertypes
     * count, so an indirect subclass is not warned.
     */
    public static void validManagerStateless(Element element) {
        TypeMirror baseRepository = processingEnvironment.getElementUtils()
                .getTypeElement(BaseRepository.class.getName()).asType();
        TypeMirror baseJpaRepository = processingEnvironment.getElementUtils()
        		.getTypeElement(BaseJpaRepository.class.getName()).asType();
        // Each direct supertype is cast to DeclaredType; the warning fires when any of them is one
        // of the two repository bases.
        if (processingEnvironment.getTypeUtils().directSupertypes(element.asType()).stream().noneMatch(
                tm -> (((DeclaredType) tm).asElement().equals(((DeclaredType) baseRepository).asElement()))
                		|| ((DeclaredType) tm).asElement().equals(((DeclaredType) baseJpaRepository).asElement()))) {
            return;
        }
        messageWarning("PELVERIA WARNING: O Manager não precisa mais conter anotação de EJB"
                + " (@Local ou @Stateless). Remova a anotação", element);
    }

    /**
     * All checks run independently, so one annotation can produce several errors. Whether
     * classEntity is set is read from the annotation's toString text containing classEntity=void.
     */
    public static void validSearchField(Element element, PelveRiaSearchTab searchTab, PelveRiaSearchField searchField) {
        // Inside a search tab the entity comes from the tab, so classEntity must stay unset;
        // outside a tab it must be set, per the next check.
        if (searchTab != null && !searchField.toString().contains(CLASS_ENTITY_EQUAL_VOID)) {
            messageError("PELVERIA ERROR: @PelveRiaSearchField dentro de um @PelveRiaSearchTab com atributo classEntity informado indevidamente", element);
        }

        if (searchTab == null && searchField.toString().contains(CLASS_ENTITY_EQUAL_VOID)) {
            messageError("PELVERIA ERROR: @PelveRiaSearchField sem o atributo classEntity informado", element);
        }

        if (FieldType.BINARY.equals(searchField.type())) {
            messageError("PELVERIA ERROR: @PelveRiaSearchField com atributo type = FieldType.BINARIO não permitido", element);
        }

        // hide exempts ENTITY and ADDRESS fields from the type bans, but BINARY is banned
        // regardless.
        if ((!searchField.hide()) && FieldType.ENTITY.equals(searchField.type())) {
            messageError("PELVERIA ERROR: @PelveRiaSearchField com atributo type = FieldType.ENTITY não permitido. Use a anotação @PelveRiaSearchFieldLookup", element);
        }

        if ((!searchField.hide()) && FieldType.ADDRESS.equals(searchField.type())) {
            messageError("PELVERIA ERROR: @PelveRiaSearchField com atributo type = FieldType.ADDRESS não permitido. Configure o(s) atributo(s) individualmente", element);
        }

        // On a package the error needs both clazzEntity and classEntity unset; either one being
        // set is enough.
        if (ElementKind.PACKAGE.equals(element.getKind())
                && (searchField.toString().contains(CLAZZ_ENTITY_EQUAL_VOID))
                && (searchField.toString().contains(CLASS_ENTITY_EQUAL_VOID))) {
            messageError("PELVERIA ERROR: @PelveRiaSearchField classEntity não informado na declaração de classe/pacote", element);
        }

        // On a class or package at least one of field and whereJpa must be non-empty.
        if ((element.getKind().isClass() || ElementKind.PACKAGE.equals(element.getKind()))
                && searchField.field().isEmpty() && searchField.whereJpa().isEmpty()) {
            messageError("PELVERIA ERROR: @PelveRiaSearchField field or whereJpa não informado na declaração de classe/pacote", element);
        }

    }

    /**
     * Same tab and classEntity rules as validSearchField, then on a class or package each of
     * field, fieldItems and fieldShow must be non-empty, each reported separately.
     */
    public static void validSearchFieldCombobox(Element element, PelveRiaSearchTab searchTab, PelveRiaSearchFieldCombobox searchFieldCombobox) {
        if (searchTab != null && !searchFieldCombobox.toString().contains(CLASS_ENTITY_EQUAL_VOID)) {
            messageError("PELVERIA ERROR: @PelveRiaSearchFieldCombobox dentro de um @PelveRiaSearchTab com atributo classEntity informado indevidamente", element);
        }

        if (searchTab == null && searchFieldCombobox.toString().contains(CLASS_ENTITY_EQUAL_VOID)) {
            messageError("PELVERIA ERROR: @PelveRiaSearchFieldCombobox sem o atributo classEntity informado", element);
        }

        if (ElementKind.PACKAGE.equals(element.getKind()) && (searchFieldCombobox.toString().contains(CLAZZ_ENTITY_EQUAL_VOID)) && (searchFieldCombobox.toString().contains(CLASS_ENTITY_EQUAL_VOID))) {
            messageError("PELVERIA ERROR: @PelveRiaSearchFieldCombobox classEntity não informado na declaração de classe/pacote", element);
        }

        if ((element.getKind().isClass() || ElementKind.PACKAGE.equals(element.getKind())) && searchFieldCombobox.field().isEmpty()) {
            messageError("PELVERIA ERROR: @PelveRiaSearchFieldCombobox field não informado na declaração de classe/pacote", element);
        }

        if ((element.getKind().isClass() || ElementKind.PACKAGE.equals(element.getKind())) && searchFieldCombobox.fieldItems().isEmpty()) {
            messageError("PELVERIA ERROR: @PelveRiaSearchFieldCombobox fieldItems não informado na declaração de classe/pacote", element);
        }

        if ((element.getKind().isClass() || ElementKind.PACKAGE.equals(element.getKind())) && searchFieldCombobox.fieldShow().isEmpty()) {
            messageError("PELVERIA ERROR: @PelveRiaSearchFieldCombobox fieldShow não informado na declaração de classe/pacote", element);
        }

    }

    /**
     * Mirrors validSearchFieldCombobox, with fieldCommandJpa taking the place of field.
     */
    public static void validSearchFieldComboboxCommandJpa(Element element, PelveRiaSearchTab searchTab, PelveRiaSearchFieldComboboxCommandJpa searchFieldComboboxCommandJpa) {
    	if (searchTab != null && !searchFieldComboboxCommandJpa.toString().contains(CLASS_ENTITY_EQUAL_VOID)) {
    		messageError("PELVERIA ERROR: @PelveRiaSearchFieldComboboxCommandJpa dentro de um @PelveRiaSearchTab com atributo classEntity informado indevidamente", element);
    	}
    	
    	if (searchTab == null && searchFieldComboboxCommandJpa.toString().contains(CLASS_ENTITY_EQUAL_VOID)) {
    		messageError("PELVERIA ERROR: @PelveRiaSearchFieldComboboxCommandJpa sem o atributo classEntity informado", element);
    	}
    	
    	if (ElementKind.PACKAGE.equals(element.getKind()) && (searchFieldComboboxCommandJpa.toString().contains(CLAZZ_ENTITY_EQUAL_VOID)) && (searchFieldComboboxCommandJpa.toString().contains(CLASS_ENTITY_EQUAL_VOID))) {
			messageError("PELVERIA ERROR: @PelveRiaSearchFieldComboboxCommandJpa classEntity não informado na declaração de classe/pacote", element);
		}
    	
    	if ((element.getKind().isClass() || ElementKind.PACKAGE.equals(element.getKind())) && searchFieldComboboxCommandJpa.fieldCommandJpa().isEmpty()) {
			messageError("PELVERIA ERROR: @PelveRiaSearchFieldComboboxCommandJpa fieldCommandJpa não informado na declaração de classe/pacote", element);
		}
    	
    	if ((element.getKind().isClass() || ElementKind.PACKAGE.equals(element.getKind())) && searchFieldComboboxCommandJpa.fieldItems().isEmpty()) {
			messageError("PELVERIA ERROR: @PelveRiaSearchFieldComboboxCommandJpa fieldItems não informado na declaração de classe/pacote", element);
		}
    	
    	if ((element.getKind().isClass() || ElementKind.PACKAGE.equals(element.getKind())) && searchFieldComboboxCommandJpa.fieldShow().isEmpty()) {
			messageError("PELVERIA ERROR: @PelveRiaSearchFieldComboboxCommandJpa fieldShow não informado na declaração de classe/pacote", element);
		}
    	
	}

    /**
     * Like validSearchField, except the field-or-whereJpa requirement is lifted when hide is true,
     * and no type checks are made.
     */
    public static void validSearchFieldCheckbox(Element element, PelveRiaSearchTab searchTab, PelveRiaSearchFieldCheckbox searchFieldCheckbox) {
        if (searchTab != null && !searchFieldCheckbox.toString().contains(CLASS_ENTITY_EQUAL_VOID)) {
            messageError("PELVERIA ERROR: @PelveRiaSearchFieldCheckbox dentro de um @PelveRiaSearchTab com atributo classEntity informado indevidamente", element);
        }

        if (searchTab == null && searchFieldCheckbox.toString().contains(CLASS_ENTITY_EQUAL_VOID)) {
            messageError("PELVERIA ERROR: @PelveRiaSearchFieldCheckbox sem o atributo classEntity informado", element);
        }

        if (ElementKind.PACKAGE.equals(element.getKind()) && (searchFieldCheckbox.toString().contains(CLAZZ_ENTITY_EQUAL_VOID)) && (searchFieldCheckbox.toString().contains(CLASS_ENTITY_EQUAL_VOID))) {
            messageError("PELVERIA ERROR: @PelveRiaSearchFieldCheckbox classEntity não informado na declaração de classe/pacote", element);
        }

        if ((element.getKind().isClass() || ElementKind.PACKAGE.equals(element.getKind())) && searchFieldCheckbox.field().isEmpty() && searchFieldCheckbox.whereJpa().isEmpty() && !searchFieldCheckbox.hide()) {
            messageError("PELVERIA ERROR: @PelveRiaSearchFieldCheckbox field or whereJpa não informado na declaração de classe/pacote", element);
        }

    }

    public static void validSearchFieldLookup(Element element, PelveRiaSearchTab searchTab, PelveRiaSearchFieldLookup searchFieldLookup) {
        if (searchTab != null && !searchFieldLookup.toString().contains(CLASS_ENTITY_EQUAL_VOID)) {
            messageError("PELVERIA ERROR: @PelveRiaSearchFieldLookup dentro de um @PelveRiaSearchTab com atributo classEntity informado indevidamente", element);
        }

        if (searchTab == null && searchFieldLookup.toString().contains(CLASS_ENTITY_EQUAL_VOID)) {
            messageError("PELVERIA ERROR: @PelveRiaSearchFieldLookup sem o atributo classEntity informado", element);
        }

        // Unlike the other validators, a package here fails on clazzEntity alone, whatever
        // classEntity holds.
        if (ElementKind.PACKAGE.equals(element.getKind()) && (searchFieldLookup.toString().contains(CLAZZ_ENTITY_EQUAL_VOID))) {
            messageError("PELVERIA ERROR: @PelveRiaSearchFieldLookup clazzEntity não informado na declaração de classe/pacote", element);
        }

        if ((element.getKind().isClass() || ElementKind.PACKAGE.equals(element.getKind()))
                && searchFieldLookup.field().isEmpty() && searchFieldLookup.whereJpa().isEmpty()) {
            messageError("PELVERIA ERROR: @PelveRiaSearchFieldLookup field or whereJpa não informado na declaração de classe/pacote", element);
        }
    }

    /**
     * The first check inspects every column in the container, not only columnDataTable, so one
     * misconfigured sibling reports an error on each element validated against the container.
     */
    public static void validColumnDataTable(Element element, PelveRiaColumnsDataTable columnsDataTable, PelveRiaColumnDataTable columnDataTable) {
        if (columnsDataTable != null && Arrays.stream(columnsDataTable.columns()).anyMatch(c -> !c.toString().contains(CLASS_ENTITY_EQUAL_VOID))) {
            messageError("PELVERIA ERROR: @PelveRiaColumnDataTable dentro de um @PelveRiaColumnsDataTable com atributo classEntity informado indevidamente", element);
        }

        // Outside a container, a class or package must set classEntity itself.
        if ((element.getKind().isClass() || ElementKind.PACKAGE.equals(element.getKind()))
                && columnsDataTable == null && columnDataTable.toString().contains(CLASS_ENTITY_EQUAL_VOID)) {
            messageError("PELVERIA ERROR: @PelveRiaColumnDataTable classEntity não informado na declaração de classe", element);
        }

        if ((element.getKind().isClass() || ElementKind.PACKAGE.equals(element.getKind())) && columnDataTable.field().isEmpty()) {
            messageError("PELVERIA ERROR: @PelveRiaColumnDataTable field não informado na declaração de classe", element);
        }

        if (ElementKind.PACKAGE.equals(element.getKind()) && (columnDataTable.toString().contains(CLAZZ_ENTITY_EQUAL_VOID)) && (columnDataTable.toString().contains(CLASS_ENTITY_EQUAL_VOID))) {
            messageError("PELVERIA ERROR: @PelveRiaColumnDataTable clazzEntity não informado na declaração de classe", element);
        }

        // ADDRESS and ENTITY are rejected with no hide exemption, unlike validSearchField.
        if (FieldType.ADDRESS.equals(columnDataTable.type())) {
            messageError("PELVERIA ERROR: @PelveRiaColumnDataTable com atributo type = FieldType.ADDRESS não permitido. Configure o(s) atributo(s) individualmente", element);
        }

        if (FieldType.ENTITY.equals(columnDataTable.type())) {
            messageError("PELVERIA ERROR: @PelveRiaColumnDataTable com atributo type = FieldType.ENTITY não permitido. Configure o(s) atributo(s) individualmente", element);
        }
    }

    /**
     * Matches a field or method whose name equals field, equals the first segment of a dotted path
     * (endereco.cidade matches endereco), or equals the getter form (nome matches getNome). field
     * must be non-empty, since the getter form calls substring(0, 1).
     */
    public static boolean existsField(TypeElement classeElement, String field) {
        for (Element ee : classeElement.getEnclosedElements()) {
            if ((ee.getKind() == ElementKind.FIELD || ee.getKind() == ElementKind.METHOD)
                    && (ee.getSimpleName().contentEquals(field)
                    || (field.contains(".") && ee.getSimpleName().contentEquals(field.substring(0, field.indexOf("."))))
                    || ee.getSimpleName().contentEquals("get".concat(field.substring(0, 1).toUpperCase()).concat(field.substring(1))))) {
                return true;
            }
        }

        // Stops the superclass walk at java.lang.Object; otherwise it recurses into the
        // superclass, so inherited members count.
        if (Object.class.getName().equals(classeElement.toString())) {
            return false;
        }
        return classeElement.getSuperclass() != null
                && existsField((TypeElement) processingEnvironment.getTypeUtils().asElement(classeElement.getSuperclass()), field);
    }

    /**
     * Looks only at fields declared directly in this class, with no superclass walk. The field's
     * type text must equal some listed Class getName exactly, for example java.lang.String.
     */
    public static boolean existsFieldType(TypeElement classeElement, String field, List<Class<?>> classList) {
        for (Element ee : classeElement.getEnclosedElements()) {
            if (ee.getKind() == ElementKind.FIELD
                    && (ee.getSimpleName().contentEquals(field) && classList.stream().anyMatch(c -> c.getName().equals(ee.asType().toString())))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the declared type text of a field in this class only; unlike existsField, inherited
     * fields are not searched and a miss throws ProcessorException instead of returning false.
     */
    public static String classTypeField(TypeElement classeElement, String field) {
        for (Element ee : classeElement.getEnclosedElements()) {
            if (ee.getKind() == ElementKind.FIELD && ee.getSimpleName().contentEquals(field)) {
                return ee.asType().toString();
            }
        }
        throw new ProcessorException("Field " + field + " not found in " + classeElement.getQualifiedName());
    }

    public static boolean isExistsEntity(Element element, PelveRiaGenerateCrud generateCrud) {
        return isExistsEntity(element, generateCrud.master().name(), generateCrud.nameSubPackage());
    }

    /**
     * Builds <source dir><sub-package>/<Name>Entity.java using the capitalized name, then probes
     * every module variant of that path.
     */
    public static boolean isExistsEntity(Element element, String name, String nameSubPackage) {
        String nameMasterSemCaracterEspecial = ProcessorUtils.getNameWithoutCharEspecialCapitalize(name);

        final File entity = new File(ProcessorUtils.getPathSource(element, nameSubPackage)
                .concat(nameMasterSemCaracterEspecial).concat("Entity.java"));
        return isFileExistsClientOrWebOrWs(entity);
    }

    public static boolean validExistsFieldSearch(Element element, PelveRiaGenerateCrud generateCrud) {
        // Succeeds when any master field has a non-empty search array; otherwise reports the error
        // and returns false so callers can skip generation.
        if (Arrays.stream(generateCrud.master().fields()).noneMatch(f -> f.search().length > 0)) {
            messageError("PELVERIA ERROR: Deve haver ao menos um campo como filtro para pesquisa --->>> "
                    .concat(generateCrud.master().name()), element);
            return false;
        }
        return true;
    }

    // Avalia se o arquivo existe em qualquer um dos módulos, trocando o nome do módulo no caminho
    public static boolean isFileExistsClientOrWebOrWs(File file) {
        // Tries every ordered pair of module names, including a name paired with itself, which
        // leaves the path unchanged and so checks the file as given. Each pair first swaps a -from
        // suffix for -to, then on that result also swaps a separator-from-separator segment, and
        // returns at the first path that exists.
        for (ModuleType moduleFrom : ModuleType.values()) {
            for (ModuleType moduleTo : ModuleType.values()) {
                File fileExists = new File(file.getAbsolutePath()
                        .replace("-".concat(moduleFrom.name().toLowerCase()), "-".concat(moduleTo.name().toLowerCase())));
                if (fileExists.exists()) {
                    return true;
                }
                fileExists = new File(fileExists.getAbsolutePath()
                        .replace(File.separator.concat(moduleFrom.name().toLowerCase()).concat(File.separator),
                                 File.separator.concat(moduleTo.name().toLowerCase()).concat(File.separator)));
                if (fileExists.exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void messageAnalyzing(Element element) {
        // Emitted as MANDATORY_WARNING so it is shown even where plain notes or warnings are
        // suppressed.
        processingEnvironment.getMessager().printMessage(Diagnostic.Kind.MANDATORY_WARNING, "Analyzing: ", element);
    }

    public static void messageAnalyzing(Class<?> classAnalyzing, Element element) {
    }

    public static void messageAnalyzing(Class<?> classAnalyzing, Class<? extends Annotation> annotation, Element element) {
    }

    /**
     * True only when none of the four CDI scope annotations is present.
     */
    private static boolean isNotAnnotationCdiScoped(Element element) {
        return element.getAnnotation(RequestScoped.class) == null
                && element.getAnnotation(ViewScoped.class) == null
                && element.getAnnotation(SessionScoped.class) == null
                && element.getAnnotation(ApplicationScoped.class) == null;
    }

    /**
     * True only when none of the four PelveRia scope annotations is present;
     * validCdiNoSerializable requires both this and isNotAnnotationCdiScoped to hold before
     * skipping a class.
     */
    private static boolean isNotAnnotationArchScoped(Element element) {
        return element.getAnnotation(PelveRiaRequestScoped.class) == null
                && element.getAnnotation(PelveRiaViewScoped.class) == null
                && element.getAnnotation(PelveRiaSessionScoped.class) == null
                && element.getAnnotation(PelveRiaApplicationScoped.class) == null;
    }

    /**
     * Adds a header line before the message, so each error prints as two lines.
     */
    private static String formatMessageErro(String message) {
        return "### PELVERIA: ANNOTATION PROCESSOR ERROR!!! \n" + message;
    }
}
