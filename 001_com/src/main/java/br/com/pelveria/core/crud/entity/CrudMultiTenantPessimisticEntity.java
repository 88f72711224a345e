/*
 * Audited JPA mapped superclass that adds a version column and a tenant id column to the
 * multi-tenant CRUD entity, so every subclass inherits both columns and their accessors.
 */
package br.com.pelveria.core.crud.entity;

import br.com.pelveria.core.annotation.PelveRiaValidRequired;
import br.com.pelveria.core.model.ICrudMultiTenantPessimistEntity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;

@MappedSuperclass
@Audited
public abstract class CrudMultiTenantPessimisticEntity extends CrudMultiTenantEntity implements ICrudMultiTenantPessimistEntity {

    /**
     * JPA raises this on each update and rejects a write whose version no longer matches the
     * stored row. Starting at 0 lets new rows pass the not-null checks.
     */
    @Version
    @Column(name = "sq_versaoregistro", nullable = false)
    @PelveRiaValidRequired("label.versaoRegistro")
    @NotNull(message = "label.obrigatorio")
    private Integer versionRegister = 0;

    /**
     * updatable=false means JPA writes this only on insert, so changing it on a persisted entity
     * does not reach the row. If never set, it stays 0.
     */
    @Column(name = "id_multitenant", nullable = false, updatable = false)
    private long multiTenantId;

    @Override
    public Integer getVersionRegister() {
        return versionRegister;
    }

    @Override
    public void setVersionRegister(Integer versaoRegistro) {
        this.versionRegister = versaoRegistro;
    }

    @Override
    public long getMultiTenantId() {
        return multiTenantId;
    }

    @Override
    public void setMultiTenantId(long multiTenantId) {
        this.multiTenantId = multiTenantId;
    }
}
