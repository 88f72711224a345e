/*
 * CRUD repository for FieldDynamicEntity, with a static accessor that looks the bean up through
 * CDI.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface FieldDynamicRepository extends CrudRepository<FieldDynamicEntity> {

    static FieldDynamicRepository getInstance() {
        return CDI.current().select(FieldDynamicRepository.class).get();
    }
}
