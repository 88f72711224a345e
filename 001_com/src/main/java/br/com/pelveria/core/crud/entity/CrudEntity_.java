package br.com.pelveria.core.crud.entity;

import javax.persistence.metamodel.StaticMetamodel;

/**
 * Classe {@link CrudEntity} na {@link StaticMetamodel} - ORM
 */
@StaticMetamodel(CrudEntity.class)
public abstract class CrudEntity_ {

}
