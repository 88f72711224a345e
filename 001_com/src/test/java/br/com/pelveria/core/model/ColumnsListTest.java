/*
 * Checks that ColumnsList.create builds the data-table columns from @PelveRiaColumnDataTable
 * annotations, both on the class and on its fields, and that titles come back as resolved text
 * rather than bundle keys.
 */
package br.com.pelveria.core.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.crud.secret.SecretEntity;
import br.com.pelveria.core.type.FieldType;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ColumnsListTest {

    @Test
    void columnsOfThePackageOfTheEntity() {
        ColumnsList columns = ColumnsList.create(SecretEntity.class);
        // The fields of SecretEntity's columns are expected in this order; "action.description" is
        // a nested path.
        assertEquals(List.of("dateHour", "login", "entityName", "action.description"),
                columns.stream().map(IColumnList::getField).collect(Collectors.toList()));
        // The titles come out as bundle text, with accents, not as keys.
        assertEquals(List.of("Data/hora", "Login", "Entidade", "A\u00e7\u00e3o"),
                columns.stream().map(IColumnList::getTitle).collect(Collectors.toList()));
        // The first column's type, width and visibility are checked, and its sub-query reads as an
        // empty string rather than null.
        IColumnList first = columns.get(0);
        assertEquals(FieldType.DATE_TIME, first.getType());
        assertEquals(100, first.getWidth());
        assertEquals(true, first.isVisible());
        assertEquals("", first.getSubQuery());
    }

    /**
     * Only the class-level annotation whose classEntity is this class is kept; the one naming
     * Object.class gives no "outro" column.
     */
    @PelveRiaColumnDataTable(classEntity = Produto.class, field = "codigo", title = "label.codigo", type = FieldType.CODE)
    @PelveRiaColumnDataTable(classEntity = Object.class, field = "outro", title = "label.outro", type = FieldType.CODE)
    static class Produto {
        /**
         * With no field attribute, the column takes the field's own name, "valor". Its title key
         * label.total resolves to "Total".
         */
        @PelveRiaColumnDataTable(title = "label.total", type = FieldType.MONEY)
        java.math.BigDecimal valor;
        /**
         * A field path under dynamicColumn is reported as a dynamic column.
         */
        @PelveRiaColumnDataTable(field = "dynamicColumn.cor", title = "label.cor", type = FieldType.GENERIC)
        java.util.Map<String, String> dynamicColumn;
    }

    @Test
    void columnsOfTheClassNamingItAndOfItsFields() {
        ColumnsList columns = ColumnsList.create(Produto.class);
        // The class-level column comes first, then the field columns in the order they are
        // declared.
        assertEquals(List.of("codigo", "valor", "dynamicColumn.cor"),
                columns.stream().map(IColumnList::getField).collect(Collectors.toList()));
        assertEquals(List.of(false, false, true),
                columns.stream().map(IColumnList::isDynamicColumn).collect(Collectors.toList()));
        assertEquals("Total", columns.get(1).getTitle());
    }
}
