/*
 * Compares two snapshots of an object field by field and fires one CDI event per changed field,
 * qualified by that field's name and carrying the new object. Observers can therefore react to a
 * single field. Every public method runs the comparison first and then selects and fires.
 * fireValid uses a separate validation qualifier, and fireAsync does not wait for observers.
 */
package br.com.pelveria.core.crud.event;

import br.com.pelveria.core.annotation.PelveRiaEventChangeFieldQualifier;
import br.com.pelveria.core.annotation.PelveRiaEventValidChangeFieldQualifier;
import br.com.pelveria.core.crud.util.RemoveMasksUtils;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.util.JpaUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.enterprise.event.Event;

public final class EventChangeField {

    private EventChangeField() {
    }

    /**
     * Synchronous firing: an observer's exception propagates to the caller and stops the loop, so
     * later fields are not notified.
     */
    public static <T extends ICrudEntity> void fireValid(Event<T> event, T entityOld, T entityNew) {
        fieldsChange(entityOld, entityNew).forEach(f -> {
            // The anonymous subclass makes a qualifier instance holding the field name, so only
            // observers declared for that field receive the event.
            Annotation annotation = new PelveRiaEventValidChangeFieldQualifier(f.getName()) {};
            Event<T> eventQualifier = event.select(annotation);
            eventQualifier.fire(entityNew);
        });
    }

    public static <T> void fire(Event<T> event, T entityOld, T entityNew) {
        fieldsChange(entityOld, entityNew).forEach(f -> {
            Annotation annotation = new PelveRiaEventChangeFieldQualifier(f.getName()) {};
            Event<T> eventQualifier = event.select(annotation);
            eventQualifier.fire(entityNew);
        });
    }

    /**
     * Returns without waiting for observers; their failures are not reported to this caller.
     */
    public static <T> void fireAsync(Event<T> event, T entityOld, T entityNew) {
        fieldsChange(entityOld, entityNew).forEach(f -> {
            Annotation annotation = new PelveRiaEventChangeFieldQualifier(f.getName()) {};
            Event<T> eventQualifier = event.select(annotation);
            eventQualifier.fireAsync(entityNew);
        });
    }

    private static <T> List<Field> fieldsChange(T entityOld, T entityNew) {
        // Masks are stripped from both objects in place, so formatting differences do not count as
        // changes, and the caller's objects are altered.
        RemoveMasksUtils.removeMaskAllFields(entityOld);
        RemoveMasksUtils.removeMaskAllFields(entityNew);
        List<Field> result = new ArrayList<>();
        for (Field field : ReflectionUtils.getListFields(entityNew, true, true)) {
            // A field is compared only when JpaUtils reports it initialized on both objects; any
            // other field is skipped.
            if (Boolean.TRUE.equals(JpaUtils.isObjectInitialize(entityOld, field) && JpaUtils.isObjectInitialize(entityNew, field))) {
                Object valueOld = ReflectionUtils.getValueByField(entityOld, field);
                Object valueNew = ReflectionUtils.getValueByField(entityNew, field);
                // A change is null to value, value to null, or unequal by equals: "a" to "b"
                // counts, while null to null does not.
                if (valueOld == null && valueNew != null || valueOld != null && valueNew == null || (valueOld != null && !valueOld.equals(valueNew))) {
                    result.add(field);
                }
            }
        }
        return result;
    }
}
