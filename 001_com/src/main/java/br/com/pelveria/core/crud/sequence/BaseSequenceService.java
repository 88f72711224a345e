package br.com.pelveria.core.crud.sequence;

import br.com.pelveria.core.crud.service.CrudService;

/**
 * Classe de serviços base para entidade sequence
 *
 * @param <E> - Classe entidade
 * @param <D> - Classe DAO
 */
public abstract class BaseSequenceService<E extends BaseSequenceEntity, D extends IBaseSequenceDao<E>> extends CrudService<E, D> {
    /* Métodos finalizados na super classe */
}
