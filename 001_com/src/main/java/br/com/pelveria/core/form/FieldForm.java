/*
 * Holds one field of a generated use case: attribute, table column, description, type, required
 * and lookup flags, and its placements in the search form and the page. The second constructor
 * turns the annotation arrays into SearchFieldForm and XhtmlFieldForm lists and hands them to the
 * first, so both paths end in the same state. Every field except order is final.
 */
package br.com.pelveria.core.form;

import br.com.pelveria.core.annotation.PelveRiaGenerateCrud;
import br.com.pelveria.core.type.FieldType;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * One field of a use case, built from the desktop program's grid or from a
 * {@link PelveRiaGenerateCrud.Field}.
 */
public class FieldForm {

    private final String atributo;
    private final String campoTabela;
    private final String descricao;
    private final FieldType tipo;
    private final List<SearchFieldForm> search;
    private final List<XhtmlFieldForm> xhtml;
    private final boolean obrigatorio;
    private final boolean exclusive;
    private final boolean codeLookup;
    private final boolean descriptionLookup;
    /**
     * The only mutable field; it stays at 0 until setOrder is called.
     */
    private int order;

    /**
     * The lists are kept as the same references passed in, so a caller changing them afterwards
     * changes what getSearch and getXhtml return.
     */
    public FieldForm(String atributo, String campoTabela, String descricao, FieldType tipo,
                     List<SearchFieldForm> search, List<XhtmlFieldForm> xhtml, boolean obrigatorio,
                     boolean exclusive, boolean codeLookup, boolean descriptionLookup) {
        this.atributo = atributo;
        this.campoTabela = campoTabela;
        this.descricao = descricao;
        this.tipo = tipo;
        this.search = search;
        this.xhtml = xhtml;
        this.obrigatorio = obrigatorio;
        this.exclusive = exclusive;
        this.codeLookup = codeLookup;
        this.descriptionLookup = descriptionLookup;
    }

    public FieldForm(String atributo, String campoTabela, String descricao, FieldType tipo,
                     PelveRiaGenerateCrud.Search[] search, PelveRiaGenerateCrud.Xhtml[] xhtml, boolean obrigatorio,
                     boolean exclusive, boolean codeLookup, boolean descriptionLookup) {
        // Each annotation element becomes one entry, in array order. Search elements copy row,
        // column and span; Xhtml elements copy rowDataXhtml, columnDataXhtml, showDataTableList
        // and width. An empty array gives an empty list.
        this(atributo, campoTabela, descricao, tipo,
                Arrays.stream(search).map(s -> new SearchFieldForm(s.row(), s.column(), s.span()))
                        .collect(Collectors.toList()),
                Arrays.stream(xhtml).map(x -> new XhtmlFieldForm(x.rowDataXhtml(), x.columnDataXhtml(),
                        x.showDataTableList(), x.width())).collect(Collectors.toList()),
                obrigatorio, exclusive, codeLookup, descriptionLookup);
    }

    public String getAtributo() {
        return atributo;
    }

    public String getCampoTabela() {
        return campoTabela;
    }

    public String getDescricao() {
        return descricao;
    }

    public FieldType getTipo() {
        return tipo;
    }

    public boolean isObrigatorio() {
        return obrigatorio;
    }

    public List<SearchFieldForm> getSearch() {
        return search;
    }

    public List<XhtmlFieldForm> getXhtml() {
        return xhtml;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
