/*
 * Captures System.out while calling three LogUtils overloads and checks that each line names this
 * test class, a line number and this method as the caller.
 */
package br.com.pelveria.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class LogUtilsTest {

    @Test
    void overloadsReportTheirCaller() {
        PrintStream original = System.out;
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        System.setOut(new PrintStream(saida, true));
        try {
            LogUtils.generate(true, "condicional");
            LogUtils.warning(true, "aviso");
            LogUtils.generate("com saida", new ByteArrayOutputStream());
        } finally {
            System.setOut(original);
        }
        // With limit -1, split keeps trailing empty pieces, so the piece count minus one equals
        // the number of matches, which must be three.
        assertEquals(3, saida.toString().split("LogUtilsTest:\\d+ - overloadsReportTheirCaller - ", -1).length - 1);
    }
}
