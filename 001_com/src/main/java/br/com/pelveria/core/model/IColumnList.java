package br.com.pelveria.core.model;

import br.com.pelveria.core.type.FieldType;

import java.io.Serializable;

/**
 * A column of the result list of a search and of its exports.
 */
public interface IColumnList extends Serializable {

    String getTitle();

    String getField();

    FieldType getType();

    /**
     * @return width; 0 uses the default width of the type
     */
    int getWidth();

    boolean isVisible();

    boolean isTotalize();

    /**
     * @return true when the field is a dynamic column ("dynamicColumn.&lt;column&gt;")
     */
    boolean isDynamicColumn();

    /**
     * @return JPQL sub-query read in place of the field, never null ("" when none)
     */
    String getSubQuery();
}
