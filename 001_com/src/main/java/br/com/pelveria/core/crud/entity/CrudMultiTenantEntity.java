package br.com.pelveria.core.crud.entity;

import br.com.pelveria.core.model.ICrudMultiTenantEntity;

import javax.persistence.MappedSuperclass;

/**
 * Base of a tenant's CRUD entities; the subclasses map the tenant column id_multitenant.
 */
@MappedSuperclass
public abstract class CrudMultiTenantEntity extends CrudEntity implements ICrudMultiTenantEntity {

}
