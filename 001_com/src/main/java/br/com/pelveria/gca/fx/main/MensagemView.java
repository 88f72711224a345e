/*
 * Keeps a single 600 by 200 message box that is built once and shown on top of whatever AnchorPane
 * a caller passes in. The constructor creates the title and message labels, the OK button and the
 * background rectangle, then groups them in one Pane. showMessageSuccess and showMessageError
 * restyle that same Pane, set its texts and attach it to the container. The OK button's click
 * handler detaches the Pane from the container recorded by the latest show call. Because the
 * instance is shared, each show call overwrites the colours, texts and target left by the previous
 * one.
 */
package br.com.pelveria.gca.fx.main;

import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.gca.fx.util.EstiloUtils;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.InnerShadow;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.RadialGradient;
import javafx.scene.paint.Stop;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;

public class MensagemView {

    private static MensagemView instancia;

    Label lblTitulo;
    Label lblMensagem;
    Button btnSair;
    Pane pane;
    Rectangle rectangle;
    RadialGradient radialGradient;
    AnchorPane anchorpane;

    /**
     * configPane must run last, because it adds the rectangle, both labels and the button to the
     * Pane, and those fields stay null until the other config methods have run.
     */
    private MensagemView() {
        configTitle();
        configMessage();
        configButtonExit();
        configRetangule();
        configPane();
    }

    /**
     * Created on the first call; every later call returns that same object.
     */
    public static MensagemView getInstancia() {
        if (instancia == null) {
            instancia = new MensagemView();
        }
        return instancia;
    }

    public void showMessageSuccess(AnchorPane anchorpane, String message) {
        // Both stops are black, so the success fill is a plain black background whatever the
        // centre and radius.
        radialGradient = new RadialGradient(0, 0.1, 100, 100, 20, false, CycleMethod.NO_CYCLE,
                new Stop(0, Color.BLACK),
                new Stop(1, Color.BLACK));

        rectangle.setFill(radialGradient);
        btnSair.setStyle(EstiloUtils.botaoOk());

        // Remembered so that sair() removes the Pane from this same container.
        this.anchorpane = anchorpane;

        lblTitulo.setText(BundleUtils.messageBundle("label.aviso"));
        lblMensagem.setText(message);

        ajustAnchoPane(anchorpane);
    }

    public void showMessageError(AnchorPane anchorpane, String message) {
        // Proportional is true here, so centre and radius are read relative to the rectangle's
        // bounds instead of in pixels as in the success gradient.
        radialGradient = new RadialGradient(0, 0.1, 0, 100, 20, true, CycleMethod.NO_CYCLE,
                new Stop(0, Color.RED),
                new Stop(1, Color.BLACK));

        rectangle.setFill(radialGradient);
        btnSair.setStyle(EstiloUtils.botaoErro());

        this.anchorpane = anchorpane;

        lblTitulo.setText(BundleUtils.messageBundle("label.atencao"));
        lblMensagem.setText(message);

        ajustAnchoPane(anchorpane);
    }

    private void sair() {
        anchorpane.getChildren().remove(pane);
    }

    /**
     * The contains check keeps a repeated show call from adding the Pane twice, which JavaFX
     * rejects, so a repeat only refreshes texts and colours. Any exception from add is printed and
     * swallowed, so the caller is not told the box failed to appear.
     */
    private void ajustAnchoPane(AnchorPane anchorpane) {
        if(!anchorpane.getChildren().contains(pane)) {
            try {
                anchorpane.getChildren().add(pane);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void configRetangule() {
        rectangle = new Rectangle();
        rectangle.setStrokeWidth(1);
        rectangle.setWidth(600);
        rectangle.setHeight(200);
    }

    private void configPane() {
        pane = new Pane();
        pane.setLayoutX(302);
        pane.setLayoutY(184);
        pane.setOpacity(1);
        pane.setPrefSize(600, 200);
        // The add order sets the drawing order: the rectangle goes first so it stays behind the
        // labels and the button.
        pane.getChildren().addAll(rectangle, lblTitulo, lblMensagem, btnSair);
    }

    private void configButtonExit() {
        final InnerShadow innerShadow = new InnerShadow();
        EventHandler<MouseEvent> onMouseEnter = mouseEvent -> {
            btnSair.setEffect(null);
            ((Node) mouseEvent.getSource()).setEffect(innerShadow);
        };
        EventHandler<MouseEvent> onMouseExit = mouseEvent -> ((Node) mouseEvent.getSource()).setEffect(null);

        btnSair = new Button("OK");
        btnSair.setPrefSize(120, 20);
        btnSair.setLayoutX(150);
        btnSair.setLayoutY(150);

        btnSair.setOnMouseEntered(onMouseEnter);
        btnSair.setOnMouseExited(onMouseExit);
        btnSair.setOnMouseClicked(e -> sair());
    }

    private void configMessage() {
        Font fntMensagem = new Font("Sanserif", 15);

        lblMensagem = new Label();

        lblMensagem.setFont(fntMensagem);
        lblMensagem.setTextFill(Color.WHITE);
        lblMensagem.setLayoutX(10);
        lblMensagem.setLayoutY(15);
        lblMensagem.setPrefSize(390, 150);
        lblMensagem.setWrapText(true);
    }

    private void configTitle() {
        Font fntTitulo = new Font("Sanserif", 30);

        lblTitulo = new Label();

        lblTitulo.setFont(fntTitulo);
        lblTitulo.setTextFill(Color.YELLOW);
        lblTitulo.setLayoutX(0);
        lblTitulo.setLayoutY(0);
        lblTitulo.setPrefSize(390, 50);
        lblTitulo.setAlignment(Pos.CENTER);
    }
}
