package br.com.pelveria.core.crud.report;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.constants.GroupLayout;

import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.excel.ExcelUtils;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.report.ReportBuilder;
import br.com.pelveria.core.report.ReportGroup;
import br.com.pelveria.core.report.ReportGroupBuilder;
import br.com.pelveria.core.type.FileType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.enterprise.context.Dependent;

import org.apache.commons.io.output.ByteArrayOutputStream;

/**
 * Funções do framework para geração de relatórios.
 *
 */
@Dependent
public class ReportList implements IReportList {

    /**
     * Método de exportação formato Excel.
     *
     * @param listData     Lista de entities.
     * @param columnsList  Lista de colunas da listagem.
     * @param labelReport  Label do relatório.
     * @return {@link FileResultDto}.
     */
    @Override
    public FileResultDto exportFormatExcel(Collection<?> listData,
                                           List<IColumnList> columnsList,
                                           String labelReport){

        // The output stream is closed only after getInputStreamExcel has copied its bytes into a
        // new input stream, so the returned result does not depend on it.
        try (ByteArrayOutputStream fos = new ByteArrayOutputStream()){
            return getInputStreamExcel(listData, columnsList, labelReport, fos);
        } catch (Exception ex){
            // Any failure is only logged. Callers then get null instead of an exception and must
            // check for it.
            LogUtils.generate(ex);
        }
        return null;
    }

    /**
     * Método para obter o arquivo Excel.
     *
     * @param listData     Lista de entities.
     * @param columnsList  Lista de colunas da listagem.
     * @param labelReport  Label do relatório.
     * @param fos          Saída de Stream.
     * @return {@link FileResultDto}.
     */
    private FileResultDto getInputStreamExcel(Collection<?> listData,
                                              List<IColumnList> columnsList,
                                              String labelReport,
                                              ByteArrayOutputStream fos) throws IOException {
        List<Map<String, Object>> listaRegistro = listRecord(listData, columnsList);
        // The sheet name is always "Listagem". The title is the bundle text for label.relatorioDe,
        // a space, then labelReport.
        ExcelUtils.generate("Listagem", BundleUtils.messageBundle("label.relatorioDe")+" "+labelReport,
                listaRegistro, fos);
        ByteArrayInputStream stream = new ByteArrayInputStream(fos.toByteArray());

        return new FileResultDto(FileType.EXCEL, stream);
    }

    /**
     * Método de exportação formato CSV.
     *
     * @param listData     Lista de entities.
     * @param columnsList  Lista de colunas da listagem.
     * @param labelReport  Label do relatório.
     * @return {@link FileResultDto}.
     */
    @Override
    public FileResultDto exportFormatCsv(Collection<?> listData, List<IColumnList> columnsList, String labelReport) {
        try {
            return getInputStreamCsv(listData, columnsList);
        } catch (Exception ex){
            // As in the other exports, an error is logged and turned into a null result.
            LogUtils.generate(ex);
            return null;
        }
    }

    /**
     * Método para obter o arquivo CSV.
     *
     * @param listData     Lista de entities.
     * @param columnsList  Lista de colunas da listagem.
     * @return {@link FileResultDto}.
     */
    private FileResultDto getInputStreamCsv(Collection<?> listData,
                                            List<IColumnList> columnsList) throws IOException {
        List<Map<String, Object>> listDataRecord = listRecord(listData, columnsList);
        StringBuilder sbResult = generateCsv(listDataRecord, columnsList);
        // getBytes() without a charset encodes with the JVM default charset, so the bytes of
        // non-ASCII titles and values depend on that setting.
        ByteArrayInputStream stream =  new ByteArrayInputStream(sbResult.toString().getBytes());

        return new FileResultDto(FileType.CSV, stream);
    }

