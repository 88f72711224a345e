package br.com.pelveria.core.crud.service;

import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.model.IDynamic;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.LoadCrudType;

/**
 * Services that read an entity.
 *
 * @param <E> - Classe tipo entidade
 */
public interface IBaseService<E extends IIdentity> extends IDynamic {

    Class<E> getClassEntity();

    /**
     * Searches the entity by its code, as typed in a lookup field
     *
     * @param search    - search of the entity
     * @param fieldCode - code attribute, or null for that of @PelveRiaLookup
     * @param value     - code
     * @return the entity found, or null
     */
    E searchCodeLookup(ISearch<E> search, String fieldCode, Object value);

    void clearAllCache();

    void clearCache();

    E loadCrud(Long id);

    E loadCrud(Long id, String logicFrom);

    E loadCrud(Long id, String logicFrom, LoadCrudType type);

    E loadCrudAndDetach(Long id);

    E loadCrudAndDetach(Long id, String logicFrom);

    E loadCrudAndDetach(Long id, String logicFrom, LoadCrudType type);
}
