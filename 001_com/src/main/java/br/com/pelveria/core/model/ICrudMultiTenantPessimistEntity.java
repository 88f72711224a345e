package br.com.pelveria.core.model;

import br.com.pelveria.core.crud.entity.ICrudPessimistEntity;

/**
 * A tenant's CRUD entity with a version column.
 */
public interface ICrudMultiTenantPessimistEntity extends ICrudMultiTenantEntity, ICrudPessimistEntity {

}
