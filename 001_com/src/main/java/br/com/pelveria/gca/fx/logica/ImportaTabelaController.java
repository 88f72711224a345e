/*
 * Opens a modal window where the user picks Oracle or PostgreSQL, connects with a JDBC string
 * built from host, port and database fields, lists a schema's tables and chooses one, then reads
 * that table's columns, guesses a FieldType for each from its name and passes each to
 * TableViewUtils.adicionaGrid with the caller's controls. The static preencherAtributos creates
 * the stage from FXML and blocks in showAndWait. The controller instance that FXML creates answers
 * only through the static fields nomeTabela, listaCamposRetorno and ignorePatterns, which
 * btnProcessarAction fills before closing the stage. Calls must go connect (conectarOrigem, which
 * fills the table list) and then process. After processing, the table list is emptied, so a later
 * opening needs a new connect before it can process again.
 */
package br.com.pelveria.gca.fx.logica;

import br.com.pelveria.core.model.type.DataBaseType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.gca.fx.main.MensagemView;
import br.com.pelveria.gca.fx.util.LogicaUtils;
import br.com.pelveria.gca.fx.util.TableViewUtils;
import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.SqlUtils;
import br.com.calrerix.utils.ConexaoBancoDadosUtils;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.PasswordField;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Modality;
import javafx.stage.Stage;

import javax.swing.JOptionPane;

public class ImportaTabelaController implements Initializable {

    /**
     * Upper-case column names that btnProcessarAction never imports; each column read is
     * upper-cased before the comparison.
     */
    private final static String[] CAMPOS_ARCH = "SQ_VERSAOREGISTRO;DH_EXCLUSAO;DH_ALTERACAO;ID_USUARIOALTERACAO;ID_MULTITENANT".split(";");

    /**
     * Created on the first preencherAtributos call and reused after that, so later openings keep
     * the same scene and controller instance, with its connection and field values.
     */
    public static Stage stage;
    /**
     * Filled by btnProcessarAction and emptied by preencherAtributos once the grid rows are added;
     * together with nomeTabela it carries the result from the controller instance to the static
     * caller.
     */
    public static List<ColumnDataBase> listaCamposRetorno = new ArrayList<>();
    /**
     * Upper-cased name of the processed table, or null when the window closed without processing.
     */
    public static String nomeTabela;

    /**
     * Checkbox state copied when processing starts and passed to adicionaGrid for every column.
     */
    private static boolean ignorePatterns;

    @FXML
    private AnchorPane anchorPane;
    @FXML
    private ComboBox cmbOrigem;
    @FXML
    private TextArea txtareaStringConexaoOrigem;
    @FXML
    private TextField txtfldUsuarioOrigem;
    @FXML
    private PasswordField pwdfldSenhaOrigem;
    @FXML
    private TextField txtfldIP;
    @FXML
    private TextField txtfldPorta;
    @FXML
    private TextField txtfldBancoDados;
    @FXML
    private Button btnConectarOrigem;
    @FXML
    private ListView lstviewSelecionar;
    @FXML
    private ListView lstviewSelecionado;
    @FXML
    private Button btnProcessar;
    @FXML
    private TextField txtfldSchemaOrigem;

    @FXML
    private CheckBox checkBoxTabelaForaPadrao;

    @FXML
    private Label labelBancoSID;

