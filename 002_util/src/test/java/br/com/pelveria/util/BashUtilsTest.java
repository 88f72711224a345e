/*
 * Checks operating-system detection by temporarily overriding the os.name property. It also checks
 * BashUtils.execute on chains of shell commands: captured output, a masked password, stopping at
 * the first failing command with its exit code, and not stalling when a command floods standard
 * error.
 */
package br.com.pelveria.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.pelveria.util.type.OperationSystemType;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class BashUtilsTest {

    @Test
    void detectsOperatingSystem() throws Exception {
        String nome = System.getProperty("os.name");
        try {
            // The try/finally restores the real os.name, so later checks and other tests see the
            // real value.
            System.setProperty("os.name", "Linux");
            assertEquals(OperationSystemType.LINUX, OperationSystemUtils.getOperationSystem());
            System.setProperty("os.name", "Windows 11");
            assertTrue(OperationSystemUtils.isWindows());
            System.setProperty("os.name", "Mac OS X");
            assertTrue(OperationSystemUtils.isMac());
        } finally {
            System.setProperty("os.name", nome);
        }
        // After the restore, isLinux must follow the real value, which shows that detection reads
        // the property on each call.
        assertEquals(nome.toLowerCase(Locale.ENGLISH).contains("linux"), OperationSystemUtils.isLinux());
        assertFalse(OperationSystemUtils.computerName().isEmpty());
        assertFalse(OperationSystemUtils.hostAddress().isEmpty());
    }

    @Test
    void executesChainAndMasksPasswords() {
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        assertEquals(0, BashUtils.execute(List.of("echo Password: segredo123 fim", "echo ok"), saida));
        // The ten-character secret becomes ten asterisks, and "Password:" turns into lower case
        // without the colon.
        assertEquals("password ********** fim\nok\n", saida.toString());

        ByteArrayOutputStream falha = new ByteArrayOutputStream();
        // exit 3 ends the chain, so echo nunca never runs, and its status 3 is returned.
        assertEquals(3, BashUtils.execute(new String[] {"echo antes", "exit 3", "echo nunca"}, falha));
        assertEquals("antes\n", falha.toString());

        // more standard error than a pipe holds
        ByteArrayOutputStream erros = new ByteArrayOutputStream();
        // The 20-second limit fails the test if execute stalls on 200000 bytes of standard error;
        // that error text never reaches the output stream, which holds only fim.
        assertEquals(0, assertTimeoutPreemptively(Duration.ofSeconds(20),
                () -> BashUtils.execute(List.of("head -c 200000 /dev/zero >&2", "echo fim"), erros)));
        assertEquals("fim\n", erros.toString());
    }
}
