package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.annotation.PelveRiaSearchFieldCombobox;
import br.com.pelveria.core.annotation.PelveRiaSearchTab;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Class responsible for creating fields from descriptor {@link PelveRiaSearchFieldCombobox}
 */
final class ComboBoxFieldSearchFactory extends BaseFieldSearchFactory {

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
        PelveRiaSearchFieldCombobox combobox = classEntityOrController.getAnnotation(PelveRiaSearchFieldCombobox.class);
        if (combobox != null) {
            addFieldSearch(null, classEntityOrController, classEntity, combobox, mapFieldSearch);
        }
        for (PelveRiaSearchTab searchTab : classEntityOrController.getAnnotationsByType(PelveRiaSearchTab.class)) {
            for (PelveRiaSearchFieldCombobox comboboxTab : searchTab.searchFieldComboboxes()) {
                addFieldSearch(searchTab, classEntityOrController, classEntity, comboboxTab, mapFieldSearch);
            }
        }
        createFromPackage(classEntityOrController.getPackage(), classEntity, mapFieldSearch);
        if (onlyThisClass || classEntity.equals(classEntityOrController)
                || classEntity.getPackage().equals(classEntityOrController.getPackage())) {
            return;
        }
        createFromPackage(classEntity.getPackage(), classEntity, mapFieldSearch);
    }

    /**
     * On a package a combobox counts when it names this entity or none, and one in a tab when the
     * tab names this entity or none.
     */
    private void createFromPackage(Package pack, Class<?> classEntity, Map<String, FieldSearch> mapFieldSearch) {
        PelveRiaSearchFieldCombobox combobox = pack.getAnnotation(PelveRiaSearchFieldCombobox.class);
        if (combobox != null && (combobox.classEntity() == void.class || combobox.classEntity() == classEntity)) {
            addFieldSearch(null, classEntity, classEntity, combobox, mapFieldSearch);
        }
        for (PelveRiaSearchTab searchTab : pack.getAnnotationsByType(PelveRiaSearchTab.class)) {
            if (searchTab.classEntity() != void.class && searchTab.classEntity() != classEntity) {
                continue;
            }
            for (PelveRiaSearchFieldCombobox comboboxTab : searchTab.searchFieldComboboxes()) {
                if (comboboxTab.classEntity() == void.class || comboboxTab.classEntity() == classEntity) {
                    addFieldSearch(searchTab, classEntity, classEntity, comboboxTab, mapFieldSearch);
                }
            }
        }
    }

    private void addFieldSearch(PelveRiaSearchTab searchTab, Class<?> classId, Class<?> classEntity,
                                PelveRiaSearchFieldCombobox combobox, Map<String, FieldSearch> mapFieldSearch) {
        String attribute = combobox.field();
        Class<?> classFrom = combobox.classEntity() == void.class ? classEntity : combobox.classEntity();
        Field field = attribute.isEmpty() ? null : ReflectionUtils.getField(classFrom, attribute, true);
        Class<?> classAttribute = field == null ? Object.class : field.getType();
        String id = createId(classId, "", attribute, mapFieldSearch);
        mapFieldSearch.put(id, FieldSearch.createInstance()
                .annotation(PelveRiaSearchFieldCombobox.class)
                .id(id)
                .attribute(attribute)
                .classAttribute(classAttribute)
                .description(BundleUtils.messageBundle(combobox.label()))
                .type(FieldType.ENUMERATED)
                .condition(ConditionSearchType.EQUAL)
                .itemsCombobox(itemsCombobox(classFrom, combobox.fieldItems(), classAttribute))
                .fieldShowCombobox(combobox.fieldShow())
                .row(combobox.row())
                .column(combobox.column())
                .span(combobox.span())
                .tabName(searchTab == null ? "label.main" : searchTab.name())
                .tabOrder(searchTab == null ? 0 : searchTab.order()));
    }

    /**
     * Items of a combobox: the property fieldItems of a new instance of the entity (as the entity's
     * form reads #{...entity.&lt;attribute&gt;s}), when the entity has it; else the constants of the enum.
     *
     * @param classEntity entity that may hold the property
     * @param fieldItems  name of the property holding the items
     * @param classEnum   enum whose constants are the items otherwise
     * @return the items, empty when none is found
     */
    static Collection<?> itemsCombobox(Class<?> classEntity, String fieldItems, Class<?> classEnum) {
        if (!fieldItems.isEmpty() && !Modifier.isAbstract(classEntity.getModifiers())
                && ReflectionUtils.getGetter(classEntity, fieldItems, true) != null) {
            try {
                Optional<Object> items = ReflectionUtils.getOptionalValueByName(
                        classEntity.getConstructor().newInstance(), fieldItems);
                if (items.isPresent() && items.get() instanceof Collection) {
                    return (Collection<?>) items.get();
                }
                if (items.isPresent() && items.get() instanceof Object[]) {
                    return Arrays.asList((Object[]) items.get());
                }
            } catch (ReflectiveOperationException ex) {
                // no public constructor without arguments: the enum gives the items
            }
        }
        if (classEnum != null && classEnum.isEnum()) {
            return Arrays.asList(classEnum.getEnumConstants());
        }
        return List.of();
    }
}
