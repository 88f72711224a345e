package br.com.pelveria.gca.fx.ui;

import javafx.scene.control.cell.TextFieldTableCell;
import javafx.util.converter.IntegerStringConverter;

/**
 * Editable column number cell of the field grid.
 */
public class IntegerColunaCell extends TextFieldTableCell<FieldFormTableView, Integer> {

    public IntegerColunaCell() {
        super(new IntegerStringConverter());
    }
}
