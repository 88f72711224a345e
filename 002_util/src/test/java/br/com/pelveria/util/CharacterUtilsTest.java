/*
 * Pins the results of the CharacterUtils and UnicodeUtils string helpers to sample inputs and
 * exact expected outputs.
 */
package br.com.pelveria.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class CharacterUtilsTest {

    @Test
    void alignsAndStrips() {
        assertEquals("000ab", CharacterUtils.alignTextRigth("ab", 5, "0"));
        assertEquals("ab  ", CharacterUtils.alignTextLeft("ab", 4));
        // The dot is dropped before padding: 12.3 leaves the three digits 123, padded to 00123.
        assertEquals("00123", CharacterUtils.alignTextRigth("12.3", 5, "0"));
        // Text longer than the width is cut to the width.
        assertEquals("abc", CharacterUtils.alignTextLeft("abcdef", 3));
        // Null counts as empty, so the result is three fill characters.
        assertEquals("***", CharacterUtils.alignTextLeft(null, "*", 3));
        // Besides removing the hyphen, the double space collapses to one.
        assertEquals("ab c", CharacterUtils.removeChar("a-b  c", "-"));
    }

    @Test
    void digitsLettersAndWords() {
        // Digits keep their order; letters, dots and ç are dropped.
        assertEquals("123045", CharacterUtils.onlyNumber("123ABC..0.45ç"));
        assertEquals("aç1", CharacterUtils.onlyNumberOrLetter("a-ç 1"));
        assertEquals("João", CharacterUtils.firstWord("João da Silva"));
        assertEquals("Silva", CharacterUtils.lastWord("João da Silva"));
        // No trimming: the leading space stays in the first word.
        assertEquals(" x", CharacterUtils.firstWord(" x"));
        // Leading zeros go and letters turn lower case with accents kept.
        assertEquals("7", CharacterUtils.formataLikeSql("007"));
        assertEquals("árvore", CharacterUtils.formataLikeSql("ÁRVORE"));
        assertEquals("João", CharacterUtils.firstCaracterUpperCase("joão"));
        assertEquals("nome", CharacterUtils.firstCaracterLowerCase("Nome"));
    }

    @Test
    void specialCharacters() {
        // Accented letters lose their marks, ß becomes ss and æ becomes ae.
        assertEquals("Acao N ss ae", CharacterUtils.removeCharEspecial("Ação Ñ ß æ"));
        // Each special character is replaced by one underscore, so ç and ã give two.
        assertEquals("A__o", CharacterUtils.replaceCharEspecial("Ação", "_"));
        // br becomes a line break and other tags are removed; null gives an empty string.
        assertEquals("a\nb c", CharacterUtils.removeHtmlTags("a<br>b <b>c</b>"));
        assertEquals("", CharacterUtils.removeHtmlTags(null));
        assertEquals("a\\u00e7\\u00e3o", UnicodeUtils.convertSpecialCharacter("ação"));
        assertEquals("abc", UnicodeUtils.convertSpecialCharacter("abc"));
        assertEquals("ação", CharacterUtils.uTF8toISO("ação"));
        // A character outside ISO-8859-1, here a surrogate pair, becomes a single question mark.
        assertEquals("a?b", CharacterUtils.uTF8toISO("a\uD83D\uDE00b"));
    }

    @Test
    void repeatsAndSplits() {
        assertEquals("ababab", CharacterUtils.replicate("ab", 3));
        assertEquals(List.of("ab", "cd", "e"), CharacterUtils.splitSize("abcde", 2));
    }
}
