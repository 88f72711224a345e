package br.com.pelveria.core.crud.sequence;

import br.com.pelveria.core.crud.entity.CrudEntity;

import javax.persistence.MappedSuperclass;

/**
 * Classe entidade base para tabelas especialistas criadas no banco de dados com geração de
 * sequence de códigos para os registros; não passa pelo auto incremento.
 */
@MappedSuperclass
public abstract class BaseSequenceEntity extends CrudEntity {
    /* Atributos definidos na sub classe */
}
