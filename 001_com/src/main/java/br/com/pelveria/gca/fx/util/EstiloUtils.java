/*
 * Returns fixed inline JavaFX CSS for a button, white bold text on one of two background colours,
 * through botaoOk or botaoErro.
 */
package br.com.pelveria.gca.fx.util;

/**
 * CSS of the message box's button.
 */
public final class EstiloUtils {

    private EstiloUtils() {
    }

    public static String botaoOk() {
        return "-fx-background-color: #2e7d32; -fx-text-fill: white; -fx-font-weight: bold;";
    }

    public static String botaoErro() {
        return "-fx-background-color: #c62828; -fx-text-fill: white; -fx-font-weight: bold;";
    }
}
