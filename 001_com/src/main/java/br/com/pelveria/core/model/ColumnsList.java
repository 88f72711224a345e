package br.com.pelveria.core.model;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaColumnsDataTable;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The columns of the result list of a search of one entity.
 */
public class ColumnsList extends ArrayList<IColumnList> {

    /**
     * Creates the columns declared for the entity by {@link PelveRiaColumnsDataTable} and
     * {@link PelveRiaColumnDataTable}: first those on the entity's package, then those on the class,
     * then those on its fields. On the package and the class a column counts only when it names
     * this entity (its own classEntity, or that of the PelveRiaColumnsDataTable holding it). On a
     * field the column's field defaults to the field's name. Titles are bundle keys.
     *
     * @param classEntity entity class
     * @return the columns, in declaration order
     */
    public static ColumnsList create(Class<?> classEntity) {
        ColumnsList columnsList = new ColumnsList();
        if (classEntity.getPackage() != null) {
            columnsList.addFrom(classEntity, classEntity.getPackage().getAnnotationsByType(PelveRiaColumnsDataTable.class),
                    classEntity.getPackage().getAnnotationsByType(PelveRiaColumnDataTable.class));
        }
        columnsList.addFrom(classEntity, classEntity.getAnnotationsByType(PelveRiaColumnsDataTable.class),
                classEntity.getAnnotationsByType(PelveRiaColumnDataTable.class));
        for (Field field : ReflectionUtils.getArrayFields(classEntity, true, false)) {
            for (PelveRiaColumnDataTable column : field.getAnnotationsByType(PelveRiaColumnDataTable.class)) {
                columnsList.add(column, column.field().isEmpty() ? field.getName() : column.field());
            }
        }
        return columnsList;
    }

    private void addFrom(Class<?> classEntity, PelveRiaColumnsDataTable[] columnsDataTables,
                         PelveRiaColumnDataTable[] columnDataTables) {
        for (PelveRiaColumnsDataTable columnsDataTable : columnsDataTables) {
            if (columnsDataTable.classEntity() != classEntity) {
                continue;
            }
            for (PelveRiaColumnDataTable column : columnsDataTable.columns()) {
                add(column, column.field());
            }
        }
        for (PelveRiaColumnDataTable column : columnDataTables) {
            if (column.classEntity() == classEntity) {
                add(column, column.field());
            }
        }
    }

    private void add(PelveRiaColumnDataTable column, String field) {
        ColumnList columnList = new ColumnList();
        columnList.setTitle(BundleUtils.messageBundle(column.title()));
        columnList.setField(field);
        columnList.setType(column.type());
        columnList.setWidth(column.width());
        add(columnList);
    }
}
