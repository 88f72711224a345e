/*
 * Exercises the generator's JavaFX windows end to end from a test thread: the menu and its two
 * pages, the three logic screens, the master and detail field grids, and the annotation text that
 * generation produces. The grid test fills fields through adiciona and reads each row back as one
 * colon-joined string with linhas. It follows adds, a refused duplicate, cell edits, reordering,
 * removal and clearing. The generation tests call gera, which waits for the log text and compares
 * it with the clipboard, then compila, which compiles that text as a package annotation in the
 * per-test temporary directory.
 */
package br.com.pelveria.gca.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.pelveria.core.annotation.PelveRiaGenerateCrud;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.gca.fx.logica.LogicType;
import br.com.pelveria.gca.fx.ui.FieldFormTableView;
import br.com.pelveria.gca.fx.util.ConstantGca;
import br.com.pelveria.util.OperationSystemUtils;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import javafx.event.Event;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Pagination;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The menu, the three logic screens, the field grid and the generated annotation text.
 */
class GcaTelasTest extends FxTestBase {

    /**
     * A fresh directory for each test; only compila writes into it, the source under gen and the
     * classes under out.
     */
    @TempDir
    Path tmp;

    @Test
    void menuMostraComputadorSistemaEDuasPaginas() throws Exception {
        // The label is compared with the host's own computer name, and the next assertion expects
        // LINUX, so this test passes only on a Linux machine.
        Stage menu = abreMenu();
        assertEquals("Computador: " + OperationSystemUtils.computerName(),
                fx(() -> no(menu, "labelWorkingCopy", Label.class).getText()));
        assertEquals("Sistema operacional: LINUX", fx(() -> no(menu, "labelUrlGpd", Label.class).getText()));
        Pagination paginas = no(menu, "pagination", Pagination.class);
        // Exactly two pages; the page factory builds each page's content on demand, and
        // botaoDaPagina calls that factory directly.
        assertEquals(2, (int) fx(paginas::getPageCount));
        assertEquals("Criar l\u00f3gica CRUD", fx(() -> botaoDaPagina(paginas, 0)));
        assertEquals("Criar l\u00f3gica mestre/detalhe", fx(() -> botaoDaPagina(paginas, 1)));
    }

    /**
     * Builds the page for the index through the factory, casts it to Pane and returns the text of
     * its first Button child, or null when the page holds no button; a page root that is not a
     * Pane ends in ClassCastException.
     */
    private static String botaoDaPagina(Pagination paginas, int pagina) {
        return ((Pane) paginas.getPageFactory().call(pagina)).getChildren().stream()
                .filter(n -> n instanceof Button).map(b -> ((Button) b).getText()).findFirst().orElse(null);
    }

    @Test
    void cadaLogicaAbreComSeuLayoutEFechaPeloIcone() throws Exception {
        // Each row pairs a menu button id with the logic type it should open; every screen opened
        // here is closed again before the next row.
        for (Object[] c : new Object[][] {{"buttonPesquisa", LogicType.SEARCH}, {"buttonCrud", LogicType.CRUD},
                {"buttonMestreDetalhe", LogicType.MASTER_DETAIL}}) {
            LogicType tipo = (LogicType) c[1];
            Stage tela = abreLogica((String) c[0]);
            assertEquals(tipo.getDescription(), fx(() -> no(tela, "labelTituloInicioDesenvolvimento", Label.class).getText()));
            boolean detalhes = tipo == LogicType.MASTER_DETAIL;
            // The screen must have exactly six tabs: the first is always enabled, and the other
            // five are disabled for search and CRUD and enabled only for master/detail.
            assertEquals(List.of(false, !detalhes, !detalhes, !detalhes, !detalhes, !detalhes),
                    fx(() -> no(tela, "tabPane", TabPane.class).getTabs().stream().map(t -> t.isDisable())
                            .collect(Collectors.toList())));
            // The include box starts ticked for CRUD and master/detail and unticked for search.
            assertEquals(tipo != LogicType.SEARCH, fx(() -> no(tela, "checkBoxIncluir", CheckBox.class).isSelected()));
            // right half of the icon closes the window
            fx(() -> {
                ImageView icone = no(tela, "imageViewSairMinimizar", ImageView.class);
                // Local point 48,16 of the icon is converted to scene coordinates for a synthetic
                // primary-button single click with no modifier keys; the screen coordinates stay
                // 0.
                var p = icone.localToScene(48, 16);
                Event.fireEvent(icone, new MouseEvent(MouseEvent.MOUSE_CLICKED, p.getX(), p.getY(), 0, 0,
                        MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, true, null));
            });
            assertFalse(fx(tela::isShowing));
        }
    }

