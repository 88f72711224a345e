package br.com.pelveria.core.model;

/**
 * An entity written through the CRUD repositories.
 */
public interface ICrudEntity extends IBaseEntity {

    /**
     * @param crudEntityBefore the stored state of this entity before a change
     */
    void setCrudEntityBefore(ICrudEntity crudEntityBefore);
}
