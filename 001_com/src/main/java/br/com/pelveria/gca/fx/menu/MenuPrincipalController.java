/*
 * Drives the main menu. On load it hides the progress indicator, sets the exit/minimise image,
 * shows the computer name and operating system, and gives the Pagination a page factory. Each page
 * shows a stretched screenshot with a button under it. The toolbar handlers and the page buttons
 * all end in one of three methods. Each of these writes the chosen LogicType into
 * LogicaController's static logicaPadrao and then opens a new LogicaController screen, in that
 * order.
 */
package br.com.pelveria.gca.fx.menu;

import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.gca.fx.logica.LogicType;
import br.com.pelveria.gca.fx.logica.LogicaController;
import br.com.pelveria.gca.fx.util.BaseFxml;
import br.com.pelveria.gca.fx.util.ImagemFx;
import br.com.pelveria.util.OperationSystemUtils;

import java.net.URL;
import java.net.UnknownHostException;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Pagination;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.Separator;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

public class MenuPrincipalController extends BaseFxml {

    @FXML
    private AnchorPane anchorpane;
    @FXML
    private ImageView imageViewSairMinimizar;
    @FXML
    private Label labelWorkingCopy;
    @FXML
    private Label labelUrlGpd;
    @FXML
    private Pagination pagination;
    @FXML
    private ProgressIndicator progressIndicator;

    /**
     * Indexed by page number; configImages fills only slots 0 and 1.
     */
    private Image[] images = new Image[4];

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        progressIndicator.setVisible(false);

        imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());

        // Both labels share one try: if computerName throws UnknownHostException, the stack trace
        // is printed and neither label text is set.
        try {
            labelWorkingCopy.setText(BundleUtils.messageBundle("label.nameComputer")+": "+OperationSystemUtils.computerName());
            labelUrlGpd.setText(BundleUtils.messageBundle("label.systemOperation")+": "+OperationSystemUtils.getOperationSystem().name());
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        configImages();
    }

    public void buttonPesquisaAction(ActionEvent event) {
        criaPesquisa();
    }

    public void buttonCrudAction(ActionEvent event) {
        criaCrud();
    }

    public void buttonMestreDetalheAction(ActionEvent event) {
        criaMestreDetalhe();
    }

    public void sairMinimizarClicked(MouseEvent mouseEvent) {
        fecharMinimizar(mouseEvent);
    }

    private void configImages() {
        // Passing false turns off background loading, so the image is read before the constructor
        // returns. A missing resource makes getResource return null and toExternalForm throw.
        images[0] = new Image(
                MenuPrincipalController.class.getResource("/logica/crud.png").toExternalForm(), false);
        images[1] = new Image(
                MenuPrincipalController.class.getResource("/logica/mestreDetalhe.png").toExternalForm(), false);

        // Pagination calls createImagePrints with each page index as that page is shown.
        pagination.setPageFactory(this::createImagePrints);
    }

    private VBox createImagePrints(int pageIndex) {
        VBox box = new VBox();
        ImageView imageView = new ImageView(images[pageIndex]);
        // Without preserveRatio both fit sizes apply, so the image is stretched to exactly 1000 by
        // 550.
        imageView.setFitWidth(1000);
        imageView.setFitHeight(550);
        box.setAlignment(Pos.CENTER);

        Button button = new Button();

        // Page 0 opens the CRUD screen and page 1 the master-detail screen; any other index gets a
        // button with no text or action.
        if(pageIndex == 0){
            button.setOnAction(e -> criaCrud());
            button.setText(BundleUtils.messageBundle("label.createLogicCrud"));
        } else if(pageIndex == 1){
            button.setOnAction(e -> criaMestreDetalhe());
            button.setText(BundleUtils.messageBundle("label.createLogicMasterDetail"));
        }

        Separator separator = new Separator();
        separator.setPrefHeight(50);

        Separator separator2 = new Separator();
        separator2.setPrefHeight(50);

        box.getChildren().addAll(imageView, separator, button, separator2);
        return box;
    }

    private void criaPesquisa(){
        LogicaController.logicaPadrao = LogicType.SEARCH;
        new LogicaController().mostraTela(getClass());
    }

    private void criaMestreDetalhe(){
        LogicaController.logicaPadrao = LogicType.MASTER_DETAIL;
        new LogicaController().mostraTela(getClass());
    }

    private void criaCrud(){
        LogicaController.logicaPadrao = LogicType.CRUD;
        new LogicaController().mostraTela(getClass());
    }
}
