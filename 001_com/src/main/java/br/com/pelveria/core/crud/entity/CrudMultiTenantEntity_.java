package br.com.pelveria.core.crud.entity;

import javax.persistence.metamodel.StaticMetamodel;

/**
 * Classe {@link CrudMultiTenantEntity} na {@link StaticMetamodel} - ORM
 */
@StaticMetamodel(CrudMultiTenantEntity.class)
public abstract class CrudMultiTenantEntity_ extends CrudEntity_ {

}