    @Test
    void gradeAdicionaRecusaDuplicadoEditaReordenaRemoveELimpa() throws Exception {
        Stage tela = abreLogica("buttonCrud");
        @SuppressWarnings("unchecked")
        TableView<FieldFormTableView> grade = no(tela, "tableViewCamposMestre", TableView.class);
        // The first add leaves the column field at 2, ready for the next field; clearing sets it
        // back to 1.
        adiciona(tela, FieldType.NAME, false, true);
        assertTexto("2", tela, "textFieldColunaMestre");
        adiciona(tela, FieldType.NAME, false, true);
        // The second NAME is refused, so CPF still lands in column 2.
        esperaMensagem(tela, "Atributo j\u00e1 adicionado !");
        adiciona(tela, FieldType.CPF, false, false);
        assertEquals(List.of("NAME:nomeCompleto:nm_completo:1:1", "CPF:cpf:nr_cpf:1:2"), fx(() -> linhas(grade)));
        // a row edit of "Linha" reaches the row
        fx(() -> {
            @SuppressWarnings("unchecked")
            TableColumn<FieldFormTableView, Integer> linha = (TableColumn<FieldFormTableView, Integer>) grade.getColumns()
                    .stream().filter(col -> col.getText().equals(BundleUtils.messageBundle("label.row"))).findFirst()
                    .orElseThrow();
            Event.fireEvent(linha, new TableColumn.CellEditEvent<>(grade, new TablePosition<>(grade, 0, linha),
                    TableColumn.editCommitEvent(), 3));
        });
        // clearing the attribute cell commits an empty attribute
        fx(() -> {
            @SuppressWarnings("unchecked")
            TableColumn<FieldFormTableView, String> atributo = (TableColumn<FieldFormTableView, String>) grade.getColumns()
                    .stream().filter(col -> col.getText().equals(BundleUtils.messageBundle("label.attribute"))).findFirst()
                    .orElseThrow();
            Event.fireEvent(atributo, new TableColumn.CellEditEvent<>(grade, new TablePosition<>(grade, 1, atributo),
                    TableColumn.editCommitEvent(), ""));
        });
        clica(tela, "buttonReordenarLinha");
        assertEquals(List.of("CPF::nr_cpf:1:2", "NAME:nomeCompleto:nm_completo:3:1"), fx(() -> linhas(grade)));
        // Index 0 is now CPF, so the removal takes CPF and leaves NAME.
        fx(() -> grade.getSelectionModel().select(0));
        clica(tela, "buttonRemoveCamposMestre");
        assertEquals(List.of("NAME:nomeCompleto:nm_completo:3:1"), fx(() -> linhas(grade)));
        fx(() -> no(tela, "textFieldNome", TextField.class).setText("Cliente"));
        // Clearing the master grid also empties the name field and resets the column counter.
        clica(tela, "buttonLimparGridMestre");
        assertEquals(0, (int) fx(() -> grade.getItems().size()));
        assertTexto("", tela, "textFieldNome");
        assertTexto("1", tela, "textFieldColunaMestre");
    }

    private static List<String> linhas(TableView<FieldFormTableView> grade) {
        // Plain concatenation, so an empty attribute gives two colons in a row, as in
        // CPF::nr_cpf:1:2.
        return grade.getItems().stream().map(f -> f.getTipo() + ":" + f.getAtributo() + ":" + f.getCampoTabela() + ":"
                + f.getLinha() + ":" + f.getColuna()).collect(Collectors.toList());
    }

    /** Chooses the type (which fills attribute, column and size), ticks the boxes and adds. */
    @SuppressWarnings("unchecked")
    private static void adiciona(Stage tela, FieldType tipo, boolean detalhe, boolean gridPesquisaPagina) throws Exception {
        // Control ids end in Mestre or Detalhe, except the page box, whose ids are
        // checkBoxAddViewMaster and checkBoxAddViewDetail1.
        String s = detalhe ? "Detalhe" : "Mestre";
        fx(() -> {
            ComboBox<FieldType> combo = no(tela, "comboBoxTipo" + s, ComboBox.class);
            // Clearing first makes the next setValue a real change even when the same type is
            // chosen again, as in the duplicate NAME add, so whatever reacts to the type runs each
            // time.
            combo.setValue(null);
            combo.setValue(tipo);
            // One flag ticks or unticks the grid-column, search-list and page boxes together.
            no(tela, "checkBoxMostraColunaGrid" + s, CheckBox.class).setSelected(gridPesquisaPagina);
            no(tela, "checkBoxListaPesquisa" + s, CheckBox.class).setSelected(gridPesquisaPagina);
            no(tela, detalhe ? "checkBoxAddViewDetail1" : "checkBoxAddViewMaster", CheckBox.class)
                    .setSelected(gridPesquisaPagina);
        });
        clica(tela, "buttonAdicionaCampos" + s);
    }

