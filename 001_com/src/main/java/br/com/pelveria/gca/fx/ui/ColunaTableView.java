/*
 * Rebuilds the column set of a table whose rows are FieldFormTableView objects. Each column is
 * bound by PropertyValueFactory to the row property of the given name, so cells read the row's
 * live properties. Text columns edit in place, the type column offers every FieldType in a combo
 * box, row and column use their own integer cells, and four flag columns use check boxes. Commit
 * handlers for attribute, description and type are installed before the columns are added in
 * display order, which starts with type.
 */
package br.com.pelveria.gca.fx.ui;

import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.LogUtils;

import java.util.Arrays;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.ComboBoxTableCell;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;

public class ColunaTableView {

    public static void criaColunasTableView(TableView<FieldFormTableView> tableView) {
        // Every FieldType constant, in declaration order, is offered as a choice in the type combo
        // box.
        ObservableList<FieldType> observableCampoType = FXCollections.observableList(Arrays.asList(FieldType.values()));

        // Clearing first lets the method run again on the same table without duplicating columns.
        tableView.getColumns().clear();

        TableColumn<FieldFormTableView, String> atributo = new TableColumn<>();
        atributo.setText(BundleUtils.messageBundle("label.attribute"));
        // PropertyValueFactory looks for atributoProperty() on the row first, so the cell sees the
        // row's StringProperty itself rather than a copy of the text.
        atributo.setCellValueFactory(new PropertyValueFactory<>("atributo"));
        atributo.setMinWidth(120);

        atributo.setCellFactory(TextFieldTableCell.forTableColumn());

        TableColumn<FieldFormTableView, String> colunaTabela = new TableColumn<>();
        colunaTabela.setText(BundleUtils.messageBundle("label.columnTable"));
        colunaTabela.setCellValueFactory(new PropertyValueFactory<>("campoTabela"));
        colunaTabela.setMinWidth(120);

        colunaTabela.setCellFactory(TextFieldTableCell.forTableColumn());

        TableColumn<FieldFormTableView, String> descricao = new TableColumn<>();
        descricao.setText(BundleUtils.messageBundle("label.description"));
        descricao.setCellValueFactory(new PropertyValueFactory<>("descricao"));
        descricao.setMinWidth(180);

        descricao.setCellFactory(TextFieldTableCell.forTableColumn());

        TableColumn<FieldFormTableView, FieldType> tipo = new TableColumn<>();
        tipo.setText(BundleUtils.messageBundle("label.fieldType"));
        tipo.setCellValueFactory(new PropertyValueFactory<>("tipo"));
        tipo.setMinWidth(100);
        tipo.setCellFactory(ComboBoxTableCell.forTableColumn(observableCampoType));

        TableColumn<FieldFormTableView, Integer> linha = new TableColumn<>();
        linha.setText(BundleUtils.messageBundle("label.row"));
        linha.setMinWidth(40);

        linha.setCellValueFactory(new PropertyValueFactory<>("linha"));
        linha.setCellFactory(col -> new IntegerLinhaCell());

        TableColumn<FieldFormTableView, Integer> coluna = new TableColumn<>();
        coluna.setText(BundleUtils.messageBundle("label.column"));
        coluna.setMinWidth(40);

        coluna.setCellValueFactory(new PropertyValueFactory<>("coluna"));
        coluna.setCellFactory(col -> new IntegerColunaCell());

        TableColumn<FieldFormTableView, Boolean> obrigatorio = new TableColumn<>();
        obrigatorio.setText(BundleUtils.messageBundle("label.requiredAbreviation"));
        obrigatorio.setCellValueFactory(new PropertyValueFactory<>("obrigatorio"));
        obrigatorio.setMinWidth(40);

        // With no callback, each check box binds to the cell's observable value, here the row's
        // BooleanProperty, so toggling it writes to the row without any edit-commit handler.
        obrigatorio.setCellFactory(p -> new CheckBoxTableCell<>());

        TableColumn<FieldFormTableView, Boolean> grid = new TableColumn<>();
        grid.setText(BundleUtils.messageBundle("label.grid"));
        grid.setCellValueFactory(new PropertyValueFactory<>("grid"));
        grid.setMinWidth(40);

        grid.setCellFactory(p -> new CheckBoxTableCell<>());

        TableColumn<FieldFormTableView, Boolean> pesquisa = new TableColumn<>();
        pesquisa.setText(BundleUtils.messageBundle("label.search"));
        pesquisa.setCellValueFactory(new PropertyValueFactory<>("pesquisa"));
        pesquisa.setMinWidth(40);

        pesquisa.setCellFactory(p -> new CheckBoxTableCell<>());

        TableColumn<FieldFormTableView, Boolean> addView = new TableColumn<>();
        addView.setText(BundleUtils.messageBundle("label.xhtml"));
        addView.setCellValueFactory(new PropertyValueFactory<>("addView"));
        addView.setMinWidth(40);

        addView.setCellFactory(p -> new CheckBoxTableCell<>());

        updateObservableListProperties(atributo, colunaTabela, descricao, tipo);

        // Display order differs from creation order: type comes first, and addView sits before row
        // and column.
        tableView.getColumns().addAll(tipo, atributo, colunaTabela, descricao, addView, linha, coluna,
                obrigatorio, grid, pesquisa);
    }

