package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.annotation.PelveRiaSearchFieldLookup;
import br.com.pelveria.core.annotation.PelveRiaSearchTab;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

/**
 * Class responsible for creating fields from descriptor {@link PelveRiaSearchFieldLookup}
 */
final class FieldSearchLookupFactory extends BaseFieldSearchFactory {

    /**
     * Create SearchField
     *
     * @param classEntityOrController Class Entity or Controller
     * @param mapFieldSearch         Map Field Search
     * @param onlyThisClass          Create search only this class entity or controller, or false this package.
     */
    void createFieldSearch(Class<?> classEntityOrController, Map<String, FieldSearch> mapFieldSearch,
                           boolean onlyThisClass) {
        // The three steps write into the same map by id, so this order decides which source is
        // kept when two produce the same id: field annotations first, then class, then package,
        // and a later put replaces an earlier one.
        createFromFields(classEntityOrController, mapFieldSearch);
        createFromClass(classEntityOrController, mapFieldSearch);
        createFromPackage(classEntityOrController, mapFieldSearch, onlyThisClass);
    }

    /**
     * Create search field to annotation from field class char
     *
     * @param classActionEntity Class action or entity
     * @param mapFieldSearch    Map Field Search
     */
    private void createFromFields(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
        // getAnnotationsByType also returns repeated PelveRiaSearchFieldLookup annotations and gives
        // an empty array when there are none, so fields without the annotation add nothing.
        for (Field field : ReflectionUtils.getArrayFields(classActionEntity, true, true)) {
            Arrays.stream(field.getAnnotationsByType(PelveRiaSearchFieldLookup.class))
                    .forEach(searchFieldLookup ->
                            addFieldSearch(null, classActionEntity, searchFieldLookup, field, mapFieldSearch));
            // Lookups nested in a PelveRiaSearchTab on a field carry that tab, which sets tab name
            // and order and may replace the entity class used for the id.
            for (PelveRiaSearchTab searchTab : field.getAnnotationsByType(PelveRiaSearchTab.class)) {
                Arrays.stream(searchTab.searchFieldLookups())
                        .forEach(searchFieldLookup ->
                                addFieldSearch(searchTab, classActionEntity, searchFieldLookup, field, mapFieldSearch));
            }
        }
    }

    /**
     * Create search field to annotation from from package
     *
     * @param classControllerOrEntity Controller or Entity Class
     * @param mapFieldSearch          Map Field Search
     * @param onlyThisClass           Create search only this class entity or controller, or false this package.
     */
    private void createFromPackage(Class<?> classControllerOrEntity, Map<String, FieldSearch> mapFieldSearch,
                                   boolean onlyThisClass) {
        // The controller's own package is always read, even when onlyThisClass is true; only the
        // entity's package is optional.
        Class<?> classEntity = getClassEntityFrom(classControllerOrEntity);
        createFromSearchTab(null, classEntity,
                classControllerOrEntity.getPackage().getAnnotationsByType(PelveRiaSearchFieldLookup.class),
                mapFieldSearch);
        //search tab
        for (PelveRiaSearchTab searchTab : classControllerOrEntity.getPackage().getAnnotationsByType(
                PelveRiaSearchTab.class)) {
            createFromSearchTab(searchTab, classEntity, searchTab.searchFieldLookups(), mapFieldSearch);
        }
        //Se não for para criar apenas dessa class
        if (onlyThisClass || classEntity.equals(classControllerOrEntity) ||
                classEntity.getPackage().equals(classControllerOrEntity.getPackage())) {
            return;
        }
        // Reached only when not restricted to this class and the entity sits in a different
        // package from the controller. When the packages match, reading the entity package again
        // would add the same annotations a second time.
        createFromSearchTab(null, classEntity,
                classEntity.getPackage().getAnnotationsByType(PelveRiaSearchFieldLookup.class), mapFieldSearch);
        //search tab
        for (PelveRiaSearchTab searchTab : classEntity.getPackage().getAnnotationsByType(PelveRiaSearchTab.class)) {
            createFromSearchTab(searchTab, classEntity, searchTab.searchFieldLookups(), mapFieldSearch);
        }
    }

    /**
     * Create search field from class or package Annotation SearchTab
     *
     * @param searchTab         Search Tab
     * @param classEntity       Class Entity
     * @param searchFields      List of SearchFieldLookup
     * @param mapFieldSearchAll Map of Field Search all
     */
    private void createFromSearchTab(PelveRiaSearchTab searchTab, Class<?> classEntity,
                                     PelveRiaSearchFieldLookup[] searchFields, Map<String, FieldSearch> mapFieldSearchAll) {
        for (PelveRiaSearchFieldLookup searchField : searchFields) {
            // A lookup that names an entity is used only for that entity; void.class means no
            // entity was named, so the lookup applies to any entity.
            if (searchField.classEntity() != void.class && searchField.classEntity() != classEntity) {
                continue;
            }
            // A tab whose classEntity differs from the resolved entity contributes nothing here;
            // a tab left at void.class names no entity, so it applies to any entity.
            if (searchTab != null && searchTab.classEntity() != void.class && searchTab.classEntity() != classEntity) {
                continue;
            }
            String fieldName = searchField.field();
            Field field;
            if (searchField.classEntity() != void.class) {
                field = ReflectionUtils.getField(searchField.classEntity(), fieldName, true);
            } else {
                field = ReflectionUtils.getField(classEntity, fieldName, true);
            }
            addFieldSearch(searchTab, classEntity, searchField, field, mapFieldSearchAll);
        }
    }

