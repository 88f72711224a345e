package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.annotation.PelveRiaSearchFieldComboboxCommandJpa;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.BundleUtils;

import java.util.Map;

/**
 * Class responsible for creating fields from descriptor {@link PelveRiaSearchFieldComboboxCommandJpa}.
 * The item chosen is a constant of the enum; its attribute fieldCommandJpa holds the JPQL condition
 * added to the where.
 */
final class ComboBoxCommandJpaFieldSearchFactory extends BaseFieldSearchFactory {

    /**
     * Create SearchField
     *
     * @param classEntityOrController Class Entity or Controller
     * @param mapFieldSearch         Map Field Search
     * @param onlyThisClass          Create search only this class entity or controller, or false this package.
     */
    void createFieldSearch(Class<?> classEntityOrController, Map<String, FieldSearch> mapFieldSearch,
                           boolean onlyThisClass) {
        Class<?> classEntity = getClassEntityFrom(classEntityOrController);
        PelveRiaSearchFieldComboboxCommandJpa combobox = classEntityOrController.getAnnotation(PelveRiaSearchFieldComboboxCommandJpa.class);
        if (combobox != null) {
            addFieldSearch(classEntityOrController, classEntity, combobox, mapFieldSearch);
        }
        createFromPackage(classEntityOrController.getPackage(), classEntity, mapFieldSearch);
        if (onlyThisClass || classEntity.equals(classEntityOrController)
                || classEntity.getPackage().equals(classEntityOrController.getPackage())) {
            return;
        }
        createFromPackage(classEntity.getPackage(), classEntity, mapFieldSearch);
    }

    /**
     * On a package the combobox counts when it names this entity or none.
     */
    private void createFromPackage(Package pack, Class<?> classEntity, Map<String, FieldSearch> mapFieldSearch) {
        PelveRiaSearchFieldComboboxCommandJpa combobox = pack.getAnnotation(PelveRiaSearchFieldComboboxCommandJpa.class);
        if (combobox != null && (combobox.classEntity() == void.class || combobox.classEntity() == classEntity)) {
            addFieldSearch(classEntity, classEntity, combobox, mapFieldSearch);
        }
    }

    /**
     * The id is fieldItems, as no attribute is searched.
     */
    private void addFieldSearch(Class<?> classId, Class<?> classEntity, PelveRiaSearchFieldComboboxCommandJpa combobox,
                                Map<String, FieldSearch> mapFieldSearch) {
        Class<?> classFrom = combobox.classEntity() == void.class ? classEntity : combobox.classEntity();
        Class<? extends Enum> classEnum = combobox.enumeration() == Enum.class ? null : combobox.enumeration();
        String id = createId(classId, "", combobox.fieldItems(), mapFieldSearch);
        mapFieldSearch.put(id, FieldSearch.createInstance()
                .annotation(PelveRiaSearchFieldComboboxCommandJpa.class)
                .id(id)
                .attribute("")
                .classAttribute(String.class)
                .description(BundleUtils.messageBundle(combobox.label()))
                .type(FieldType.ENUMERATED)
                .condition(ConditionSearchType.EQUAL)
                .classEnum(classEnum)
                .itemsCombobox(ComboBoxFieldSearchFactory.itemsCombobox(classFrom, combobox.fieldItems(), classEnum))
                .fieldShowCombobox(combobox.fieldShow())
                .fieldValueCombobox(combobox.fieldCommandJpa())
                .row(combobox.row())
                .column(combobox.column())
                .span(combobox.span()));
    }
}
