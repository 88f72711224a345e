/*
 * A JavaFX screen where the user describes a master table and up to five detail tables as grids of
 * fields, then turns them into the text of a PelveRiaGenerateCrud annotation. The static
 * logicaPadrao selects a preset (search, CRUD or master/detail), which initialize applies before
 * wiring the combos, listeners and grid columns. The add and import buttons fill one
 * FieldFormTableView grid per table. The start button runs a background Task that builds a UseCase
 * list with the master first and then each non-empty detail. The Task validates that list and
 * builds the annotation string, which appears in textAreaLog through the task message and is
 * copied to the system clipboard.
 */
package br.com.pelveria.gca.fx.logica;

import br.com.pelveria.core.annotation.PelveRiaGenerateCrud;
import br.com.pelveria.core.form.FieldForm;
import br.com.pelveria.core.form.SearchFieldForm;
import br.com.pelveria.core.form.XhtmlFieldForm;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.gca.fx.main.MensagemView;
import br.com.pelveria.gca.fx.ui.ColunaTableView;
import br.com.pelveria.gca.fx.ui.FieldFormTableView;
import br.com.pelveria.gca.fx.util.BaseFxml;
import br.com.pelveria.gca.fx.util.ConstantGca;
import br.com.pelveria.gca.fx.util.ImagemFx;
import br.com.pelveria.gca.fx.util.LogicaUtils;
import br.com.pelveria.gca.fx.util.TableViewUtils;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import javafx.util.Callback;
import javafx.util.StringConverter;

public class LogicaController extends BaseFxml {

	/**
	 * Mode shared by every instance. A caller sets it before the view loads, and the monta*
	 * presets overwrite it. initialize, ajustaLabelTitulo and validaGeracao read it, and
	 * ajustaLabelTitulo dereferences it, so it must not be null when the view initializes.
	 */
	public static LogicType logicaPadrao;

	/**
	 * Root pane passed to MensagemView for success and error messages, and to TableViewUtils and
	 * ImportaTabelaController when rows are added or imported.
	 */
	@FXML
	private AnchorPane anchorpane;

	/**
	 * Its first tab is selected at initialization and again each time the window is shown.
	 */
	@FXML
	private TabPane tabPane;

	/**
	 * Besides showing the exit/minimize image, this control is the path initialize uses to reach
	 * the Stage; generation disables it while the task runs.
	 */
	@FXML
	private ImageView imageViewSairMinimizar;

	/**
	 * Shows logicaPadrao's description; refreshed at initialization and on every WINDOW_SHOWING
	 * event.
	 */
	@FXML
	private Label labelTituloInicioDesenvolvimento;

	/**
	 * Name of the master use case; validaGeracao rejects an empty value, and the clear-master
	 * button blanks it.
	 */
	@FXML
	private TextField textFieldNome;

	/**
	 * Master table name, copied into the Master tableName attribute and required by validaGeracao.
	 */
	@FXML
	private TextField textFieldTabelaMestre;

	/**
	 * Database column for the field being edited; filled from the chosen FieldType or by the
	 * attribute-name listener.
	 */
	@FXML
	private TextField textFieldColunaTabelaMestre;

	/**
	 * Bound to the generation task's message, so it can't be set directly while bound; its final
	 * text is what goes to the clipboard.
	 */
	@FXML
	private TextArea textAreaLog;

	/**
	 * Read into every UseCase as the secret flag; the search preset clears it and generation
	 * disables it while running.
	 */
	@FXML
	private CheckBox checkBoxSigiloso;

	/**
	 * Read into every UseCase as the exclusion-logic flag; the search preset clears it.
	 */
	@FXML
	private CheckBox checkBoxExclusaoLogica;

	/**
	 * Its value is passed as both the fifth and sixth UseCase constructor arguments for every use
	 * case.
	 */
	@FXML
	private CheckBox checkBoxGeraActionPaginas;

	/**
	 * Passed to every UseCase and written as the entity attribute of the annotation.
	 */
	@FXML
	private CheckBox checkBoxGeraEntity;

	/**
	 * Read directly when the annotation is built, as allowInsert; allowClone, allowChange and
	 * allowDelete come from the next three boxes the same way.
	 */
	@FXML
	private CheckBox checkBoxIncluir;

	@FXML
	private CheckBox checkBoxClonar;

	@FXML
	private CheckBox checkBoxAlterar;

	@FXML
	private CheckBox checkBoxExcluir;

	/**
	 * Set to true by every preset; generation doesn't read it.
	 */
	@FXML
	private CheckBox checkBoxFontesLogica;

	@FXML
	private CheckBox checkBoxPaginasLogica;

	@FXML
	private TextField textFieldAtributoMestre;

	@FXML
	private TextField textFieldDescricaoMestre;

	@FXML
	private TextField textFieldLinhaMestre;

	@FXML
	private TextField textFieldColunaMestre;

	@FXML
	private TextField textFieldTamanhoMestre;

	@FXML
	private ComboBox<FieldType> comboBoxTipoMestre;

	@FXML
	private CheckBox checkBoxObrigatorioMestre;

	@FXML
	private CheckBox checkBoxMostraColunaGridMestre;

	@FXML
	private CheckBox checkBoxListaPesquisaMestre;

	/**
	 * When ticked, each added master row gets an XhtmlFieldForm entry; its mouse-click handler
	 * also enables or disables the master row, column and width fields.
	 */
	@FXML
	private CheckBox checkBoxAddViewMaster;

	/**
	 * Same add-to-view flag for detail 1; the next four boxes serve details 2 to 5, one each.
	 */
	@FXML
	private CheckBox checkBoxAddViewDetail1;

	@FXML
	private CheckBox checkBoxAddViewDetail2;

	@FXML
	private CheckBox checkBoxAddViewDetail3;

	@FXML
	private CheckBox checkBoxAddViewDetail4;

	@FXML
	private CheckBox checkBoxAddViewDetail5;

	/**
	 * Master grid; each row becomes one FieldForm of the first UseCase.
	 */
	@FXML
	private TableView<FieldFormTableView> tableViewCamposMestre;

	@FXML
	private Button buttonImportarTabelaMestre;

	/**
	 * Detail tabs are enabled only by the master/detail preset; the other presets disable all
	 * five.
	 */
	@FXML
	private Tab tabDetalhe;

	/**
	 * Cleared at initialization; a detail is generated when its name, table name or grid is
	 * non-empty.
	 */
	@FXML
	private TextField textFieldNomeDetalhe;

	@FXML
	private TextField textFieldTabelaDetalhe;

	@FXML
	private TextField textFieldColunaTabelaDetalhe;

	@FXML
	private TextField textFieldTamanhoDetalhe;

	@FXML
	private TextField textFieldAtributoDetalhe;

	@FXML
	private TextField textFieldDescricaoDetalhe;

	@FXML
	private TextField textFieldLinhaDetalhe;

	@FXML
	private TextField textFieldColunaDetalhe;

	@FXML
	private ComboBox<FieldType> comboBoxTipoDetalhe;

	@FXML
	private CheckBox checkBoxObrigatorioDetalhe;

	@FXML
	private CheckBox checkBoxMostraColunaGridDetalhe;

	@FXML
	private CheckBox checkBoxListaPesquisaDetalhe;

	/**
	 * Grid for detail 1; each row becomes a FieldForm of that detail's UseCase.
	 */
	@FXML
	private TableView<FieldFormTableView> tableViewCamposDetalhe;

	/**
	 * Second detail tab; the fields down to tableViewCamposDetalhe2 mirror detail 1 for this tab.
	 */
	@FXML
	private Tab tabDetalhe2;

	@FXML
	private TextField textFieldNomeDetalhe2;

	@FXML
	private TextField textFieldTabelaDetalhe2;

	@FXML
	private TextField textFieldColunaTabelaDetalhe2;

	@FXML
	private TextField textFieldTamanhoDetalhe2;

	@FXML
	private TextField textFieldAtributoDetalhe2;

	@FXML
	private TextField textFieldDescricaoDetalhe2;

	@FXML
	private TextField textFieldLinhaDetalhe2;

	@FXML
	private TextField textFieldColunaDetalhe2;

	@FXML
	private ComboBox<FieldType> comboBoxTipoDetalhe2;

	@FXML
	private CheckBox checkBoxObrigatorioDetalhe2;

	@FXML
	private CheckBox checkBoxMostraColunaGridDetalhe2;

	@FXML
	private CheckBox checkBoxListaPesquisaDetalhe2;

	@FXML
	private TableView<FieldFormTableView> tableViewCamposDetalhe2;

	/**
	 * Third detail tab, with the same set of controls as detail 1.
	 */
	@FXML
	private Tab tabDetalhe3;

