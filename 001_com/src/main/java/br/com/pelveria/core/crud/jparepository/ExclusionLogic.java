package br.com.pelveria.core.crud.jparepository;

import br.com.pelveria.core.exception.DeleteException;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EntityManager;

/**
 * Logical delete of entities marked with {@code @PelveRiaExclusionLogic}: the row stays and its
 * exclusion column (dh_exclusao) gets the date and time of the delete.
 */
public final class ExclusionLogic {

    private static final String COLUMN_EXCLUSION = "dh_exclusao";

    private ExclusionLogic() {
    }

    /**
     * Marks the entity as excluded; the caller merges it.
     *
     * @throws DeleteException when the entity maps no exclusion column
     */
    public static void removeLogic(EntityManager entityManager, ICrudEntity entity) {
        final Field field = ReflectionUtils.getListFields(entity.getClass(), true, true).stream()
                .filter(f -> f.isAnnotationPresent(Column.class)
                        && COLUMN_EXCLUSION.equalsIgnoreCase(f.getAnnotation(Column.class).name()))
                .findFirst()
                .orElseThrow(() -> new DeleteException("Coluna " + COLUMN_EXCLUSION + " não mapeada em "
                        + entity.getClass().getSimpleName()));
        final LocalDateTime now = LocalDateTime.now();
        final Object value;
        if (LocalDate.class.equals(field.getType())) {
            value = now.toLocalDate();
        } else if (Date.class.equals(field.getType()) || Timestamp.class.equals(field.getType())) {
            value = Timestamp.valueOf(now);
        } else {
            value = now;
        }
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DeleteException(e);
        }
    }
}
