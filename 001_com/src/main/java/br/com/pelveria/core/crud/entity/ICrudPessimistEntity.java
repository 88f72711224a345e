package br.com.pelveria.core.crud.entity;

import br.com.pelveria.core.model.ICrudEntity;

/**
 * A CRUD entity with a version column for concurrency control.
 */
public interface ICrudPessimistEntity extends ICrudEntity {

    Integer getVersionRegister();

    void setVersionRegister(Integer versionRegister);
}
