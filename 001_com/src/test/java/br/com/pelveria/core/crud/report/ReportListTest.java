/*
 * Exercises the IReportList bean, fetched from a Weld SE container, on three fixed Pessoa rows and
 * checks its PDF, TXT, XLSX, CSV and XML output. The PDF and TXT exports receive a dynamic proxy
 * as their search. It answers only the entity class and the filter description. Locale pt-BR is
 * set once before the bean is fetched, so expected texts use Brazilian dates and decimal commas.
 * assertReportText holds the checks shared by the PDF and TXT reports, including the order of the
 * per-city subtotal and the grand total.
 */
package br.com.pelveria.core.crud.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.excel.ExcelUtils;
import br.com.pelveria.core.model.ColumnList;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.type.FileType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.cdi.ApplicationInformation;
import br.com.pelveria.util.cdi.GlobalInformation;
import br.com.pelveria.util.cdi.SessionInformation;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ReportListTest {

    /**
     * Nested object so that the column "contato.email" exercises a dotted property path.
     */
    public static class Contato {
        private final String email;

        public Contato(String email) { this.email = email; }
        public String getEmail() { return email; }
    }

    /** The entity listed: getters for the report engine, fields for the other exports. */
    public static class Pessoa {
        private final String nome;
        private final String cidade;
        private final LocalDate nascimento;
        private final BigDecimal valor;
        private final Boolean ativo;
        private final Contato contato;

        public Pessoa(String nome, String cidade, LocalDate nascimento, String valor, Boolean ativo) {
            this.nome = nome;
            this.cidade = cidade;
            this.nascimento = nascimento;
            // Parsed from a string, so "50" keeps scale 0; the report still has to show it as
            // "50,00".
            this.valor = new BigDecimal(valor);
            this.ativo = ativo;
            this.contato = new Contato(nome.charAt(0) + "@mail.com");
        }

        public String getNome() { return nome; }
        public String getCidade() { return cidade; }
        public LocalDate getNascimento() { return nascimento; }
        public BigDecimal getValor() { return valor; }
        public Boolean getAtivo() { return ativo; }
        public Contato getContato() { return contato; }
    }

    /**
     * Shared by every test; started once in startCdi and closed in stopCdi.
     */
    private static WeldContainer container;
    private static IReportList reportList;

    /**
     * Both Recife rows come before the Olinda row. Recife sums to 100.50 + 200.25 = 300.75 and all
     * rows to 350.75, the totals asserted below. "Bia & Cia" tests escaping of the ampersand.
     */
    private static final List<Pessoa> PESSOAS = List.of(
            new Pessoa("Ana", "Recife", LocalDate.of(1990, 1, 2), "100.50", true),
            new Pessoa("Bia & Cia", "Recife", LocalDate.of(1985, 5, 6), "200.25", false),
            new Pessoa("Caio", "Olinda", LocalDate.of(2000, 12, 31), "50", true));

    /**
     * Any other ISearch method throws UnsupportedOperationException, so a test fails at once if
     * the exporter calls more than these two.
     */
    private static final ISearch<?> SEARCH = (ISearch<?>) Proxy.newProxyInstance(ISearch.class.getClassLoader(),
            new Class<?>[]{ISearch.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "getClassReturn": return Pessoa.class;
                    case "getDescriptionFilter": return "Filtro: todos";
                    default: throw new UnsupportedOperationException(method.getName());
                }
            });

    @BeforeAll
    static void startCdi() {
        // Discovery is off, so only these four classes are beans; ReportList is the only one that
        // can satisfy IReportList.
        container = new Weld().disableDiscovery()
                .addBeanClasses(GlobalInformation.class, ApplicationInformation.class, SessionInformation.class, ReportList.class)
                .initialize();
        // Sets pt-BR as the global locale. Expected texts such as 02/01/1990 and 300,75 depend on
        // it.
        GlobalInformation.getInstance().setLocale(new Locale("pt", "BR"));
        reportList = container.select(IReportList.class).get();
    }

    @AfterAll
    static void stopCdi() {
        container.close();
    }

    /**
     * Every column is visible. Only the Valor column passes totalize as true.
     */
    private static IColumnList column(String title, String field, FieldType type, boolean totalize) {
        ColumnList column = new ColumnList();
        column.setTitle(title);
        column.setField(field);
        column.setType(type);
        column.setVisible(true);
        column.setTotalize(totalize);
        return column;
    }

    /**
     * A fresh mutable ArrayList on each call, so changes made by one export cannot reach the next.
     */
    private static List<IColumnList> columns() {
        return new ArrayList<>(List.of(
                column("Nome", "nome", FieldType.NAME, false),
                column("Cidade", "cidade", FieldType.SHORT_NAME, false),
                column("E-mail", "contato.email", FieldType.EMAIL, false),
                column("Nascimento", "nascimento", FieldType.DATE, false),
                column("Valor", "valor", FieldType.MONEY, true),
                column("Ativo", "ativo", FieldType.BOOLEAN, false)));
    }

    /**
     * Expected report title: the localized label followed by " Pessoas".
     */
    private static String title() {
        return BundleUtils.messageBundle("label.relatorioDe") + " Pessoas";
    }

    /**
     * Reads the whole stream as UTF-8 after checking that the export returned a result.
     */
    private static String text(FileResultDto result) throws Exception {
        assertNotNull(result);
        return new String(result.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Looks for the title, the filter text, headers, the dotted e-mail, a formatted date, both
     * yes/no labels, the Recife subtotal 300,75, Olinda's 50,00 and the grand total 350,75.
     */
    private static void assertReportText(String text) {
        assertTrue(text.contains(title()), text);
        assertTrue(text.contains("Filtro: todos"), text);
        for (String expected : List.of("Nome", "Cidade", "Valor", "Ana", "Bia & Cia", "A@mail.com", "02/01/1990",
                BundleUtils.messageBundle("label.sim"), BundleUtils.messageBundle("label.nao"),
                "300,75", "50,00", "350,75", BundleUtils.messageBundle("label.total"))) {
            assertTrue(text.contains(expected), expected + " missing in:\n" + text);
        }
        // the group of Recife closes with its own total before Olinda starts; the grand total comes last
        assertTrue(text.indexOf("200,25") < text.indexOf("300,75") && text.indexOf("300,75") < text.indexOf("Caio")
                && text.indexOf("Caio") < text.indexOf("350,75"), text);
    }

    @Test
    void exportsPdfWithTitleHeaderValuesAndGroupTotals() throws Exception {
        // Groups the rows by the cidade attribute with the label "Cidade", which the grouping line
        // asserted below must show.
        FileResultDto result = reportList.exportFormatPdf(SEARCH, PESSOAS, columns(),
                List.of(Map.of("attribute", "cidade", "label", "Cidade")), List.of(Map.of("label", "Nome")), null, false, "Pessoas");
        assertNotNull(result);
        assertEquals(FileType.PDF, result.getType());
        try (PDDocument document = PDDocument.load(result.getInputStream())) {
            String text = new PDFTextStripper().getText(document);
            assertReportText(text);
            assertTrue(text.contains(BundleUtils.messageBundle("label.agrupamento") + ": Cidade"), text);
        }
    }

    @Test
    void exportsTxtWithTheSameContent() throws Exception {
        // Same grouping as the PDF, with an empty second list and the flag passed as true. The
        // text must pass the same checks.
        FileResultDto result = reportList.exportFormatTxt(SEARCH, PESSOAS, columns(),
                List.of(Map.of("attribute", "cidade", "label", "Cidade")), List.of(), null, true, "Pessoas");
        assertEquals(FileType.TXT, result.getType());
        assertReportText(text(result));
    }

    @Test
    void exportsTxtWithoutGrouping() throws Exception {
        // With null grouping lists the report must still list every row, down to the last one,
        // "Caio".
        assertTrue(text(reportList.exportFormatTxt(SEARCH, PESSOAS, columns(), null, null, null, true, "Pessoas")).contains("Caio"));
    }

    @Test
    void exportsXlsxCsvAndXml() throws Exception {
        FileResultDto excel = reportList.exportFormatExcel(PESSOAS, columns(), "Pessoas");
        assertEquals(FileType.EXCEL, excel.getType());
        // readXlsx gives one map per row, keyed by the column index as a string.
        List<Map<String, Object>> rows = new ArrayList<>(ExcelUtils.readXlsx(excel.getInputStream().readAllBytes()));
        // The rows are the title, the headers and then the data: 1 + 1 + 3 = 5 rows, so the Excel
        // export has no totals row.
        assertEquals(Map.of("0", title()), rows.get(0));
        assertEquals(Map.of("0", "Nome", "1", "Cidade", "2", "E-mail", "3", "Nascimento", "4", "Valor", "5", "Ativo"), rows.get(1));
        assertEquals(Map.of("0", "Ana", "1", "Recife", "2", "A@mail.com", "3", "02/01/1990", "4", "100,50",
                "5", BundleUtils.messageBundle("label.sim")), rows.get(2));
        assertEquals(5, rows.size());

        // The CSV has a header line and three data lines (4 in all), with no title or totals. Each
        // data line ends with a trailing ";".
        String[] csv = text(reportList.exportFormatCsv(PESSOAS, columns(), "Pessoas")).split("\n");
        assertEquals("Nome;Cidade;E-mail;Nascimento;Valor;Ativo", csv[0]);
        assertEquals("Bia & Cia;Recife;B@mail.com;06/05/1985;200,25;" + BundleUtils.messageBundle("label.nao") + ";", csv[2]);
        assertEquals(4, csv.length);

        String xml = text(reportList.exportFormatXml(PESSOAS, columns(), "Pessoas"));
        // One pessoa element per row under listaPessoa; the contato column is written as its
        // e-mail value.
        assertTrue(xml.startsWith("<listaPessoa>\n<pessoa>\n<nome>Ana</nome>\n<cidade>Recife</cidade>\n<contato>A@mail.com</contato>\n"), xml);
        // "&" must be escaped as &amp;, and money keeps two decimals with a comma.
        assertTrue(xml.contains("<nome>Bia &amp; Cia</nome>") && xml.contains("<valor>50,00</valor>"), xml);
        assertTrue(xml.endsWith("</pessoa>\n</listaPessoa>"), xml);
        // Accented letters and the curly apostrophe must come through unescaped.
        xml = text(reportList.exportFormatXml(List.of(new Pessoa("D’Ávila", "Recife", LocalDate.of(1990, 1, 2), "1", true)),
                columns(), "Pessoas"));
        assertTrue(xml.contains("<nome>D’Ávila</nome>"), xml);
        // An empty list gives an empty string, without even the root element.
        assertEquals("", text(reportList.exportFormatXml(List.of(), columns(), "Pessoas")));
    }
}
