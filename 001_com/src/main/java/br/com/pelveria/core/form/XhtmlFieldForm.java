package br.com.pelveria.core.form;

/**
 * Place and width of a field in the page, and whether it is a column of the data table list.
 */
public class XhtmlFieldForm {

    private final int rowDataXhtml;
    private final int columnDataXhtml;
    private final boolean showDataTableList;
    private final int width;

    public XhtmlFieldForm(int row, int column, boolean showDataTableList, int width) {
        this.rowDataXhtml = row;
        this.columnDataXhtml = column;
        this.showDataTableList = showDataTableList;
        this.width = width;
    }

    public boolean isShowDataTableList() {
        return showDataTableList;
    }

    public int getRowDataXhtml() {
        return rowDataXhtml;
    }

    public int getColumnDataXhtml() {
        return columnDataXhtml;
    }

    public int getWidth() {
        return width;
    }
}
