package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.annotation.PelveRiaSearchWhereJpa;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.LogUtils;

import java.util.Map;

/**
 * Class responsible for creating fields from descriptor {@link PelveRiaSearchWhereJpa}
 */
final class SearchWhereJpaFactory extends BaseFieldSearchFactory {

    /**
     * Create SearchField
     *
     * @param classEntityOrController Class Entity or Controller
     * @param mapFieldSearch         Map Field Search
     * @param onlyThisClass          Create search only this class entity or controller, or false this package.
     */
    void createFieldSearch(Class<?> classEntityOrController, Map<String, FieldSearch> mapFieldSearch,
                            boolean onlyThisClass) {
        // Class annotations are added before package ones into the same map, so a later entry with
        // an equal id replaces an earlier one.
        createFromClass(classEntityOrController, mapFieldSearch);
        createFromPackage(classEntityOrController, mapFieldSearch, onlyThisClass);
    }

    /**
     * Create SearchField params Annotation {@link PelveRiaSearchWhereJpa} started from Class
     *
     * @param classControllerOrEntity Class Entity or Controller
     * @param mapFieldSearch          Map Field Search
     */
    private void createFromClass(Class<?> classControllerOrEntity, Map<String, FieldSearch> mapFieldSearch) {
        Class<?> classEntity = getClassEntityFrom(classControllerOrEntity);
        PelveRiaSearchWhereJpa[] annotations = classControllerOrEntity.getAnnotationsByType(PelveRiaSearchWhereJpa.class);
        for (PelveRiaSearchWhereJpa anotacao : annotations) {
            createSearchField(classControllerOrEntity, mapFieldSearch, anotacao);
        }
        // Given a controller, the entity's class-level annotations are read as well. They are
        // still keyed by the controller class, so their ids follow the controller.
        if (!classControllerOrEntity.equals(classEntity)) {
            //get from entity class
            annotations = classEntity.getAnnotationsByType(PelveRiaSearchWhereJpa.class);
            for (PelveRiaSearchWhereJpa anotacao : annotations) {
                createSearchField(classControllerOrEntity, mapFieldSearch, anotacao);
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
        Class<?> classEntity = getClassEntityFrom(classControllerOrEntity);
        // The controller's own package is always read. The entity package is read below only when
        // not restricted to this class and the packages differ.
        PelveRiaSearchWhereJpa[] annotations = classControllerOrEntity.getPackage().getAnnotationsByType(PelveRiaSearchWhereJpa.class);
        for (PelveRiaSearchWhereJpa anotacao : annotations) {
            createSearchField(classControllerOrEntity, mapFieldSearch, anotacao);
        }
        //package
        if (onlyThisClass || classEntity.equals(classControllerOrEntity) ||
                classEntity.getPackage().equals(classControllerOrEntity.getPackage())) {
            return;
        }
        annotations = classEntity.getPackage().getAnnotationsByType(PelveRiaSearchWhereJpa.class);
        for (PelveRiaSearchWhereJpa anotacao : annotations) {
            createSearchField(classEntity, mapFieldSearch, anotacao);
        }
    }

    /**
     * Create SearchField from annotation PelveRiaSearchWhereJpa.
     *
     * @param clazz           Class from create SearchField
     * @param mapFieldSearch Map to put field
     * @param searchWhereJpa        Descriptor {@link PelveRiaSearchWhereJpa}
     */
    private void createSearchField(Class<?> clazz, Map<String, FieldSearch> mapFieldSearch,
                                   PelveRiaSearchWhereJpa searchWhereJpa) {
        try {
            // Only a result equal to Boolean.FALSE disables the field; any other value, including
            // null, keeps it. A failure to build the supplier is logged and the field is still
            // created.
            if (Boolean.FALSE.equals(searchWhereJpa.enable().getDeclaredConstructor().newInstance().get())) {
                return;
            }
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
        // The attribute is empty, so the id depends only on the class, id() and the entries
        // already in the map.
        String id = createId(clazz, searchWhereJpa.id(), "", mapFieldSearch);
        // Where-fields are hidden and cannot be cleared by the button, and their initial active
        // state comes from the annotation.
        mapFieldSearch.put(id, FieldSearch.createInstance()
                .annotation(PelveRiaSearchWhereJpa.class)
                .id(id)
                .hide()
                .noClearValueByButton()
                .description(searchWhereJpa.description().isEmpty() ? ""
                        : BundleUtils.messageBundle(searchWhereJpa.description()))
                .active(searchWhereJpa.active())
                .where(searchWhereJpa.conditionWhereJpa())
        );
    }

}
