/*
 * Formats a CEP as five digits, a hyphen and three digits from NumberUtils.onlyNumber's result;
 * null or blank gives "", under eight digits come back unmasked, and digits past eight are
 * dropped.
 */
package br.com.pelveria.util.br;

import br.com.pelveria.util.NumberUtils;

public final class CepUtils {

    private CepUtils() {

    }

    public static String formataCep(final String value) {
        if (value == null || value.isBlank()) {
            return "";
        }

        final String result = NumberUtils.onlyNumber(value);
        if (result.length() < 8) {
            return result;
        }

        return result.substring(0,5).concat("-").concat(result.substring(5,8));
    }
}
