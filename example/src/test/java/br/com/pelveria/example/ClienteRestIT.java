/*
 * Exercises the library's generic REST of ClienteEntity over HTTP against the deployed example:
 * insert, load, change and delete, the search object and its paging, the descriptions of filters,
 * columns and entity, the exports in five formats and the dynamic column. Each test makes its own
 * rows with unique names, while the dynamic-column tests rely on a field with id 1 and clients
 * already in the database.
 */
package br.com.pelveria.example;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The CRUD, search, REST and export jobs of the library, over HTTP against the example's /rest/cliente.
 */
class ClienteRestIT {

    private static final String CLIENTE = "/rest/cliente";

    /**
     * JUnit makes a new instance for each test, so each test has its own Rest.
     */
    private final Rest rest = new Rest();

    private static String unique(String prefix) {
        // Eight characters of a random UUID keep names apart across tests and runs, giving for
        // example "Ana 1a2b3c4d".
        return prefix + " " + UUID.randomUUID().toString().substring(0, 8);
    }

    private JsonNode insert(String nome) throws Exception {
        // The POST answer is not used; the row is read back by name to get the id, code and
        // version the server gave it, with spaces sent as %20.
        ObjectNode cliente = Rest.object().put("nome", nome).put("nascimento", "1990-01-02").put("limite", 1234.5);
        rest.json("POST", CLIENTE, cliente, 200);
        return rest.json("GET", CLIENTE + "/lookup/nome/" + nome.replace(" ", "%20"), null, 200);
    }

    /** The search of the example with its nome filter set to the value given. */
    private ObjectNode searchBy(String nome, int maxResults) throws Exception {
        // Taken from the server so the filters match what the entity's annotations declare; the
        // nome filter uses the CONTAINS condition, so any name holding the text matches.
        ObjectNode search = (ObjectNode) rest.json("GET", CLIENTE + "/object/search", null, 200);
        ((ObjectNode) search.get("filters").get("nome")).put("value", nome);
        search.put("maxResults", maxResults);
        return search;
    }

    @Test
    void insertFillsTheAutoIncrementCode() throws Exception {
        JsonNode first = insert(unique("Ana"));
        JsonNode second = insert(unique("Bia"));
        // Six digits, as CodigoSize gives.
        assertTrue(first.get("codigo").asText().matches("\\d{6}"), first.toString());
        // Codes of consecutive inserts differ by one.
        assertEquals(Integer.parseInt(first.get("codigo").asText()) + 1, Integer.parseInt(second.get("codigo").asText()));
        assertEquals(0, first.get("versionRegister").asInt());

        JsonNode loaded = rest.json("GET", CLIENTE + "/search/" + first.get("id").asLong(), null, 200);
        assertEquals(first.get("nome").asText(), loaded.get("nome").asText());
        assertEquals("1990-01-02", loaded.get("nascimento").asText());
    }

    @Test
    void insertWithoutTheRequiredFieldAnswersItsValidationMessage() throws Exception {
        // Failed validation answers 500 with a JSON array of "label: message" texts.
        JsonNode errors = rest.json("POST", CLIENTE, Rest.object().put("limite", 10), 500);
        assertEquals("Nome: Nome obrigatório", errors.get(0).asText());
    }

    @Test
    void changeWithoutAUserInTheSessionFailsAndKeepsTheRow() throws Exception {
        String nome = unique("Caio");
        ObjectNode cliente = (ObjectNode) insert(nome);
        cliente.put("nome", nome + " Souza");
        // A change fires ClienteConfidentialObserver, whose record needs the session user; with
        // none the PUT fails and the row keeps its old name, so the change is not kept.
        JsonNode errors = rest.json("PUT", CLIENTE, cliente, 500);
        assertTrue(errors.toString().contains("Usuário não localizado na sessão"), errors.toString());
        assertEquals(nome, rest.json("GET", CLIENTE + "/search/" + cliente.get("id").asLong(), null, 200).get("nome").asText());
    }

    @Test
    void changeWithoutTheVersionAnswersItsMessage() throws Exception {
        ObjectNode cliente = (ObjectNode) insert(unique("Davi"));
        cliente.putNull("versionRegister");
        assertEquals("Versão do registro: Obrigatório", rest.json("PUT", CLIENTE, cliente, 500).get(0).asText());
    }

    @Test
    void deleteRemovesTheRow() throws Exception {
        String nome = unique("Eva");
        JsonNode cliente = insert(nome);
        rest.json("DELETE", CLIENTE + "/" + cliente.get("id").asLong(), null, 200);
        // Searched by its unique name, the deleted row gives an empty list.
        assertEquals(0, rest.json("POST", CLIENTE + "/search", searchBy(nome, 10), 200).get("list").size());
    }

    @Test
    void objectEndpointsDescribeTheSearchColumnsAndEntity() throws Exception {
        JsonNode search = rest.json("GET", CLIENTE + "/object/search", null, 200);
        assertTrue(search.get("filters").has("codigo") && search.get("filters").has("nome")
                && search.get("filters").has("nascimento"), search.toString());
        assertEquals("Nome", search.get("filters").get("nome").get("description").asText());

        List<String> titles = new ArrayList<>();
        rest.json("GET", CLIENTE + "/object/columnList", null, 200).forEach(c -> titles.add(c.get("title").asText()));
        // Titles follow the field order of ClienteEntity, and the dynamic column Cor comes last.
        assertEquals(List.of("Código", "Nome", "Nascimento", "Limite", "Cor"), titles);

        JsonNode entity = rest.json("GET", CLIENTE + "/object/entity", null, 200);
        // The entity template is a new, unsaved client, so its id is null.
        assertTrue(entity.has("nome") && entity.get("id").isNull(), entity.toString());
    }

