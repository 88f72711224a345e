/*
 * CRUD repository for ValueDynamicEntity, with a static accessor that looks the bean up through
 * CDI.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ValueDynamicRepository extends CrudRepository<ValueDynamicEntity> {

    static ValueDynamicRepository getInstance() {
        return CDI.current().select(ValueDynamicRepository.class).get();
    }
}
