/*
 * Checks Md5Utils: generate returns the lower-case hex digest and null for null input, and isMd5
 * accepts 32 upper-case hex characters but rejects 31.
 */
package br.com.pelveria.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class Md5UtilsTest {

    @Test
    void hashesAndRecognisesMd5() {
        assertEquals("21232f297a57a5a743894a0e4a801fc3", Md5Utils.generate("admin"));
        assertNull(Md5Utils.generate(null));
        assertTrue(Md5Utils.isMd5("21232F297A57A5A743894A0E4A801FC3"));
        assertFalse(Md5Utils.isMd5("21232f297a57a5a743894a0e4a801fc"));
    }
}
