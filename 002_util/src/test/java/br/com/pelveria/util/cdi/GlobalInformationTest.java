/*
 * Exercises GlobalInformation in a Weld SE container with no HTTP session: a value set through one
 * lookup is read through another on the same thread, a thread with another name sees none, clear
 * empties the store, and the locale falls back to the JVM default.
 */
package br.com.pelveria.util.cdi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GlobalInformationTest {

    private static WeldContainer container;

    @BeforeAll
    static void inicia() {
        // One container serves every test of the class and is shut down after the last.
        container = new Weld().initialize();
    }

    @AfterAll
    static void encerra() {
        container.shutdown();
    }

    @Test
    void setGetAndClearWithoutSession() throws Exception {
        GlobalInformation global = GlobalInformation.getInstance();
        global.set("chave", "valor");
        assertEquals("valor", global.get("chave"));
        assertTrue(global.exists("chave"));
        // a fresh lookup sees the same application store
        assertEquals("valor", GlobalInformation.getInstance().get("chave"));

        // the store is keyed per thread name
        AtomicReference<Object> outra = new AtomicReference<>("x");
        // The reference starts at "x", so a null after join shows the other thread's lookup ran
        // and found nothing.
        Thread thread = new Thread(() -> outra.set(GlobalInformation.getInstance().get("chave")), "outra-thread");
        thread.start();
        thread.join();
        assertNull(outra.get());

        global.clear();
        assertNull(global.get("chave"));
        assertFalse(global.exists("chave"));
    }

    @Test
    void localeDefaultsAndIsKept() {
        GlobalInformation global = GlobalInformation.getInstance();
        // Cleared first because the store outlives a test on this thread and may still hold a
        // locale set earlier.
        global.clear();
        assertEquals(Locale.getDefault(), global.getLocale());
        global.setLocale(new Locale("pt", "BR"));
        assertEquals(new Locale("pt", "BR"), GlobalInformation.getInstance().getLocale());
    }
}
