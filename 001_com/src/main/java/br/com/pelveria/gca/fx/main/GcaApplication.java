package br.com.pelveria.gca.fx.main;

import br.com.pelveria.gca.fx.menu.MenuPrincipalController;

import javafx.application.Application;
import javafx.stage.Stage;

/**
 * Shows the main menu. The primary stage is not used: every screen opens its own window.
 */
public class GcaApplication extends Application {

    @Override
    public void start(Stage stage) {
        new MenuPrincipalController().mostraTela(GcaApplication.class);
    }
}
