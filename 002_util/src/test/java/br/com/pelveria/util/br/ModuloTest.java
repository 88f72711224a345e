package br.com.pelveria.util.br;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ModuloTest {

    @Test
    void modulo10SumsDigitsOfProducts() {
        assertEquals("4", Modulo10.calculaDigitoVerificador("261533", 1, 2, 1));
        // a multiple of 10 gives 0; further digits are computed over the number with the first appended
        assertEquals("0", Modulo10.calculaDigitoVerificador("19", 1, 2, 1));
        assertEquals("46", Modulo10.calculaDigitoVerificador("261533", 1, 2, 2));
    }

    @Test
    void modulo11GivesTheCnpjCheckDigits() {
        // CNPJ check digits are modulo 11 with weights 2..9 from the right
        assertEquals("81", Modulo11.calculaDigitoVerificador("112223330001", 2, 9, 2));
        // remainder 0 or 1 gives 0
        assertEquals("0", Modulo11.calculaDigitoVerificador("6", 2, 9, 1));
    }
}
