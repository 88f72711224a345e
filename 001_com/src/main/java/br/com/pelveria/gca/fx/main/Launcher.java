package br.com.pelveria.gca.fx.main;

import javafx.application.Application;

/**
 * Start of the desktop program. A main class that is not an Application lets JavaFX start from
 * the class path.
 */
public final class Launcher {

    private Launcher() {
    }

    public static void main(String[] args) {
        Application.launch(GcaApplication.class, args);
    }
}
