/*
 * Checks the masks of the CEP, the phone and the municipal registration: digits are regrouped
 * whatever mask they came with, and null comes back as an empty string.
 */
package br.com.pelveria.util.br;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.PhoneUtils;

import org.junit.jupiter.api.Test;

class MaskTest {

    @Test
    void cep() {
        assertEquals("12345-678", CepUtils.formataCep("12345678"));
        assertEquals("12345-678", CepUtils.formataCep("12.345-678"));
        // Fewer than eight digits are returned unmasked.
        assertEquals("1234", CepUtils.formataCep("1234"));
        assertEquals("", CepUtils.formataCep(null));
    }

    @Test
    void phone() {
        assertEquals("(12) 34567-8901", PhoneUtils.format("12345678901"));
        // Ten digits take a four-digit first group, eleven a five-digit one.
        assertEquals("(12) 3456-7890", PhoneUtils.format("(12) 3456-7890"));
        assertEquals("", PhoneUtils.format(null));
    }

    @Test
    void inscricaoMunicipal() {
        assertEquals("1234-5", CharacterUtils.formatarIM("12345"));
    }
}