    private DataBaseType bancoDadosOrigem;
    private ConexaoBancoDadosUtils conexaoBancoDadosOrigem;
    private DataBaseType tipoBancoDadosOrigem;
    private Connection conexaoOrigem;
    private ObservableList<String> observableListSelecionar = FXCollections.observableArrayList();
    private DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    /**
     * Shows the window, then turns the collected columns into grid entries. For each column it
     * writes the tipo, atributo, descricao, tamanho and colunaTabela controls and calls
     * adicionaGrid; linha, coluna and the boolean flags are passed through unchanged.
     */
    public static void preencherAtributos(AnchorPane anchorpane,
                                          TableView tableView,
                                          TextField textFieldNome,
                                          TextField textFieldTabela,
                                          ComboBox tipo,
                                          TextField atributo,
                                          TextField descricao,
                                          TextField tamanho,
                                          TextField colunaTabela,
                                          TextField linha,
                                          TextField coluna,
                                          boolean obrigatorio,
                                          boolean colunaGrid,
                                          boolean pesquisa,
                                          boolean addView) throws IOException{

        // The local stage is stored in the static field only after its scene, title and modality
        // are set.
        if (stage == null) {
            Stage stage = new Stage();

            Parent root = FXMLLoader.load(ImportaTabelaController.class.getResource(
                    "/fxml/ImportaTabelaController.fxml"));
            stage.setScene(new Scene(root));
            stage.setTitle("Conexão Banco de Dados");
            stage.initModality(Modality.APPLICATION_MODAL);
            ImportaTabelaController.stage = stage;
        }

        // Blocks until btnProcessarAction closes the stage or the user closes the window. The
        // table name is cleared for each opening, so it stays null if nothing was processed.
        nomeTabela = null;
        stage.showAndWait();

        // Closed before any table was processed: nothing to add.
        if (nomeTabela == null) {
            return;
        }

        // Coluna de id da tabela mestre, ignorada caso exista
        String idColunaMestre = "ID_" + CharacterUtils.removeCharEspecial(nomeTabela).replace("TB_", "").toUpperCase();

        StringBuilder erro = new StringBuilder();
        // Sorting by position restores the order in which btnProcessarAction read the columns. The
        // same controls are rewritten for each column, so after the loop they hold the last
        // column's values.
        listaCamposRetorno.stream()
                .sorted(Comparator.comparing(ColumnDataBase::getPosition))
                .forEach(columnDataBase ->{

                    // Não importa campo de id da tabela mestre
                    if (columnDataBase.getName().toUpperCase().equals(idColunaMestre)) {
                        return;
                    }

                    tipo.setValue(columnDataBase.getType());

                    // Entity columns drop their first three characters, and the rest serves as
                    // both attribute and description: id_cliente gives cliente.
                    if (columnDataBase.getType() == FieldType.ENTITY) {
                        atributo.setText(columnDataBase.getName().substring(3));
                        descricao.setText(columnDataBase.getName().substring(3));
                        tamanho.setText("" + columnDataBase.getType().getWidthXhtml());
                    }
                    else {
                        // A two-letter prefix and its underscore are dropped and the next letter
                        // upper-cased, so ds_nome gives Nome; without such a prefix only the first
                        // letter is upper-cased, so nome also gives Nome. The attribute then gets
                        // the type's getAttribute() prefix, and the description gets
                        // getDescription() plus a space.
                        String nome = columnDataBase.getName().length() > 2
                                && columnDataBase.getName().substring(2, 3).equals("_") ?
                                columnDataBase.getName().substring(3, 4).toUpperCase() + columnDataBase.getName().substring(4) :
                                columnDataBase.getName().substring(0, 1).toUpperCase() + columnDataBase.getName().substring(1);

                        atributo.setText(
                                columnDataBase.getType().getAttribute() + nome);
                        descricao.setText(
                                columnDataBase.getType().getDescription() + " " + nome);
                        tamanho.setText("" + columnDataBase.getType().getWidthXhtml());
                    }

                    colunaTabela.setText(columnDataBase.getName());
                    // Runs after colunaTabela is set and the atributo text is final, handing tipo,
                    // colunaTabela and descricao with the attribute name to LogicaUtils before
                    // those controls are read for the grid.
                    LogicaUtils.ajustaPropriedadesConformeNomeAtributo(tipo, colunaTabela, descricao, atributo.getText());

                    // A failing column does not stop the loop: its message is kept and the
                    // remaining columns are still added.
                    try {
                        TableViewUtils.adicionaGrid(anchorpane, tableView, tipo, atributo.getText(), colunaTabela.getText(),
                                descricao.getText(), tamanho.getText(), linha, coluna, obrigatorio, colunaGrid, pesquisa,
                                addView, ignorePatterns);
                    }
                    catch(Exception ex) {
                        erro.append("\n");
                        erro.append("\t");
                        erro.append(ex.getMessage());
                    }
        });

        // All failures are reported together in one error message, one tab-indented line per
        // failed column.
        if (!erro.toString().isEmpty()) {
            MensagemView.getInstancia()
                    .showMessageError(anchorpane, "Atributo(s) já adicionado: " + erro.toString());
        }

        // Example: TB_CLIENTE sets the name field to Cliente (fourth character upper-cased, the
        // rest lower-cased) and the table field to tb_cliente; a name of four characters or fewer
        // leaves both fields untouched.
        if (nomeTabela != null && nomeTabela.length() > 4) {
            textFieldNome.setText(
                    nomeTabela.substring(3, 4).toUpperCase() + nomeTabela.substring(4).toLowerCase());
            textFieldTabela.setText(nomeTabela.toLowerCase());
        }

        // Emptied so that the next opening starts with no leftover columns.
        listaCamposRetorno.clear();
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        conexaoBancoDadosOrigem = new ConexaoBancoDadosUtils();

        // Preenche banco de dados
        List<String> list = new ArrayList<>();
        list.add(DataBaseType.ORACLE.name());
        list.add(DataBaseType.POSTGRESQL.name());
        ObservableList<String> observableList = FXCollections.observableList(list);
        cmbOrigem.setItems(observableList);
        // Index 1 is POSTGRESQL. It is selected before the listener below is attached, so the
        // connection string is first built when the user changes the database or one of the
        // watched fields.
        cmbOrigem.getSelectionModel().select(1);

        // One listener rebuilds the connection string on any change to the database type, host,
        // port, database name or schema; the schema is not part of the string but still triggers a
        // rebuild.
        ChangeListener<String> changeListener = (obs, oldPropertyValue, newPropertyValue) -> ajustaStringConexao();
        cmbOrigem.valueProperty().addListener(changeListener);
        txtfldBancoDados.textProperty().addListener(changeListener);
        txtfldIP.textProperty().addListener(changeListener);
        txtfldPorta.textProperty().addListener(changeListener);
        txtfldSchemaOrigem.textProperty().addListener(changeListener);

        // Multiple selection is allowed here, but btnProcessarAction accepts exactly one selected
        // table.
        lstviewSelecionar.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
    }

