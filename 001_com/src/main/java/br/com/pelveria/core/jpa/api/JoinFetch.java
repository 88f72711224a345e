package br.com.pelveria.core.jpa.api;

import java.io.Serializable;
import java.util.Optional;

/**
 * One JOIN FETCH of a JPQL query: the fetched path, whether it is a LEFT join, the alias it starts
 * from (the root entity when absent) and the alias it gets (the path without dots when absent).
 *
 * @param <T> type that owns the fetched attribute
 */
public class JoinFetch<T> implements Serializable {

    private final boolean left;
    private final String field;
    private final String fromAlias;
    private final String newAlias;

    public JoinFetch(boolean left, String field, String fromAlias, String newAlias) {
        this.left = left;
        this.field = field;
        this.fromAlias = fromAlias;
        this.newAlias = newAlias;
    }

    public boolean isLeft() {
        return left;
    }

    public String getField() {
        return field;
    }

    public Optional<String> getFromAlias() {
        return Optional.ofNullable(fromAlias);
    }

    public Optional<String> getNewAlias() {
        return Optional.ofNullable(newAlias);
    }
}
