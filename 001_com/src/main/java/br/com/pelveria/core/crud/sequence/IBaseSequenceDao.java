package br.com.pelveria.core.crud.sequence;

import br.com.pelveria.core.crud.repository.CrudRepository;

/**
 * Interface de DAO para classe entidade com tabelas especialistas criadas no banco de dados com
 * geração de sequence de códigos para os registros
 *
 * @param <E> - Classe entidade
 */
public interface IBaseSequenceDao<E extends BaseSequenceEntity> extends CrudRepository<E> {
    /* Méthodos finalizados na super classe */
}
