/*
 * Drives the table import dialog opened from a CRUD screen's master tab, in the fixed order set by
 * @Order. The first test needs no database: it walks the connection-form validation messages and
 * the Oracle and PostgreSQL defaults, then closes without importing. The second needs a PostgreSQL
 * server at URL with user and password postgres. It rebuilds two schemas, imports one table and
 * checks the master grid and the name and table fields. Both tests find the dialog through
 * ImportaTabelaController's static stage.
 */
package br.com.pelveria.gca.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.pelveria.gca.fx.logica.ImportaTabelaController;
import br.com.pelveria.gca.fx.ui.FieldFormTableView;

import java.net.URI;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TableView;
import javafx.scene.control.TextInputControl;
import javafx.stage.Stage;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The import dialog: Oracle with no server here, then a PostgreSQL table on this machine.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ImportaTabelaTest extends FxTestBase {

    /**
     * Overridden by the pelveria.pg.url system property; the value must name host, port and
     * database, because the import test splits it apart.
     */
    static final String URL = System.getProperty("pelveria.pg.url", "jdbc:postgresql://127.0.0.1:5432/postgres");

    /** Opens the dialog from the master tab's import button; it stays open until closed. */
    private static Stage abreDialogo(Stage tela) throws Exception {
        // The button fires later on the FX thread, so the wait polls the controller's static
        // stage; requiring isShowing keeps an earlier, closed dialog from being returned.
        Platform.runLater(() -> no(tela, "buttonImportarTabelaMestre", Button.class).fire());
        return ate(() -> ImportaTabelaController.stage != null && ImportaTabelaController.stage.isShowing()
                ? ImportaTabelaController.stage : null);
    }

    private static void digita(Stage dialogo, String id, String texto) throws Exception {
        // Looked up by CSS id and cast to TextInputControl, so the same helper fills text fields,
        // the password field and text areas.
        fx(() -> ((TextInputControl) dialogo.getScene().lookup("#" + id)).setText(texto));
    }

    @Test
    @Order(1)
    void oracleTrocaPortaEUrlESemServidorMostraErroDeConexao() throws Exception {
        Stage tela = abreLogica("buttonCrud");
        Stage dialogo = abreDialogo(tela);
        // The empty form reports the missing connection string first; after that it asks for the
        // user and then the password.
        assertEquals("Erro Conex\u00e3o: Digite a String de Conex\u00e3o", mensagemSwing(dialogo, "btnConectarOrigem"));
        fx(() -> no(dialogo, "cmbOrigem", ComboBox.class).getSelectionModel().select("ORACLE"));
        digita(dialogo, "txtfldIP", "127.0.0.1");
        digita(dialogo, "txtfldBancoDados", "XE");
        // Choosing Oracle sets port 1521 and builds jdbc:oracle:thin:@host:port:SID from the IP
        // and database fields.
        assertTexto("1521", dialogo, "txtfldPorta");
        assertTexto("jdbc:oracle:thin:@127.0.0.1:1521:XE", dialogo, "txtareaStringConexaoOrigem");
        assertEquals("SID/Service Name", fx(() -> no(dialogo, "labelBancoSID", Label.class).getText()));
        assertEquals("Erro Conex\u00e3o: Digite o Usu\u00e1rio", mensagemSwing(dialogo, "btnConectarOrigem"));
        digita(dialogo, "txtfldUsuarioOrigem", "system");
        assertEquals("Erro Conex\u00e3o: Digite a Senha", mensagemSwing(dialogo, "btnConectarOrigem"));
        digita(dialogo, "pwdfldSenhaOrigem", "oracle");
        String erro = mensagemSwing(dialogo, "btnConectarOrigem");
        // With no Oracle server the driver's text varies, so only the prefix and a length above 20
        // are checked: the prefix is 15 characters, leaving at least 6 for the detail.
        assertTrue(erro.startsWith("Erro Conex\u00e3o: ") && erro.length() > 20, erro);
        fx(() -> no(dialogo, "cmbOrigem", ComboBox.class).getSelectionModel().select("POSTGRESQL"));
        // Switching back to PostgreSQL resets the port to 5432.
        assertTexto("5432", dialogo, "txtfldPorta");
        // closing before any table was processed adds nothing
        fx(dialogo::close);
        assertEquals(0, (int) fx(() -> no(tela, "tableViewCamposMestre", TableView.class).getItems().size()));
    }

    @Test
    @Order(2)
    void importaTabelaDoPostgres() throws Exception {
        // Both schemas are dropped with CASCADE first, so a rerun starts from the same tables.
        try (Connection c = DriverManager.getConnection(URL, "postgres", "postgres"); Statement st = c.createStatement()) {
            st.execute("DROP SCHEMA IF EXISTS gcateste CASCADE");
            st.execute("DROP SCHEMA IF EXISTS gcaoutro CASCADE");
            st.execute("CREATE SCHEMA gcateste");
            st.execute("CREATE TABLE gcateste.tb_gcacliente (id_gcacliente bigint, nm_cliente varchar(50), nr_cpf char(11),"
                    + " dt_nascimento date, vl_saldo numeric, id_cidade bigint, email varchar(90), data_cadastro date,"
                    + " sq_versaoregistro int, dh_exclusao timestamp, ds_apagada varchar(10))");
            // a dropped column and a table of the same name in another schema are not imported
            st.execute("ALTER TABLE gcateste.tb_gcacliente DROP COLUMN ds_apagada");
            st.execute("CREATE SCHEMA gcaoutro");
            st.execute("CREATE TABLE gcaoutro.tb_gcacliente (nr_telefone varchar(20))");
            // This table sits in the imported schema, yet the table list must still hold only
            // tb_gcacliente.
            st.execute("CREATE TABLE gcateste.cliente_fora (id bigint)");
        }
        Stage tela = abreLogica("buttonCrud");
        Stage dialogo = abreDialogo(tela);
        URI uri = URI.create(URL.substring(5));
        digita(dialogo, "txtfldSchemaOrigem", "gcateste");
        digita(dialogo, "txtfldIP", uri.getHost());
        digita(dialogo, "txtfldPorta", String.valueOf(uri.getPort()));
        digita(dialogo, "txtfldBancoDados", uri.getPath().substring(1));
        // The filled fields must rebuild exactly the same URL.
        assertTexto(URL, dialogo, "txtareaStringConexaoOrigem");
        digita(dialogo, "txtfldUsuarioOrigem", "postgres");
        digita(dialogo, "pwdfldSenhaOrigem", "postgres");
        clica(dialogo, "btnConectarOrigem");
        @SuppressWarnings("unchecked")
        ListView<String> tabelas = no(dialogo, "lstviewSelecionar", ListView.class);
        assertEquals(List.of("tb_gcacliente"), fx(() -> List.copyOf(tabelas.getItems())));
        fx(() -> tabelas.getSelectionModel().select(0));
        clica(dialogo, "btnProcessar");
        @SuppressWarnings("unchecked")
        TableView<FieldFormTableView> grade = no(tela, "tableViewCamposMestre", TableView.class);
        // Processing closes the dialog, and the grid is read only after that.
        ate(() -> !fx0(dialogo::isShowing));
        // framework columns and the table's own id are skipped; types come from the names
        assertEquals(List.of("data_cadastro:DATE", "dt_nascimento:DATE", "email:GENERIC", "id_cidade:ENTITY",
                "nm_cliente:ADDRESS", "nr_cpf:CPF", "vl_saldo:MONEY"),
                fx(() -> grade.getItems().stream().map(f -> f.getCampoTabela() + ":" + f.getTipo()).sorted()
                        .collect(Collectors.toList())));
        // The screen name comes from the table name: tb_gcacliente gives Gcacliente.
        assertTexto("Gcacliente", tela, "textFieldNome");
        assertTexto("tb_gcacliente", tela, "textFieldTabelaMestre");

        // a later opening closed without importing leaves its tab as it was
        Stage outra = abreLogica("buttonCrud");
        Stage deNovo = abreDialogo(outra);
        fx(deNovo::close);
        // The second screen's name stays empty, so the earlier import did not carry over to it.
        assertTexto("", outra, "textFieldNome");
    }
}