    /**
     * Create SearchField params Annotation {@link PelveRiaSearchFieldLookup} started from Class
     *
     * @param classActionEntity Class Action
     * @param mapFieldSearch    Map Field Search
     */
    private void createFromClass(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
        //Create class main SearchFieldLookup
        createFromClass(null, classActionEntity,
                classActionEntity.getAnnotationsByType(PelveRiaSearchFieldLookup.class), mapFieldSearch);

        //Create class SearchFieldLookup in SearchTab
        for (PelveRiaSearchTab searchTab : classActionEntity.getAnnotationsByType(PelveRiaSearchTab.class)) {
            createFromClass(searchTab, classActionEntity, searchTab.searchFieldLookups(), mapFieldSearch);
        }
    }

    private void createFromClass(PelveRiaSearchTab searchTab, Class<?> classActionEntity,
                                 PelveRiaSearchFieldLookup[] searchFields, Map<String, FieldSearch> mapFieldSearch) {
        for (PelveRiaSearchFieldLookup searchFieldLookup : searchFields) {
            Class<?> classEntity;
            // The entity is the class itself when it implements IIdentity. Otherwise it is the
            // generic type argument at index 0, as returned by ReflectionUtils.getGenericClass.
            // This does not depend on the loop variable.
            if (IIdentity.class.isAssignableFrom(classActionEntity)) {
                classEntity = classActionEntity;
            } else {
                classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
            }
            String fieldName = searchFieldLookup.field();
            Field field;
            if (searchFieldLookup.classEntity() == void.class) {
                field = ReflectionUtils.getField(classEntity, fieldName, false);
            } else {
                field = ReflectionUtils.getField(searchFieldLookup.classEntity(), fieldName, false);
            }
            // The id and tab resolution use classActionEntity, the controller or entity passed in,
            // and not the entity resolved above.
            addFieldSearch(searchTab, classActionEntity, searchFieldLookup, field, mapFieldSearch);
        }
    }

    /**
     * Create one object SearchField from SearchFieldLookup annotation
     *
     * @param searchTab   Search Tab instance or null
     * @param classEntity Class Action
     * @param searchFieldLookup SearchFieldLookup annotation
     * @param field    Field class or null
     * @param mapFieldSearch  MapFieldSearch
     */
    private void addFieldSearch(PelveRiaSearchTab searchTab, Class<?> classEntity,
                                PelveRiaSearchFieldLookup searchFieldLookup, Field field, Map<String, FieldSearch> mapFieldSearch) {
        try {
            // enable() names a BooleanSupplier class built through its no-arg constructor on every
            // call, and a false result drops the lookup. If construction fails, the error is
            // printed and the lookup is still added.
            if (Boolean.FALSE.equals(searchFieldLookup.enable().getDeclaredConstructor()
                    .newInstance().getAsBoolean())) {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A tab that names its own entity overrides the class used to build the id.
        classEntity = (searchTab == null) || (searchTab.classEntity() == void.class) ?
                classEntity : searchTab.classEntity();

        String fieldName = searchFieldLookup.field();
        String attribute;
        // An empty field() falls back to the reflected field's name. With no field and an empty
        // name, the attribute stays "".
        if (fieldName.isEmpty() && field != null) {
            attribute = field.getName();
        } else {
            attribute = fieldName;
        }
        // With no label, the bundle key is derived from the attribute, e.g. attribute "customer"
        // gives "label.customer".
        String description = (searchFieldLookup.label() != null && !searchFieldLookup.label().isEmpty())
                ? searchFieldLookup.label() : "label." + attribute;
        description = BundleUtils.messageBundle(description);
        // The map is passed in so createId can see the ids already present.
        String id = createId(classEntity, searchFieldLookup.id(), attribute, mapFieldSearch);

        // Lookup fields are always of type ENTITY with condition EQUAL. The clear button is shown
        // only when the field is not hidden, and without a tab the field goes to tab "label.main"
        // with order 0.
        FieldSearch fieldSearch = FieldSearch.createInstance()
                .annotation(PelveRiaSearchFieldLookup.class)
                .id(id)
                .clearValueByButton(!searchFieldLookup.hide())
                .classAttribute(searchFieldLookup.classEntity())
                .attribute(attribute)
                .description(description)
                .type(FieldType.ENTITY)
                .mask(searchFieldLookup.mask())
                .condition(ConditionSearchType.EQUAL)
                .row(searchFieldLookup.row())
                .column(searchFieldLookup.column())
                .span(searchFieldLookup.span())
                .where(searchFieldLookup.whereJpa())
                .tooltip(searchFieldLookup.toolTip().isEmpty() ? "" :
                        BundleUtils.messageBundle(searchFieldLookup.toolTip()))
                .classEntityLookup(searchFieldLookup.classEntityLookup())
                .classFilterSelectController(searchFieldLookup.classFilterSelectController())
                .tabName(searchTab == null ? "label.main" : searchTab.name())
                .tabOrder(searchTab == null ? 0 : searchTab.order())
                .hideCode(searchFieldLookup.hideCode())
                .hide(searchFieldLookup.hide())
                .others(searchFieldLookup.others());
        // Map.put replaces any earlier entry with the same id.
        mapFieldSearch.put(id, fieldSearch);
    }
}