    /**
     * Método para gerar conteúdo do arquivo CSV.
     *
     * @param listData     Lista de entities.
     * @param columnsList  Lista de colunas da listagem.
     * @return {@link StringBuilder}
     */
    private static StringBuilder generateCsv(Collection<Map<String, Object>> listData,
                                             List<IColumnList> columnsList) throws IOException {
        StringBuilder result = new StringBuilder();
        // With no records the result is empty; not even the header line is written.
        if (listData.isEmpty()){
            return result;
        }

        // CABEÇALHO
        String header = columnsList.stream().map(IColumnList::getTitle).collect(Collectors.joining(";"));
        result.append(header);
        result.append("\n");

        // CORPO
        for (Map<String,Object> registro : listData) {
            // Values come out in column order because listRecord fills a LinkedHashMap. Each value
            // is followed by ';', so a row with values a and b reads "a;b;".
            for (Object value : registro.values()) {
                result.append(value).append(";");
            }
            result.append("\n");
        }

        return result;
    }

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
     * @param labelReport       Label do relatório.
     * @return {@link FileResultDto}.
     */
    @Override
    public FileResultDto exportFormatTxt(ISearch<?> search,
                                         Collection<?> lista,
                                         List<IColumnList> columns,
                                         Collection<Map<String, String>> listaGroup,
                                         Collection<Map<String, String>> listaOrder,
                                         String templateReport,
                                         boolean portrait,
                                         String labelReport){
        try {
            ReportBuilder reportBuilder = this.getReportBuilderTxt(search, lista, columns,
                    listaGroup, listaOrder, portrait, labelReport);
            return reportBuilder.exportFormatTxt(labelReport);
        } catch (Exception ex){
            LogUtils.generate(ex);
            return null;
        }
    }

    /**
     * Método para obter o relatório TXT.
     *
     * @param search            Pesquisa.
     * @param listaDados        Lista de entidades.
     * @param columnsList       Lista de campos da entidade a serem feitos o relatório.
     * @param listGroup         Lista de campos de agregação.
     * @param listOrder         Lista de campos de ordenação.
     * @param reportPortrait    Orientação do relatório, se é retrato.
     * @param labelReport       Label do relatório.
     * @return {@link ReportBuilder} com o relatório TXT.
     */
    private ReportBuilder getReportBuilderTxt(ISearch<?> search,
                                              Collection<?> listaDados,
                                              List<IColumnList> columnsList,
                                              Collection<Map<String, String>> listGroup,
                                              Collection<Map<String, String>> listOrder,
                                              boolean reportPortrait,
                                              String labelReport) {
        // This builder matches getReportBuilder step for step; only the export call made on the
        // result differs.
        Class<?> classEntity = search.getClassReturn();
        String agrupamento = "";
        // A null grouping or ordering list leaves its part empty, giving a subtitle like "filter -
        // - ". A map without a "label" key adds the text "null".
        if (listGroup != null){
            agrupamento = BundleUtils.messageBundle("label.agrupamento")+": "+
                          listGroup.stream().map(m -> m.get("label")).collect(Collectors.joining(", "));
        }
        String ordenacao = "";
        if (listOrder != null){
            ordenacao = BundleUtils.messageBundle("label.ordenacao")+": "+
                        listOrder.stream().map(m -> m.get("label")).collect(Collectors.joining(", "));
        }
        ReportBuilder reportBuilder = ReportBuilder.createInstance()
                .setTitle(BundleUtils.messageBundle("label.relatorioDe")+" "+labelReport)
                .setSubtitle(search.getDescriptionFilter()+" - "+agrupamento+" - "+ordenacao)
                .withListData(listaDados);
        reportBuilder.addGrandTotalLegend("");
        if (reportPortrait){
            reportBuilder.withPortraitOrientation();
        } else {
            reportBuilder.withLandscapeOrientation();
        }
        this.configColumns(reportBuilder, classEntity, columnsList, listGroup);

        return reportBuilder;
    }

    /**
     * Método de exportação formato XML.
     *
     * @param listData     Lista de entities.
     * @param columnsList  Lista de colunas da listagem.
     * @param labelReport  Label do relatório.
     * @return {@link FileResultDto}.
     */
    @Override
    public FileResultDto exportFormatXml(Collection<?> listData, List<IColumnList> columnsList, String labelReport) {
        try {
            return getInputStreamXml(listData, columnsList);
        } catch (Exception ex){
            LogUtils.generate(ex);
            return null;
        }
    }

