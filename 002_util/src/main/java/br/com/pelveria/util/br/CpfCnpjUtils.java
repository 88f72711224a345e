/*
 * Formats and checks CPF and CNPJ numbers held as strings of 11 and 14 digits. The formatters pick
 * CPF or CNPJ by digit count and fill a mask such as ###.###.###-##. valida strips non-digits,
 * pads 12 or 13 digits to 14 and dispatches by length to validaCnpj or validaCpf. Both validators
 * first reject a wrong length or one repeated digit, then compute two check digits and compare
 * them with the last two.
 */
package br.com.pelveria.util.br;

import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.NumberUtils;
import br.com.pelveria.util.StringUtils;

import java.util.regex.Pattern;

public final class CpfCnpjUtils {

    /**
     * Digit constants used as lengths, indices and weights; QUARENTA_OITO is the char code of '0',
     * so c - 48 turns a digit character into its value.
     */
    private static final int DOIS = 2;
    private static final int TRES = 3;
    private static final int QUATRO = 4;
    private static final int CINCO = 5;
    private static final int SEIS = 6;
    private static final int SETE = 7;
    private static final int OITO = 8;
    private static final int NOVE = 9;
    private static final int DEZ = 10;
    private static final int ONZE = 11;
    private static final int DOZE = 12;
    private static final int TREZE = 13;
    private static final int QUATORZE = 14;
    private static final int QUARENTA_OITO = 48;
    public static final int UM = 1;
    public static final int ZERO = 0;

    private CpfCnpjUtils() {

    }

    public static String formataCpf(final String cpf) {
        if (cpf == null) {
            return null;
        }
        // Null stays null; the value is widened by CharacterUtils.alignTextRigth to 11 with "0",
        // and formataMascara then keeps only its digits.
        final String value = CharacterUtils.alignTextRigth(cpf, ONZE, "0");
        return formataMascara(value, "###.###.###-##");
    }

    public static String formataCnpj(final String cnpj) {
        if (cnpj == null) {
            return null;
        }
        final String value = CharacterUtils.alignTextRigth(cnpj, QUATORZE, "0");
        return formataMascara(value, "##.###.###/####-##");
    }

    /**
     * Null gives null and blank gives ""; otherwise the digit count decides: up to 11 is masked as
     * a CPF, 12 or more as a CNPJ.
     */
    public static String formata(final String valor) {
        if (valor == null) {
            return null;
        }

        if(valor.isBlank()){
            return "";
        }

        final String valorFinal = CharacterUtils.onlyNumber(valor);
        if (valorFinal.length() <= ONZE) {
            return formataCpf(valorFinal);
        } else {
            return formataCnpj(valorFinal);
        }
    }

    public static boolean valida(final String cpfCnpj) {
        if (StringUtils.isNullOrEmpty(cpfCnpj)) {
            return false;
        }

        String value = NumberUtils.onlyNumber(cpfCnpj);
        // Twelve or thirteen digits are read as a CNPJ that lost leading zeros and padded to 14;
        // 11 or fewer go to validaCpf, which accepts only exactly 11.
        if (value.length() > ONZE && value.length() < QUATORZE) {
            value = CharacterUtils.alignTextRigth(value, QUATORZE, "0");
        }

        boolean result = value.length() == QUATORZE  ? validaCnpj(value) : validaCpf(value);
        // Fallback for a CPF padded with zeros: three leading zeros are dropped and the rest is
        // retried as a CPF. For 14 digits this checks digits 3 to 13.
        if(!result && value.length() > TRES && value.startsWith("000")){
            value = value.substring(TRES, Math.min(value.length(), QUATORZE));
            result = validaCpf(value);
        }

        return result;
    }

    public static boolean validaCpf(final String cpf) {
        final String value = cpf.replace(".", "").replace("-", "");

        // Rejects a length other than 11 and strings of one repeated digit such as 11111111111,
        // which would otherwise pass both checks.
        if (validaTamanhoRepeticaoCpf(value)) {
            return false;
        }

        // Calcula o primeiro digito verificador
        int sm = 0;
        // Weights 10 down to 2 over the first nine digits; for 12345678909 the sum is 210, 210 mod
        // 11 is 1, r is 10, and 10 or 11 map to '0'.
        int peso = DEZ;
        int i;
        for (i = 0; i < NOVE; i++) {
            int num = value.charAt(i) - QUARENTA_OITO;
            sm += (num * peso);
            peso = peso - 1;
        }

        int r = ONZE - sm % ONZE;
        char dig10;
        if ((r == DEZ) || (r == ONZE)) {
            dig10 = '0';
        } else {
            dig10 = (char) (r + QUARENTA_OITO);
        }

        // Calcula o segundo digito verificador
        sm = 0;
        // Weights 11 down to 2 over the first ten digits, the tenth being the given one; for
        // 12345678909 the sum is 255, r is 9, matching the last digit.
        peso = ONZE;
        for (i = 0; i < DEZ; i++) {
            int num = value.charAt(i) - QUARENTA_OITO;
            sm = sm + (num * peso);
            peso = peso - 1;
        }

        r = ONZE - (sm % ONZE);
        char dig11;
        if ((r == DEZ) || (r == ONZE)) {
            dig11 = '0';
        } else {
            dig11 = (char) (r + QUARENTA_OITO);
        }

        // Verifica se os dígitos calculados conferem com os dígitos informados.
        return (dig10 == value.charAt(NOVE)) && (dig11 == value.charAt(DEZ));
    }

