/*
 * CRUD service for ValueDynamicEntity that can also build a new value entity bound to a dynamic
 * field definition, copying that field's page, table, entity, column and label.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.annotation.PelveRiaService;
import br.com.pelveria.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@PelveRiaService
public class ValueDynamicService extends CrudService<ValueDynamicEntity, ValueDynamicRepository> {

    public static ValueDynamicService getInstance() {
        return CDI.current().select(ValueDynamicService.class).get();
    }

    /**
     * Starts from createEntity, links the field and copies its attributes; nothing is saved here.
     * A null fieldDynamic throws NullPointerException at getPage.
     */
    public ValueDynamicEntity createEntityFromFieldDynamic(FieldDynamicEntity fieldDynamic) {
        ValueDynamicEntity valueDynamic = createEntity();
        valueDynamic.setFieldDynamic(fieldDynamic);
        valueDynamic.setPage(fieldDynamic.getPage());
        valueDynamic.setNameTable(fieldDynamic.getNameTable());
        valueDynamic.setNameEntity(fieldDynamic.getNameEntity());
        valueDynamic.setColumnName(fieldDynamic.getColumnName());
        valueDynamic.setLabel(fieldDynamic.getLabel());
        return valueDynamic;
    }
}
