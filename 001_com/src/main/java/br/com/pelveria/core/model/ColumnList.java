/*
 * A column descriptor filled through setters, as ColumnsList fills it from annotations. Until set,
 * it is visible, not totalized and has width 0, which IColumnList documents as the type's default
 * width. It never has a sub-query and returns an empty string for one, and it counts as dynamic
 * only by the prefix of its field.
 */
package br.com.pelveria.core.model;

import br.com.pelveria.core.type.FieldType;

/**
 * A column of the result list of a search.
 */
public class ColumnList implements IColumnList {

    private String title;
    private String field;
    private FieldType type;
    private int width;
    private boolean visible = true;
    private boolean totalize;

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    @Override
    public FieldType getType() {
        return type;
    }

    public void setType(FieldType type) {
        this.type = type;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isTotalize() {
        return totalize;
    }

    public void setTotalize(boolean totalize) {
        this.totalize = totalize;
    }

    @Override
    public boolean isDynamicColumn() {
        // A null field is not dynamic; "dynamicColumn.price" is dynamic, while "price" is not.
        return field != null && field.startsWith("dynamicColumn");
    }

    @Override
    public String getSubQuery() {
        return "";
    }
}
