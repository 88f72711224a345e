package br.com.pelveria.core.jpa.api;

import br.com.pelveria.core.model.IIdentity;

/**
 * Starts a JPQL query on an entity class.
 */
public final class ClientJpqlBuilder {

    private ClientJpqlBuilder() {
    }

    /**
     * Each call returns a new builder bound to the given entity class.
     */
    public static <E extends IIdentity> ClientJpql<E> newInstance(Class<E> classEntity) {
        return new ClientJpql<>(classEntity);
    }
}
