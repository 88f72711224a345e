/*
 * CRUD repository contract for SecretEntity with a static CDI lookup.
 */
package br.com.pelveria.core.crud.secret;

import br.com.pelveria.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

/**
 * Interface de {@link SecretEntity}
 */
public interface SecretRepository extends CrudRepository<SecretEntity> {
    static SecretRepository getInstance() {
        // Instance.get() throws if no bean or several beans match.
        return CDI.current().select(SecretRepository.class).get();
    }
}
