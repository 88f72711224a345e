package br.com.pelveria.gca.fx.ui;

import javafx.scene.control.cell.TextFieldTableCell;
import javafx.util.converter.IntegerStringConverter;

/**
 * Editable row number cell of the field grid.
 */
public class IntegerLinhaCell extends TextFieldTableCell<FieldFormTableView, Integer> {

    public IntegerLinhaCell() {
        super(new IntegerStringConverter());
    }
}