    /**
     * Pads with zeros itself: up to 11 digits become a masked CPF, more a masked CNPJ; null gives
     * "" here, unlike formataCpf, and digits past 14 are dropped.
     */
    public static String formataCpfCnpj(final String valor) {
        if (valor == null) {
            return "";
        }
        final String value = CharacterUtils.onlyNumber(valor);

        String retorno;
        StringBuilder cpfCNPJ = new StringBuilder();
        if (value.length() <= ONZE) {
            for (int i = 0; i < (ONZE - value.length()); i++) {
                cpfCNPJ.append("0");
            }
            cpfCNPJ.append(value);
            retorno = cpfCNPJ.substring(0, TRES) + "." + cpfCNPJ.substring(TRES, SEIS) + "." + cpfCNPJ.substring(SEIS, NOVE) + "-" + cpfCNPJ.substring(NOVE, ONZE);
        } else {
            for (int i = 0; i < (QUATORZE - value.length()); i++) {
                cpfCNPJ.append("0");
            }
            cpfCNPJ.append(value);
            retorno = cpfCNPJ.substring(0, DOIS) + "." + cpfCNPJ.substring(DOIS, CINCO) + "." + cpfCNPJ.substring(CINCO, OITO) + "/" + cpfCNPJ.substring(OITO, DOZE) + "-" + cpfCNPJ.substring(DOZE, QUATORZE);
        }

        return retorno;
    }

    /**
     * Left-pads to eight characters and masks them as two, three and three, e.g. "1234567" becomes
     * "01.234.567"; characters past eight are dropped.
     */
    public static String formataCnpjBase(String numero) {
        if (numero == null) {
            return "";
        }
        StringBuilder cpfCNPJ = new StringBuilder();
        for (int i = 0; i < (OITO - numero.length()); i++) {
            cpfCNPJ.append("0");
        }
        cpfCNPJ.append(numero);
        return cpfCNPJ.substring(0, DOIS) + "." + cpfCNPJ.substring(DOIS, CINCO) + "." + cpfCNPJ.substring(CINCO, OITO);
    }

    public static String cnpjBase(String cnpj) {
        return cnpj.substring(0, OITO);
    }

    private static int parseCharToInt(final char c) {
        return Integer.parseInt(Character.toString(c));
    }

    private static String formataMascara(final String valor, final String mascara) {
        String dado = "";

        for (int i = 0; i < valor.length(); i++) {
            char c = valor.charAt(i);
            if (Character.isDigit(c)) {
                dado += Character.toString(c);
            }
        }

        // Walks the mask from the right, spending one '#' per digit, to find where output starts;
        // for "12345" and ###.###.###-## it stops at index 8, giving "123-45".
        int indMascara = mascara.length();
        int indCampo = dado.length();
        for (; indCampo > 0 && indMascara > 0;) {
            indMascara--;
            if (mascara.charAt(indMascara) == '#') {
                indCampo--;
            }
        }

        String saida = "";
        // With more digits than '#', indCampo is left above zero, so the leading extra digits are
        // skipped.
        for (; indMascara < mascara.length(); indMascara++) {
            if (mascara.charAt(indMascara) == '#') {
                saida += dado.charAt(indCampo);
                indCampo++;
            } else {
                saida += mascara.charAt(indMascara);
            }
        }

        return saida;
    }

    /**
     * Returns true to reject: a string of one repeated digit or a length other than 11.
     */
    private static boolean validaTamanhoRepeticaoCpf(final String value) {
        for (int i = 0; i < DEZ; i++) {
            if (CharacterUtils.replicate(Integer.toString(i), ONZE).equals(value)) {
                return true;
            }
        }

        return value.length() != ONZE;
    }

    /**
     * Returns true to reject: a match with CharacterUtils.replicate of any i below 13 at length
     * 14, or a digit count other than 14.
     */
    private static boolean validaTamanhoRepeticaoCnpj(final String value) {
        for (int i = 0; i < TREZE; i++) {
            if (CharacterUtils.replicate(Integer.toString(i), QUATORZE).equals(value)) {
                return true;
            }
        }
        return NumberUtils.onlyNumber(value).length() != QUATORZE;
    }

