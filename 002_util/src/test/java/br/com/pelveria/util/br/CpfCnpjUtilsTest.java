/*
 * Checks CpfCnpjUtils against known CPF and CNPJ numbers: validation with or without the mask, the
 * optional and kind checks, and formatting chosen by the count of digits, with zeros padded on the
 * left.
 */
package br.com.pelveria.util.br;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CpfCnpjUtilsTest {

    @Test
    void validatesCpfMaskedOrPlain() {
        // By the CPF rule, weights 10 down to 2 over 529982247 sum to 295, remainder 9 by 11, so
        // the first check digit is 11 - 9 = 2; the second, over ten digits with weights 11 to 2,
        // sums to 347, remainder 6, digit 5.
        assertTrue(CpfCnpjUtils.valida("529.982.247-25"));
        assertTrue(CpfCnpjUtils.valida("52998224725"));
        assertFalse(CpfCnpjUtils.valida("529.982.247-26"));
        assertFalse(CpfCnpjUtils.validaCpf("111.111.111-11"));
        assertFalse(CpfCnpjUtils.validaCpf("5299822472"));
        assertFalse(CpfCnpjUtils.valida(" "));
    }

    @Test
    void validatesCnpjMaskedOrPlain() {
        // By the CNPJ rule, weights 2 to 9 from the right over 112223330001 sum to 102, remainder
        // 3, digit 8; with 8 appended the sum is 120, remainder 10, digit 1.
        assertTrue(CpfCnpjUtils.valida("11.222.333/0001-81"));
        assertTrue(CpfCnpjUtils.validaCnpj("11222333000181"));
        assertFalse(CpfCnpjUtils.valida("11.222.333/0001-82"));
        // wrong check digits, though the last eleven digits form a valid CPF
        assertFalse(CpfCnpjUtils.valida("12352998224725"));
        assertFalse(CpfCnpjUtils.validaCnpj("00000000000000"));
        // 12 or 13 digits are padded with zeros to 14
        assertTrue(CpfCnpjUtils.valida("1222333000128"));
    }

    @Test
    void optionalAndKindChecks() {
        // An empty value passes when the field is optional, but a value that is given must still
        // be valid.
        assertTrue(CpfCnpjUtils.isValidAndNotRequired(""));
        assertFalse(CpfCnpjUtils.isValidAndNotRequired("123"));
        assertTrue(CpfCnpjUtils.isCpf("529.982.247-25"));
        assertTrue(CpfCnpjUtils.isCnpj("11.222.333/0001-81"));
        assertFalse(CpfCnpjUtils.isCnpj("529.982.247-25"));
    }

    @Test
    void formatsByLengthAndPadsWithZeros() {
        assertEquals("11.222.333/0001-81", CpfCnpjUtils.formata("11222333000181"));
        assertEquals("529.982.247-25", CpfCnpjUtils.formata("52998224725"));
        assertEquals("012.345.678-90", CpfCnpjUtils.formataCpf("1234567890"));
        assertEquals("01.222.333/0001-28", CpfCnpjUtils.formataCnpj("1222333000128"));
        // A partly masked value is formatted like a plain one.
        assertEquals("529.982.247-25", CpfCnpjUtils.formataCpfCnpj("529982247-25"));
        assertEquals("11.222.333/0001-81", CpfCnpjUtils.formataCpfCnpj("11222333000181"));
        assertEquals("11.222.333", CpfCnpjUtils.formataCnpjBase(CpfCnpjUtils.cnpjBase("11222333000181")));
        // Blank input gives an empty string, while null gives null.
        assertEquals("", CpfCnpjUtils.formata(" "));
        assertNull(CpfCnpjUtils.formata(null));
    }
}
