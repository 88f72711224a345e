package br.com.pelveria.core.jpa.api;

import br.com.pelveria.core.model.IIdentity;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.ClassUtils;

/**
 * Runs the query built by {@link RootJpql} and gives its result.
 *
 * @param <E> entity class
 */
public class CollectorJpql<E extends IIdentity> {

    private final RootJpql<E> rootJpql;

    CollectorJpql(RootJpql<E> rootJpql) {
        this.rootJpql = rootJpql;
    }

    /**
     * The first row of the query as the given class: the row itself when it is of that class,
     * otherwise a new instance made with the constructor that takes the selected values.
     *
     * @return empty when there is no row or every selected value is null, as an aggregate over no
     * rows gives
     */
    public <T> Optional<T> any(Class<T> classResult) {
        final List<?> rows = rootJpql.createQuery().setMaxResults(1).getResultList();
        if (rows.isEmpty()) {
            return Optional.empty();
        }
        final Object row = rows.get(0);
        final Object[] values = row instanceof Object[] ? (Object[]) row : new Object[]{row};
        if (Arrays.stream(values).allMatch(Objects::isNull)) {
            return Optional.empty();
        }
        if (classResult.isInstance(row)) {
            return Optional.of(classResult.cast(row));
        }
        return Optional.of(newInstance(classResult, values));
    }

    private static <T> T newInstance(Class<T> classResult, Object[] values) {
        final Class<?>[] types = Arrays.stream(values).map(v -> v == null ? null : v.getClass()).toArray(Class<?>[]::new);
        for (Constructor<?> constructor : classResult.getConstructors()) {
            if (ClassUtils.isAssignable(types, constructor.getParameterTypes(), true)) {
                try {
                    return classResult.cast(constructor.newInstance(values));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("No constructor of " + classResult.getName() + " takes " + Arrays.toString(types));
    }
}