    public static boolean validaCnpj(final String value) {
        if (validaTamanhoRepeticaoCnpj(value)) {
            return false;
        }

        String cnpj = value;
        // Pattern.compile(...).toString() gives back the regex text, so these lines remove
        // whitespace and then every non-digit.
        cnpj = cnpj.replaceAll(Pattern.compile("\\s").toString(), "");
        cnpj = cnpj.replaceAll(Pattern.compile("\\D").toString(), "");

        if (cnpj.length() != QUATORZE) {
            return false;
        }

        char[] aCnpj = cnpj.toCharArray();

        // First digit: weights 5 to 2 then 9 to 2 over twelve digits; for 11222333000181 the sum
        // is 102, 102 mod 11 is 3, so d1 is 8.
        int soma = parseCharToInt(aCnpj[ZERO]) * CINCO;
        soma += parseCharToInt(aCnpj[UM]) * QUATRO;
        soma += parseCharToInt(aCnpj[DOIS]) * TRES;
        soma += parseCharToInt(aCnpj[TRES]) * DOIS;
        soma += parseCharToInt(aCnpj[QUATRO]) * NOVE;
        soma += parseCharToInt(aCnpj[CINCO]) * OITO;
        soma += parseCharToInt(aCnpj[SEIS]) * SETE;
        soma += parseCharToInt(aCnpj[SETE]) * SEIS;
        soma += parseCharToInt(aCnpj[OITO]) * CINCO;
        soma += parseCharToInt(aCnpj[NOVE]) * QUATRO;
        soma += parseCharToInt(aCnpj[DEZ]) * TRES;
        soma += parseCharToInt(aCnpj[ONZE]) * DOIS;

        int d1 = soma % ONZE;
        // Remainders 0 and 1 give 0, since 11 or 10 would not fit in one digit.
        d1 = d1 < DOIS ? ZERO : (ONZE - d1);

        // Second digit: weights 6 to 2 then 9 to 2 over thirteen digits, the first check digit
        // included; the example sums to 120, remainder 10, so d2 is 1.
        soma = ZERO;
        soma += parseCharToInt(aCnpj[ZERO]) * SEIS;
        soma += parseCharToInt(aCnpj[UM]) * CINCO;
        soma += parseCharToInt(aCnpj[DOIS]) * QUATRO;
        soma += parseCharToInt(aCnpj[TRES]) * TRES;
        soma += parseCharToInt(aCnpj[QUATRO]) * DOIS;
        soma += parseCharToInt(aCnpj[CINCO]) * NOVE;
        soma += parseCharToInt(aCnpj[SEIS]) * OITO;
        soma += parseCharToInt(aCnpj[SETE]) * SETE;
        soma += parseCharToInt(aCnpj[OITO]) * SEIS;
        soma += parseCharToInt(aCnpj[NOVE]) * CINCO;
        soma += parseCharToInt(aCnpj[DEZ]) * QUATRO;
        soma += parseCharToInt(aCnpj[ONZE]) * TRES;
        soma += parseCharToInt(aCnpj[DOZE]) * DOIS;

        int d2 = soma % ONZE;
        d2 = d2 < DOIS ? ZERO : (ONZE - d2);

        return (parseCharToInt(aCnpj[DOZE]) == d1) && (parseCharToInt(aCnpj[TREZE]) == d2);
    }

    /**
     * Null or empty counts as valid; anything else goes through valida.
     */
    public static boolean isValidAndNotRequired(final String cpfCnpj) {
        if (StringUtils.isNullOrEmpty(cpfCnpj)) {
            return true;
        }

        return valida(cpfCnpj);
    }

    /**
     * Classifies by digit count only, with no check-digit test: up to 11 digits is a CPF and more
     * a CNPJ, so isCpf and isCnpj are never both true.
     */
    public static boolean isCpf(final String value) {
        if(value == null || value.isBlank()){
            return false;
        }
        
        final String numero = CharacterUtils.onlyNumber(value);
        return numero.length() < ONZE + 1;
    }

    public static boolean isCnpj(final String value) {
        if(value == null || value.isBlank()){
            return false;
        }

        final String numero = CharacterUtils.onlyNumber(value);
        return numero.length() > ONZE;
    }

    /**
     * Checks a 13-digit sample with valida, which pads it to 14 and tests it as a CNPJ, then logs
     * the outcome as a warning.
     */
    public static void main(String[] args) {
        final boolean valido = valida("9317675000133");

        if (valido) {
            LogUtils.warning("OK");
        } else {
            LogUtils.warning("NÃO OK");
        }
    }
}
