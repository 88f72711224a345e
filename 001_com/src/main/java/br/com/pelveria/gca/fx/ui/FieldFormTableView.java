/*
 * Holds one editable row of the field table, each value wrapped in a JavaFX property created once
 * in the constructor. Table columns reach these objects through the xxxProperty accessors, while
 * the plain getters and setters read and write the same properties, so a change made either way
 * shows up in the other. The type is kept as text and turned back into a FieldType only by
 * getTipoCampo.
 */
package br.com.pelveria.gca.fx.ui;

import br.com.pelveria.core.type.FieldType;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class FieldFormTableView {

    /**
     * Final, so the property objects never change and bindings made by table cells stay attached;
     * only their values are updated.
     */
    private final StringProperty atributo;
    private final StringProperty campoTabela;
    private final StringProperty descricao;
    private final StringProperty tipo;
    private final IntegerProperty tamanho;
    private final IntegerProperty linha;
    private final IntegerProperty coluna;
    private final BooleanProperty obrigatorio;
    private final BooleanProperty grid;
    private final BooleanProperty pesquisa;
    private final BooleanProperty addView;

    /**
     * Argument order differs from field order: addView comes fifth, between tipo and tamanho. Each
     * Integer and Boolean argument is unboxed into its property, so passing null throws
     * NullPointerException.
     */
    public FieldFormTableView(String atributo, String campoTabela,
                              String descricao, String tipo, Boolean addView, Integer tamanho, Integer linha,
                              Integer coluna, Boolean obrigatorio, Boolean grid, Boolean pesquisa) {
        this.atributo = new SimpleStringProperty(atributo);
        this.campoTabela = new SimpleStringProperty(campoTabela);
        this.descricao = new SimpleStringProperty(descricao);
        this.tipo = new SimpleStringProperty(tipo);
        this.linha = new SimpleIntegerProperty(linha);
        this.coluna = new SimpleIntegerProperty(coluna);
        this.obrigatorio = new SimpleBooleanProperty(obrigatorio);
        this.grid = new SimpleBooleanProperty(grid);
        this.pesquisa = new SimpleBooleanProperty(pesquisa);
        this.tamanho = new SimpleIntegerProperty(tamanho);
        this.addView = new SimpleBooleanProperty(addView);
    }

    /**
     * PropertyValueFactory("atributo") finds this method by its name; renaming it makes the column
     * fall back to the getter and lose live updates.
     */
    public StringProperty atributoProperty() {
        return atributo;
    }

    public StringProperty campoTabelaProperty() {
        return campoTabela;
    }

    public StringProperty descricaoProperty() {
        return descricao;
    }

    public StringProperty tipoProperty() {
        return tipo;
    }

    public IntegerProperty tamanhoProperty() {
        return tamanho;
    }

    public IntegerProperty linhaProperty() {
        return linha;
    }

    public IntegerProperty colunaProperty() {
        return coluna;
    }

    public BooleanProperty obrigatorioProperty() {
        return obrigatorio;
    }

    public BooleanProperty gridProperty() {
        return grid;
    }

    public BooleanProperty pesquisaProperty() {
        return pesquisa;
    }

    public BooleanProperty addViewProperty() {
        return addView;
    }

    /**
     * Unboxes the argument, so null throws NullPointerException before the property changes.
     */
    public void setObrigatorio(Boolean obrigatorio) {
        this.obrigatorio.set(obrigatorio);
    }

    public void setGrid(Boolean grid) {
        this.grid.set(grid);
    }

    public void setPesquisa(Boolean pesquisa) {
        this.pesquisa.set(pesquisa);
    }

    public void setAddView(Boolean addView) {
        this.addView.set(addView);
    }

    public String getAtributo() {
        return atributo.get();
    }

    public void setAtributo(String atributo) {
        // Lowercases only the first character: "Valor" becomes "valor" and "URL" becomes "uRL". An
        // empty value is kept as it is; null throws before anything is set.
        this.atributo.set(atributo.isEmpty() ? atributo : atributo.substring(0, 1).toLowerCase() + atributo.substring(1));
    }

    public String getCampoTabela() {
        return campoTabela.get();
    }

    public void setCampoTabela(String campoTabela) {
        this.campoTabela.set(campoTabela);
    }

    public String getDescricao() {
        return descricao.get();
    }

    public void setDescricao(String descricao) {
        this.descricao.set(descricao);
    }

    public String getTipo() {
        return tipo.get();
    }

    /**
     * Stored as given; getTipoCampo later needs the exact constant name to succeed.
     */
    public void setTipo(String tipo) {
        this.tipo.set(tipo);
    }

    /**
     * Boxed from the primitive property value, so never null.
     */
    public Integer getTamanho() {
        return tamanho.get();
    }

    public void setTamanho(Integer tamanho) {
        this.tamanho.set(tamanho);
    }

    public Integer getLinha() {
        return linha.get();
    }

    public void setLinha(Integer linha) {
        this.linha.set(linha);
    }

    public Integer getColuna() {
        return coluna.get();
    }

    public void setColuna(Integer coluna) {
        this.coluna.set(coluna);
    }

    public Boolean isObrigatorio() {
        return obrigatorio.get();
    }

    public Boolean isGrid() {
        return grid.get();
    }

    public Boolean isPesquisa() {
        return pesquisa.get();
    }

    public Boolean isAddView() {
        return addView.get();
    }

    /**
     * Fails with NullPointerException when tipo is null, and with IllegalArgumentException when
     * its text is not the exact name of a FieldType constant, for example a lowercase spelling.
     */
    public FieldType getTipoCampo() {
        return FieldType.valueOf(tipo.getValue());
    }
}
