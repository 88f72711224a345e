package br.com.pelveria.core.model;

/**
 * Marks an entity that belongs to one tenant.
 */
public interface IBaseMultiTenantEntity extends IBaseEntity {

}