    /**
     * Método para obter o arquivo XML.
     *
     * @param listData     Lista de entities.
     * @param columnsList  Lista de colunas da listagem.
     * @return {@link FileResultDto}.
     */
    private FileResultDto getInputStreamXml(Collection<?> listData,
                                            List<IColumnList> columnsList) throws IOException {
        List<Map<String, Object>> listDataRecord = listRecord(listData, columnsList);
        // findAny picks one element only to take its class for the tag names. An empty list has
        // none; generateXml then writes an empty document, as the CSV export does.
        Optional<?> optional =listData.stream().findAny();
        StringBuilder sbResult = generateXml(optional.<Class<?>>map(Object::getClass).orElse(Object.class), listDataRecord, columnsList);
        ByteArrayInputStream stream = new ByteArrayInputStream(sbResult.toString().getBytes());

        return new FileResultDto(FileType.XML, stream);
    }

    /**
     * Método para gerar conteúdo do arquivo XML.
     *
     * @param clazz        Classe de base da lista.
     * @param listData     Lista de entities.
     * @param columnsList  Lista de colunas da listagem.
     * @return {@link StringBuilder}
     */
    private static StringBuilder generateXml(Class<?> clazz,
                                             Collection<Map<String,Object>> listData,
                                             List<IColumnList> columnsList) {
        StringBuilder result = new StringBuilder();
        if (listData.isEmpty()){
            return result;
        }

        // Every occurrence of "Entity" in the simple name is removed, not only a suffix. Example:
        // PessoaEntity gives the root tag "listaPessoa".
        String className = clazz.getSimpleName().replace("Entity", "");
        String firstTag  = "lista"+className;
        result.append("<").append(firstTag).append(">\n");
        // Record elements use the name returned by CharacterUtils.firstCaracterLowerCase, while
        // the root tag keeps the original case.
        className = CharacterUtils.firstCaracterLowerCase(className);

        for (Map<String,Object> registro : listData) {
            result.append("<").append(className).append(">\n");
            for (Map.Entry<String,Object> item : registro.entrySet()) {
                String field;
                // Record keys are column titles, so the column is found again by its title. If
                // titles repeat, any of the matching columns may be taken.
                Optional<IColumnList> optional = columnsList.stream()
                                                            .filter(c -> c.getTitle().equals(item.getKey()))
                                                            .findAny();
                field = optional.isPresent() ? optional.get().getField() : "desconhecido";
                if (optional.get().isDynamicColumn()){
                    // Example: "dynamicColumn.cor" becomes the tag "cor".
                    field = field.replace("dynamicColumn.", "");
                } else {
                    // Only the part before the first dot is kept, so "endereco.cidade" gives
                    // "endereco". A name with no dot, or with a dot only at position 0, is kept
                    // whole.
                    field = field.substring(0, (field.indexOf(".") > 0) ? field.indexOf(".") : field.length());
                }
                result.append("<").append(field).append(">");
                // Concatenating with "" writes a null value as the text "null".
                String value = item.getValue()+"";
                // '&' must be replaced first. Otherwise the '&' of the entities added afterwards
                // would be escaped a second time.
                value = value.replace("&", "&amp;")
                             .replace("'", "&apos;")
                             .replace("\"", "&quot;")
                             .replace("<", "&lt;")
                             .replace(">", "&gt;");
                result.append(value);
                result.append("</").append(field).append(">\n");
            }
            result.append("</").append(className).append(">\n");
        }
        result.append("</").append(firstTag).append(">");

        return result;
    }

    /**
     * Método para exportação formato PDF.
     *
     * @param search            Pesquisa.
     * @param listaDados        Lista de entidades.
     * @param columnsList       Lista de campos da entidade a serem feitos o relatório.
     * @param listGroup         Lista de campos de agregação.
     * @param listOrder         Lista de campos de ordenação.
     * @param templateReport    Caminho do template base do relatório.
     * @param reportPortrait    Orientação do relatório, se é retrato.
     * @param labelReport       Label do relatório
     * @return {@link FileResultDto}.
     */
    @Override
    public FileResultDto exportFormatPdf(ISearch<?> search,
                                         Collection<?> listaDados,
                                         List<IColumnList> columnsList,
                                         Collection<Map<String, String>> listGroup,
                                         Collection<Map<String, String>> listOrder,
                                         String templateReport,
                                         boolean reportPortrait,
                                         String labelReport){
        try {
            // The report's title, subtitle and orientation are set before configColumns adds
            // fields and groups.
            ReportBuilder reportBuilderPdf = getReportBuilder(search, listaDados, columnsList,
                                                              listGroup, listOrder, reportPortrait, labelReport);
            return reportBuilderPdf.exportFormatPdf(labelReport);
        } catch (Exception ex){
            LogUtils.generate(ex);
            return null;
        }
    }

