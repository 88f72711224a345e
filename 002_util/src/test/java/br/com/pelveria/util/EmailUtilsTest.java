/*
 * Checks EmailUtils address validation: isValid needs an @, while isValidAndNotRequired accepts an
 * empty string and splits on semicolons, failing if any one part is invalid.
 */
package br.com.pelveria.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EmailUtilsTest {

    @Test
    void checksOneOrManyAddresses() {
        assertTrue(EmailUtils.isValid("a@b.com"));
        assertTrue(EmailUtils.isValid("nome.sobrenome@empresa.com.br"));
        assertFalse(EmailUtils.isValid("ab.com"));
        assertTrue(EmailUtils.isValidAndNotRequired(""));
        assertTrue(EmailUtils.isValidAndNotRequired("a@b.com;c@d.org"));
        assertFalse(EmailUtils.isValidAndNotRequired("a@b.com;semarroba"));
    }
}