    /**
     * Setting onEditCommit replaces the column's default handler, which would write the new value
     * straight into the bound property, so each handler below must store the value itself. The
     * table-column column gets no handler here and keeps the default behaviour.
     */
    private static void updateObservableListProperties(TableColumn<FieldFormTableView, String> atributo,
                                                       TableColumn<FieldFormTableView, String> colunaTabela, TableColumn<FieldFormTableView, String> descricao,
                                                       TableColumn<FieldFormTableView, FieldType> tipo) {
        // The commit goes through setAtributo, which lowercases the first letter: "NomeCliente"
        // becomes "nomeCliente". An empty commit clears the attribute.
        atributo.setOnEditCommit(
                new EventHandler<TableColumn.CellEditEvent<FieldFormTableView, String>>() {
                    @Override
                    public void handle(TableColumn.CellEditEvent<FieldFormTableView, String> t) {
                        LogUtils.generate(t.getNewValue());
                        (t.getTableView().getItems().get(
                                t.getTablePosition().getRow())
                        ).setAtributo(t.getNewValue());
                    }

                }
        );

        // The description is stored exactly as typed, with no change of case.
        descricao.setOnEditCommit(
                new EventHandler<TableColumn.CellEditEvent<FieldFormTableView, String>>() {
                    @Override
                    public void handle(TableColumn.CellEditEvent<FieldFormTableView, String> t) {
                        LogUtils.generate(t.getNewValue());
                        (t.getTableView().getItems().get(
                                t.getTablePosition().getRow())
                        ).setDescricao(t.getNewValue());
                    }
                }
        );

        tipo.setOnEditCommit(
                new EventHandler<TableColumn.CellEditEvent<FieldFormTableView, FieldType>>() {
                    @Override
                    public void handle(TableColumn.CellEditEvent<FieldFormTableView, FieldType> t) {
                        // The new value is turned back into a FieldType through its text form with
                        // valueOf; an unknown name throws IllegalArgumentException and leaves the
                        // row unchanged.
                        FieldType campoType = FieldType.valueOf(t.getNewValue().toString());
                        LogUtils.generate(campoType.toString());

                        FieldFormTableView campoForm = t.getTableView().getItems().get(
                                t.getTablePosition().getRow());

                        // Picking a type resets the row: attribute, description, table column name
                        // and size all take that type's defaults, overwriting anything typed
                        // before. The attribute still goes through setAtributo, and the column
                        // name is lowercased.
                        campoForm.setTipo(campoType.toString());
                        campoForm.setAtributo(campoType.getAttribute());
                        campoForm.setDescricao(campoType.getDescription());
                        campoForm.setCampoTabela(campoType.getNameColumnDatabase().toLowerCase());
                        campoForm.setTamanho(campoType.getWidthXhtml());
                    }
                }
        );
    }
}
