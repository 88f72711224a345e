/*
 * Turns PelveRiaSearchFieldCheckbox annotations into boolean search fields stored in a map keyed
 * by field id. createFieldSearch looks at the given class and its package and, when allowed, also
 * at the entity's package. For each annotation found, addFieldSearch creates a new id and puts one
 * FieldSearch with type BOOLEAN and condition EQUAL. Because ids are taken from the shared map,
 * the fields added earlier decide the suffixes of the later ones.
 */
package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.annotation.PelveRiaSearchFieldCheckbox;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Class responsible for creating fields from descriptor {@link PelveRiaSearchFieldCheckbox}
 */
final class CheckBoxFieldSearchFactory extends BaseFieldSearchFactory {

    /**
     * Create SearchField
     *
     * @param classEntityOrController Class Entity or Controller
     * @param mapFieldSearch         Map Field Search
     * @param onlyThisClass          Create search only this class entity or controller, or false this package.
     */
    void createFieldSearch(Class<?> classEntityOrController, Map<String, FieldSearch> mapFieldSearch,
                           boolean onlyThisClass) {
        // When the class is a controller, its first generic argument is taken as the entity.
        Class<?> classEntity = getClassEntityFrom(classEntityOrController);
        // A class holds at most one checkbox annotation, because it is not repeatable.
        PelveRiaSearchFieldCheckbox checkbox = classEntityOrController.getAnnotation(PelveRiaSearchFieldCheckbox.class);
        if (checkbox != null) {
            // Ids for a checkbox on the class itself are created against the class it was found
            // on.
            addFieldSearch(classEntityOrController, classEntity, checkbox, mapFieldSearch);
        }
        // The package of the given class is read first, whether that class is the entity or a
        // controller.
        createFromPackage(classEntityOrController.getPackage(), classEntity, mapFieldSearch);
        // The entity's package is skipped when it was already read above, because the class is the
        // entity or shares its package. Reading it again would add the same checkbox a second time
        // under a new id, such as active1.
        if (onlyThisClass || classEntity.equals(classEntityOrController)
                || classEntity.getPackage().equals(classEntityOrController.getPackage())) {
            return;
        }
        // A controller in another package also gets the checkboxes declared on its entity's
        // package.
        createFromPackage(classEntity.getPackage(), classEntity, mapFieldSearch);
    }

    /**
     * On a package the checkbox counts when it names this entity or none.
     */
    private void createFromPackage(Package pack, Class<?> classEntity, Map<String, FieldSearch> mapFieldSearch) {
        // A null package annotation means nothing is added.
        PelveRiaSearchFieldCheckbox checkbox = pack.getAnnotation(PelveRiaSearchFieldCheckbox.class);
        if (checkbox != null && (checkbox.classEntity() == void.class || checkbox.classEntity() == classEntity)) {
            // For a checkbox found on a package, the entity serves both as the class for the id
            // and as the class the field is looked up in.
            addFieldSearch(classEntity, classEntity, checkbox, mapFieldSearch);
        }
    }

    /**
     * A checked box adds its where (or attribute = true); an unchecked one adds nothing.
     */
    private void addFieldSearch(Class<?> classId, Class<?> classEntity, PelveRiaSearchFieldCheckbox checkbox,
                                Map<String, FieldSearch> mapFieldSearch) {
        // May be empty, for a checkbox that only adds its where condition.
        String attribute = checkbox.field();
        // The checkbox may point to another class holding the attribute; void.class means the
        // entity itself.
        Class<?> classFrom = checkbox.classEntity() == void.class ? classEntity : checkbox.classEntity();
        // An empty attribute leaves field null, and the attribute type then falls back to Boolean.
        Field field = attribute.isEmpty() ? null : ReflectionUtils.getField(classFrom, attribute, true);
        // With no label given, the bundle key comes from the attribute: for field active, the key
        // is label.active.
        String label = checkbox.label().isEmpty() ? "label." + attribute : checkbox.label();
        // No id is given, so the id comes from the attribute: active, then active1 if active is
        // already in the map.
        String id = createId(classId, "", attribute, mapFieldSearch);
        // Put under the new id, so no earlier field in the map is replaced; no tab is set here.
        mapFieldSearch.put(id, FieldSearch.createInstance()
                .annotation(PelveRiaSearchFieldCheckbox.class)
                .id(id)
                .attribute(attribute)
                .classAttribute(field == null ? Boolean.class : field.getType())
                .description(BundleUtils.messageBundle(label))
                .type(FieldType.BOOLEAN)
                .condition(ConditionSearchType.EQUAL)
                .where(checkbox.whereJpa())
                .hide(checkbox.hide())
                .row(checkbox.row())
                .column(checkbox.column())
                .span(checkbox.span()));
    }
}
