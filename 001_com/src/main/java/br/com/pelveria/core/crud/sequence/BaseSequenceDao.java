package br.com.pelveria.core.crud.sequence;

import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;

/**
 * Classe DAO para classe entidade com tabelas especialistas criadas no banco de dados com geração de
 * sequence de códigos para os registros
 *
 * @param <E> - Classe entidade
 */
public abstract class BaseSequenceDao<E extends BaseSequenceEntity> extends CrudJpaRepository<E> implements IBaseSequenceDao<E> {
    /* Métodos finalizados na super classe */
}