    /**
     * Método para obter o relatório.
     *
     * @param search            Pesquisa.
     * @param listaDados        Lista de entidades.
     * @param columnsList       Lista de campos da entidade a serem feitos o relatório.
     * @param listGroup         Lista de campos de agregação.
     * @param listOrder         Lista de campos de ordenação.
     * @param reportPortrait    Orientação do relatório, se é retrato.
     * @param labelReport       Label do relatório
     * @return {@link ReportBuilder} com o relatório.
     */
    private ReportBuilder getReportBuilder(ISearch<?> search,
                                           Collection<?> listaDados,
                                           List<IColumnList> columnsList,
                                           Collection<Map<String, String>> listGroup,
                                           Collection<Map<String, String>> listOrder,
                                           boolean reportPortrait,
                                           String labelReport) {
        Class<?> classEntity = search.getClassReturn();
        String agrupamento = "";
        if (listGroup != null){
            agrupamento = BundleUtils.messageBundle("label.agrupamento")+": "+
                          listGroup.stream()
                                   .map(m -> m.get("label"))
                                   .collect(Collectors.joining(", "));
        }
        String ordenacao = "";
        if (listOrder != null){
            ordenacao = BundleUtils.messageBundle("label.ordenacao")+": "+
                        listOrder.stream()
                                 .map(m -> m.get("label"))
                                 .collect(Collectors.joining(", "));
        }
        // Criar Pdf
        ReportBuilder reportBuilder = ReportBuilder.createInstance()
                .setTitle(BundleUtils.messageBundle("label.relatorioDe")+" "+labelReport)
                .setSubtitle(search.getDescriptionFilter()+" - "+agrupamento+" - "+ordenacao)
                .withListData(listaDados);
        reportBuilder.addGrandTotalLegend("");
        if (reportPortrait){
            reportBuilder.withPortraitOrientation();
        } else {
            reportBuilder.withLandscapeOrientation();
        }
        this.configColumns(reportBuilder, classEntity, columnsList, listGroup);

        return reportBuilder;
    }

