package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.crud.dynamic.FieldDynamicEntity;
import br.com.pelveria.core.crud.dynamic.FieldDynamicRepository;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.util.Map;

/**
 * Class responsible for creating the fields of the dynamic columns of an entity: for an entity with
 * the attribute "dynamicColumn", one text field "dynamicColumn.&lt;column&gt;" for each
 * {@link FieldDynamicEntity} whose nameEntity is the entity's simple name.
 */
final class DynamicFieldSearchFactory extends BaseFieldSearchFactory {

    private static final String DYNAMIC_COLUMN = "dynamicColumn";

    /**
     * Create SearchField. Without a CDI container no field is added.
     *
     * @param classEntityOrController Class Entity or Controller
     * @param mapFieldSearch         Map Field Search
     */
    void createFieldSearch(Class<?> classEntityOrController, Map<String, FieldSearch> mapFieldSearch) {
        Class<?> classEntity = getClassEntityFrom(classEntityOrController);
        if (!ReflectionUtils.isAttribute(classEntity, DYNAMIC_COLUMN, true)) {
            return;
        }
        FieldDynamicRepository repository;
        try {
            repository = FieldDynamicRepository.getInstance();
        } catch (IllegalStateException ex) {
            // CDI.current() finds no container
            LogUtils.generateSilent(ex);
            return;
        }
        for (FieldDynamicEntity fieldDynamic : repository.searchAllBy("nameEntity", classEntity.getSimpleName())) {
            String attribute = DYNAMIC_COLUMN + "." + fieldDynamic.getColumnName();
            String id = createId(classEntityOrController, "", attribute, mapFieldSearch);
            mapFieldSearch.put(id, FieldSearch.createInstance()
                    .annotation(PelveRiaSearchField.class)
                    .id(id)
                    .attribute(attribute)
                    .classAttribute(String.class)
                    .description(fieldDynamic.getLabel())
                    .type(FieldType.GENERIC)
                    .condition(ConditionSearchType.EQUAL));
        }
    }
}
