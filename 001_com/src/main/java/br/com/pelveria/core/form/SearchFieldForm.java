/*
 * Immutable row, column and span of one field; FieldForm builds one for each
 * PelveRiaGenerateCrud.Search entry, copying the values without any range check.
 */
package br.com.pelveria.core.form;

/**
 * Place of a field in the search form.
 */
public class SearchFieldForm {

    private final int row;
    private final int column;
    private final int span;

    public SearchFieldForm(int row, int column, int span) {
        this.row = row;
        this.column = column;
        this.span = span;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getSpan() {
        return span;
    }
}
