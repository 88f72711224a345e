/*
 * Covers NumberUtils and FormataNumeroUtils: Brazilian number formatting with dot grouping and
 * comma decimals, digit extraction and parsing, null-tolerant comparisons, the rule of three,
 * random ranges, coordinate checks and amounts written out in Portuguese words. Each test method
 * is a separate group of assertions with no shared state.
 */
package br.com.pelveria.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.pelveria.util.br.FormataNumeroUtils;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class NumberUtilsTest {

    @Test
    void formatsWithBrazilianSymbols() {
        assertEquals("1.234,50", NumberUtils.formatMoney(1234.5));
        // A null amount formats as zero rather than failing.
        assertEquals("0,00", NumberUtils.formatMoney(null));
        assertEquals("1.234.567", NumberUtils.formatInteger(1234567));
        // Rates keep four decimals, rounding 0.12345 to 0,1235.
        assertEquals("0,1235", NumberUtils.formatRate(0.12345));
        assertEquals("0042", NumberUtils.formatZeroLeft(42, 4));
        assertEquals("1.234,5", NumberUtils.format("#,##0.#", 1234.5));
        assertEquals("1.234,50", FormataNumeroUtils.formataMoeda(1234.5));
        // formataPercentual uses two decimals and no group separators.
        assertEquals("1234,50", FormataNumeroUtils.formataPercentual(1234.5));
    }

    @Test
    void digitsAndParsing() {
        // Signs, dots and commas are dropped, leaving only the digits.
        assertEquals("12345", NumberUtils.onlyNumber("-1.234,5"));
        assertEquals("120", NumberUtils.onlyNumberWithoutZeroLeft("000120"));
        assertTrue(NumberUtils.containsOnlyNumber("007"));
        assertFalse(NumberUtils.containsOnlyNumber("12a"));
        // numberOrNull parses only the digits of its input, so "a1b2" gives 12, "12.5" gives 125,
        // and text without digits gives null.
        assertEquals(12, NumberUtils.numberOrNull(Integer.class, "a1b2"));
        assertEquals(new BigDecimal("125"), NumberUtils.numberOrNull(BigDecimal.class, "12.5"));
        assertNull(NumberUtils.numberOrNull(Long.class, "abc"));
    }

    @Test
    void comparisonsAndRuleOfThree() {
        assertTrue(NumberUtils.isNullOrZero(null));
        assertTrue(NumberUtils.isNullOrZero(new BigDecimal("0.00")));
        // 0.009 counts as zero money while 0.01 does not, so amounts under one cent are treated as
        // zero.
        assertTrue(NumberUtils.isMoneyNullOrZero(new BigDecimal("0.009")));
        assertFalse(NumberUtils.isMoneyNullOrZero(new BigDecimal("0.01")));
        assertTrue(NumberUtils.isDiffNullAndZero(5L));
        assertTrue(NumberUtils.isDiffNullAndZero(0.5));
        // 1.0 and 1.009 count as equal, while a null never equals a number and is never less than
        // one.
        assertTrue(NumberUtils.isEqual(1.0, 1.009));
        assertFalse(NumberUtils.isEqual(1.0, null));
        assertTrue(NumberUtils.isEqualsOrGreaterThan(2, 1));
        assertFalse(NumberUtils.isLessThan(2, null));
        // The rule of three gives 5 × 6 / 2 = 15, returned with six decimals; a zero first term
        // gives zero instead of dividing by it.
        assertEquals(new BigDecimal("15.000000"), NumberUtils.applyRuleThree(new BigDecimal("2"), new BigDecimal("5"), new BigDecimal("6")));
        assertEquals(BigDecimal.ZERO, NumberUtils.applyRuleThree(BigDecimal.ZERO, BigDecimal.ONE, BigDecimal.ONE));
        assertEquals(15d, NumberUtils.applyRuleThree(2d, 5d, 6d));
        // random includes both bounds, so a roll from 1 to 6 stays within them.
        int dado = NumberUtils.random(1, 6);
        assertTrue(dado >= 1 && dado <= 6);
    }

    @Test
    void coordinates() {
        assertTrue(NumberUtils.isValidLatitude("-23.5505"));
        assertFalse(NumberUtils.isValidLatitude("90.1"));
        assertTrue(NumberUtils.isValidLongitude("-46.6333"));
        // Longitudes accept a magnitude up to 180, so 90 is valid here even though 90.1 fails as a
        // latitude.
        assertTrue(NumberUtils.isValidLongitude("90"));
        assertFalse(NumberUtils.isValidLongitude("180.001"));
    }

    @Test
    void amountsInWords() {
        assertEquals("um mil, duzentos e trinta e quatro reais e cinquenta e seis centavos", NumberUtils.currencyExtensive(1234.56));
        assertEquals("um real e um centavo", NumberUtils.currencyExtensive(1.01));
        assertEquals("cem reais", NumberUtils.currencyExtensive(100));
        assertEquals("sete mil, quatrocentos reais", NumberUtils.currencyExtensive(7400));
        assertEquals("um mil, um reais", NumberUtils.currencyExtensive(1001));
        // An exact million puts "de" before the currency word.
        assertEquals("um milhao de reais", NumberUtils.currencyExtensive(1000000));
        assertEquals("cinquenta centavos", NumberUtils.currencyExtensive(0.5));
        // A negative amount is written as its absolute value followed by (Negativo).
        assertEquals("quarenta e dois reais (Negativo)", NumberUtils.currencyExtensive(-42));
        // cents are cut, not rounded
        assertEquals("trinta e dois mil, duzentos e vinte e nove reais e noventa e nove centavos", NumberUtils.currencyExtensive(32229.99978));
        // Zero gives just "zero", with no currency word.
        assertEquals("zero", NumberUtils.currencyExtensive(0));
        // numberExtensive joins the groups with "e" and adds no currency.
        assertEquals("um mil e duzentos e trinta e quatro", NumberUtils.numberExtensive(1234));
    }
}
