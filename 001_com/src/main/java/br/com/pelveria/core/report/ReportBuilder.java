/*
 * Builds tabular reports on a DynamicJasper DynamicReportBuilder and exports them to PDF or
 * plain-text files. createInstance applies default page, row and text styles. Chained add and with
 * calls turn bean properties into columns, groups, subreports and totals, all held in the one
 * wrapped builder, and withListData supplies the beans. generateReport builds the report, fills it
 * with the stored parameters plus a file virtualizer, writes a temp file and returns an open
 * stream on it. The header, detail and grand-total styles are shared by later columns, so set
 * styles before columns, and columns before name-based totals.
 */
package br.com.pelveria.core.report;

import ar.com.fdvs.dj.core.DynamicJasperHelper;
import ar.com.fdvs.dj.core.JasperDesignDecorator;
import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.core.layout.LayoutManager;
import ar.com.fdvs.dj.domain.AutoText;
import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.CustomExpression;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJCrosstab;
import ar.com.fdvs.dj.domain.DJValueFormatter;
import ar.com.fdvs.dj.domain.DJWaterMark;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.ImageBanner;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.ColumnBuilder;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;
import ar.com.fdvs.dj.domain.builders.DynamicReportBuilder;
import ar.com.fdvs.dj.domain.builders.StyleBuilder;
import ar.com.fdvs.dj.domain.chart.DJChart;
import ar.com.fdvs.dj.domain.constants.Border;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.constants.ImageScaleMode;
import ar.com.fdvs.dj.domain.constants.Page;
import ar.com.fdvs.dj.domain.constants.Transparency;
import ar.com.fdvs.dj.domain.constants.VerticalAlign;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.DJGroupVariable;
import ar.com.fdvs.dj.domain.entities.DJVariable;
import ar.com.fdvs.dj.domain.entities.Subreport;
import ar.com.fdvs.dj.domain.entities.SubreportParameter;
import ar.com.fdvs.dj.domain.entities.columns.AbstractColumn;

import br.com.pelveria.util.cdi.GlobalInformation;
import br.com.pelveria.core.crud.report.FileResultDto;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.type.FileType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.core.util.MessagePropertiesUtils;
import br.com.pelveria.util.DateUtils;
import br.com.pelveria.util.LogUtils;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.persistence.metamodel.SingularAttribute;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;

/**
 * Fluent wrapper: nearly every method changes the wrapped builder or one of the shared styles and
 * returns this, so a whole report can be set up in one chain that ends in generateReport or one of
 * the export shortcuts.
 */
public class ReportBuilder {

    /**
     * The single place where columns, groups, variables, subreports and page settings accumulate;
     * nothing is turned into a DynamicReport until generateReport calls build on it.
     */
    private final DynamicReportBuilder dynamicReportBuilder = new DynamicReportBuilder();

    private String title;
    /**
     * Set only by withTemplateJrxml, which also passes the same path to the wrapped builder;
     * setTemplateFile changes the builder without touching this field, so getTemplateJrxml reports
     * only what withTemplateJrxml recorded.
     */
    private String templateJrxml;
    /**
     * The beans that become the report rows; generateReport wraps this collection in a fresh
     * JRBeanCollectionDataSource on every call, so each column attribute must match a bean
     * property that the data source can read.
     */
    private Collection<?> listData;
    /**
     * Fill parameters handed to JasperReports; addParameter puts String values in, and
     * generateReport also stores the file virtualizer here under REPORT_VIRTUALIZER, replacing any
     * earlier one on a repeated call.
     */
    private Map<String, Object> parameters;

    /**
     * Fonts created in the constructor and given to the matching styles; the with...FontSize,
     * Bold, Italic and Underline setters reach the font through each style's getFont, not through
     * these fields.
     */
    private Font fontColumnHeader;
    private Font fontDetail;
    private Font fontGrandTotal;

    /**
     * Styles shared by every column that addField builds after they are set, and by the
     * grand-total legend and footer totals; change them before adding columns so the columns built
     * afterwards carry the setting.
     */
    private Style styleColumnHeader;
    private Style styleDetail;
    private Style styleSubtitle;
    private Style styleGrandTotal;

    /**
     * Protected so that instances come from createInstance or a subclass; all defaults are applied
     * here, so any later setter call overrides them.
     */
    protected ReportBuilder() {
        // The locale is read from GlobalInformation once, at construction; a later change there
        // does not reach this report unless setReportLocale is called.
        dynamicReportBuilder.setReportLocale(GlobalInformation.getInstance().getLocale());
        dynamicReportBuilder.setTitleStyle(defaultStyleTitle());
        dynamicReportBuilder.setSubtitleStyle(defaultStyleSubTitle());
        // Defaults: shaded odd rows, printed column names, columns stretched to the full page
        // width and detail rows allowed to split across pages.
        setPrintBackgroundOnOddRows(true);
        setPrintColumnNames(true);
        setUseFullPageWidth(true);
        setAllowDetailSplit(true);
        // The odd-row shade is RGB 240,240,240 with alpha 128 out of 255, a light grey at about
        // half opacity, so it tints rows without hiding a background.
        Style oddRowBackgroundStyle = new StyleBuilder(false, "defaultOddRowStyle")
                .setBackgroundColor(new Color(240, 240, 240, 128))
                .build();
        setOddRowBackgroundStyle(oddRowBackgroundStyle);

        // Created before any addParameter call can run, so the map is never null while the builder
        // is in use.
        parameters = new HashMap<>();

        // Column headers: bold 8-point font, opaque fill, left alignment and a one-point border on
        // all sides.
        fontColumnHeader = new Font();
        fontColumnHeader.setBold(true);
        fontColumnHeader.setFontSize(8f);
        styleColumnHeader = new StyleBuilder(false).setFont(fontColumnHeader).build();
        styleColumnHeader.setTransparency(Transparency.OPAQUE);
        styleColumnHeader.setHorizontalAlign(HorizontalAlign.LEFT);
        styleColumnHeader.setBorder(Border.PEN_1_POINT());

        // Grand totals: bold 8-point, right-aligned, top-aligned vertically, with a thin bottom
        // border and stretch with overflow so long totals grow downward instead of being cut off.
        fontGrandTotal = new Font();
        fontGrandTotal.setBold(true);
        fontGrandTotal.setFontSize(8f);
        styleGrandTotal = new StyleBuilder(false).setFont(fontGrandTotal).build();
        styleGrandTotal.setHorizontalAlign(HorizontalAlign.RIGHT);
        styleGrandTotal.setBorderBottom(Border.THIN());
        styleGrandTotal.setVerticalAlign(VerticalAlign.TOP);
        styleGrandTotal.setStretchWithOverflow(true);

        // Subtitle style with only a one-point bottom border.
        styleSubtitle = new StyleBuilder(false)
                .setBorderBottom(Border.PEN_1_POINT())
                .build();

        // Detail cells: plain 8-point font, left-aligned; ReportUtils.format gets this style with
        // each column's type after the column is built.
        fontDetail = new Font();
        fontDetail.setFontSize(8f);
        styleDetail = new StyleBuilder(false).setFont(fontDetail).build();
        styleDetail.setHorizontalAlign(HorizontalAlign.LEFT);
    }

    /**
     * The public entry point; each call returns an independent builder with its own wrapped
     * builder, styles and parameter map.
     */
    public static ReportBuilder createInstance() {
        return new ReportBuilder();
    }

    /**
     * For options this class does not wrap; anything set through it lands in the same report that
     * generateReport builds.
     */
    public DynamicReportBuilder getDynamicReportBuilder() {
        return dynamicReportBuilder;
    }

