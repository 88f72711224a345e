package br.com.pelveria.core.crud.entity;

import br.com.pelveria.core.model.ICrudEntity;

import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

/**
 * Base of the entities written through the CRUD repositories; the subclasses own the id.
 */
@MappedSuperclass
public abstract class CrudEntity extends BaseEntity implements ICrudEntity {

    @Transient
    private ICrudEntity crudEntityBefore;

    /**
     * @return the stored state before the change in progress, set before the field-change events
     */
    public ICrudEntity getCrudEntityBefore() {
        return crudEntityBefore;
    }

    @Override
    public void setCrudEntityBefore(ICrudEntity crudEntityBefore) {
        this.crudEntityBefore = crudEntityBefore;
    }
}
