/*
 * Root of the entity hierarchy. It keeps logicFrom, a value that is never persisted, and leaves
 * the id mapping to each subclass.
 */
package br.com.pelveria.core.crud.entity;

import br.com.pelveria.core.model.IBaseEntity;

import java.util.Optional;

import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

/**
 * Base of the entities; the subclasses own the id.
 */
@MappedSuperclass
public abstract class BaseEntity implements IBaseEntity {

    /**
     * Transient, so it is neither read from nor written to the database and is lost when the
     * entity is reloaded.
     */
    @Transient
    private String logicFrom;

    @Override
    public Optional<String> getLogicFrom() {
        // A null value gives an empty Optional.
        return Optional.ofNullable(logicFrom);
    }

    @Override
    public void setLogicFrom(String logicFrom) {
        this.logicFrom = logicFrom;
    }
}