    @Test
    void geraCrudValidaECompila() throws Exception {
        Stage tela = abreLogica("buttonCrud");
        clica(tela, "buttonIniciarDesenvolvimento");
        // Validation runs in order: with no name, the name message comes first, and the
        // missing-field message appears only after the name and table are filled.
        esperaMensagem(tela, ConstantGca.MSG_NOME_MESTRE_OBRIGATORIO);
        fx(() -> {
            no(tela, "textFieldNome", TextField.class).setText("Cadastro Cliente");
            no(tela, "textFieldTabelaMestre", TextField.class).setText("tb_cliente");
        });
        clica(tela, "buttonIniciarDesenvolvimento");
        esperaMensagem(tela, ConstantGca.MSG_MESTRE_CAMPO_OBRIGATORIO);
        adiciona(tela, FieldType.NAME, false, true);
        adiciona(tela, FieldType.CPF, false, false);
        fx(() -> {
            no(tela, "checkBoxExcluir", CheckBox.class).setSelected(false);
            no(tela, "checkBoxGeraEntity", CheckBox.class).setSelected(false);
        });
        String texto = gera(tela);
        // The sub package comes from the name: Cadastro Cliente becomes cadastrocliente, lower
        // case with the space dropped.
        assertTrue(texto.contains("nameSubPackage = \"cadastrocliente\""), texto);
        assertTrue(texto.contains("xhtml = true, controller = true, entity = false,")
                && texto.contains("allowInsert = true, allowClone = true, allowChange = true, allowDelete = false"), texto);
        // NAME was added with its boxes ticked, so it gets a search position at row 1, column 1,
        // span 6.
        assertTrue(texto.contains("search = @Search(row = 1, column = 1, span = 6)"), texto);
        // A field added with the boxes unticked ends with empty search and xhtml arrays.
        assertTrue(texto.contains("search = {},\n\t\t\t\txhtml = {})"), texto);
        compila(texto);
    }

    @Test
    void geraMestreDetalheSoComDetalheECompila() throws Exception {
        Stage tela = abreLogica("buttonMestreDetalhe");
        fx(() -> {
            no(tela, "textFieldNome", TextField.class).setText("Pedido");
            no(tela, "textFieldTabelaMestre", TextField.class).setText("tb_pedido");
        });
        adiciona(tela, FieldType.CODE, false, true);
        // A master field alone is not enough for master/detail; the message asks for at least one
        // detail.
        clica(tela, "buttonIniciarDesenvolvimento");
        esperaMensagem(tela, "Para a l\u00f3gica de Mestre/Detalhe \u00e9 necess\u00e1rio incluir os dados do MESTRE e ao menos um DETALHE");
        fx(() -> {
            no(tela, "textFieldNomeDetalhe", TextField.class).setText("Item Pedido");
            no(tela, "textFieldTabelaDetalhe", TextField.class).setText("tb_itempedido");
        });
        adiciona(tela, FieldType.QUANTITY, true, true);
        String texto = gera(tela);
        assertTrue(texto.contains("details = {\n\t\t\t@Detail(name = \"Item Pedido\", tableName = \"tb_itempedido\""), texto);
        assertTrue(texto.contains("type = FieldType.QUANTITY"), texto);
        compila(texto);
    }

    /** Generates; the text area and the clipboard both hold the text. */
    private static String gera(Stage tela) throws Exception {
        TextArea area = no(tela, "textAreaLog", TextArea.class);
        clica(tela, "buttonIniciarDesenvolvimento");
        // The lambda gives null while the log area is empty, so the wait ends only once generated
        // text is present.
        String texto = ate(() -> {
            String t = fx0(area::getText);
            return t.isEmpty() ? null : t;
        });
        esperaMensagem(tela, BundleUtils.messageBundle("message.codeGeneratedSuccess"));
        assertEquals(texto, fx(() -> Clipboard.getSystemClipboard().getString()));
        return texto;
    }

    /** The text, pasted into a package-info.java, compiles against the annotation. */
    private void compila(String texto) throws Exception {
        Path fonte = tmp.resolve("gen/package-info.java");
        Files.createDirectories(fonte.getParent());
        // The annotation is written ahead of the package clause so it annotates package gen; the
        // static import of PelveRiaGenerateCrud's members lets unqualified names such as @Search
        // and @Detail resolve.
        Files.writeString(fonte, texto + "package gen;\n\nimport br.com.pelveria.core.annotation.PelveRiaGenerateCrud;\n"
                + "import static br.com.pelveria.core.annotation.PelveRiaGenerateCrud.*;\n"
                + "import br.com.pelveria.core.type.FieldType;\n");
        // The classpath is the single jar or directory holding PelveRiaGenerateCrud, so FieldType
        // must also be found there for the compile to pass.
        String classes = Paths.get(PelveRiaGenerateCrud.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .toString();
        ByteArrayOutputStream erros = new ByteArrayOutputStream();
        // With -proc:none no annotation processor runs, so only compile errors count; output and
        // errors share one buffer, which becomes the assertion message when the exit code is not
        // 0.
        int rc = ToolProvider.getSystemJavaCompiler().run(null, erros, erros, "-proc:none", "-cp", classes, "-d",
                tmp.resolve("out").toString(), fonte.toString());
        assertEquals(0, rc, erros.toString());
    }
}
