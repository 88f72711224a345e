package br.com.pelveria.core.model;

/**
 * A CRUD entity that belongs to one tenant.
 */
public interface ICrudMultiTenantEntity extends ICrudEntity {

    long getMultiTenantId();

    void setMultiTenantId(long multiTenantId);
}
