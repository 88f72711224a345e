package br.com.pelveria.core.crud.report;

import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.report.ReportBuilder;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Interface de geração de relatório.
 *
 */
public interface IReportList extends Serializable {

    /**
     * Método de exportação formato Excel.
     *
     * @param listData     Lista de entities.
     * @param columnsList  Lista de colunas da listagem.
     * @param labelReport  Label do relatório.
     * @return {@link FileResultDto}.
     */
    FileResultDto exportFormatExcel(Collection<?> listData,
                                    List<IColumnList> columnsList,
                                    String labelReport);

    /**
     * Método de exportação formato CSV.
     *
     * @param listData     Lista de entities.
     * @param columnsList  Lista de colunas da listagem.
     * @param labelReport  Label do relatório.
     * @return {@link FileResultDto}.
     */
    FileResultDto exportFormatCsv(Collection<?> listData,
                                  List<IColumnList> columnsList,
                                  String labelReport);

    /**
     * Exportar para PDF
     *
     * @param search            Pesquisa.
     * @param lista             Lista de entidades.
     * @param columns           Lista de campos da entidade a serem feitos o relatório.
     * @param listaGroup        Lista de campos de agregação.
     * @param listaOrder        Lista de campos de ordenação.
     * @param templateReport    Caminho do template base do relatório.
     * @param portrait          Orientação do relatório, se é retrato.
     * @param labelReport       Label do relatório
     * @return {@link FileResultDto}.
     */
    FileResultDto exportFormatPdf(ISearch<?> search,
                                  Collection<?> lista,
                                  List<IColumnList> columns,
                                  Collection<Map<String, String>> listaGroup,
                                  Collection<Map<String, String>> listaOrder,
                                  String templateReport,
                                  boolean portrait,
                                  String labelReport);

    /**
     * Exportar para TXT
     *
     * @param search            Pesquisa.
     * @param lista             Lista de entidades.
     * @param columns           Lista de campos da entidade a serem feitos o relatório.
     * @param listaGroup        Lista de campos de agregação.
     * @param listaOrder        Lista de campos de ordenação.
     * @param templateReport    Caminho do template base do relatório.
     * @param portrait          Orientação do relatório, se é retrato.
     * @param labelReport       Label do relatório
     * @return {@link FileResultDto}.
     */
    FileResultDto exportFormatTxt(ISearch<?> search,
                                  Collection<?> lista,
                                  List<IColumnList> columns,
                                  Collection<Map<String, String>> listaGroup,
                                  Collection<Map<String, String>> listaOrder,
                                  String templateReport,
                                  boolean portrait,
                                  String labelReport);

    /**
     * Método de exportação formato XML.
     *
     * @param listData     Lista de entities.
     * @param columnsList  Lista de colunas da listagem.
     * @param labelReport  Label do relatório.
     * @return {@link FileResultDto}.
     */
    FileResultDto exportFormatXml(Collection<?> listData,
                                  List<IColumnList> columnsList,
                                  String labelReport);

    /**
     * Configuração de colunas.
     *
     * @param reportBuilder Relatório a ser configurado.
     * @param pesquisaClass Classe da pesquisa.
     * @param columns       Lista de campos da entidade a serem feitos o relatório.
     * @param listaGroup    Lista de campos de agregação.
     */
    void configColumns(ReportBuilder reportBuilder,
                       Class<?> pesquisaClass,
                       List<IColumnList> columns,
                       Collection<Map<String, String>> listaGroup);

}