    /**
     * Uses "Report" as the temp-file prefix, giving a name such as Report followed by random
     * digits and ".pdf".
     */
    public FileResultDto exportFormatPdf() throws JRException, IOException {
        return exportFormatPdf("Report");
    }

    /**
     * Same as generateReport with FileType.PDF; name is the temp-file prefix, not a title shown in
     * the report.
     */
    public FileResultDto exportFormatPdf(String name) throws JRException, IOException {
        return generateReport(name, FileType.PDF);
    }

    /**
     * Same as generateReport with FileType.TXT, which goes through the character-grid text
     * exporter.
     */
    public FileResultDto exportFormatTxt(String name) throws JRException, IOException {
        return generateReport(name, FileType.TXT);
    }

    /**
     * Works in four steps: build the DynamicReport from everything configured so far, create a
     * temp file, fill a JasperPrint from listData and parameters through the ClassicLayoutManager,
     * then export that print to the file in the chosen format. The returned FileResultDto carries
     * the type and an open stream on the file.
     */
    public FileResultDto generateReport(String name, FileType type) throws IOException, JRException {
        // Only PDF and TXT get past this check; any other type throws a ValidationException with
        // the label.tipoNaoSuportado message before a report is built or a file created.
        if (type != FileType.PDF && type != FileType.TXT) {
            throw new ValidationException(BundleUtils.messageBundle("label.tipoNaoSuportado"));
        }
        // Built on each call, so columns or settings added between two exports show up in the
        // second file.
        DynamicReport dynamicReport = dynamicReportBuilder.build();
        // File.createTempFile needs a prefix of at least three characters, so a name shorter than
        // that throws IllegalArgumentException here. The suffix comes from the enum name: PDF
        // gives ".pdf", TXT gives ".txt".
        File arquivoPdfGeracao = File.createTempFile(name, "."+type.name().toLowerCase());
        // Takes the part of the path before the file name, the temp directory with its trailing
        // separator: for /tmp/Report123.pdf, the name Report123.pdf starts at index 5, so the
        // result is /tmp/.
        String path = arquivoPdfGeracao.getPath().substring(0, arquivoPdfGeracao.getPath().indexOf(arquivoPdfGeracao.getName()));
        // The virtualizer keeps at most 5 filled pages in memory and swaps the rest to files in
        // that same temp directory, so long reports do not have to fit in the heap.
        JRFileVirtualizer virtualizer = new JRFileVirtualizer(5, path);
        // Must be in the map before the fill below, since the fill reads REPORT_VIRTUALIZER from
        // the parameters to page out.
        parameters.put(net.sf.jasperreports.engine.JRParameter.REPORT_VIRTUALIZER, virtualizer);
        // One row per element of listData, with field values read from each bean by property name.
        JRDataSource ds = new JRBeanCollectionDataSource(listData);
        // Fill errors raise JRException and leave the method before any export; the virtualizer is
        // not cleaned up on that path.
        JasperPrint jasperPrint = DynamicJasperHelper.generateJasperPrint(dynamicReport, new ClassicLayoutManager(), ds, parameters);
        // PDF export failures are not caught here and reach the caller as JRException.
        if (type == FileType.PDF){
            JasperExportManager.exportReportToPdfFile(jasperPrint, arquivoPdfGeracao.getAbsolutePath());
        }else if (type == FileType.TXT){
            JRTextExporter exporter = new JRTextExporter();
            try {
                exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
                // The text exporter lays the report out on a character grid: 200 characters per
                // line and 100 lines per page.
                exporter.setParameter(JRTextExporterParameter.PAGE_WIDTH, 200);
                exporter.setParameter(JRTextExporterParameter.PAGE_HEIGHT, 100);
                exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, arquivoPdfGeracao.getAbsolutePath());
                exporter.exportReport();
            } catch (Exception ex){
                LogUtils.generate(ex);
                throw new ValidationException(ex);
            }
        }
        // The pages are exported, so the virtualizer's swap files are no longer needed.
        virtualizer.cleanup();
        // The stream is opened on the temp file only once the export has written it, so a failed
        // export leaves no stream open. It is handed to FileResultDto unread and unclosed, so
        // whoever consumes the result is responsible for closing it.
        FileInputStream fileInputStream = new FileInputStream(arquivoPdfGeracao.getAbsolutePath());
        return new FileResultDto(type, fileInputStream);
    }

    /**
     * Builds the title from the "bundle.bundle" bundle under "label." plus the attribute name, so
     * an attribute named valor looks up label.valor; the Java type comes from the JPA metamodel.
     */
    public ReportBuilder addFieldNumber(SingularAttribute<?, ? extends Number> attribute,
                                        Integer width,
                                        boolean printRepeatedValues,
                                        boolean addTotal) {
        return addFieldNumber(MessagePropertiesUtils.messageBundle("bundle.bundle", "label." + attribute.getName()),
                attribute.getName(),
                width,
                attribute.getJavaType(),
                printRepeatedValues,
                addTotal);
    }

    /**
     * Adds a number column; with addTotal true it also puts a SUM of that column in the global
     * footer.
     */
    public ReportBuilder addFieldNumber(String title,
                                        String attribute,
                                        Integer width,
                                        Class<? extends Number> type,
                                        boolean printRepeatedValues,
                                        boolean addTotal) {
        // Runs first so a column for this attribute is already registered when the footer total
        // looks it up by name.
        addField(title, attribute, width, type, printRepeatedValues);
        if (addTotal) {
            // The two-argument footer overload is used, so the sum gets the right-aligned
            // grand-total style.
            addGlobalFooterVariable(attribute, DJCalculation.SUM);
        }
        return this;
    }

    /**
     * Metamodel form of addField with repeated values printed; title comes from the label bundle
     * as in addFieldNumber.
     */
    public ReportBuilder addField(SingularAttribute<?, ?> attribute, Integer width) {
        addField(MessagePropertiesUtils.messageBundle("bundle.bundle", "label." + attribute.getName()),
                attribute.getName(),
                width,
                attribute.getJavaType(),
                true);
        return this;
    }

    /**
     * Convenience form that always prints repeated values.
     */
    public ReportBuilder addField(String title, String attribute, Integer width, Class<?> type) {
        addField(title, attribute, width, type, true);
        return this;
    }

    /**
     * Unlike the other metamodel form, lets the caller hide values equal to the row above by
     * passing printRepeatedValues false.
     */
    public ReportBuilder addField(SingularAttribute<?, ?> attribute, Integer width, boolean printRepeatedValues) {
        return addField(MessagePropertiesUtils.messageBundle("bundle.bundle", "label." + attribute.getName()),
                attribute.getName(),
                width,
                attribute.getJavaType(),
                printRepeatedValues);
    }

    /**
     * Creates a detail column bound to bean property attribute with the shared header and detail
     * styles. For Boolean, LocalDate, LocalDateTime and YearMonth types it attaches a
     * CustomExpression that turns the value into text; any other type keeps its raw value. The
     * column is then passed to ReportUtils.format with the type and both styles and added to the
     * report.
     */
    public ReportBuilder addField(String title, String attribute, Integer width, Class<?> type, boolean printRepeatedValues) {
        ColumnBuilder columnBuilder = ColumnBuilder.getNew()
                .setTitle(title)
                .setColumnProperty(attribute, type)
                .setWidth(width)
                .setHeaderStyle(styleColumnHeader)
                .setStyle(styleDetail)
                .setPrintRepeatedValues(printRepeatedValues);

        // isAssignableFrom checks the declared type, not a value, so the type argument decides the
        // formatting; a Boolean column declared as Object gets none of these expressions.
        if (Boolean.class.isAssignableFrom(type)) {
            // getClassName reports String, so the column holds the label text rather than the
            // Boolean.
            columnBuilder.setCustomExpression(new CustomExpression() {
                @Override
                public Object evaluate(Map fields, Map variables, Map parameters) {
                    // Reads the field by the captured attribute name from the row's field map.
                    Boolean value = (Boolean) fields.get(attribute);
                    // Only a true value gives the label.sim message; false and null both give
                    // label.nao, so a missing value reads the same as false.
                    if (value != null && value) {
                        return BundleUtils.messageBundle("label.sim");
                    }
                    return BundleUtils.messageBundle("label.nao");
                }

                @Override
                public String getClassName() {
                    return String.class.getName();
                }
            });
        } else if (LocalDate.class.isAssignableFrom(type)) {
            columnBuilder.setCustomExpression(new CustomExpression() {
                @Override
                public Object evaluate(Map fields, Map variables, Map parameters) {
                    LocalDate value = (LocalDate) fields.get(attribute);
                    if (value != null) {
                        return DateUtils.formatddMMyyyy(value);
                    }
                    return null;
                }

                @Override
                public String getClassName() {
                    return String.class.getName();
                }
            });
        } else if (LocalDateTime.class.isAssignableFrom(type)) {
            columnBuilder.setCustomExpression(new CustomExpression() {
                @Override
                public Object evaluate(Map fields, Map variables, Map parameters) {
                    LocalDateTime value = (LocalDateTime) fields.get(attribute);
                    if (value != null) {
                        return DateUtils.formatddMMyyyyHHmm(value);
                    }
                    return null;
                }

                @Override
                public String getClassName() {
                    return String.class.getName();
                }
            });
        } else if (YearMonth.class.isAssignableFrom(type)) {
            columnBuilder.setCustomExpression(new CustomExpression() {
                @Override
                public Object evaluate(Map fields, Map variables, Map parameters) {
                    YearMonth value = (YearMonth) fields.get(attribute);
                    if (value != null) {
                        // A formatter is built from the pattern on each row evaluated.
                        return value.format(DateTimeFormatter.ofPattern("MM/yyyy"));
                    }
                    return null;
                }

                @Override
                public String getClassName() {
                    return String.class.getName();
                }
            });
        }
        // Formatting is applied after build because ReportUtils.format works on the finished
        // AbstractColumn.
        AbstractColumn abstractColumn = columnBuilder.build();
        ReportUtils.format(type, abstractColumn, styleColumnHeader, styleDetail);
        // Columns appear in the order the addField calls are made.
        addColumn(abstractColumn);
        return this;
    }

    /**
     * Unwraps the DJGroup held by the ReportGroup and adds it; groups are numbered in the order
     * they are added, which is what the group number of addSubReport refers to.
     */
    public ReportBuilder addGroup(ReportGroup reportGroup) {
        addGroup(reportGroup.getDjGroup());
        return this;
    }

    /**
     * Passes the attribute name as the path from which the subreport takes its data in each row.
     */
    public ReportBuilder addSubReport(ReportSubReport reportSubReport, SingularAttribute<?, ?> attribute, Integer numberGroup) {
        return addSubReport(reportSubReport, attribute.getName(), numberGroup);
    }

    /**
     * numberGroup is unboxed to int here, so a null value throws NullPointerException. The
     * subreport goes into that group's footer with a new ClassicLayoutManager, the fixed origin
     * and type codes 1 and 0, and no subreport parameters.
     */
    public ReportBuilder addSubReport(ReportSubReport reportSubReport, String attribute, Integer numberGroup) {
        addSubreportInGroupFooter(numberGroup, reportSubReport, new ClassicLayoutManager(), attribute, 1, 0, null);
        return this;
    }

    /**
     * Registers the attribute as a report field typed by its fully qualified Java class name,
     * without adding a visible column.
     */
    public ReportBuilder addProperty(SingularAttribute<?, ?> attribute) {
        return addProperty(attribute.getName(), attribute.getJavaType().getName());
    }

    /**
     * Declares a field, not a column: it makes a bean property available to expressions, groups or
     * variables that read it even though no column shows it.
     */
    public ReportBuilder addProperty(String attribute, String type) {
        ColumnProperty columnProperty = new ColumnProperty();
        columnProperty.setProperty(attribute);
        columnProperty.setValueClassName(type);
        // Appends straight to the list that getFields returns from the wrapped builder instead of
        // going through addField.
        getFields().add(columnProperty);
        return this;
    }

    /**
     * Sets the legend text and gives it the shared grand-total style in one call;
     * setGrandTotalLegend alone leaves the legend style unchanged.
     */
    public ReportBuilder addGrandTotalLegend(String title) {
        setGrandTotalLegend(title);
        setGrandTotalLegendStyle(styleGrandTotal);
        return this;
    }

    /**
     * Looks up the label for the attribute and then uses the titled overload, so the footer cell
     * shows that label, a space and the computed value.
     */
    public ReportBuilder addGlobalFooterVariable(SingularAttribute<?, ?> attribute, DJCalculation djCalculation) {
        return addGlobalFooterVariable(
                MessagePropertiesUtils.messageBundle("bundle.bundle", "label." + attribute.getName()),
                attribute.getName(),
                djCalculation);
    }

    /**
     * Chooses the footer style by calculation: SUM and COUNT get the style
     * ReportUtils.cloneStyleRight makes from styleGrandTotal, while every other calculation, such
     * as AVERAGE, uses the shared styleGrandTotal itself.
     */
    public ReportBuilder addGlobalFooterVariable(String attribute, DJCalculation djCalculation) {
        Style style;
        if (djCalculation == DJCalculation.SUM || djCalculation == DJCalculation.COUNT) {
            style = ReportUtils.cloneStyleRight(styleGrandTotal);
        } else {
            style = styleGrandTotal;
        }
        return addGlobalFooterVariable(attribute, djCalculation, style);
    }

    /**
     * The attribute is resolved to a column by ReportUtils.findColumn, so the column for it must
     * be added before this call.
     */
    public ReportBuilder addGlobalFooterVariable(String attribute, DJCalculation djCalculation, Style style) {
        addGlobalFooterVariable(ReportUtils.findColumn(dynamicReportBuilder, attribute), djCalculation, style);
        return this;
    }

    /**
     * Adds a footer total whose text is prefixed with title: with title "Total" and a sum of 150
     * the cell reads "Total 150", and with a null result it reads just "Total".
     */
    public ReportBuilder addGlobalFooterVariable(String title, String attribute, DJCalculation djCalculation) {
        // The formatter captures title, so each call gets its own prefix even when several totals
        // share a report.
        DJValueFormatter djValueFormatter = new DJValueFormatter() {
            public Object evaluate(Object value, Map fields, Map variables, Map parameters) {
                if (value != null) {
                    return title + " " + value;
                }
                return title;
            }

            public String getClassName() {
                return String.class.getName();
            }
        };
        // Looked up by attribute name, so the matching column has to exist already; this overload
        // always uses the shared grand-total style, with no right-aligned copy.
        AbstractColumn column = ReportUtils.findColumn(dynamicReportBuilder, attribute);
        addGlobalFooterVariable(column, djCalculation, styleGrandTotal, djValueFormatter);
        return this;
    }

    /**
     * Returns the field of this class, which setTitle does not write; the report title set through
     * setTitle lives in the wrapped builder.
     */
    public String getTitle() {
        return title;
    }

    /*
        Orientation
     */

    public ReportBuilder withPortraitOrientation() {
        // Switches the page to A4 portrait; the constructor sets no page, so the wrapped builder's
        // default applies until one of these is called.
        setPageSizeAndOrientation(Page.Page_A4_Portrait());
        return this;
    }

    /**
     * A4 landscape, wider pages for reports with many columns.
     */
    public ReportBuilder withLandscapeOrientation() {
        setPageSizeAndOrientation(Page.Page_A4_Landscape());
        return this;
    }

    public Collection<?> getListData() {
        return listData;
    }

    /**
     * Kept by reference and only read when generateReport runs, so changes to the collection
     * before export appear in the report.
     */
    public ReportBuilder withListData(Collection<?> listData) {
        this.listData = listData;
        return this;
    }

    /**
     * Puts the pair in the fill parameter map, where a repeated key replaces the earlier value;
     * only String values can be added this way.
     */
    public ReportBuilder addParameter(final String key, final String value) {
        parameters.put(key, value);
        return this;
    }

    /**
     * Reads any entry, including the virtualizer that generateReport stores under
     * REPORT_VIRTUALIZER after an export.
     */
    public Object getParameter(final String key) {
        return parameters.get(key);
    }

    /**
     * Returns the map's text form, not the map: after addParameter("k", "v") on a new builder the
     * result is "{k=v}".
     */
    public String getParameters() {
        return parameters.toString();
    }

    /**
     * Records the path in templateJrxml and sets it as the template of the wrapped builder, so the
     * getter and the report agree.
     */
    public ReportBuilder withTemplateJrxml(String templateJrxml) {
        this.templateJrxml = templateJrxml;
        dynamicReportBuilder.setTemplateFile(templateJrxml);
        return this;
    }

    public String getTemplateJrxml() {
        return templateJrxml;
    }

    /*
        Font header
     */

    public ReportBuilder withColumnHeaderFont(Font font) {
        // Replaces the header font with the caller's Font object; later withColumnHeaderFontSize
        // and similar calls then change that same object.
        styleColumnHeader.setFont(font);
        return this;
    }

    /**
     * Changes the font the header style already holds instead of building a new one, so bold and
     * other settings made earlier stay as they were.
     */
    public ReportBuilder withColumnHeaderFontSize(float size) {
        styleColumnHeader.getFont().setFontSize(size);
        return this;
    }

    public ReportBuilder withColumnHeaderFontBold(boolean bold) {
        styleColumnHeader.getFont().setBold(bold);
        return this;
    }

    public ReportBuilder withColumnHeaderFontItalic(boolean italic) {
        styleColumnHeader.getFont().setItalic(italic);
        return this;
    }

    public ReportBuilder withColumnHeaderFontUnderline(boolean underline) {
        styleColumnHeader.getFont().setUnderline(underline);
        return this;
    }

    /**
     * Replaces the one-point border set in the constructor.
     */
    public ReportBuilder setColumnHeaderBorder(Border border) {
        styleColumnHeader.setBorder(border);
        return this;
    }

    /**
     * Shown because the header style is made opaque in the constructor.
     */
    public ReportBuilder setColumnHeaderBackgroundColor(Color color) {
        styleColumnHeader.setBackgroundColor(color);
        return this;
    }

    /*
        Font detail
     */

    public ReportBuilder withDetailFont(Font font) {
        // Replaces the detail font with the caller's Font object; the detail size and weight
        // setters then change that object.
        styleDetail.setFont(font);
        return this;
    }

    /**
     * Changes the 8-point default of the detail font in place, keeping its other settings.
     */
    public ReportBuilder withDetailFontSize(float size) {
        styleDetail.getFont().setFontSize(size);
        return this;
    }

    public ReportBuilder withDetailFontBold(boolean bold) {
        styleDetail.getFont().setBold(bold);
        return this;
    }

    public ReportBuilder withDetailFontItalic(boolean italic) {
        styleDetail.getFont().setItalic(italic);
        return this;
    }

    public ReportBuilder withDetailFontUnderline(boolean underline) {
        styleDetail.getFont().setUnderline(underline);
        return this;
    }

    /**
     * Applies to every detail cell of columns added after the call, since they share this style.
     */
    public ReportBuilder setDetailBorder(Border border) {
        styleDetail.setBorder(border);
        return this;
    }

    public ReportBuilder setDetailBackgroundColor(Color color) {
        styleDetail.setBackgroundColor(color);
        return this;
    }

    /*
        Font grand total
     */

    public ReportBuilder withGrandTotalFont(Font font) {
        // The grand-total style feeds the legend and the footer totals, so a new font reaches
        // both.
        styleGrandTotal.setFont(font);
        return this;
    }

    /**
     * Also applies to footer totals added later through the right-aligned copy, since that copy is
     * made from this style when the total is added.
     */
    public ReportBuilder withGrandTotalFontSize(float size) {
        styleGrandTotal.getFont().setFontSize(size);
        return this;
    }

    public ReportBuilder withGrandTotalFontBold(boolean bold) {
        styleGrandTotal.getFont().setBold(bold);
        return this;
    }

    public ReportBuilder withGrandTotalFontItalic(boolean italic) {
        styleGrandTotal.getFont().setItalic(italic);
        return this;
    }

    public ReportBuilder withGrandTotalFontUnderline(boolean underline) {
        styleGrandTotal.getFont().setUnderline(underline);
        return this;
    }

    /**
     * Replaces the thin bottom border set in the constructor.
     */
    public ReportBuilder setGrandTotalBorder(Border border) {
        styleGrandTotal.setBorder(border);
        return this;
    }

    public ReportBuilder setGrandTotalBackgroundColor(Color color) {
        styleGrandTotal.setBackgroundColor(color);
        return this;
    }

    /**
     * Hash code and equality are taken from the wrapped builder rather than from this object's own
     * fields.
     */
    @Override
    public int hashCode() {return dynamicReportBuilder.hashCode();}

    @Override
    public boolean equals(Object obj) {return dynamicReportBuilder.equals(obj);}

    /**
     * The addAutoText overloads below pass their arguments through to the wrapped builder
     * unchanged; the byte arguments are the AutoText type, position, alignment and pattern codes
     * DynamicJasper defines.
     */
    public ReportBuilder addAutoText(AutoText text) {
        dynamicReportBuilder.addAutoText(text);
        return this;
    }

    /**
     * Pattern selects the format of the generated text, for example how page numbers or dates are
     * written.
     */
    public ReportBuilder addAutoText(byte type, byte position, byte alignment, byte pattern) {
        dynamicReportBuilder.addAutoText(type, position, alignment, pattern);
        return this;
    }

    public ReportBuilder addAutoText(byte type, byte position, byte alignment, byte pattern, int width, int width2) {
        dynamicReportBuilder.addAutoText(type, position, alignment, pattern, width, width2);
        return this;
    }

    /**
     * Places fixed message text rather than a generated value.
     */
    public ReportBuilder addAutoText(String message, byte position, byte alignment) {
        dynamicReportBuilder.addAutoText(message, position, alignment);
        return this;
    }

    public ReportBuilder addAutoText(String message, byte position, byte alignment, int width) {
        dynamicReportBuilder.addAutoText(message, position, alignment, width);
        return this;
    }

    /**
     * Text form of the wrapped builder, not of this wrapper's styles or parameters.
     */
    @Override
    public String toString() {return dynamicReportBuilder.toString();}

    public ReportBuilder addAutoText(String message, byte position, byte alignment, int width, Style style) {
        dynamicReportBuilder.addAutoText(message, position, alignment, width, style);
        return this;
    }

    public ReportBuilder addAutoText(byte type, byte position, byte alignment, int width, int width2) {
        dynamicReportBuilder.addAutoText(type, position, alignment, width, width2);
        return this;
    }

    public ReportBuilder addAutoText(byte type, byte position, byte alignment, int width, int width2, Style style) {
        dynamicReportBuilder.addAutoText(type, position, alignment, width, width2, style);
        return this;
    }

    public ReportBuilder addAutoText(byte type, byte position, byte alignment, int width, int width2, int pageOffset, Style style) {
        dynamicReportBuilder.addAutoText(type, position, alignment, width, width2, pageOffset, style);
        return this;
    }

    public ReportBuilder addAutoText(byte type, byte position, byte alignment, int width, int width2, int pageOffset, boolean useI18n, Style style) {
        dynamicReportBuilder.addAutoText(type, position, alignment, width, width2, pageOffset, useI18n, style);
        return this;
    }

    public ReportBuilder addAutoText(byte type, byte position, byte alignment) {
        dynamicReportBuilder.addAutoText(type, position, alignment);
        return this;
    }

    /**
     * Writes the title into the wrapped builder only; the field returned by getTitle is left as it
     * was.
     */
    public ReportBuilder setTitle(String title) {
        dynamicReportBuilder.setTitle(title);
        return this;
    }

    /**
     * With true, the title string is read as a JasperReports expression instead of literal text.
     */
    public ReportBuilder setTitleIsJrExpression(boolean isExpression) {
        dynamicReportBuilder.setTitleIsJrExpression(isExpression);
        return this;
    }

    public ReportBuilder setReportName(String reportName) {
        dynamicReportBuilder.setReportName(reportName);
        return this;
    }

    public ReportBuilder setSubtitle(String subtitle) {
        dynamicReportBuilder.setSubtitle(subtitle);
        return this;
    }

    /**
     * Adds the column as given: unlike addField it sets no shared styles, no Boolean or date
     * expressions and no ReportUtils formatting.
     */
    public ReportBuilder addColumn(AbstractColumn column) {
        dynamicReportBuilder.addColumn(column);
        return this;
    }

    /**
     * Columns in the order they were added, including those from addField.
     */
    public List getColumns() {return dynamicReportBuilder.getColumns();}

    /**
     * Adds a DJGroup directly; addGroup(ReportGroup) unwraps to this.
     */
    public ReportBuilder addGroup(DJGroup group) {
        dynamicReportBuilder.addGroup(group);
        return this;
    }

    /**
     * The height setters below pass sizes straight to the wrapped builder, which measures them in
     * report units.
     */
    public ReportBuilder setHeaderHeight(int height) {
        dynamicReportBuilder.setHeaderHeight(height);
        return this;
    }

    public ReportBuilder setFooterVariablesHeight(int height) {
        dynamicReportBuilder.setFooterVariablesHeight(height);
        return this;
    }

    public ReportBuilder setHeaderVariablesHeight(int height) {
        dynamicReportBuilder.setHeaderVariablesHeight(height);
        return this;
    }

    public ReportBuilder setDetailHeight(int height) {
        dynamicReportBuilder.setDetailHeight(height);
        return this;
    }

    public ReportBuilder setLeftMargin(int margin) {
        dynamicReportBuilder.setLeftMargin(margin);
        return this;
    }

    public ReportBuilder setRightMargin(int margin) {
        dynamicReportBuilder.setRightMargin(margin);
        return this;
    }

    public ReportBuilder setTopMargin(int margin) {
        dynamicReportBuilder.setTopMargin(margin);
        return this;
    }

    public ReportBuilder setBottomMargin(int margin) {
        dynamicReportBuilder.setBottomMargin(margin);
        return this;
    }

    /**
     * Splits each page into that many columns of rows; the overload below also sets the space
     * between them.
     */
    public ReportBuilder setColumnsPerPage(int numColumns) {
        dynamicReportBuilder.setColumnsPerPage(numColumns);
        return this;
    }

    public ReportBuilder setColumnsPerPage(int numColumns, int columnSpace) {
        dynamicReportBuilder.setColumnsPerPage(numColumns, columnSpace);
        return this;
    }

    public ReportBuilder setColumnSpace(int columSpace) {
        dynamicReportBuilder.setColumnSpace(columSpace);
        return this;
    }

    /**
     * Overrides the constructor default of true.
     */
    public ReportBuilder setPrintColumnNames(boolean bool) {
        dynamicReportBuilder.setPrintColumnNames(bool);
        return this;
    }

    public ReportBuilder setIgnorePagination(boolean bool) {
        dynamicReportBuilder.setIgnorePagination(bool);
        return this;
    }

    /**
     * Overrides the constructor default of true; with false the columns keep their own widths.
     */
    public ReportBuilder setUseFullPageWidth(boolean useFullwidth) {
        dynamicReportBuilder.setUseFullPageWidth(useFullwidth);
        return this;
    }

    public ReportBuilder setTitleStyle(Style titleStyle) {
        dynamicReportBuilder.setTitleStyle(titleStyle);
        return this;
    }

    public ReportBuilder setSubtitleStyle(Style subtitleStyle) {
        dynamicReportBuilder.setSubtitleStyle(subtitleStyle);
        return this;
    }

    /**
     * Overrides the shading the constructor turns on; the shade style itself is set by
     * setOddRowBackgroundStyle.
     */
    public ReportBuilder setPrintBackgroundOnOddRows(boolean printBackgroundOnOddRows) {
        dynamicReportBuilder.setPrintBackgroundOnOddRows(printBackgroundOnOddRows);
        return this;
    }

    /**
     * Replaces the half-transparent grey style created in the constructor.
     */
    public ReportBuilder setOddRowBackgroundStyle(Style oddRowBackgroundStyle) {
        dynamicReportBuilder.setOddRowBackgroundStyle(oddRowBackgroundStyle);
        return this;
    }

    /**
     * Sets only the legend text; addGrandTotalLegend also applies the grand-total style.
     */
    public ReportBuilder setGrandTotalLegend(String title) {
        dynamicReportBuilder.setGrandTotalLegend(title);
        return this;
    }

    public ReportBuilder setGlobalHeaderVariableHeight(int height) {
        dynamicReportBuilder.setGlobalHeaderVariableHeight(height);
        return this;
    }

    public ReportBuilder setGlobalFooterVariableHeight(int height) {
        dynamicReportBuilder.setGlobalFooterVariableHeight(height);
        return this;
    }

    /**
     * Header variables take a column object; string-based lookup exists only for footer totals in
     * this class.
     */
    public ReportBuilder addGlobalHeaderVariable(AbstractColumn col, DJCalculation op) {
        dynamicReportBuilder.addGlobalHeaderVariable(col, op);
        return this;
    }

    public ReportBuilder addGlobalHeaderVariable(AbstractColumn col, DJCalculation op, Style style) {
        dynamicReportBuilder.addGlobalHeaderVariable(col, op, style);
        return this;
    }

    public ReportBuilder addGlobalHeaderVariable(AbstractColumn col, DJCalculation op, Style style, DJValueFormatter valueFormatter) {
        dynamicReportBuilder.addGlobalHeaderVariable(col, op, style, valueFormatter);
        return this;
    }

    public ReportBuilder addGlobalHeaderVariable(DJGroupVariable variable) {
        dynamicReportBuilder.addGlobalHeaderVariable(variable);
        return this;
    }

    public ReportBuilder addGlobalHeaderVariable(AbstractColumn column, CustomExpression valueExpression) {
        dynamicReportBuilder.addGlobalHeaderVariable(column, valueExpression);
        return this;
    }

    public ReportBuilder addGlobalHeaderVariable(AbstractColumn column, CustomExpression valueExpression, Style style) {
        dynamicReportBuilder.addGlobalHeaderVariable(column, valueExpression, style);
        return this;
    }

    /**
     * The string-based addGlobalFooterVariable methods above resolve a column and end up in these
     * overloads.
     */
    public ReportBuilder addGlobalFooterVariable(AbstractColumn col, DJCalculation op) {
        dynamicReportBuilder.addGlobalFooterVariable(col, op);
        return this;
    }

    public ReportBuilder addGlobalFooterVariable(AbstractColumn col, DJCalculation op, Style style) {
        dynamicReportBuilder.addGlobalFooterVariable(col, op, style);
        return this;
    }

    public ReportBuilder addGlobalFooterVariable(AbstractColumn col, DJCalculation op, Style style, DJValueFormatter valueFormatter) {
        dynamicReportBuilder.addGlobalFooterVariable(col, op, style, valueFormatter);
        return this;
    }

    public ReportBuilder addGlobalFooterVariable(DJGroupVariable variable) {
        dynamicReportBuilder.addGlobalFooterVariable(variable);
        return this;
    }

    public ReportBuilder addGlobalFooterVariable(AbstractColumn column, CustomExpression valueExpression) {
        dynamicReportBuilder.addGlobalFooterVariable(column, valueExpression);
        return this;
    }

    public ReportBuilder addGlobalFooterVariable(AbstractColumn column, CustomExpression valueExpression, Style style) {
        dynamicReportBuilder.addGlobalFooterVariable(column, valueExpression, style);
        return this;
    }

    /**
     * Variables placed relative to a column at the given position instead of in the fixed header
     * or footer band.
     */
    public ReportBuilder addGlobalColumnVariable(String position, AbstractColumn col, DJCalculation op) {
        dynamicReportBuilder.addGlobalColumnVariable(position, col, op);
        return this;
    }

    public ReportBuilder addGlobalColumnVariable(String position, AbstractColumn col, DJCalculation op, Style style) {
        dynamicReportBuilder.addGlobalColumnVariable(position, col, op, style);
        return this;
    }

    public ReportBuilder addGlobalColumnVariable(String position, AbstractColumn col, DJCalculation op, Style style, DJValueFormatter valueFormatter) {
        dynamicReportBuilder.addGlobalColumnVariable(position, col, op, style, valueFormatter);
        return this;
    }

    public ReportBuilder addGlobalColumnVariable(String position, DJGroupVariable variable) {
        dynamicReportBuilder.addGlobalColumnVariable(position, variable);
        return this;
    }

    public ReportBuilder addGlobalColumnVariable(String position, AbstractColumn column, CustomExpression valueExpression) {
        dynamicReportBuilder.addGlobalColumnVariable(position, column, valueExpression);
        return this;
    }

    public ReportBuilder addGlobalColumnVariable(String position, AbstractColumn column, CustomExpression valueExpression, Style style) {
        dynamicReportBuilder.addGlobalColumnVariable(position, column, valueExpression, style);
        return this;
    }

    /**
     * Declares a named calculated variable for use in expressions; it is not shown in any band by
     * itself.
     */
    public ReportBuilder addGlobalVariable(String name, AbstractColumn col, DJCalculation op) {
        dynamicReportBuilder.addGlobalVariable(name, col, op);
        return this;
    }

    public ReportBuilder addGlobalVariable(String name, ColumnProperty prop, DJCalculation op) {
        dynamicReportBuilder.addGlobalVariable(name, prop, op);
        return this;
    }

    public ReportBuilder addGlobalVariable(String name, String property, String className, DJCalculation op) {
        dynamicReportBuilder.addGlobalVariable(name, property, className, op);
        return this;
    }

    public ReportBuilder setTitleHeight(int height) {
        dynamicReportBuilder.setTitleHeight(height);
        return this;
    }

    public ReportBuilder setSubtitleHeight(int height) {
        dynamicReportBuilder.setSubtitleHeight(height);
        return this;
    }

    /**
     * Used by the portrait and landscape shortcuts; any Page size can be passed here.
     */
    public ReportBuilder setPageSizeAndOrientation(Page page) {
        dynamicReportBuilder.setPageSizeAndOrientation(page);
        return this;
    }

    /**
     * The banner methods pass the image path and size straight to the wrapped builder; the image
     * is only loaded when the report is built and filled.
     */
    public ReportBuilder addImageBanner(String path, int width, int height, ImageBanner.Alignment alignment) {
        dynamicReportBuilder.addImageBanner(path, width, height, alignment);
        return this;
    }

    public ReportBuilder addImageBanner(String path, int width, int height, ImageBanner.Alignment alignment, ImageScaleMode scaleMode) {
        dynamicReportBuilder.addImageBanner(path, width, height, alignment, scaleMode);
        return this;
    }

    public ReportBuilder addFooterImageBanner(String path, int width, int height, ImageBanner.Alignment alignment, ImageScaleMode scaleMode) {
        dynamicReportBuilder.addFooterImageBanner(path, width, height, alignment, scaleMode);
        return this;
    }

    public ReportBuilder addFirstPageImageBanner(String path, int width, int height, ImageBanner.Alignment align) {
        dynamicReportBuilder.addFirstPageImageBanner(path, width, height, align);
        return this;
    }

    public ReportBuilder addFirstPageFooterImageBanner(String path, int width, int height, ImageBanner.Alignment alignment) {
        dynamicReportBuilder.addFirstPageFooterImageBanner(path, width, height, alignment);
        return this;
    }

    public ReportBuilder addFirstPageImageBanner(String path, int width, int height, ImageBanner.Alignment alignment, ImageScaleMode scaleMode) {
        dynamicReportBuilder.addFirstPageImageBanner(path, width, height, alignment, scaleMode);
        return this;
    }

    /**
     * Unlike the column-building addField overloads, the two-argument and ColumnProperty forms
     * only declare a field, like addProperty.
     */
    public ReportBuilder addField(String name, String className) {
        dynamicReportBuilder.addField(name, className);
        return this;
    }

    public ReportBuilder addField(String name, Class clazz) {
        dynamicReportBuilder.addField(name, clazz);
        return this;
    }

    public ReportBuilder addField(ColumnProperty columnProperty) {
        dynamicReportBuilder.addField(columnProperty);
        return this;
    }

    /**
     * The live field list of the wrapped builder, which addProperty appends to.
     */
    public List<ColumnProperty> getFields() {return dynamicReportBuilder.getFields();}

    public ReportBuilder addChart(DJChart djChart) {
        dynamicReportBuilder.addChart(djChart);
        return this;
    }

    /**
     * Does not update templateJrxml; use withTemplateJrxml when getTemplateJrxml must report the
     * path.
     */
    public ReportBuilder setTemplateFile(String path) {
        dynamicReportBuilder.setTemplateFile(path);
        return this;
    }

    /**
     * The flags choose which fields, variables, parameters and datasets are imported from the
     * template.
     */
    public ReportBuilder setTemplateFile(String path, boolean importFields, boolean importVariables, boolean importParameters, boolean importDatasets) {
        dynamicReportBuilder.setTemplateFile(path, importFields, importVariables, importParameters, importDatasets);
        return this;
    }

    public ReportBuilder setMargins(int top, int bottom, int left, int right) {
        dynamicReportBuilder.setMargins(top, bottom, left, right);
        return this;
    }

    /**
     * addField still gives each column it builds styleColumnHeader and styleDetail, whatever
     * styles are passed here.
     */
    public ReportBuilder setDefaultStyles(Style title, Style subtitle, Style columnHeader, Style columDetail) {
        dynamicReportBuilder.setDefaultStyles(title, subtitle, columnHeader, columDetail);
        return this;
    }

    /**
     * Replaces the locale taken from GlobalInformation in the constructor.
     */
    public ReportBuilder setReportLocale(Locale locale) {
        dynamicReportBuilder.setReportLocale(locale);
        return this;
    }

    /**
     * Concatenated reports are printed after the main report, using the data source each one is
     * given.
     */
    public ReportBuilder addConcatenatedReport(Subreport subreport) {
        dynamicReportBuilder.addConcatenatedReport(subreport);
        return this;
    }

    public ReportBuilder addConcatenatedReport(DynamicReport dynamicReport, LayoutManager layoutManager, String dataSourcePath, int dataSourceOrigin, int dataSourceType) throws DJBuilderException {
        dynamicReportBuilder.addConcatenatedReport(dynamicReport, layoutManager, dataSourcePath, dataSourceOrigin, dataSourceType);
        return this;
    }

    public ReportBuilder addConcatenatedReport(DynamicReport dynamicReport, LayoutManager layoutManager, String dataSourcePath, int dataSourceOrigin, int dataSourceType, boolean startOnNewPage) throws DJBuilderException {
        dynamicReportBuilder.addConcatenatedReport(dynamicReport, layoutManager, dataSourcePath, dataSourceOrigin, dataSourceType, startOnNewPage);
        return this;
    }

    public ReportBuilder addConcatenatedReport(JasperReport jasperReport, String dataSourcePath, int dataSourceOrigin, int dataSourceType) throws DJBuilderException {
        dynamicReportBuilder.addConcatenatedReport(jasperReport, dataSourcePath, dataSourceOrigin, dataSourceType);
        return this;
    }

    public ReportBuilder addConcatenatedReport(JasperReport jasperReport, String dataSourcePath, int dataSourceOrigin, int dataSourceType, boolean startOnNewPage) throws DJBuilderException {
        dynamicReportBuilder.addConcatenatedReport(jasperReport, dataSourcePath, dataSourceOrigin, dataSourceType, startOnNewPage);
        return this;
    }

    /**
     * The subreport overloads below pass through to the wrapped builder; the group number selects
     * a group by the order addGroup calls were made.
     */
    public ReportBuilder addSubreportInGroupFooter(int groupNumber, Subreport subreport) {
        dynamicReportBuilder.addSubreportInGroupFooter(groupNumber, subreport);
        return this;
    }

    public ReportBuilder addSubreportInGroupFooter(int groupNumber, DynamicReport dynamicReport, LayoutManager layoutManager, String dataSourcePath, int dataSourceOrigin, int dataSourceType) throws DJBuilderException {
        dynamicReportBuilder.addSubreportInGroupFooter(groupNumber, dynamicReport, layoutManager, dataSourcePath, dataSourceOrigin, dataSourceType);
        return this;
    }

    /**
     * Takes the DynamicReport out of a ReportSubReport; addSubReport relies on this overload.
     */
    public ReportBuilder addSubreportInGroupFooter(int groupNumber,
                                                   ReportSubReport reportSubReport,
                                                   LayoutManager layoutManager,
                                                   String dataSourcePath,
                                                   int dataSourceOrigin,
                                                   int dataSourceType,
                                                   SubreportParameter[] params) throws DJBuilderException {
        dynamicReportBuilder.addSubreportInGroupFooter(groupNumber, reportSubReport.getDynamicReport(), layoutManager, dataSourcePath, dataSourceOrigin, dataSourceType, params);
        return this;
    }

    /**
     * The position string says which part of the group the subreport goes in; the header and
     * footer methods fix that choice.
     */
    public ReportBuilder addSubreportInGroup(String position,
                                             int groupNumber,
                                             DynamicReport dynamicReport,
                                             LayoutManager layoutManager,
                                             String dataSourcePath,
                                             int dataSourceOrigin,
                                             int dataSourceType,
                                             SubreportParameter[] params) throws DJBuilderException {
        dynamicReportBuilder.addSubreportInGroup(position, groupNumber, dynamicReport, layoutManager, dataSourcePath, dataSourceOrigin, dataSourceType, params);
        return this;
    }

    public ReportBuilder addSubreportInGroupHeader(int groupNumber,
                                                   DynamicReport dynamicReport,
                                                   LayoutManager layoutManager,
                                                   String dataSourcePath,
                                                   int dataSourceOrigin,
                                                   int dataSourceType,
                                                   SubreportParameter[] params) throws DJBuilderException {
        dynamicReportBuilder.addSubreportInGroupHeader(groupNumber, dynamicReport, layoutManager, dataSourcePath, dataSourceOrigin, dataSourceType, params);
        return this;
    }

    public ReportBuilder addSubreportInGroupFooter(int groupNumber, DynamicReport dynamicReport, LayoutManager layoutManager, String dataSourcePath, int dataSourceOrigin, int dataSourceType, SubreportParameter[] params, boolean startInNewPage) throws DJBuilderException {
        dynamicReportBuilder.addSubreportInGroupFooter(groupNumber, dynamicReport, layoutManager, dataSourcePath, dataSourceOrigin, dataSourceType, params, startInNewPage);
        return this;
    }

    public ReportBuilder addSubreportInGroupHeader(int groupNumber, DynamicReport dynamicReport, LayoutManager layoutManager, String dataSourcePath, int dataSourceOrigin, int dataSourceType, SubreportParameter[] params, boolean startInNewPage) throws DJBuilderException {
        dynamicReportBuilder.addSubreportInGroupHeader(groupNumber, dynamicReport, layoutManager, dataSourcePath, dataSourceOrigin, dataSourceType, params, startInNewPage);
        return this;
    }

    public ReportBuilder addSubreportInGroupFooter(int groupNumber, DynamicReport dynamicReport, LayoutManager layoutManager, String dataSourcePath, int dataSourceOrigin, int dataSourceType, SubreportParameter[] params, boolean startInNewPage, boolean fitParent) throws DJBuilderException {
        dynamicReportBuilder.addSubreportInGroupFooter(groupNumber, dynamicReport, layoutManager, dataSourcePath, dataSourceOrigin, dataSourceType, params, startInNewPage, fitParent);
        return this;
    }

    public ReportBuilder addSubreportInGroup(String position, int groupNumber, DynamicReport dynamicReport, LayoutManager layoutManager, String dataSourcePath, int dataSourceOrigin, int dataSourceType, SubreportParameter[] params, boolean startInNewPage, boolean fitParent) throws DJBuilderException {
        dynamicReportBuilder.addSubreportInGroup(position, groupNumber, dynamicReport, layoutManager, dataSourcePath, dataSourceOrigin, dataSourceType, params, startInNewPage, fitParent);
        return this;
    }

    public ReportBuilder addSubreportInGroupHeader(int groupNumber, DynamicReport dynamicReport, LayoutManager layoutManager, String dataSourcePath, int dataSourceOrigin, int dataSourceType, SubreportParameter[] params, boolean startInNewPage, boolean fitParent) throws DJBuilderException {
        dynamicReportBuilder.addSubreportInGroupHeader(groupNumber, dynamicReport, layoutManager, dataSourcePath, dataSourceOrigin, dataSourceType, params, startInNewPage, fitParent);
        return this;
    }

    /**
     * These forms name a compiled subreport by path instead of passing a DynamicReport.
     */
    public ReportBuilder addSubreportInGroupFooter(int groupNumber, String pathToSubreport, String dataSourcePath, int dataSourceOrigin, int dataSourceType) throws DJBuilderException {
        dynamicReportBuilder.addSubreportInGroupFooter(groupNumber, pathToSubreport, dataSourcePath, dataSourceOrigin, dataSourceType);
        return this;
    }

    public ReportBuilder addSubreportInGroupFooter(int groupNumber, String pathToSubreport, String dataSourcePath, int dataSourceOrigin, int dataSourceType, boolean startInNewPage) throws DJBuilderException {
        dynamicReportBuilder.addSubreportInGroupFooter(groupNumber, pathToSubreport, dataSourcePath, dataSourceOrigin, dataSourceType, startInNewPage);
        return this;
    }

    public ReportBuilder addSubreportInGroupHeader(int groupNumber, Subreport subreport) {
        dynamicReportBuilder.addSubreportInGroupHeader(groupNumber, subreport);
        return this;
    }

    public ReportBuilder addSubreportInGroupHeader(int groupNumber, DynamicReport dynamicReport, LayoutManager layoutManager, String dataSourcePath, int dataSourceOrigin, int dataSourceType) throws DJBuilderException {
        dynamicReportBuilder.addSubreportInGroupHeader(groupNumber, dynamicReport, layoutManager, dataSourcePath, dataSourceOrigin, dataSourceType);
        return this;
    }

    public ReportBuilder addSubreportInGroupHeader(int groupNumber, String pathToSubreport, String dataSourcePath, int dataSourceOrigin, int dataSourceType) throws DJBuilderException {
        dynamicReportBuilder.addSubreportInGroupHeader(groupNumber, pathToSubreport, dataSourcePath, dataSourceOrigin, dataSourceType);
        return this;
    }

    /**
     * Registers a named style with the report so that elements can refer to it.
     */
    public ReportBuilder addStyle(Style style) throws DJBuilderException {
        dynamicReportBuilder.addStyle(style);
        return this;
    }

    public ReportBuilder setResourceBundle(String resourceBundle) {
        dynamicReportBuilder.setResourceBundle(resourceBundle);
        return this;
    }

    public ReportBuilder setGrandTotalLegendStyle(Style grandTotalStyle) {
        dynamicReportBuilder.setGrandTotalLegendStyle(grandTotalStyle);
        return this;
    }

    public ReportBuilder addHeaderCrosstab(DJCrosstab cross) {
        dynamicReportBuilder.addHeaderCrosstab(cross);
        return this;
    }

    public ReportBuilder addFooterCrosstab(DJCrosstab cross) {
        dynamicReportBuilder.addFooterCrosstab(cross);
        return this;
    }

    public ReportBuilder setQuery(String text, String language) {
        dynamicReportBuilder.setQuery(text, language);
        return this;
    }

    public ReportBuilder addFont(String fontName, java.awt.Font font) {
        dynamicReportBuilder.addFont(fontName, font);
        return this;
    }

    /**
     * The named methods below set the same no-data and missing-resource behaviours without a raw
     * byte code.
     */
    public ReportBuilder setWhenNoDataType(byte whenNoDataType) {
        dynamicReportBuilder.setWhenNoDataType(whenNoDataType);
        return this;
    }

    public ReportBuilder setWhenNoDataNoPages() {
        dynamicReportBuilder.setWhenNoDataNoPages();
        return this;
    }

    public ReportBuilder setWhenNoDataBlankPage() {
        dynamicReportBuilder.setWhenNoDataBlankPage();
        return this;
    }

    public ReportBuilder setWhenNoDataAllSectionNoDetail() {
        dynamicReportBuilder.setWhenNoDataAllSectionNoDetail();
        return this;
    }

    public ReportBuilder setWhenNoDataShowNoDataSection() {
        dynamicReportBuilder.setWhenNoDataShowNoDataSection();
        return this;
    }

    public ReportBuilder setWhenResourceMissing(byte whenResourceMissing) {
        dynamicReportBuilder.setWhenResourceMissing(whenResourceMissing);
        return this;
    }

    public ReportBuilder setWhenResourceMissingLeaveEmptySpace() {
        dynamicReportBuilder.setWhenResourceMissingLeaveEmptySpace();
        return this;
    }

    public ReportBuilder setWhenResourceMissingThrowException() {
        dynamicReportBuilder.setWhenResourceMissingThrowException();
        return this;
    }

    public ReportBuilder setWhenResourceMissingShowKey() {
        dynamicReportBuilder.setWhenResourceMissingShowKey();
        return this;
    }

    public ReportBuilder setWhenResourceMissingReturnNull() {
        dynamicReportBuilder.setWhenResourceMissingReturnNull();
        return this;
    }

    /**
     * Text and style for the section printed when listData is empty; the longer overload also
     * decides whether the title and column headers still print.
     */
    public ReportBuilder setWhenNoData(String text, Style style) {
        dynamicReportBuilder.setWhenNoData(text, style);
        return this;
    }

    public ReportBuilder setWhenNoData(String text, Style style, boolean showTitle, boolean showColumnHeader) {
        dynamicReportBuilder.setWhenNoData(text, style, showTitle, showColumnHeader);
        return this;
    }

    /**
     * Overrides the constructor default of true; with false a detail row that does not fit moves
     * whole to the next page.
     */
    public ReportBuilder setAllowDetailSplit(boolean split) {
        dynamicReportBuilder.setAllowDetailSplit(split);
        return this;
    }

    public ReportBuilder setProperty(String name, String value) {
        dynamicReportBuilder.setProperty(name, value);
        return this;
    }

    public ReportBuilder setShowDetailBand(boolean bool) {
        dynamicReportBuilder.setShowDetailBand(bool);
        return this;
    }

    /**
     * Index into the columns in the order they were added.
     */
    public AbstractColumn getColumn(int idx) {
        return dynamicReportBuilder.getColumn(idx);
    }

    public ReportBuilder addVariable(DJVariable var) {
        dynamicReportBuilder.addVariable(var);
        return this;
    }

    /**
     * Puts a common title over colQuantity columns starting at column colNumber.
     */
    public ReportBuilder setColspan(int colNumber, int colQuantity, String colspanTitle) {
        dynamicReportBuilder.setColspan(colNumber, colQuantity, colspanTitle);
        return this;
    }

    public ReportBuilder setColspan(int colNumber, int colQuantity, String colspanTitle, Style colspanStyle) {
        dynamicReportBuilder.setColspan(colNumber, colQuantity, colspanTitle, colspanStyle);
        return this;
    }

    public ReportBuilder setLanguage(String language) {
        dynamicReportBuilder.setLanguage(language);
        return this;
    }

    /**
     * The watermark overloads add background text or a prepared DJWaterMark to every page.
     */
    public ReportBuilder addWatermark(String text) {
        dynamicReportBuilder.addWatermark(text);
        return this;
    }

    public ReportBuilder addWatermark(DJWaterMark waterMark) {
        dynamicReportBuilder.addWatermark(waterMark);
        return this;
    }

    public ReportBuilder addWatermark(String text, Font font, Color color, int angle) {
        dynamicReportBuilder.addWatermark(text, font, color, angle);
        return this;
    }

    /**
     * The decorator can change the generated JasperDesign before it is compiled.
     */
    public ReportBuilder setJasperDesignDecorator(JasperDesignDecorator jasperDesignDecorator) {
        dynamicReportBuilder.setJasperDesignDecorator(jasperDesignDecorator);
        return this;
    }

    public ReportBuilder setDefaultEncoding(String encoding) {
        dynamicReportBuilder.setDefaultEncoding(encoding);
        return this;
    }

    /*
        Padrao
     */

    private Style defaultStyleTitle() {
        // A new Style on each call, so the title style is never shared with other elements:
        // centred, bold, 20-point.
        Style titleStyle = new Style();
        titleStyle.setHorizontalAlign(HorizontalAlign.CENTER);
        Font font = new Font();
        font.setBold(true);
        font.setFontSize(20f);
        titleStyle.setFont(font);
        return titleStyle;
    }

    private Style defaultStyleSubTitle() {
        // Subtitle default: left-aligned bold 8-point, set as the subtitle style in the
        // constructor; styleSubtitle is built separately there.
        Style titleStyle = new Style();
        titleStyle.setHorizontalAlign(HorizontalAlign.LEFT);
        Font font = new Font();
        font.setBold(true);
        font.setFontSize(8f);
        titleStyle.setFont(font);
        return titleStyle;
    }
}