    /**
     * Failures in the field checks or in connecting are shown as an error dialog; conexaoOrigem
     * keeps its previous value when conectar throws.
     */
    public void btnConectarOrigemAction(ActionEvent actionEvent) {
        try {
            conectarOrigem();
        }
        catch(Exception ex){
            JOptionPane.showMessageDialog(null, ex.getMessage(), "Erro Conexão", JOptionPane.ERROR_MESSAGE);
        }
    }

    public void ajustaStringConexao() {
        bancoDadosOrigem = DataBaseType.valueOf(cmbOrigem.getSelectionModel().getSelectedItem().toString());

        labelBancoSID.setText(bancoDadosOrigem.name().equals("ORACLE") ? "SID/Service Name" : "Banco de Dados");

        if (bancoDadosOrigem == null) {
            return;
        }

        // The port is switched only while it still holds the other database's default, so a port
        // the user typed survives a change of database.
        if (bancoDadosOrigem.equals(DataBaseType.POSTGRESQL) && txtfldPorta.getText().equals("1521")) {
            txtfldPorta.setText("5432");
        }
        else if (bancoDadosOrigem.equals(DataBaseType.ORACLE) && txtfldPorta.getText().equals("5432")) {
            txtfldPorta.setText("1521");
        }

        String stringConexao = "jdbc:";
        stringConexao += bancoDadosOrigem.name().toLowerCase() + ":";
        stringConexao += bancoDadosOrigem == DataBaseType.ORACLE ? "thin:@" : "//";
        stringConexao += txtfldIP.getText() + ":";
        stringConexao += txtfldPorta.getText();
        stringConexao += bancoDadosOrigem == DataBaseType.ORACLE ? ":" : "/";
        stringConexao += txtfldBancoDados.getText();
        txtareaStringConexaoOrigem.setText(stringConexao);
    }

