package br.com.pelveria.core.model;

/**
 * A persistent entity.
 */
public interface IBaseEntity extends IIdentity {

}
