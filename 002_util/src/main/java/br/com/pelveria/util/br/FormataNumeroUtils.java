/*
 * Formats numbers as text with pt-BR symbols, so a dot groups thousands and a comma marks
 * decimals; each helper passes a fixed pattern to formata.
 */
package br.com.pelveria.util.br;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FormataNumeroUtils {

    private static final Locale LOCAL = new Locale("pt", "BR");

    public static String formataMoeda(Number valor) {
        return formata("#,##0.00", valor);
    }

    public static String formataInteiro(Number valor) {
        return formata("#,##0", valor);
    }

    public static String formata(String mask, Number valor) {
        // A new formatter is built on every call, so no instance is shared between callers.
        // Example: formataMoeda(1234.5) gives 1.234,50, while formataPercentual's pattern has no
        // grouping, so the same value gives 1234,50.
        DecimalFormat decimalFormat = new DecimalFormat(mask, new DecimalFormatSymbols(LOCAL));
        return decimalFormat.format(valor);
    }

    public static String formataPercentual(Number valor) {
        return formata("##0.00", valor);
    }

    public static String formataTaxa(Number valor) {
        return formata("##0.0000", valor);
    }

}
