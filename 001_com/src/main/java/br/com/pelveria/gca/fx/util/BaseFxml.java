package br.com.pelveria.gca.fx.util;

import java.io.IOException;
import java.io.UncheckedIOException;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Base of the program's screens. Each screen's view is /fxml/&lt;simple class name&gt;.fxml, whose
 * fx:controller builds the real controller.
 */
public abstract class BaseFxml implements Initializable {

    /**
     * Loads this screen's FXML and shows it in a new undecorated window. origem is only the
     * anchor the resource is looked up from.
     */
    public void mostraTela(Class<?> origem) {
        try {
            Parent root = FXMLLoader.load(origem.getResource("/fxml/" + getClass().getSimpleName() + ".fxml"));
            Stage stage = new Stage(StageStyle.UNDECORATED);
            stage.setScene(new Scene(root));
            stage.show();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Left half of the icon minimises the window, right half closes it.
     */
    public void sairMinimizar(Class<?> tela, MouseEvent mouseEvent) {
        Stage stage = janela(mouseEvent);
        if (metadeEsquerda(mouseEvent)) {
            stage.setIconified(true);
        } else {
            stage.close();
        }
    }

    /**
     * Left half of the icon minimises the window, right half ends the program.
     */
    public void fecharMinimizar(MouseEvent mouseEvent) {
        if (metadeEsquerda(mouseEvent)) {
            janela(mouseEvent).setIconified(true);
        } else {
            Platform.exit();
        }
    }

    private static boolean metadeEsquerda(MouseEvent mouseEvent) {
        Node node = (Node) mouseEvent.getSource();
        return mouseEvent.getX() < node.getBoundsInLocal().getWidth() / 2;
    }

    private static Stage janela(MouseEvent mouseEvent) {
        return (Stage) ((Node) mouseEvent.getSource()).getScene().getWindow();
    }
}
