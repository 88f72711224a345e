package br.com.pelveria.gca.fx.util;

import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.gca.fx.ui.FieldFormTableView;

import javafx.scene.control.ComboBox;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

public final class TableViewUtils {

    private TableViewUtils() {
    }

    /**
     * Adds one row to the field grid at the typed row and column, then moves the column field on
     * to the next column. An attribute already in the grid throws an exception naming it. Size,
     * row and column must be numbers.
     */
    public static void adicionaGrid(AnchorPane anchorpane, TableView<FieldFormTableView> tableView,
                                    ComboBox<FieldType> tipo, String atributo, String colunaTabela, String descricao,
                                    String tamanho, TextField linha, TextField coluna, boolean obrigatorio,
                                    boolean colunaGrid, boolean pesquisa, boolean addView, boolean ignorePatterns)
            throws Exception {

        if (tableView.getItems().stream().anyMatch(f -> f.getAtributo().equals(atributo))) {
            throw new Exception(atributo);
        }

        Integer numeroColuna = Integer.valueOf(coluna.getText());
        tableView.getItems().add(new FieldFormTableView(atributo, colunaTabela, descricao, tipo.getValue().name(),
                addView, Integer.valueOf(tamanho), Integer.valueOf(linha.getText()), numeroColuna, obrigatorio,
                colunaGrid, pesquisa));

        coluna.setText(String.valueOf(numeroColuna + 1));
    }
}
