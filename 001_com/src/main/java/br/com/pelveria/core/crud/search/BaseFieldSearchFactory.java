package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.util.ReflectionUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * Common part of the factories that create the {@link FieldSearch} of a search from its annotations.
 */
public abstract class BaseFieldSearchFactory implements Serializable {

    /**
     * @param classEntityOrController entity class, or a controller whose first generic argument is the entity
     * @return the entity class
     */
    protected Class<?> getClassEntityFrom(Class<?> classEntityOrController) {
        if (IIdentity.class.isAssignableFrom(classEntityOrController)) {
            return classEntityOrController;
        }
        return ReflectionUtils.getGenericClass(classEntityOrController, 0);
    }

    /**
     * Id of a new field: the id given, when there is one; otherwise the attribute, followed by 1, 2, ...
     * while that id is already in the map ("name", then "name1", "name2").
     *
     * @param classEntity    class the field belongs to
     * @param id             id given in the annotation, or ""
     * @param attribute      attribute of the field
     * @param mapFieldSearch fields already created
     * @return id of the field
     */
    protected String createId(Class<?> classEntity, String id, String attribute, Map<String, FieldSearch> mapFieldSearch) {
        if (id != null && !id.isEmpty()) {
            return id;
        }
        String newId = attribute;
        int count = 0;
        while (mapFieldSearch.containsKey(newId)) {
            newId = attribute + (++count);
        }
        return newId;
    }
}