	@FXML
	private TextField textFieldNomeDetalhe3;

	@FXML
	private TextField textFieldTabelaDetalhe3;

	@FXML
	private TextField textFieldColunaTabelaDetalhe3;

	@FXML
	private TextField textFieldTamanhoDetalhe3;

	@FXML
	private TextField textFieldAtributoDetalhe3;

	@FXML
	private TextField textFieldDescricaoDetalhe3;

	@FXML
	private TextField textFieldLinhaDetalhe3;

	@FXML
	private TextField textFieldColunaDetalhe3;

	@FXML
	private ComboBox<FieldType> comboBoxTipoDetalhe3;

	@FXML
	private CheckBox checkBoxObrigatorioDetalhe3;

	@FXML
	private CheckBox checkBoxMostraColunaGridDetalhe3;

	@FXML
	private CheckBox checkBoxListaPesquisaDetalhe3;

	@FXML
	private TableView<FieldFormTableView> tableViewCamposDetalhe3;

	/**
	 * Fourth detail tab, with the same set of controls as detail 1.
	 */
	@FXML
	private Tab tabDetalhe4;

	@FXML
	private TextField textFieldNomeDetalhe4;

	@FXML
	private TextField textFieldTabelaDetalhe4;

	@FXML
	private TextField textFieldColunaTabelaDetalhe4;

	@FXML
	private TextField textFieldTamanhoDetalhe4;

	@FXML
	private TextField textFieldAtributoDetalhe4;

	@FXML
	private TextField textFieldDescricaoDetalhe4;

	@FXML
	private TextField textFieldLinhaDetalhe4;

	@FXML
	private TextField textFieldColunaDetalhe4;

	@FXML
	private ComboBox<FieldType> comboBoxTipoDetalhe4;

	@FXML
	private CheckBox checkBoxObrigatorioDetalhe4;

	@FXML
	private CheckBox checkBoxMostraColunaGridDetalhe4;

	@FXML
	private CheckBox checkBoxListaPesquisaDetalhe4;

	@FXML
	private TableView<FieldFormTableView> tableViewCamposDetalhe4;

	/**
	 * Fifth detail tab, with the same set of controls as detail 1.
	 */
	@FXML
	private Tab tabDetalhe5;

	@FXML
	private TextField textFieldNomeDetalhe5;

	@FXML
	private TextField textFieldTabelaDetalhe5;

	@FXML
	private TextField textFieldColunaTabelaDetalhe5;

	@FXML
	private TextField textFieldTamanhoDetalhe5;

	@FXML
	private TextField textFieldAtributoDetalhe5;

	@FXML
	private TextField textFieldDescricaoDetalhe5;

	@FXML
	private TextField textFieldLinhaDetalhe5;

	@FXML
	private TextField textFieldColunaDetalhe5;

	@FXML
	private ComboBox<FieldType> comboBoxTipoDetalhe5;

	@FXML
	private CheckBox checkBoxObrigatorioDetalhe5;

	@FXML
	private CheckBox checkBoxMostraColunaGridDetalhe5;

	@FXML
	private CheckBox checkBoxListaPesquisaDetalhe5;

	@FXML
	private TableView<FieldFormTableView> tableViewCamposDetalhe5;

