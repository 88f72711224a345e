/*
 * CRUD service for FieldDynamicEntity backed by FieldDynamicRepository. getInstance resolves the
 * CDI bean for code that cannot use injection.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.annotation.PelveRiaService;
import br.com.pelveria.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@PelveRiaService
public class FieldDynamicService extends CrudService<FieldDynamicEntity, FieldDynamicRepository> {

    public static FieldDynamicService getInstance() {
        return CDI.current().select(FieldDynamicService.class).get();
    }
}