    /**
     * Checks run in order: a connection exists, the table list is not empty, exactly one table is
     * selected. Columns are read only when all three pass.
     */
    public void btnProcessarAction(ActionEvent actionEvent) {
        ignorePatterns = checkBoxTabelaForaPadrao.isSelected();
        if (conexaoOrigem == null) {
            JOptionPane.showMessageDialog(null, "Favor verificar a Conexão");
        }
        else if (observableListSelecionar.size() == 0) {
            JOptionPane.showMessageDialog(null, "Não existe tabela para o processamento");
        }
        else if (lstviewSelecionar.getSelectionModel().getSelectedIndices().size() == 0) {
            JOptionPane.showMessageDialog(null, "Favor selecionar uma tabela");
        }
        else if (lstviewSelecionar.getSelectionModel().getSelectedIndices().size() > 1) {
            JOptionPane.showMessageDialog(null, "Selecionar somente uma tabela");
        }
        else {
            // Set before the columns are read, so if reading fails the caller still sees a table
            // name and imports whatever columns were collected.
            nomeTabela = lstviewSelecionar.getSelectionModel().getSelectedItem().toString().toUpperCase();

            SqlUtils.Dados dados = null;
            try {

                // The Oracle query puts the schema and table name into the SQL text as literals
                // after escapaLiteral. The PostgreSQL query passes them as the values for its two
                // ? placeholders. Both return lower-case names under the alias COLUNA.
                if (bancoDadosOrigem == DataBaseType.ORACLE) {
                    dados = SqlUtils.select(conexaoOrigem, "SELECT LOWER(A.COLUMN_NAME) AS COLUNA FROM DBA_TAB_COLUMNS A " +
                            "INNER JOIN DBA_TABLES B ON A.OWNER = B.OWNER AND A.TABLE_NAME = B.TABLE_NAME WHERE UPPER(A.OWNER) = '" +
                            escapaLiteral(txtfldSchemaOrigem.getText().toUpperCase()) +
                            "' AND       UPPER(A.TABLE_NAME) = '" + escapaLiteral(nomeTabela.toUpperCase()) + "'");
                }
                else {
                    // Matches the schema name exactly as typed but the table name without regard
                    // to case, and skips system columns (attnum > 0), dropped columns and pg_
                    // relations.
                    dados = SqlUtils.select(conexaoOrigem, "SELECT LOWER(A.ATTNAME) AS COLUNA FROM PG_ATTRIBUTE AS A " +
                            "JOIN PG_CLASS AS C ON C.OID = A.ATTRELID AND C.RELNAME !~ '^pg_' " +
                            "JOIN PG_NAMESPACE AS N ON N.OID = C.RELNAMESPACE AND N.NSPNAME = ? WHERE A.ATTNUM > 0 AND " +
                            "NOT A.ATTISDROPPED AND       UPPER(C.RELNAME) = UPPER(?) ", txtfldSchemaOrigem.getText(), nomeTabela);
                }

                // Listando campos
                int posicao = 0;
                // Cleared here so that columns from an earlier processing run are not mixed in.
                listaCamposRetorno.clear();
                while (dados.getResultSet().next()) {

                    // Nome da coluna
                    String nomeColuna = dados.getResultSet().getString("COLUNA");

                    // Algum campo do Arquitetura não será importado
                    if (Arrays.stream(CAMPOS_ARCH).anyMatch(c -> c.equals(nomeColuna.toUpperCase()))) {
                        continue;
                    }

                    // Only kept columns are counted, so positions run 0, 1, 2 without gaps even
                    // when listed columns are skipped.
                    ColumnDataBase columnDataBase = new ColumnDataBase();
                    columnDataBase.setPosition(posicao++);
                    columnDataBase.setName(nomeColuna);

                    // Tests run in this order and the first match wins: cpfcnpj comes before cnpj
                    // and cpf because such a name contains both, and nr_cpf becomes CPF, not
                    // NUMBER. Names are already lower case from the query.
                    if (nomeColuna.contains("cpfcnpj")) {
                        columnDataBase.setType(FieldType.CPFCNPJ);
                    }
                    else if (nomeColuna.contains("cnpj")) {
                        columnDataBase.setType(FieldType.CNPJ);
                    }
                    else if (nomeColuna.contains("cpf")) {
                        columnDataBase.setType(FieldType.CPF);
                    }
                    else if (nomeColuna.contains("_rg")) {
                        columnDataBase.setType(FieldType.RG);
                    }
                    else if (nomeColuna.contains("telefone")) {
                        columnDataBase.setType(FieldType.TELEPHONE);
                    }
                    else if (nomeColuna.startsWith("nr_")) {
                        columnDataBase.setType(FieldType.NUMBER);
                    }
                    else {
                        // Otherwise the type is the first FieldType, in declaration order, whose
                        // getNameColumnDatabase() shares its first three characters with the
                        // column name, ignoring case. Names shorter than three characters never
                        // match here.
                        Optional<FieldType> fieldTypeOptional = Arrays.stream(FieldType.values())
                                .filter(c -> c.getNameColumnDatabase().length() > 2 && nomeColuna.length() > 2
                                        && c.getNameColumnDatabase().substring(0, 3).toLowerCase()
                                        .equals(nomeColuna.substring(0, 3).toLowerCase()))
                                .findFirst();
                        if (fieldTypeOptional.isPresent()) {
                            columnDataBase.setType(fieldTypeOptional.get());
                        } else {
                            // Fallback on words inside the name when no prefix matched:
                            // valor_total becomes MONEY and data_inicio becomes DATE.
                            if (nomeColuna.toLowerCase().contains("data")) {
                                columnDataBase.setType(FieldType.DATE);
                            } else if (nomeColuna.toLowerCase().contains("valor")) {
                                columnDataBase.setType(FieldType.MONEY);
                            } else {
                                columnDataBase.setType(FieldType.GENERIC);
                            }
                        }
                    }
                    listaCamposRetorno.add(columnDataBase);
                }
            }
            catch (Exception ex) {
                // Read failures are only printed, and the window still closes below with whatever
                // columns were collected.
                ex.printStackTrace();
            }

            if (dados != null) {
                dados.fechar();
            }
            // Emptying the list means another processing run needs carregarTabelas to run again
            // first.
            observableListSelecionar.clear();
            stage.close();
        }
    }

