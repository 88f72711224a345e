/*
 * Checks the StringUtils text helpers: replacement modes, accent and mask removal, splitting and
 * counting, null-tolerant emptiness and equality tests, and a GZIP plus Base64 round trip. All
 * assertions use literal inputs, so each one states the expected output for a single case.
 */
package br.com.pelveria.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class StringUtilsTest {

    @Test
    void replaceModes() {
        // The last argument picks which matches change: 0 replaces every e, 1 only the first, 2
        // only the last, and 9 none.
        assertEquals("trstr", StringUtils.replace("teste", "e", "r", 0));
        assertEquals("trste", StringUtils.replace("teste", "e", "r", 1));
        assertEquals("testr", StringUtils.replace("teste", "e", "r", 2));
        assertEquals("teste", StringUtils.replace("teste", "e", "r", 9));
        // the new text holds the old one: the scan goes on after it
        assertEquals("abab", StringUtils.replace("aa", "a", "ab", 0));
        // The arrays are applied pair by pair, a to A and b to B.
        assertEquals("ABc", StringUtils.replace("abc", new String[] {"a", "b"}, new String[] {"A", "B"}, 0));
        assertEquals("a+b+c", StringUtils.changeWord("-", "+", "a-b-c"));
    }

    @Test
    void cleaningAndSplitting() {
        assertEquals("Acao Joao Nunez", StringUtils.removeAccents("Ação João Núñez"));
        assertEquals("12345678", StringUtils.removeMask("123.456-78"));
        assertEquals("123", StringUtils.removeZerosLeft("000123"));
        assertEquals("", StringUtils.removeZerosLeft("000"));
        // Runs of the same character collapse to one, so aaabbc11 becomes abc1.
        assertEquals("abc1", StringUtils.removeSequenceLetters("aaabbc11"));
        assertEquals("abc", StringUtils.onlyLettersOrNumbers("a-b c"));
        // Empty pieces between adjacent separators are dropped.
        assertArrayEquals(new String[] {"a", "b"}, StringUtils.split("a,,b", ","));
        assertEquals("Inner", StringUtils.nameOfClass("a.b.Inner"));
        assertEquals(2, StringUtils.count("banana", "an"));
        assertEquals("ababab", StringUtils.replicate("ab", 3));
    }

    @Test
    void emptinessAndEquality() {
        // Whitespace alone counts as empty, and the same rule makes requireNonNullNonEmptyElse
        // return its default for a blank.
        assertTrue(StringUtils.isNullOrEmpty("  "));
        assertTrue(StringUtils.isNotEmpty("x"));
        assertEquals("d", StringUtils.requireNonNullNonEmptyElse(" ", "d"));
        assertEquals("", StringUtils.nullAsBlank((Object) null));
        assertEquals("1", StringUtils.nullAsBlank((Object) 1));
        // null and the empty string count as equal, while the comparison is case-sensitive.
        assertTrue(StringUtils.isEquals(null, ""));
        assertTrue(StringUtils.isNotEquals("a", "A"));
        assertTrue(StringUtils.isOnlyNumber("123"));
        // A decimal point makes the text not purely numeric.
        assertFalse(StringUtils.isOnlyNumber("12.3"));
        assertFalse(StringUtils.contains(null, "a"));
    }

    @Test
    void gzipBase64RoundTrip() throws IOException {
        String texto = "olá\nmundo çÇ";
        String compactado = StringUtils.gzipCompressToBase64(texto);
        // The decoded output must start with 0x1f, the first byte of the GZIP header.
        assertEquals((byte) 0x1f, Base64.getDecoder().decode(compactado)[0]);
        assertEquals(texto, StringUtils.gzipDecompressFromBase64(compactado));
        // Blank input is refused with IllegalArgumentException, and Base64 text that is not GZIP
        // data fails with IOException on decompression.
        assertThrows(IllegalArgumentException.class, () -> StringUtils.gzipCompressToBase64(" "));
        assertThrows(IOException.class, () -> StringUtils.gzipDecompressFromBase64(Base64.getEncoder().encodeToString("x".getBytes())));
    }
}
