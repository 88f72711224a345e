package br.com.pelveria.core.jpa.api;

import java.io.Serializable;

/**
 * Alias of a path in a JPQL query, used by the join fetches.
 */
public class AliasJpql implements Serializable {

    private final String name;

    public AliasJpql(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
