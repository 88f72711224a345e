package br.com.pelveria.core.crud.secret;

import br.com.pelveria.core.jpa.api.ClientJpql;
import br.com.pelveria.core.jpa.api.ClientJpqlBuilder;

/**
 * Construtor de JPQL - Verbete: "Builder patter" - Padrão de projeto. <p>
 *
 * Esta classe é utilizada para gerar uma JPQL de {@link SecretEntity} - ORM
 */
public final class SecretJpqlBuilder {
    /**
     * This class is never instantiated; use the static factory instead.
     */
    private SecretJpqlBuilder() {
    }

    /**
     * Each call returns a new builder bound to SecretEntity.
     */
    public static ClientJpql<SecretEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(SecretEntity.class);
    }
}
