/*
 * Computes mod-11 check digits: weights start at pesoInicial on the rightmost digit, climb to
 * pesoFinal and wrap, and products are summed; each digit is appended and the method recurses
 * while more are asked for.
 */
package br.com.pelveria.util.br;

public final class Modulo11 {

    private Modulo11(){

    }

    public static String calculaDigitoVerificador(final String numero, final Integer pesoInicial, final Integer pesoFinal, final Integer quantidadeDigitos) {
        long digito;
        long soma = 0;
        int multiplicador = pesoInicial;
        for (int i = numero.length() - 1; i >= 0; i--) {
            long num = Character.getNumericValue(numero.charAt(i));
            num *= multiplicador;
            multiplicador = multiplicador < pesoFinal ? multiplicador + 1 : pesoInicial;
            soma += num;
        }
        // With r = sum mod 11, r of 0 or 1 gives 0, r of 2 gives 9 and r of 10 gives 1, so the
        // digit is always 0 to 9.
        digito = (11 - (soma % 11 == 1 ? 0 : soma % 11)) % 11;
        String dac = String.valueOf(digito);
        if (quantidadeDigitos > 1) {
            return dac.concat(calculaDigitoVerificador(numero.concat(dac), pesoInicial, pesoFinal, quantidadeDigitos - 1));
        } else {
            return dac;
        }
    }
}
