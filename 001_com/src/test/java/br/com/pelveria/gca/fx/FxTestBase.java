/*
 * Base class for JavaFX tests. @BeforeAll starts the FX platform once per JVM and sends uncaught
 * FX-thread exceptions to ERROS_FX. @AfterEach closes non-modal stages and fails the test if
 * anything was captured. The helpers run code on the FX thread and wait up to 20 seconds, poll for
 * a condition, find the window an action opens by comparing window lists, look up nodes by id, and
 * answer the program's blocking Swing message boxes. Tests must run on a thread other than the FX
 * thread, since every helper blocks waiting for it.
 */
package br.com.pelveria.gca.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.pelveria.gca.fx.main.GcaApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;

/**
 * Starts JavaFX once and drives the program's own windows on the FX thread. Needs a display.
 */
abstract class FxTestBase {

    /**
     * Platform.startup may be called only once per JVM, so this flag keeps later test classes from
     * starting it again.
     */
    private static boolean iniciado;
    /**
     * Written by the FX thread's handler and read by the test thread, hence a concurrent list.
     */
    static final List<Throwable> ERROS_FX = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void iniciaFx() throws Exception {
        // Without a display the tests are skipped, not failed.
        Assumptions.assumeTrue(System.getenv("DISPLAY") != null, "needs a display (DISPLAY)");
        // The program's dialogs are Swing message boxes, which need a non-headless AWT.
        System.setProperty("java.awt.headless", "false");
        if (!iniciado) {
            CompletableFuture<Void> pronto = new CompletableFuture<>();
            // Closing the last window after each test must not shut down the FX runtime the next
            // test needs.
            Platform.setImplicitExit(false);
            Platform.startup(() -> {
                // Set from inside the startup action so that it is the FX application thread that
                // gets the handler.
                Thread.currentThread().setUncaughtExceptionHandler((t, e) -> ERROS_FX.add(e));
                pronto.complete(null);
            });
            // Throws TimeoutException if the platform is not up within 20 seconds.
            pronto.get(20, TimeUnit.SECONDS);
            iniciado = true;
        }
    }

    @AfterEach
    void semErroNoFx() throws Exception {
        // The list is copied first because closing a stage changes Window.getWindows while it is
        // being walked; modal stages are left open.
        fx(() -> Window.getWindows().stream().filter(w -> w instanceof Stage).map(w -> (Stage) w)
                .toList().forEach(s -> {
                    if (s.getModality() == javafx.stage.Modality.NONE) {
                        s.close();
                    }
                }));
        // Copied and cleared before asserting, so the next test starts with no errors even if this
        // one fails.
        List<Throwable> erros = new ArrayList<>(ERROS_FX);
        ERROS_FX.clear();
        assertTrue(erros.isEmpty(), () -> "FX thread errors: " + erros);
    }

    /**
     * An exception from the action reaches the caller wrapped in ExecutionException. Called on the
     * FX thread, this would wait out the timeout, since the queued action could not run.
     */
    static <T> T fx(Callable<T> acao) throws Exception {
        CompletableFuture<T> f = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                f.complete(acao.call());
            } catch (Throwable e) {
                f.completeExceptionally(e);
            }
        });
        return f.get(20, TimeUnit.SECONDS);
    }

    /** fx for the suppliers polled by ate, which may not throw checked exceptions. */
    static <T> T fx0(Callable<T> acao) {
        try {
            return fx(acao);
        } catch (Exception e) {
            // The checked exception is wrapped so that fx0 can be used inside a Supplier.
            throw new IllegalStateException(e);
        }
    }

    static void fx(Runnable acao) throws Exception {
        // runLater runs tasks in order, so fx(() -> null) also waits for everything queued on the
        // FX thread before it.
        fx(() -> {
            acao.run();
            return null;
        });
    }

    /** Polls (off the FX thread) until the value is non-null and not false. */
    static <T> T ate(Supplier<T> valor) throws Exception {
        // 200 polls 100 ms apart give roughly 20 seconds.
        for (int i = 0; i < 200; i++) {
            T v = valor.get();
            // Boolean.FALSE counts as "not yet"; any other non-null value ends the wait and is
            // returned.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** Runs the action on the FX thread and returns the window it opened. */
    static Stage abre(Runnable acao) throws Exception {
        // Windows open before the action, used to pick out the new one.
        Set<Window> antes = new HashSet<>(fx(() -> new ArrayList<>(Window.getWindows())));
        fx(acao);
        // LogicaController.initialize defers its set-up with runLater; this waits for it.
        return fx(() -> (Stage) Window.getWindows().stream().filter(w -> !antes.contains(w)).findFirst().orElseThrow());
    }

    static Stage abreMenu() throws Exception {
        // start gets no stage; abre finds the window the application opens itself.
        return abre(() -> new GcaApplication().start(null));
    }

    /** Opens the logic screen through the menu button with that id. */
    static Stage abreLogica(String botaoMenu) throws Exception {
        Stage menu = abreMenu();
        Stage tela = abre(() -> no(menu, botaoMenu, Button.class).fire());
        // Waits for work the new screen queued on the FX thread before returning.
        fx(() -> null);
        return tela;
    }

    static <T extends Node> T no(Window janela, String id, Class<T> tipo) {
        // lookup gives null when no node has that id, and the cast then gives null; a node of
        // another type throws ClassCastException.
        return tipo.cast(janela.getScene().lookup("#" + id));
    }

    static void clica(Window janela, String idBotao) throws Exception {
        fx(() -> no(janela, idBotao, Button.class).fire());
    }

    /** Waits until the program's message box shows that text. */
    static void esperaMensagem(Window janela, String texto) throws Exception {
        // Every node with the label style class is cast to Label, and its text must equal the
        // given text exactly.
        ate(() -> fx0(() -> janela.getScene().getRoot().lookupAll(".label").stream()
                .anyMatch(l -> texto.equals(((Label) l).getText()))));
    }

    /** Fires the button without waiting: its handler shows a blocking Swing message box. */
    static String mensagemSwing(Window janela, String idBotao) throws Exception {
        // runLater instead of fx, because the handler blocks the FX thread while the message box
        // is open, and fx would wait on it.
        Platform.runLater(() -> no(janela, idBotao, Button.class).fire());
        JDialog dialogo = ate(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        // The code expects the dialog's first content component to be the JOptionPane.
        JOptionPane pane = (JOptionPane) dialogo.getContentPane().getComponent(0);
        String texto = dialogo.getTitle() + ": " + pane.getMessage();
        // Setting the value on the Swing event thread closes the box and releases the blocked FX
        // handler.
        SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
        ate(() -> !dialogo.isShowing());
        // Lets the handler finish on the FX thread before the text is returned.
        fx(() -> null);
        return texto;
    }

    static void assertTexto(String esperado, Window janela, String id) throws Exception {
        // The node must be a text input control, or the cast throws.
        assertEquals(esperado, fx(() -> ((javafx.scene.control.TextInputControl) janela.getScene().lookup("#" + id)).getText()));
    }
}
