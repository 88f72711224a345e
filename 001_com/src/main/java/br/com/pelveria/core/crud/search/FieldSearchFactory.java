package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.annotation.PelveRiaSearchTab;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Class responsible for creating fields from descriptor {@link PelveRiaSearchField}
 */
final class FieldSearchFactory extends BaseFieldSearchFactory {

    /**
     * Create SearchField
     *
     * @param classEntityOrController Class Entity or Controller
     * @param mapFieldSearch         Map Field Search
     * @param onlyThisClass          Create search only this class entity or controller, or false this package.
     */
    void createFieldSearch(Class<?> classEntityOrController, Map<String, FieldSearch> mapFieldSearch,
                           boolean onlyThisClass) {
        // Same order as the lookup fields: tabs on fields, then the class, then the packages.
        createFromFields(classEntityOrController, mapFieldSearch);
        createFromClass(classEntityOrController, mapFieldSearch);
        createFromPackage(classEntityOrController, mapFieldSearch, onlyThisClass);
    }

    /**
     * Search fields declared in a {@link PelveRiaSearchTab} on a field of the class.
     */
    private void createFromFields(Class<?> classEntityOrController, Map<String, FieldSearch> mapFieldSearch) {
        Class<?> classEntity = getClassEntityFrom(classEntityOrController);
        for (Field field : ReflectionUtils.getArrayFields(classEntityOrController, true, false)) {
            for (PelveRiaSearchTab searchTab : field.getAnnotationsByType(PelveRiaSearchTab.class)) {
                addFieldSearchs(searchTab, classEntityOrController, classEntity, searchTab.searchFields(), mapFieldSearch, false);
            }
        }
    }

    private void createFromClass(Class<?> classEntityOrController, Map<String, FieldSearch> mapFieldSearch) {
        Class<?> classEntity = getClassEntityFrom(classEntityOrController);
        addFieldSearchs(null, classEntityOrController, classEntity,
                classEntityOrController.getAnnotationsByType(PelveRiaSearchField.class), mapFieldSearch, false);
        for (PelveRiaSearchTab searchTab : classEntityOrController.getAnnotationsByType(PelveRiaSearchTab.class)) {
            addFieldSearchs(searchTab, classEntityOrController, classEntity, searchTab.searchFields(), mapFieldSearch, false);
        }
    }

    /**
     * The package of the class is always read; the package of the entity only when it is another
     * one and not restricted to this class. On a package, a field or tab that names another entity
     * is skipped.
     */
    private void createFromPackage(Class<?> classEntityOrController, Map<String, FieldSearch> mapFieldSearch,
                                   boolean onlyThisClass) {
        Class<?> classEntity = getClassEntityFrom(classEntityOrController);
        createFromPackage(classEntityOrController.getPackage(), classEntity, mapFieldSearch);
        if (onlyThisClass || classEntity.equals(classEntityOrController)
                || classEntity.getPackage().equals(classEntityOrController.getPackage())) {
            return;
        }
        createFromPackage(classEntity.getPackage(), classEntity, mapFieldSearch);
    }

    private void createFromPackage(Package pack, Class<?> classEntity, Map<String, FieldSearch> mapFieldSearch) {
        addFieldSearchs(null, classEntity, classEntity, pack.getAnnotationsByType(PelveRiaSearchField.class), mapFieldSearch, true);
        for (PelveRiaSearchTab searchTab : pack.getAnnotationsByType(PelveRiaSearchTab.class)) {
            if (searchTab.classEntity() != void.class && searchTab.classEntity() != classEntity) {
                continue;
            }
            addFieldSearchs(searchTab, classEntity, classEntity, searchTab.searchFields(), mapFieldSearch, true);
        }
    }

    private void addFieldSearchs(PelveRiaSearchTab searchTab, Class<?> classId, Class<?> classEntity,
                                 PelveRiaSearchField[] searchFields, Map<String, FieldSearch> mapFieldSearch,
                                 boolean onlyThisEntity) {
        for (PelveRiaSearchField searchField : searchFields) {
            if (searchField.classEntity() != void.class && searchField.classEntity() != classEntity && onlyThisEntity) {
                continue;
            }
            addFieldSearch(searchTab, classId, classEntity, searchField, mapFieldSearch);
        }
    }

    /**
     * Create one object SearchField from a {@link PelveRiaSearchField}
     *
     * @param searchTab      Search Tab instance or null
     * @param classId        class used for the id
     * @param classEntity    entity searched
     * @param searchField    annotation
     * @param mapFieldSearch MapFieldSearch
     */
    private void addFieldSearch(PelveRiaSearchTab searchTab, Class<?> classId, Class<?> classEntity,
                                PelveRiaSearchField searchField, Map<String, FieldSearch> mapFieldSearch) {
        try {
            if (Boolean.FALSE.equals(searchField.enable().getDeclaredConstructor().newInstance().get())) {
                return;
            }
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }

        classId = (searchTab == null) || (searchTab.classEntity() == void.class) ? classId : searchTab.classEntity();

        String attribute = searchField.field();
        // The class of the attribute is read from the entity named by the field, else the entity
        // searched; without such an attribute (a field with only a where) the type's class is used.
        Class<?> classFrom = searchField.classEntity() == void.class ? classEntity : searchField.classEntity();
        Field field = attribute.isEmpty() ? null : ReflectionUtils.getField(classFrom, attribute, true);
        Class<?> classAttribute = field == null ? searchField.type().getClassType() : field.getType();
        String id = createId(classId, searchField.id(), attribute, mapFieldSearch);

        FieldSearch fieldSearch = FieldSearch.createInstance()
                .annotation(PelveRiaSearchField.class)
                .id(id)
                .attribute(attribute)
                .classAttribute(classAttribute)
                .description(BundleUtils.messageBundle(searchField.label()))
                .type(searchField.type())
                .mask(searchField.mask())
                .condition(searchField.condition())
                .where(searchField.whereJpa())
                .converterJsf(searchField.converterJsf())
                .classEnum(searchField.enumeration() == Enum.class ? null : searchField.enumeration())
                .hide(searchField.hide())
                .visibleCondition(searchField.visibleCondition())
                .disabledCondition(searchField.disableCondition())
                .row(searchField.row())
                .column(searchField.column())
                .span(searchField.span())
                .tooltip(searchField.toolTip().isEmpty() ? "" : BundleUtils.messageBundle(searchField.toolTip()))
                .zeroLeft(searchField.zeroLeft())
                .quantityZeroLeft(searchField.quantityZeroLeft())
                .tabName(searchTab == null ? "label.main" : searchTab.name())
                .tabOrder(searchTab == null ? 0 : searchTab.order());
        mapFieldSearch.put(id, fieldSearch);
    }
}