    /**
     * Checks the three fields in order, each throwing with its own message, then connects and
     * loads the schema's tables.
     */
    private void conectarOrigem() throws Exception{

        bancoDadosOrigem = DataBaseType.valueOf(cmbOrigem.getSelectionModel().getSelectedItem().toString());

        if (txtareaStringConexaoOrigem.getText().equals("")) {
            throw new Exception("Digite a String de Conexão");
        }
        else if (txtfldUsuarioOrigem.getText().equals("")) {
            throw new Exception("Digite o Usuário");
        }
        else if (pwdfldSenhaOrigem.getText().equals("")) {
            throw new Exception("Digite a Senha");
        }

        // Conexão
        ConexaoBancoDadosUtils conexao = new ConexaoBancoDadosUtils();
        conexao.setTipo(bancoDadosOrigem);
        conexao.setStringConexao(txtareaStringConexaoOrigem.getText());
        conexao.setUsuario(txtfldUsuarioOrigem.getText());
        conexao.setSenha(pwdfldSenhaOrigem.getText());
        conexaoOrigem = conexao.conectar();

        carregarTabelas();
    }

    /**
     * Fills the left list with the schema's table names, sorted by name, replacing any earlier
     * entries.
     */
    public void carregarTabelas() {

        observableListSelecionar.clear();
        lstviewSelecionar.setItems(observableListSelecionar);

        SqlUtils.Dados dados = null;

        try {

            // With the checkbox unticked, only names matching TB_% are listed; in LIKE the
            // underscore matches any single character. The PostgreSQL schema is compared as typed,
            // while the Oracle owner is compared in upper case.
            if(bancoDadosOrigem == DataBaseType.POSTGRESQL){
                dados = SqlUtils.select(conexaoOrigem, "SELECT TABLENAME AS TABLE_NAME FROM PG_TABLES WHERE "
                        + "SCHEMANAME = '" + escapaLiteral(txtfldSchemaOrigem.getText()) + "' "
                        + (checkBoxTabelaForaPadrao.isSelected() ? "" : "      AND UPPER(TABLENAME) LIKE 'TB_%' ")
                        + "ORDER BY TABLENAME");
            }
            else {
                dados = SqlUtils.select(conexaoOrigem, "SELECT B.TABLE_NAME AS TABLE_NAME FROM DBA_TABLES B WHERE "
                        + "UPPER(B.OWNER) = '" + escapaLiteral(txtfldSchemaOrigem.getText().toUpperCase()) + "' "
                        + (checkBoxTabelaForaPadrao.isSelected() ? "" : "      AND UPPER(B.TABLE_NAME) LIKE 'TB_%' ")
                        + "ORDER BY B.TABLE_NAME");
            }

            while(dados.getResultSet().next()) {
                observableListSelecionar.add(dados.getResultSet().getString("table_name"));
            }

            // An empty schema shows a dialog but is not treated as an error: the list simply stays
            // empty.
            if(observableListSelecionar.size() == 0) {
                JOptionPane.showMessageDialog(null, "Não existe tabelas no banco de dados " +
                        "selecionado", "BANCO DADOS VAZIO", JOptionPane.ERROR_MESSAGE);
            }
        }
        catch(Exception ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage(), "Erro Conexão", JOptionPane.ERROR_MESSAGE);
        }
        finally {
            // fechar is called in finally, so it runs whether reading succeeded or threw.
            if (dados != null) {
                dados.fechar();
            }
        }
    }

    // Duplica aspas simples para uso seguro dentro de literal SQL
    private static String escapaLiteral(String valor) {
        // Example: O'Brien becomes O''Brien; null stays null.
        return valor == null ? null : valor.replace("'", "''");
    }

    public void cursorWait(MouseEvent mouseEvent) {
    }

    /**
     * Example: schema public and table tb_cliente give public.tb_cliente; the table name is used
     * as passed, with no change of case.
     */
    public String getSchemaNomeTabelaOrigem(String nomeTabela) {
        return txtfldSchemaOrigem.getText() + "." + nomeTabela;
    }
}