    @Test
    void searchWithAFilterAndAPageSize() throws Exception {
        String prefix = unique("Pag");
        for (int i = 1; i <= 3; i++) {
            insert(prefix + " " + i);
        }
        ObjectNode search = searchBy(prefix, 2);
        JsonNode page1 = rest.json("POST", CLIENTE + "/search", search, 200);
        // With three matching rows and a page size of 2, total counts all three but the list holds
        // two.
        assertEquals(3, page1.get("total").asInt());
        assertEquals(2, page1.get("list").size());

        // first is the offset of the first row, so 2 skips the first page and leaves one row.
        search.put("first", 2);
        JsonNode page2 = rest.json("POST", CLIENTE + "/search", search, 200);
        assertEquals(1, page2.get("list").size());
        assertTrue(page2.get("list").get(0).get("nome").asText().startsWith(prefix));
    }

    @Test
    void exportsHoldTitleHeaderAndRow() throws Exception {
        String nome = unique("Exp");
        insert(nome);
        ObjectNode search = searchBy(nome, 10);

        for (String format : List.of("pdf", "excel", "csv", "txt", "xml")) {
            HttpResponse<byte[]> response = rest.send("POST", CLIENTE + "/" + format, search);
            assertEquals(200, response.statusCode(), format + ": " + new String(response.body(), StandardCharsets.UTF_8));
            String text = text(format, response.body());
            assertTrue(text.contains(nome), format + " row: " + text);
            // XML names fields by tag, and the other formats show the column title.
            assertTrue(text.contains(format.equals("xml") ? "<nome>" : "Nome"), format + " header: " + text);
            // CSV and XML carry no title line, and the other formats show Clientes.
            if (!format.equals("csv") && !format.equals("xml")) {
                assertTrue(text.contains("Clientes"), format + " title: " + text);
            }
        }

        HttpResponse<byte[]> none = rest.send("POST", CLIENTE + "/xml", searchBy(unique("Nada"), 10));
        assertEquals(200, none.statusCode());
        // No matching rows give status 200 with an empty body.
        assertEquals(0, none.body().length);

        // a date filter that is not a date fails the export: its messages come back as JSON
        ((ObjectNode) search.get("filters").get("nascimento")).put("value", "ontem");
        // The failure answers 500 as JSON rather than as a file, and its first element is a
        // message text.
        HttpResponse<byte[]> failed = rest.send("POST", CLIENTE + "/pdf", search);
        assertEquals(500, failed.statusCode());
        assertTrue(failed.headers().firstValue("Content-Type").orElse("").startsWith("application/json"));
        assertTrue(Rest.JSON.readTree(failed.body()).get(0).isTextual(), new String(failed.body(), StandardCharsets.UTF_8));
    }

    /**
     * Turns an export into text: PDF through PDFBox, the first Excel sheet as cells joined by "|"
     * with one line per row, and any other format as UTF-8.
     */
    static String text(String format, byte[] body) throws Exception {
        if (format.equals("pdf")) {
            try (PDDocument pdf = PDDocument.load(body)) {
                return new PDFTextStripper().getText(pdf);
            }
        }
        if (format.equals("excel")) {
            StringBuilder text = new StringBuilder();
            try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(body))) {
                Sheet sheet = workbook.getSheetAt(0);
                for (Row row : sheet) {
                    for (Cell cell : row) {
                        text.append(cell.toString()).append('|');
                    }
                    text.append('\n');
                }
            }
            return text.toString();
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    @Test
    void aDynamicFieldGivesASearchFieldAndItsValue() throws Exception {
        JsonNode search = rest.json("GET", CLIENTE + "/object/search", null, 200);
        assertTrue(search.get("filters").has("dynamicColumn.cor"), search.get("filters").toString());

        // Field 1 must exist beforehand; its value has the Cor label and the cor column, and a
        // null id since it is not saved.
        JsonNode value = rest.json("GET", "/rest/dynamic/field/1/value", null, 200);
        assertEquals("Cor", value.get("label").asText());
        assertEquals("cor", value.get("columnName").asText());
        assertEquals(1, value.get("fieldDynamic").get("id").asInt());
        assertTrue(value.get("id").isNull());
    }

    @Test
    void aDynamicColumnFiltersTheSearchAndShowsInTheExports() throws Exception {
        ObjectNode search = (ObjectNode) rest.json("GET", CLIENTE + "/object/search", null, 200);
        ((ObjectNode) search.get("filters").get("dynamicColumn.cor")).put("value", "Azul");
        search.put("maxResults", 10);
        List<String> clientes = new ArrayList<>();
        rest.json("POST", CLIENTE + "/search", search, 200).get("list")
                .forEach(c -> clientes.add(c.get("nome").asText() + " " + c.get("dynamicColumn").get("cor").asText()));
        // Sorted because the search gives no order; the expected pair are the clients with Azul
        // already in the database.
        clientes.sort(null);
        assertEquals(List.of("Lia Souza Azul", "Marta Lima Azul"), clientes);

        String csv = text("csv", rest.send("POST", CLIENTE + "/csv", search).body());
        // The CSV starts with the column titles separated by ";" and ends the header with a
        // newline.
        assertTrue(csv.startsWith("Código;Nome;Nascimento;Limite;Cor\n") && csv.contains("Marta Lima;") && csv.contains(";Azul;"), csv);
        String pdf = text("pdf", rest.send("POST", CLIENTE + "/pdf", search).body());
        // Verde missing shows that the PDF, too, holds only rows of the filtered color.
        assertTrue(pdf.contains("Cor") && pdf.contains("Azul") && !pdf.contains("Verde"), pdf);
    }
}