    /**
     * Configuração de colunas.
     *
     * @param reportBuilder Relatório a ser configurado.
     * @param pesquisaClass Classe da pesquisa.
     * @param columnsList   Lista de campos da entidade a serem feitos o relatório.
     * @param listaGroup    Lista de campos de agregação.
     */
    @Override
    @SuppressWarnings("java:S3776")
    public void configColumns(ReportBuilder reportBuilder,
                              Class<?> pesquisaClass,
                              List<IColumnList> columnsList,
                              Collection<Map<String, String>> listaGroup) {
        List<String> listaCampoNumerico = new ArrayList<>();
        Class<?> classAttribute;
        Field field;
        Method method;
        // indexColumn starts counting at 1, so the first column always gets the COUNT footer
        // labelled with label.total. This holds even when that column is numeric and marked to
        // totalize.
        int indexColumn = 0;
        for (IColumnList columnList : columnsList) {
            indexColumn++;
            // Columns whose field starts with "dynamicColumn" are typed as String without any
            // reflection.
            if (columnList.getField().startsWith("dynamicColumn")){
                classAttribute = String.class;
            } else if (ReflectionUtils.isAttribute(pesquisaClass, columnList.getField(), true)) {
                field = ReflectionUtils.getField(pesquisaClass, columnList.getField());
                // When the attribute exists but no Field object comes back, the class declared by
                // the column type is used instead.
                classAttribute = (field == null) ? columnList.getType().getClassType() : field.getType();
            } else {
                // The getter name is built from the field. Example: "nome" is looked up as
                // "getNome". An empty field name makes substring throw.
                method = ReflectionUtils.getGetter(pesquisaClass,"get"+columnList.getField().substring(0,1).toUpperCase()
                        +columnList.getField().substring(1), true);
                classAttribute = (method == null) ? columnList.getType().getClassType() : method.getReturnType();
            }
            // A width of 0 means the default width of the column type is used.
            int width = (columnList.getWidth() == 0) ?  columnList.getType().getWidthXhtml() : columnList.getWidth();
            reportBuilder.addField( columnList.getTitle() , columnList.getField(), width, classAttribute);
            if (indexColumn == 1){
                reportBuilder.addGlobalFooterVariable( "\n"+BundleUtils.messageBundle("label.total")+" - " , columnList.getField(), DJCalculation.COUNT);
            } else {
                // Only totalizable columns whose class is a Number subclass get a SUM footer and
                // are remembered for the group footers. Primitive classes such as int.class are
                // not assignable to Number and fall to SYSTEM.
                if (Number.class.isAssignableFrom(classAttribute) && columnList.isTotalize()){
                    listaCampoNumerico.add(columnList.getField());
                    reportBuilder.addGlobalFooterVariable(columnList.getField(), DJCalculation.SUM );
                } else {
                    reportBuilder.addGlobalFooterVariable(columnList.getField(), DJCalculation.SYSTEM);
                }
            }
        }
        ReportGroup reportGroup;
        // A null or empty listaGroup means no groups. Each entry needs an "attribute" key naming
        // the grouped field.
        for( Map<String, String> item : (listaGroup == null) ? List.<Map<String, String>>of() : listaGroup){
            ReportGroupBuilder reportGroupBuilder = ReportGroupBuilder.createInstance(reportBuilder, item.get("attribute"));
            reportGroupBuilder.setGroupLayout( new GroupLayout(true, true, true,false, false));
            // Every group repeats the SUM footers of the numeric columns collected in the loop
            // above, so this loop must run after it.
            for (String campo : listaCampoNumerico){
                reportGroupBuilder = reportGroupBuilder.addFooterVariable( campo, DJCalculation.SUM);
            }
            reportGroup = reportGroupBuilder.build();
            reportBuilder.addGroup(reportGroup);
        }
    }

    /**
     * Método para gerar a lista de colunas dos registros para a geração.
     *
     * @param listData     Lista de entities.
     * @param columnsList  Lista de colunas da listagem.
     * @return {@link List} de {@link Map} com a lista de dados gerados .
     */
    public static List<Map<String, Object>> listRecord(Collection<?> listData,
                                                       List<IColumnList> columnsList) {
        // Each entity becomes one map holding, per column title, the value formatted by the column
        // type.
        return listData.stream()
                .map(line -> {
                    Map<String, Object> mapRegistro = new LinkedHashMap<>();
                    columnsList.stream()
                            .forEach(column -> {
                                Object valorOriginal;
                                if (column.isDynamicColumn()){
                                    String columnName = column.getField().replace("dynamicColumn.", "");
                                    // Dynamic values are read from the entity's "dynamicColumn"
                                    // map, using the name after the "dynamicColumn." prefix as the
                                    // key.
                                    valorOriginal = ((Map) ReflectionUtils.getValueByName(line, "dynamicColumn"))
                                            .get(columnName);
                                } else if (column.getField().contains(".")) {
                                    // A nested field such as "endereco.cidade" is empty when a
                                    // relation on its path is null.
                                    valorOriginal = ReflectionUtils.getOptionalValueByName(line, column.getField()).orElse(null);
                                } else {
                                    valorOriginal = ReflectionUtils.getValueByName(line, column.getField());
                                }
                                String valorFormatado = column.getType().format(valorOriginal);
                                // Titles are the keys, so two columns with the same title leave
                                // one entry. It stays at the first column's position but holds the
                                // later column's value.
                                mapRegistro.put(column.getTitle(), valorFormatado);
                            });
                    return mapRegistro;
                }).collect(Collectors.toList());
    }
}