	@Override
	public void initialize(URL url, ResourceBundle rb) {
		Platform.runLater(() -> {
			// Reads logicaPadrao, so the mode must be set before this block runs; the preset is
			// applied right after, before any defaults or listeners.
			ajustaLabelTitulo();
			// A mode other than the three listed applies no preset, leaving the tab and checkbox
			// states from the FXML.
			if (logicaPadrao == LogicType.SEARCH) {
				montaLogicaPadraoPesquisa();
			} else if (logicaPadrao == LogicType.CRUD) {
				montaLogicaPadraoCrud();
			} else if (logicaPadrao == LogicType.MASTER_DETAIL) {
				montaLogicaPadraoMestreDetalheSubdetalhe();
			}

			imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());

			// Empty row and column fields start at "1" so the later Integer parsing and grid
			// placement have a number to work with.
			if (textFieldLinhaMestre.getText().isEmpty()) {
				textFieldLinhaMestre.setText("1");
			}

			if (textFieldColunaMestre.getText().isEmpty()) {
				textFieldColunaMestre.setText("1");
			}

			if (textFieldLinhaDetalhe.getText().isEmpty()) {
				textFieldLinhaDetalhe.setText("1");
			}

			// When the master row number grows, the column restarts at 1; for example going from 2
			// to 3 sets the column to "1", while going from 3 to 2 leaves it. Both old and new
			// text are parsed as integers, so the field must hold numeric text whenever it
			// changes.
			textFieldLinhaMestre.textProperty().addListener((ov, antigo, novo) -> {
				if (Integer.valueOf(antigo) < Integer.valueOf(novo)) {
					textFieldColunaMestre.setText("1");
				}
			});

			// Same row-grows-resets-column rule for detail 1; details 2 to 5 get no such listener.
			textFieldLinhaDetalhe.textProperty().addListener((observable, oldValue, newValue) -> {
				if (Integer.valueOf(oldValue) < Integer.valueOf(newValue)) {
					textFieldColunaDetalhe.setText("1");
				}
			});

			if (textFieldColunaDetalhe.getText().isEmpty()) {
				textFieldColunaDetalhe.setText("1");
			}

			// The converter shows a type's description as its text and maps typed text back
			// through FieldType.getDescription(String).
			comboBoxTipoMestre.setConverter(getValueComboType());
			comboBoxTipoDetalhe.setConverter(getValueComboType());
			comboBoxTipoDetalhe2.setConverter(getValueComboType());
			comboBoxTipoDetalhe3.setConverter(getValueComboType());
			comboBoxTipoDetalhe4.setConverter(getValueComboType());
			comboBoxTipoDetalhe5.setConverter(getValueComboType());

			// The cell factory makes the dropdown list show descriptions too, matching the
			// converter.
			comboBoxTipoMestre.setCellFactory(displayComboType());
			comboBoxTipoDetalhe.setCellFactory(displayComboType());
			comboBoxTipoDetalhe2.setCellFactory(displayComboType());
			comboBoxTipoDetalhe3.setCellFactory(displayComboType());
			comboBoxTipoDetalhe4.setCellFactory(displayComboType());
			comboBoxTipoDetalhe5.setCellFactory(displayComboType());

			// Choosing a type prefills that grid's edit fields; each combo passes its own grid and
			// controls, so the six groups never touch each other.
			comboBoxTipoMestre.setOnAction(e -> atualizaCamposEdicaoCombo(e, tableViewCamposMestre,
					textFieldAtributoMestre, textFieldDescricaoMestre, textFieldColunaTabelaMestre,
					textFieldTamanhoMestre, textFieldLinhaMestre, textFieldColunaMestre,
					checkBoxMostraColunaGridMestre, checkBoxListaPesquisaMestre));
			comboBoxTipoDetalhe.setOnAction(e -> atualizaCamposEdicaoCombo(e, tableViewCamposDetalhe,
					textFieldAtributoDetalhe, textFieldDescricaoDetalhe, textFieldColunaTabelaDetalhe,
					textFieldTamanhoDetalhe, textFieldLinhaDetalhe, textFieldColunaDetalhe,
					checkBoxMostraColunaGridDetalhe, checkBoxListaPesquisaDetalhe));
			comboBoxTipoDetalhe2.setOnAction(e -> atualizaCamposEdicaoCombo(e, tableViewCamposDetalhe2,
					textFieldAtributoDetalhe2, textFieldDescricaoDetalhe2, textFieldColunaTabelaDetalhe2,
					textFieldTamanhoDetalhe2, textFieldLinhaDetalhe2, textFieldColunaDetalhe2,
					checkBoxMostraColunaGridDetalhe2, checkBoxListaPesquisaDetalhe2));
			comboBoxTipoDetalhe3.setOnAction(e -> atualizaCamposEdicaoCombo(e, tableViewCamposDetalhe3,
					textFieldAtributoDetalhe3, textFieldDescricaoDetalhe3, textFieldColunaTabelaDetalhe3,
					textFieldTamanhoDetalhe3, textFieldLinhaDetalhe3, textFieldColunaDetalhe3,
					checkBoxMostraColunaGridDetalhe3, checkBoxListaPesquisaDetalhe3));
			comboBoxTipoDetalhe4.setOnAction(e -> atualizaCamposEdicaoCombo(e, tableViewCamposDetalhe4,
					textFieldAtributoDetalhe4, textFieldDescricaoDetalhe4, textFieldColunaTabelaDetalhe4,
					textFieldTamanhoDetalhe4, textFieldLinhaDetalhe4, textFieldColunaDetalhe4,
					checkBoxMostraColunaGridDetalhe4, checkBoxListaPesquisaDetalhe4));
			comboBoxTipoDetalhe5.setOnAction(e -> atualizaCamposEdicaoCombo(e, tableViewCamposDetalhe5,
					textFieldAtributoDetalhe5, textFieldDescricaoDetalhe5, textFieldColunaTabelaDetalhe5,
					textFieldTamanhoDetalhe5, textFieldLinhaDetalhe5, textFieldColunaDetalhe5,
					checkBoxMostraColunaGridDetalhe5, checkBoxListaPesquisaDetalhe5));

			// Each keystroke in an attribute field lets LogicaUtils adjust the type, table column
			// and description of the same group from the new name.
			textFieldAtributoMestre.textProperty().addListener((observableValue, oldValue, newValue) -> LogicaUtils
					.ajustaPropriedadesConformeNomeAtributo(comboBoxTipoMestre, textFieldColunaTabelaMestre,
							textFieldDescricaoMestre, newValue));
			textFieldAtributoDetalhe.textProperty().addListener((observableValue, oldValue, newValue) -> LogicaUtils
					.ajustaPropriedadesConformeNomeAtributo(comboBoxTipoDetalhe, textFieldColunaTabelaDetalhe,
							textFieldDescricaoDetalhe, newValue));
			textFieldAtributoDetalhe2.textProperty().addListener((observableValue, oldValue, newValue) -> LogicaUtils
					.ajustaPropriedadesConformeNomeAtributo(comboBoxTipoDetalhe2, textFieldColunaTabelaDetalhe2,
							textFieldDescricaoDetalhe2, newValue));
			textFieldAtributoDetalhe3.textProperty().addListener((observableValue, oldValue, newValue) -> LogicaUtils
					.ajustaPropriedadesConformeNomeAtributo(comboBoxTipoDetalhe3, textFieldColunaTabelaDetalhe3,
							textFieldDescricaoDetalhe3, newValue));
			textFieldAtributoDetalhe4.textProperty().addListener((observableValue, oldValue, newValue) -> LogicaUtils
					.ajustaPropriedadesConformeNomeAtributo(comboBoxTipoDetalhe4, textFieldColunaTabelaDetalhe4,
							textFieldDescricaoDetalhe4, newValue));
			textFieldAtributoDetalhe5.textProperty().addListener((observableValue, oldValue, newValue) -> LogicaUtils
					.ajustaPropriedadesConformeNomeAtributo(comboBoxTipoDetalhe5, textFieldColunaTabelaDetalhe5,
							textFieldDescricaoDetalhe5, newValue));

			// Only the master grid is made editable here.
			tableViewCamposMestre.setEditable(true);

			// Column definitions for all six grids come from ColunaTableView, so the grids share
			// one layout.
			ColunaTableView.criaColunasTableView(tableViewCamposMestre);
			ColunaTableView.criaColunasTableView(tableViewCamposDetalhe);
			ColunaTableView.criaColunasTableView(tableViewCamposDetalhe2);
			ColunaTableView.criaColunasTableView(tableViewCamposDetalhe3);
			ColunaTableView.criaColunasTableView(tableViewCamposDetalhe4);
			ColunaTableView.criaColunasTableView(tableViewCamposDetalhe5);

			tabPane.getSelectionModel().select(0);

			// Detail names start blank so that no detail counts as filled until the user types or
			// imports something.
			textFieldNomeDetalhe.clear();
			textFieldNomeDetalhe2.clear();
			textFieldNomeDetalhe3.clear();
			textFieldNomeDetalhe4.clear();
			textFieldNomeDetalhe5.clear();

			// Uses a mouse-click handler, so only a user click toggles the three fields; changing
			// the selection from code leaves their enabled state as it was.
			checkBoxAddViewMaster.setOnMouseClicked(e -> {
				boolean selected = ((CheckBox) e.getSource()).isSelected();
				textFieldLinhaMestre.setDisable(!selected);
				textFieldColunaMestre.setDisable(!selected);
				textFieldTamanhoMestre.setDisable(!selected);
			});

			// One alphabetical-by-description list is built once and loaded into all six combos
			// after clearing any FXML items.
			List<FieldType> listaCampoType = Arrays.stream(FieldType.values())
					.sorted(Comparator.comparing(FieldType::getDescription)).collect(Collectors.toList());
			comboBoxTipoMestre.getItems().clear();
			comboBoxTipoMestre.getItems().addAll(listaCampoType);

			comboBoxTipoDetalhe.getItems().clear();
			comboBoxTipoDetalhe.getItems().addAll(listaCampoType);

			comboBoxTipoDetalhe2.getItems().clear();
			comboBoxTipoDetalhe2.getItems().addAll(listaCampoType);

			comboBoxTipoDetalhe3.getItems().clear();
			comboBoxTipoDetalhe3.getItems().addAll(listaCampoType);

			comboBoxTipoDetalhe4.getItems().clear();
			comboBoxTipoDetalhe4.getItems().addAll(listaCampoType);

			comboBoxTipoDetalhe5.getItems().clear();
			comboBoxTipoDetalhe5.getItems().addAll(listaCampoType);

			// The Stage is reached through a control's scene; WINDOW_SHOWING re-reads
			// logicaPadrao's title each time the window is shown, and onShown returns to the first
			// tab.
			Stage stage = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
			stage.addEventHandler(WindowEvent.WINDOW_SHOWING, (we) -> ajustaLabelTitulo());

			stage.setOnShown(event -> tabPane.getSelectionModel().select(0));

		});
	}

	/**
	 * Text conversion for the type combos: a null type renders as null text, and parsing defers to
	 * the FieldType lookup by description.
	 */
	private StringConverter<FieldType> getValueComboType() {
		return new StringConverter<>() {

			@Override
			public String toString(FieldType fieldType) {
				if (fieldType == null) {
					return null;
				} else {
					return fieldType.getDescription();
				}
			}

			@Override
			public FieldType fromString(String fieldDescription) {
				return FieldType.getDescription(fieldDescription);
			}
		};
	}

	/**
	 * Cell factory for the type dropdowns; filled cells show the description, while empty or null
	 * cells only clear their graphic.
	 */
	private Callback<ListView<FieldType>, ListCell<FieldType>> displayComboType() {
		return new Callback<>() {

			@Override
			public ListCell<FieldType> call(ListView<FieldType> l) {

				return new ListCell<>() {

					@Override
					protected void updateItem(FieldType item, boolean empty) {
						super.updateItem(item, empty);

						if (item != null && !empty) {
							setText(item.getDescription());
						} else {
							setGraphic(null);
						}
					}
				};
			}
		};
	}

	/**
	 * Runs generation on a new background thread so the FX thread stays responsive. The task reads
	 * the controls, builds and validates the use cases, writes the annotation text and then hands
	 * the UI work back to the FX thread. The controls are re-enabled whether generation succeeds
	 * or fails.
	 */
	public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {
		Task<Void> task = new Task<>() {

			@Override
			protected Void call() {

				try {
					// Disabling is queued to the FX thread and may apply after the reads below
					// have started.
					disableAllComponents();

					// Index 0 is always the master; details follow in tab order with empty ones
					// skipped. Both validaGeracao and the annotation builder rely on that order.
					List<UseCase> list = new ArrayList<>();
					// Each grid row maps to a FieldForm. The type is parsed with
					// FieldType.valueOf, so getTipo must hold an enum constant name. A
					// SearchFieldForm is added only when the search box was ticked, using row,
					// column and the field type's span. An XhtmlFieldForm is added only when the
					// add-to-view box was ticked, using row, column, grid flag and width. The last
					// three booleans are always false.
					list.add(new UseCase(textFieldNome.getText(), textFieldTabelaMestre.getText(),
							checkBoxExclusaoLogica.isSelected(), checkBoxSigiloso.isSelected(),
							checkBoxGeraActionPaginas.isSelected(), checkBoxGeraActionPaginas.isSelected(),
							checkBoxGeraEntity.isSelected(),
							tableViewCamposMestre.getItems().stream()
									.map(f -> new FieldForm(f.getAtributo(), f.getCampoTabela(), f.getDescricao(),
											FieldType.valueOf(f.getTipo()),
											f.isPesquisa()
													? List.of(new SearchFieldForm(f.getLinha(), f.getColuna(),
															f.getTipoCampo().getSpan()))
													: List.of(),
											f.isAddView() ? List.of(new XhtmlFieldForm(f.getLinha(), f.getColuna(),
													f.isGrid(), f.getTamanho())) : List.of(),
											f.isObrigatorio(), false, false, false))
									.collect(Collectors.toList())));
					// A detail is kept if any one of table name, name or grid has content. For
					// example, a typed name with an empty grid is still added, and validaGeracao
					// then rejects it for having no fields.
					if (!textFieldTabelaDetalhe.getText().isEmpty()
							|| !textFieldNomeDetalhe.getText().isEmpty()
							|| !tableViewCamposDetalhe.getItems().isEmpty()) {
						list.add(new UseCase(textFieldNomeDetalhe.getText(), textFieldTabelaDetalhe.getText(),
								checkBoxExclusaoLogica.isSelected(), checkBoxSigiloso.isSelected(),
								checkBoxGeraActionPaginas.isSelected(), checkBoxGeraActionPaginas.isSelected(),
								checkBoxGeraEntity.isSelected(),
								tableViewCamposDetalhe.getItems().stream()
										.map(f -> new FieldForm(f.getAtributo(), f.getCampoTabela(), f.getDescricao(),
												FieldType.valueOf(f.getTipo()),
												f.isPesquisa()
														? List.of(new SearchFieldForm(f.getLinha(), f.getColuna(),
																f.getTipoCampo().getSpan()))
														: List.of(),
												f.isAddView() ? List.of(new XhtmlFieldForm(f.getLinha(), f.getColuna(),
														f.isGrid(), f.getTamanho()))
														: List.of(),
												f.isObrigatorio(), false, false, false))
										.collect(Collectors.toList())));
					}
					// Detail 2, built the same way as detail 1.
					if (!textFieldTabelaDetalhe2.getText().isEmpty()
							|| !textFieldNomeDetalhe2.getText().isEmpty()
							|| !tableViewCamposDetalhe2.getItems().isEmpty()) {
						list.add(new UseCase(textFieldNomeDetalhe2.getText(), textFieldTabelaDetalhe2.getText(),
								checkBoxExclusaoLogica.isSelected(), checkBoxSigiloso.isSelected(),
								checkBoxGeraActionPaginas.isSelected(), checkBoxGeraActionPaginas.isSelected(),
								checkBoxGeraEntity.isSelected(),
								tableViewCamposDetalhe2.getItems().stream()
										.map(f -> new FieldForm(f.getAtributo(), f.getCampoTabela(), f.getDescricao(),
												FieldType.valueOf(f.getTipo()),
												f.isPesquisa()
														? List.of(new SearchFieldForm(f.getLinha(), f.getColuna(),
																f.getTipoCampo().getSpan()))
														: List.of(),
												f.isAddView() ? List.of(new XhtmlFieldForm(f.getLinha(), f.getColuna(),
														f.isGrid(), f.getTamanho()))
														: List.of(),
												f.isObrigatorio(), false, false, false))
										.collect(Collectors.toList())));
					}
					// Detail 3, built the same way as detail 1.
					if (!textFieldTabelaDetalhe3.getText().isEmpty()
							|| !textFieldNomeDetalhe3.getText().isEmpty()
							|| !tableViewCamposDetalhe3.getItems().isEmpty()) {
						list.add(new UseCase(textFieldNomeDetalhe3.getText(), textFieldTabelaDetalhe3.getText(),
								checkBoxExclusaoLogica.isSelected(), checkBoxSigiloso.isSelected(),
								checkBoxGeraActionPaginas.isSelected(), checkBoxGeraActionPaginas.isSelected(),
								checkBoxGeraEntity.isSelected(),
								tableViewCamposDetalhe3.getItems().stream()
										.map(f -> new FieldForm(f.getAtributo(), f.getCampoTabela(), f.getDescricao(),
												FieldType.valueOf(f.getTipo()),
												f.isPesquisa()
														? List.of(new SearchFieldForm(f.getLinha(), f.getColuna(),
																f.getTipoCampo().getSpan()))
														: List.of(),
												f.isAddView() ? List.of(new XhtmlFieldForm(f.getLinha(), f.getColuna(),
														f.isGrid(), f.getTamanho()))
														: List.of(),
												f.isObrigatorio(), false, false, false))
										.collect(Collectors.toList())));
					}
					// Detail 4, built the same way as detail 1.
					if (!textFieldTabelaDetalhe4.getText().isEmpty()
							|| !textFieldNomeDetalhe4.getText().isEmpty()
							|| !tableViewCamposDetalhe4.getItems().isEmpty()) {
						list.add(new UseCase(textFieldNomeDetalhe4.getText(), textFieldTabelaDetalhe4.getText(),
								checkBoxExclusaoLogica.isSelected(), checkBoxSigiloso.isSelected(),
								checkBoxGeraActionPaginas.isSelected(), checkBoxGeraActionPaginas.isSelected(),
								checkBoxGeraEntity.isSelected(),
								tableViewCamposDetalhe4.getItems().stream()
										.map(f -> new FieldForm(f.getAtributo(), f.getCampoTabela(), f.getDescricao(),
												FieldType.valueOf(f.getTipo()),
												f.isPesquisa()
														? List.of(new SearchFieldForm(f.getLinha(), f.getColuna(),
																f.getTipoCampo().getSpan()))
														: List.of(),
												f.isAddView() ? List.of(new XhtmlFieldForm(f.getLinha(), f.getColuna(),
														f.isGrid(), f.getTamanho()))
														: List.of(),
												f.isObrigatorio(), false, false, false))
										.collect(Collectors.toList())));
					}
					// Detail 5, built the same way as detail 1.
					if (!textFieldTabelaDetalhe5.getText().isEmpty()
							|| !textFieldNomeDetalhe5.getText().isEmpty()
							|| !tableViewCamposDetalhe5.getItems().isEmpty()) {
						list.add(new UseCase(textFieldNomeDetalhe5.getText(), textFieldTabelaDetalhe5.getText(),
								checkBoxExclusaoLogica.isSelected(), checkBoxSigiloso.isSelected(),
								checkBoxGeraActionPaginas.isSelected(), checkBoxGeraActionPaginas.isSelected(),
								checkBoxGeraEntity.isSelected(),
								tableViewCamposDetalhe5.getItems().stream()
										.map(f -> new FieldForm(f.getAtributo(), f.getCampoTabela(), f.getDescricao(),
												FieldType.valueOf(f.getTipo()),
												f.isPesquisa()
														? List.of(new SearchFieldForm(f.getLinha(), f.getColuna(),
																f.getTipoCampo().getSpan()))
														: List.of(),
												f.isAddView() ? List.of(new XhtmlFieldForm(f.getLinha(), f.getColuna(),
														f.isGrid(), f.getTamanho()))
														: List.of(),
												f.isObrigatorio(), false, false, false))
										.collect(Collectors.toList())));
					}

					// Validation runs before any text is built, so a rejected list leaves the log
					// untouched and goes straight to the catch block.
					validaGeracao(list);

					StringBuilder packageInfoValue = new StringBuilder();

					// These four lines are emitted into the generated text as Java comments,
					// reminding the user of the static import the annotation needs.
					packageInfoValue.append("//#############################################################\n");
					packageInfoValue.append("// ADD IMPORT ABOVE IF NOT EXIST'S INTO PACKAGE-INFO.JAVA\n");
					packageInfoValue.append("// import static br.com.pelveria.core.annotation.PelveRiaGenerateCrud.*;\n");
					packageInfoValue.append("//#############################################################\n");

					// The top-level attributes come from the master: nameSubPackage is its name
					// without special characters, lower-cased. created is always false, and
					// service, repository, jpaRepository, observer, packageInfo and updateBundle
					// are always true. The four allow* values are read from the checkboxes.
					final UseCase useCaseMaster = list.get(0);
					packageInfoValue
							.append("@" + PelveRiaGenerateCrud.class.getSimpleName() + "(nameSubPackage = \""
									+ useCaseMaster.getNomeSemCaracterEspecialMinusculo().toLowerCase()
									+ "\", exclusionLogic = " + useCaseMaster.isExclusionLogic() + ", secret = "
									+ useCaseMaster.isSecret()
									+ ", created = false, xhtml = " + useCaseMaster.isXhtml() + ", controller = " + useCaseMaster.isAction()
									+ ", entity = " + useCaseMaster.isEntity()
									+ ", service = true, repository = true, jpaRepository = true, observer = true, packageInfo = true, updateBundle = true, allowInsert = "
									+ checkBoxIncluir.isSelected() + ", allowClone = " + checkBoxClonar.isSelected() + ", allowChange = "
									+ checkBoxAlterar.isSelected() + ", allowDelete = " + checkBoxExcluir.isSelected() + ", \n");
					packageInfoValue
							.append("\tmaster = @" + PelveRiaGenerateCrud.Master.class.getSimpleName() + "(name = \""
									+ useCaseMaster.getName() + "\", tableName = \""
									+ useCaseMaster.getTableName() + "\",\n");
					// Opens the master fields array; it is closed either in the details branch or
					// in the closing lines below.
					packageInfoValue.append("\t\tfields = {\n");
					packageInfoValue.append(generateFieldsMaster(useCaseMaster.getFields()));
					// With details, the master fields array is closed here and a details array
					// opens inside Master. Each Detail carries its own nested fields block, and
					// the entries are joined by ", \n" so the last one has no trailing comma.
					if (list.size() > 1) {
						packageInfoValue.append("\n");
						packageInfoValue.append("\t\t}");
						packageInfoValue.append(",\n");
						packageInfoValue.append("\t\tdetails = {\n");
						packageInfoValue.append(list.subList(1, list.size()).stream()
								.map(detail -> "\t\t\t@" + PelveRiaGenerateCrud.Detail.class.getSimpleName()
										+ "(name = \"" + detail.getName() + "\", tableName = \""
										+ detail.getTableName() + "\",\n\t\t\t\tfields = {\n"
										+ generateFieldsDetail(detail.getFields()) + "\n\t\t\t\t}\n\t\t\t)")
								.collect(Collectors.joining(", \n")));
					}
					// Closing sequence: with no details, "}" closes the master fields and ")"
					// closes Master. With details, the same "}" closes the details array instead.
					// The final ")" always closes the outer annotation.
					packageInfoValue.append("\n");
					packageInfoValue.append("\t\t}\n\t)\n");

					packageInfoValue.append(")\n");

					// UI work goes back to the FX thread. updateMessage called there sets the
					// bound message at once, so textAreaLog already holds the new text when it is
					// read for the clipboard.
					Platform.runLater(() -> {
						updateMessage(packageInfoValue.toString());
						final ClipboardContent clipboardContent = new ClipboardContent();
						clipboardContent.putString(textAreaLog.getText());
						Clipboard.getSystemClipboard().setContent(clipboardContent);
						MensagemView.getInstancia().showMessageSuccess(anchorpane,
								BundleUtils.messageBundle("message.codeGeneratedSuccess"));
					});
				} catch (Exception ex) {
					// Any failure, including validation messages, is shown as an error on the
					// anchor pane, with the exception's message as the text.
					Platform.runLater(() -> MensagemView.getInstancia().showMessageError(anchorpane, ex.getMessage()));
					return null;
				} finally {
					// Runs on success and on failure, so the controls disabled at the start are
					// always re-enabled.
					habilitaComponentes();
				}
				return null;
			}
		};
		// Binding before the thread starts makes sure the first message reaches the text area.
		textAreaLog.textProperty().bind(task.messageProperty());
		new Thread(task).start();
	}

	/**
	 * Sorts all six grids in place by row and then column; for example rows at (2,1), (1,3), (1,1)
	 * become (1,1), (1,3), (2,1).
	 */
	public void buttonReordenarLinhaAction(ActionEvent event) {
		tableViewCamposMestre.getItems().sort(
				Comparator.comparingInt(FieldFormTableView::getLinha).thenComparingInt(FieldFormTableView::getColuna));
		tableViewCamposDetalhe.getItems().sort(
				Comparator.comparingInt(FieldFormTableView::getLinha).thenComparingInt(FieldFormTableView::getColuna));
		tableViewCamposDetalhe2.getItems().sort(
				Comparator.comparingInt(FieldFormTableView::getLinha).thenComparingInt(FieldFormTableView::getColuna));
		tableViewCamposDetalhe3.getItems().sort(
				Comparator.comparingInt(FieldFormTableView::getLinha).thenComparingInt(FieldFormTableView::getColuna));
		tableViewCamposDetalhe4.getItems().sort(
				Comparator.comparingInt(FieldFormTableView::getLinha).thenComparingInt(FieldFormTableView::getColuna));
		tableViewCamposDetalhe5.getItems().sort(
				Comparator.comparingInt(FieldFormTableView::getLinha).thenComparingInt(FieldFormTableView::getColuna));
	}

	/**
	 * Disables the controls covered by habilitaDesabilitaComponente.
	 */
	private void disableAllComponents() {
		habilitaDesabilitaComponente(true);
	}

	private void habilitaComponentes() {
		habilitaDesabilitaComponente(false);
	}

	/**
	 * Queued to the FX thread because it is called from the generation thread; it touches only the
	 * exit image, the master name field and the confidential checkbox.
	 */
	private void habilitaDesabilitaComponente(boolean disable) {
		Platform.runLater(() -> {
			imageViewSairMinimizar.setDisable(disable);
			textFieldNome.setDisable(disable);
			checkBoxSigiloso.setDisable(disable);
		});
	}

	/**
	 * Delegates to BaseFxml.sairMinimizar with this controller's class and the click event.
	 */
	public void sairMinimizarClicked(MouseEvent mouseEvent) {
		sairMinimizar(getClass(), mouseEvent);
	}

	/**
	 * Hands the master edit values to TableViewUtils.adicionaGrid. The row and column fields are
	 * passed as controls rather than text, so the helper can both read and update them. Any
	 * exception is reported as an "attribute already added" message, whatever its cause.
	 */
	public void buttonAdicionaCamposMestreAction(ActionEvent event) {
		try {
			TableViewUtils.adicionaGrid(anchorpane, tableViewCamposMestre, comboBoxTipoMestre,
					textFieldAtributoMestre.getText(), textFieldColunaTabelaMestre.getText(),
					textFieldDescricaoMestre.getText(), textFieldTamanhoMestre.getText(), textFieldLinhaMestre,
					textFieldColunaMestre, checkBoxObrigatorioMestre.isSelected(),
					checkBoxMostraColunaGridMestre.isSelected(), checkBoxListaPesquisaMestre.isSelected(),
					checkBoxAddViewMaster.isSelected(), false);
		} catch (Exception ex) {
			MensagemView.getInstancia().showMessageError(anchorpane, "Atributo j\u00e1 adicionado !");
		}
	}

	/**
	 * getSelectedIndex returns -1 with no selection, so the check turns a click with nothing
	 * selected into a no-op.
	 */
	public void buttonRemoveCamposMestreAction(ActionEvent event) {
		int selecionado = tableViewCamposMestre.getSelectionModel().getSelectedIndex();
		if (selecionado >= 0) {
			tableViewCamposMestre.getItems().remove(selecionado);
		}
	}

	/**
	 * Adds a row to detail 1 with its own add-to-view box; otherwise it matches the master add
	 * action.
	 */
	public void buttonAdicionaCamposDetalheAction(ActionEvent event) {
		try {
			TableViewUtils.adicionaGrid(anchorpane, tableViewCamposDetalhe, comboBoxTipoDetalhe,
					textFieldAtributoDetalhe.getText(), textFieldColunaTabelaDetalhe.getText(),
					textFieldDescricaoDetalhe.getText(), textFieldTamanhoDetalhe.getText(), textFieldLinhaDetalhe,
					textFieldColunaDetalhe, checkBoxObrigatorioDetalhe.isSelected(),
					checkBoxMostraColunaGridDetalhe.isSelected(), checkBoxListaPesquisaDetalhe.isSelected(),
					checkBoxAddViewDetail1.isSelected(), false);
		} catch (Exception ex) {
			MensagemView.getInstancia().showMessageError(anchorpane, "Atributo j\u00e1 adicionado !");
		}
	}

	/**
	 * Removes the selected detail 1 row; does nothing when no row is selected.
	 */
	public void buttonRemoveCamposDetalheAction(ActionEvent event) {
		int selecionado = tableViewCamposDetalhe.getSelectionModel().getSelectedIndex();
		if (selecionado >= 0) {
			tableViewCamposDetalhe.getItems().remove(selecionado);
		}
	}

	/**
	 * Adds a row to detail 2 from its own edit controls.
	 */
	public void buttonAdicionaCamposDetalhe2Action(ActionEvent event) {
		try {
			TableViewUtils.adicionaGrid(anchorpane, tableViewCamposDetalhe2, comboBoxTipoDetalhe2,
					textFieldAtributoDetalhe2.getText(), textFieldColunaTabelaDetalhe2.getText(),
					textFieldDescricaoDetalhe2.getText(), textFieldTamanhoDetalhe2.getText(), textFieldLinhaDetalhe2,
					textFieldColunaDetalhe2, checkBoxObrigatorioDetalhe2.isSelected(),
					checkBoxMostraColunaGridDetalhe2.isSelected(), checkBoxListaPesquisaDetalhe2.isSelected(),
					checkBoxAddViewDetail2.isSelected(), false);
		} catch (Exception ex) {
			MensagemView.getInstancia().showMessageError(anchorpane, "Atributo j\u00e1 adicionado !");
		}
	}

	/**
	 * Removes the selected detail 2 row, if any.
	 */
	public void buttonRemoveCamposDetalhe2Action(ActionEvent event) {
		int selecionado = tableViewCamposDetalhe2.getSelectionModel().getSelectedIndex();
		if (selecionado >= 0) {
			tableViewCamposDetalhe2.getItems().remove(selecionado);
		}
	}

	/**
	 * Adds a row to detail 3 from its own edit controls.
	 */
	public void buttonAdicionaCamposDetalhe3Action(ActionEvent event) {
		try {
			TableViewUtils.adicionaGrid(anchorpane, tableViewCamposDetalhe3, comboBoxTipoDetalhe3,
					textFieldAtributoDetalhe3.getText(), textFieldColunaTabelaDetalhe3.getText(),
					textFieldDescricaoDetalhe3.getText(), textFieldTamanhoDetalhe3.getText(), textFieldLinhaDetalhe3,
					textFieldColunaDetalhe3, checkBoxObrigatorioDetalhe3.isSelected(),
					checkBoxMostraColunaGridDetalhe3.isSelected(), checkBoxListaPesquisaDetalhe3.isSelected(),
					checkBoxAddViewDetail3.isSelected(), false);
		} catch (Exception ex) {
			MensagemView.getInstancia().showMessageError(anchorpane, "Atributo j\u00e1 adicionado !");
		}
	}

	/**
	 * Removes the selected detail 3 row, if any.
	 */
	public void buttonRemoveCamposDetalhe3Action(ActionEvent event) {
		int selecionado = tableViewCamposDetalhe3.getSelectionModel().getSelectedIndex();
		if (selecionado >= 0) {
			tableViewCamposDetalhe3.getItems().remove(selecionado);
		}
	}

	/**
	 * Adds a row to detail 4 from its own edit controls.
	 */
	public void buttonAdicionaCamposDetalhe4Action(ActionEvent event) {
		try {
			TableViewUtils.adicionaGrid(anchorpane, tableViewCamposDetalhe4, comboBoxTipoDetalhe4,
					textFieldAtributoDetalhe4.getText(), textFieldColunaTabelaDetalhe4.getText(),
					textFieldDescricaoDetalhe4.getText(), textFieldTamanhoDetalhe4.getText(), textFieldLinhaDetalhe4,
					textFieldColunaDetalhe4, checkBoxObrigatorioDetalhe4.isSelected(),
					checkBoxMostraColunaGridDetalhe4.isSelected(), checkBoxListaPesquisaDetalhe4.isSelected(),
					checkBoxAddViewDetail4.isSelected(), false);
		} catch (Exception ex) {
			MensagemView.getInstancia().showMessageError(anchorpane, "Atributo j\u00e1 adicionado !");
		}
	}

	/**
	 * Removes the selected detail 4 row, if any.
	 */
	public void buttonRemoveCamposDetalhe4Action(ActionEvent event) {
		int selecionado = tableViewCamposDetalhe4.getSelectionModel().getSelectedIndex();
		if (selecionado >= 0) {
			tableViewCamposDetalhe4.getItems().remove(selecionado);
		}
	}

	/**
	 * Adds a row to detail 5 from its own edit controls.
	 */
	public void buttonAdicionaCamposDetalhe5Action(ActionEvent event) {
		try {
			TableViewUtils.adicionaGrid(anchorpane, tableViewCamposDetalhe5, comboBoxTipoDetalhe5,
					textFieldAtributoDetalhe5.getText(), textFieldColunaTabelaDetalhe5.getText(),
					textFieldDescricaoDetalhe5.getText(), textFieldTamanhoDetalhe5.getText(), textFieldLinhaDetalhe5,
					textFieldColunaDetalhe5, checkBoxObrigatorioDetalhe5.isSelected(),
					checkBoxMostraColunaGridDetalhe5.isSelected(), checkBoxListaPesquisaDetalhe5.isSelected(),
					checkBoxAddViewDetail5.isSelected(), false);
		} catch (Exception ex) {
			MensagemView.getInstancia().showMessageError(anchorpane, "Atributo j\u00e1 adicionado !");
		}
	}

	/**
	 * Removes the selected detail 5 row, if any.
	 */
	public void buttonRemoveCamposDetalhe5Action(ActionEvent event) {
		int selecionado = tableViewCamposDetalhe5.getSelectionModel().getSelectedIndex();
		if (selecionado >= 0) {
			tableViewCamposDetalhe5.getItems().remove(selecionado);
		}
	}

	/**
	 * Search preset: sets the mode and disables all detail tabs. It clears logical delete,
	 * confidential and the four allow* boxes, and keeps generation of pages, entity and sources
	 * on.
	 */
	public void montaLogicaPadraoPesquisa() {

		logicaPadrao = LogicType.SEARCH;

		tabDetalhe.setDisable(true);

		tabDetalhe2.setDisable(true);

		tabDetalhe3.setDisable(true);

		tabDetalhe4.setDisable(true);

		tabDetalhe5.setDisable(true);

		checkBoxExclusaoLogica.setSelected(false);

		checkBoxSigiloso.setSelected(false);

		checkBoxGeraActionPaginas.setSelected(true);
		checkBoxGeraEntity.setSelected(true);
		checkBoxIncluir.setSelected(false);
		checkBoxClonar.setSelected(false);
		checkBoxAlterar.setSelected(false);
		checkBoxExcluir.setSelected(false);
		checkBoxFontesLogica.setSelected(true);
		checkBoxPaginasLogica.setSelected(true);
	}

	/**
	 * CRUD preset: sets the mode and disables the detail tabs. It turns on the four allow* boxes
	 * and leaves logical delete and confidential as they were.
	 */
	public void montaLogicaPadraoCrud() {

		logicaPadrao = LogicType.CRUD;

		tabDetalhe.setDisable(true);

		tabDetalhe2.setDisable(true);

		tabDetalhe3.setDisable(true);

		tabDetalhe4.setDisable(true);

		tabDetalhe5.setDisable(true);

		checkBoxGeraActionPaginas.setSelected(true);
		checkBoxGeraEntity.setSelected(true);
		checkBoxIncluir.setSelected(true);
		checkBoxClonar.setSelected(true);
		checkBoxAlterar.setSelected(true);
		checkBoxExcluir.setSelected(true);
		checkBoxFontesLogica.setSelected(true);
		checkBoxPaginasLogica.setSelected(true);
	}

	/**
	 * Same control settings as the CRUD preset, but logicaPadrao is left unchanged.
	 */
	public void montaLogicaPadraoCrudTabular() {

		tabDetalhe.setDisable(true);

		tabDetalhe2.setDisable(true);

		tabDetalhe3.setDisable(true);

		tabDetalhe4.setDisable(true);

		tabDetalhe5.setDisable(true);

		checkBoxGeraActionPaginas.setSelected(true);
		checkBoxGeraEntity.setSelected(true);
		checkBoxIncluir.setSelected(true);
		checkBoxClonar.setSelected(true);
		checkBoxAlterar.setSelected(true);
		checkBoxExcluir.setSelected(true);
		checkBoxFontesLogica.setSelected(true);
		checkBoxPaginasLogica.setSelected(true);
	}

	/**
	 * Master/detail preset: enables all five detail tabs. validaGeracao later requires at least
	 * one detail in this mode.
	 */
	public void montaLogicaPadraoMestreDetalheSubdetalhe() {

		logicaPadrao = LogicType.MASTER_DETAIL;

		tabDetalhe.setDisable(false);

		tabDetalhe2.setDisable(false);

		tabDetalhe3.setDisable(false);

		tabDetalhe4.setDisable(false);

		tabDetalhe5.setDisable(false);

		checkBoxGeraActionPaginas.setSelected(true);
		checkBoxGeraEntity.setSelected(true);
		checkBoxIncluir.setSelected(true);
		checkBoxClonar.setSelected(true);
		checkBoxAlterar.setSelected(true);
		checkBoxExcluir.setSelected(true);
		checkBoxFontesLogica.setSelected(true);
		checkBoxPaginasLogica.setSelected(true);
	}

	/**
	 * Delegates to ImportaTabelaController, passing the master grid, name, table and edit controls
	 * plus the current checkbox flags; I/O failures propagate to the caller.
	 */
	public void buttonImportarTabelaMestreAction(ActionEvent event) throws IOException {
		ImportaTabelaController.preencherAtributos(anchorpane, tableViewCamposMestre, textFieldNome,
				textFieldTabelaMestre, comboBoxTipoMestre, textFieldAtributoMestre, textFieldDescricaoMestre,
				textFieldTamanhoMestre, textFieldColunaTabelaMestre, textFieldLinhaMestre, textFieldColunaMestre,
				checkBoxObrigatorioMestre.isSelected(), checkBoxMostraColunaGridMestre.isSelected(),
				checkBoxListaPesquisaMestre.isSelected(), checkBoxAddViewMaster.isSelected());
	}

	/**
	 * Resets the master grid and its placement counters to row 1, column 1 and blanks the name;
	 * the table name is kept.
	 */
	public void buttonLimparGridMestreAction(ActionEvent event) {
		tableViewCamposMestre.getItems().clear();
		textFieldLinhaMestre.setText("1");
		textFieldColunaMestre.setText("1");
		textFieldNome.setText("");
	}

	/**
	 * Import into detail 1, using its own controls and add-to-view flag.
	 */
	public void buttonImportarTabelaDetalheAction(ActionEvent event) throws IOException {
		ImportaTabelaController.preencherAtributos(anchorpane, tableViewCamposDetalhe, textFieldNomeDetalhe,
				textFieldTabelaDetalhe, comboBoxTipoDetalhe, textFieldAtributoDetalhe, textFieldDescricaoDetalhe,
				textFieldTamanhoDetalhe, textFieldColunaTabelaDetalhe, textFieldLinhaDetalhe, textFieldColunaDetalhe,
				checkBoxObrigatorioDetalhe.isSelected(), checkBoxMostraColunaGridDetalhe.isSelected(),
				checkBoxListaPesquisaDetalhe.isSelected(), checkBoxAddViewDetail1.isSelected());
	}

	/**
	 * Clears detail 1's grid and name and resets its row and column to 1. With name and grid
	 * empty, the detail is now skipped unless a table name remains.
	 */
	public void buttonLimparGridDetalheAction(ActionEvent event) {
		tableViewCamposDetalhe.getItems().clear();
		textFieldLinhaDetalhe.setText("1");
		textFieldColunaDetalhe.setText("1");
		textFieldNomeDetalhe.setText("");
	}

	/**
	 * Import into detail 2.
	 */
	public void buttonImportarTabelaDetalhe2Action(ActionEvent event) throws IOException {
		ImportaTabelaController.preencherAtributos(anchorpane, tableViewCamposDetalhe2, textFieldNomeDetalhe2,
				textFieldTabelaDetalhe2, comboBoxTipoDetalhe2, textFieldAtributoDetalhe2, textFieldDescricaoDetalhe2,
				textFieldTamanhoDetalhe2, textFieldColunaTabelaDetalhe2, textFieldLinhaDetalhe2,
				textFieldColunaDetalhe2, checkBoxObrigatorioDetalhe2.isSelected(),
				checkBoxMostraColunaGridDetalhe2.isSelected(), checkBoxListaPesquisaDetalhe2.isSelected(),
				checkBoxAddViewDetail2.isSelected());
	}

	/**
	 * Clears detail 2's grid and name and resets its placement to row 1, column 1.
	 */
	public void buttonLimparGridDetalhe2Action(ActionEvent event) {
		tableViewCamposDetalhe2.getItems().clear();
		textFieldLinhaDetalhe2.setText("1");
		textFieldColunaDetalhe2.setText("1");
		textFieldNomeDetalhe2.setText("");
	}

	/**
	 * Import into detail 3.
	 */
	public void buttonImportarTabelaDetalhe3Action(ActionEvent event) throws IOException {
		ImportaTabelaController.preencherAtributos(anchorpane, tableViewCamposDetalhe3, textFieldNomeDetalhe3,
				textFieldTabelaDetalhe3, comboBoxTipoDetalhe3, textFieldAtributoDetalhe3, textFieldDescricaoDetalhe3,
				textFieldTamanhoDetalhe3, textFieldColunaTabelaDetalhe3, textFieldLinhaDetalhe3,
				textFieldColunaDetalhe3, checkBoxObrigatorioDetalhe3.isSelected(),
				checkBoxMostraColunaGridDetalhe3.isSelected(), checkBoxListaPesquisaDetalhe3.isSelected(),
				checkBoxAddViewDetail3.isSelected());
	}

	/**
	 * Clears detail 3's grid and name and resets its placement to row 1, column 1.
	 */
	public void buttonLimparGridDetalhe3Action(ActionEvent event) {
		tableViewCamposDetalhe3.getItems().clear();
		textFieldLinhaDetalhe3.setText("1");
		textFieldColunaDetalhe3.setText("1");
		textFieldNomeDetalhe3.setText("");
	}

	/**
	 * Import into detail 4.
	 */
	public void buttonImportarTabelaDetalhe4Action(ActionEvent event) throws IOException {
		ImportaTabelaController.preencherAtributos(anchorpane, tableViewCamposDetalhe4, textFieldNomeDetalhe4,
				textFieldTabelaDetalhe4, comboBoxTipoDetalhe4, textFieldAtributoDetalhe4, textFieldDescricaoDetalhe4,
				textFieldTamanhoDetalhe4, textFieldColunaTabelaDetalhe4, textFieldLinhaDetalhe4,
				textFieldColunaDetalhe4, checkBoxObrigatorioDetalhe4.isSelected(),
				checkBoxMostraColunaGridDetalhe4.isSelected(), checkBoxListaPesquisaDetalhe4.isSelected(),
				checkBoxAddViewDetail4.isSelected());
	}

	/**
	 * Clears detail 4's grid and name and resets its placement to row 1, column 1.
	 */
	public void buttonLimparGridDetalhe4Action(ActionEvent event) {
		tableViewCamposDetalhe4.getItems().clear();
		textFieldLinhaDetalhe4.setText("1");
		textFieldColunaDetalhe4.setText("1");
		textFieldNomeDetalhe4.setText("");
	}

	public void buttonImportarTabelaDetalhe5Action(ActionEvent event) throws IOException {
		ImportaTabelaController.preencherAtributos(anchorpane, tableViewCamposDetalhe5, textFieldNomeDetalhe5,
				textFieldTabelaDetalhe5, comboBoxTipoDetalhe5, textFieldAtributoDetalhe5, textFieldDescricaoDetalhe5,
				textFieldTamanhoDetalhe5, textFieldColunaTabelaDetalhe5, textFieldLinhaDetalhe5,
				textFieldColunaDetalhe5, checkBoxObrigatorioDetalhe5.isSelected(),
				checkBoxMostraColunaGridDetalhe5.isSelected(), checkBoxListaPesquisaDetalhe5.isSelected(),
				checkBoxAddViewDetail5.isSelected());
	}

	/**
	 * Clears detail 5's grid and name and resets its placement to row 1, column 1.
	 */
	public void buttonLimparGridDetalhe5Action(ActionEvent event) {
		tableViewCamposDetalhe5.getItems().clear();
		textFieldLinhaDetalhe5.setText("1");
		textFieldColunaDetalhe5.setText("1");
		textFieldNomeDetalhe5.setText("");
	}

	@SuppressWarnings("unchecked")
	private void atualizaCamposEdicaoCombo(ActionEvent event, TableView<FieldFormTableView> tableView,
			TextField textFieldAtributo, TextField textFieldDescricao, TextField textFieldCampoTabela,
			TextField textFieldTamanho, TextField textFieldLinha, TextField textFieldColuna, CheckBox checkBoxColumGrid,
			CheckBox checkBoxSearch) {

		FieldType fieldType = ((ComboBox<FieldType>) event.getSource()).getValue();
		// Everything is re-enabled first, so switching away from ADDRESS undoes the locks that
		// branch sets.
		textFieldCampoTabela.setDisable(false);
		textFieldColuna.setDisable(false);
		textFieldTamanho.setDisable(false);
		checkBoxSearch.setDisable(false);
		checkBoxColumGrid.setDisable(false);

		// A cleared selection blanks attribute, description, column and width but leaves row and
		// column placement alone.
		if (fieldType == null) {
			textFieldAtributo.setText("");
			textFieldDescricao.setText("");
			textFieldCampoTabela.setText("");
			textFieldTamanho.setText("");
			return;
		}

		// ADDRESS has no single table column: the column is blanked and locked, placement is fixed
		// to column 1, width comes from the type, and search and grid are unticked and locked.
		if (FieldType.ADDRESS.equals(fieldType)) {
			textFieldCampoTabela.setText("");
			textFieldCampoTabela.setDisable(true);
			textFieldColuna.setText("1");
			textFieldColuna.setDisable(true);
			textFieldTamanho.setText(fieldType.getWidthXhtml().toString());
			textFieldTamanho.setDisable(true);
			checkBoxSearch.setSelected(false);
			checkBoxSearch.setDisable(true);
			checkBoxColumGrid.setSelected(false);
			checkBoxColumGrid.setDisable(true);

			textFieldAtributo.setText(fieldType.getAttribute());
			textFieldDescricao.setText(fieldType.getDescription());

		} else {
			// GENERIC leaves attribute and description for the user, but still takes its column
			// name and width from the type.
			if (FieldType.GENERIC.equals(fieldType)) {
				textFieldAtributo.setText("");
				textFieldDescricao.setText("");
			} else {
				textFieldAtributo.setText(fieldType.getAttribute());
				textFieldDescricao.setText(fieldType.getDescription());
			}

			textFieldCampoTabela.setText(fieldType.getNameColumnDatabase());
			textFieldTamanho.setText(fieldType.getWidthXhtml().toString());

			// Campos de linha inteira vao para a proxima linha livre
			if (FieldType.MEMO_RICH.equals(fieldType) || FieldType.ENTITY.equals(fieldType)) {
				// MEMO_RICH and ENTITY take the row after the highest one in the grid. For
				// example, rows up to 3 give row 4, and an empty grid gives 1 + 0 = 1. For the
				// master and detail 1, the row listener also resets the column when the row grows.
				textFieldLinha.setText(maiorLinhaTableView(tableView) + 1 + "");
				textFieldColuna.setText("1");
			}
		}

	}

	/**
	 * Largest row number in the grid, or 0 when the grid is empty.
	 */
	private int maiorLinhaTableView(TableView<FieldFormTableView> tableView) {
		return tableView.getItems().stream().max(Comparator.comparing(FieldFormTableView::getLinha))
				.map(FieldFormTableView::getLinha).orElse(0);
	}

	/**
	 * Throws if logicaPadrao is null.
	 */
	private void ajustaLabelTitulo() {
		labelTituloInicioDesenvolvimento.setText(logicaPadrao.getDescription());
	}

	/**
	 * Master fields use the base indentation with no extra tabs.
	 */
	private String generateFieldsMaster(List<FieldForm> listFields) {
		return generateFieldsAnnotation(listFields, 0);
	}

	/**
	 * Detail fields use two extra tabs because they sit inside a Detail inside the details array.
	 */
	private String generateFieldsDetail(List<FieldForm> listFields) {
		return generateFieldsAnnotation(listFields, 2);
	}

	/**
	 * Base indentation is three tabs plus addCharTab: three for master fields, five for fields
	 * nested inside a Detail. Only the first search entry and the first xhtml entry of a field are
	 * written. A field with no search or no xhtml entry gets an empty array.
	 */
	private String generateFieldsAnnotation(List<FieldForm> listFields, int addCharTab) {
		// For example, addCharTab 2 gives five tabs; the search and xhtml lines get one more tab
		// than the @Field line.
		String charTabTotal = "\t".repeat(addCharTab + 3);
		return listFields.stream().map(field -> {
			// Values are inserted as-is between quotes, and the type is written as
			// FieldType.CONSTANT. Each field spans three lines, and fields are joined with ",\n"
			// so the last one has no trailing comma.
			return charTabTotal + "@Field(fieldName = \"" + field.getAtributo() + "\", fieldTable = \""
					+ field.getCampoTabela() + "\", description = \"" + field.getDescricao() + "\", type = "
					+ "FieldType." + field.getTipo().name()
					+ ", required = " + field.isObrigatorio() + ",\n" + charTabTotal + "\tsearch = "
					+ (field.getSearch().isEmpty() ? "{}"
							: String.format("@Search(row = %s, column = %s, span = %s)",
									field.getSearch().get(0).getRow(), field.getSearch().get(0).getColumn(),
									field.getSearch().get(0).getSpan()))
					+ ",\n" + charTabTotal + "\txhtml = " + (field.getXhtml().isEmpty() ? "{}" : String.format(
							"@Xhtml(showDataTableList = %s, rowDataXhtml = %s, columnDataXhtml = %s, width = %s)",
							field.getXhtml().get(0).isShowDataTableList(), field.getXhtml().get(0).getRowDataXhtml(),
							field.getXhtml().get(0).getColumnDataXhtml(), field.getXhtml().get(0).getWidth()))
					+ ")";
		}).collect(Collectors.joining(",\n"));
	}

	/**
	 * Throws an Exception whose message is shown to the user; checks run in order and the first
	 * failure wins. The order is duplicate names, then master name, table and fields, then each
	 * detail's name, table and fields, then grid columns, then the master/detail count.
	 */
	private void validaGeracao(List<UseCase> listUseCase) throws Exception {
		// Counts use cases per name and keeps the names seen more than once; for example a master
		// and a detail both named "Pedido" yield [Pedido].
		List<String> erros = listUseCase.stream()
				.collect(Collectors.groupingBy(c -> c.getName(), Collectors.counting())).entrySet().stream()
				.filter(p -> p.getValue() > 1).map(e -> e.getKey()).collect(Collectors.toList());
		// An empty list prints as "[]", so removing that leaves an empty string and means no
		// duplicates.
		if (!erros.toString().replace("[]", "").isEmpty()) {
			throw new Exception(String.format("O(s) seguinte(s) artefato(s) %s esta(\u00e3o) duplicado(s)!", erros.toString()));
		}
		if (listUseCase.get(0).getName() == null || listUseCase.get(0).getName().isEmpty()) {
			throw new Exception(ConstantGca.MSG_NOME_MESTRE_OBRIGATORIO);
		} else if (listUseCase.get(0).getTableName() == null || listUseCase.get(0).getTableName().isEmpty()) {
			throw new Exception("Nome tabela mestre \u00e9 de preenchimento obrigat\u00f3rio");
		} else if (listUseCase.get(0) == null || listUseCase.get(0).getFields().isEmpty()) {
			throw new Exception(ConstantGca.MSG_MESTRE_CAMPO_OBRIGATORIO);
		} else {
			// Details are checked in list order; the first missing name, table name or field list
			// stops validation.
			for (int detalhe = 1; detalhe < listUseCase.size(); detalhe++) {
				if (listUseCase.get(detalhe).getName() == null || listUseCase.get(detalhe).getName().isEmpty()) {
					throw new Exception(ConstantGca.MSG_NOME_DETALHE_OBRIGATORIO);
				} else if (listUseCase.get(detalhe).getTableName() == null
						|| listUseCase.get(detalhe).getTableName().isEmpty()) {
					throw new Exception("Nome tabela detalhe \u00e9 de preenchimento obrigat\u00f3rio");
				} else if (listUseCase.get(detalhe).getFields().isEmpty()) {
					throw new Exception(ConstantGca.MSG_DETALHE_CAMPO_OBRIGATORIO);
				}
			}
			for (int detalhe = 1; detalhe < listUseCase.size(); detalhe++) {
				if (temDados(listUseCase, detalhe)) {
					if (listUseCase.get(detalhe) == null || listUseCase.get(detalhe).getFields().isEmpty()) {
						throw new Exception(String.format("Nenhum campo foi criado para o detalhe %s", detalhe));
					}
				}
			}
			// For each use case with fields, at least one field needs an xhtml entry marked for
			// the data table. A field with no xhtml entry counts as not shown. For example, one
			// field unticked for the grid and one not added to the view still throws.
			for (int detalhe = 0; detalhe < listUseCase.size(); detalhe++) {
				if (temDados(listUseCase, detalhe)) {
					if (listUseCase.get(detalhe).getFields().stream()
							.allMatch(c -> c.getXhtml().stream().allMatch(x -> !x.isShowDataTableList()))) {
						throw new Exception(
								listUseCase.get(detalhe).getName() + ": Nenhuma coluna foi selecionada para o grid");
					} else if (detalhe == 0 && listUseCase.get(detalhe).getFields().stream()
							.allMatch(c -> c.getXhtml().stream().allMatch(x -> !x.isShowDataTableList()))) {
						throw new Exception(
								listUseCase.get(detalhe).getName() + ": Nenhuma coluna foi selecionado para pesquisa");
					}
				}
			}
			// In master/detail mode a lone master is rejected even if it passes every other check.
			if (logicaPadrao == LogicType.MASTER_DETAIL && listUseCase.size() < 2) {
				throw new Exception(
						"Para a l\u00f3gica de Mestre/Detalhe \u00e9 necess\u00e1rio incluir os dados do MESTRE e ao menos um DETALHE");
			}
		}
	}

	/**
	 * True when the entry exists and has at least one field.
	 */
	private boolean temDados(List<UseCase> listUseCase, int detalhe) {
		return listUseCase.get(detalhe) != null && !listUseCase.get(detalhe).getFields().isEmpty();
	}

}
