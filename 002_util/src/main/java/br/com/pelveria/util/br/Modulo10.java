/*
 * Computes mod-10 check digits: from the rightmost digit leftward, each is multiplied by a weight
 * that starts at pesoFinal, falls to pesoInicial and wraps back, and the check digit is (10 - sum
 * mod 10) mod 10. For several digits each result is appended and the method recurses.
 */
package br.com.pelveria.util.br;

public final class Modulo10 {

    private Modulo10(){

    }

    public static String calculaDigitoVerificador(final String numero, final Integer pesoInicial, final Integer pesoFinal, final Integer quantidadeDigitos) {
        long digito;
        long soma = 0;
        int multiplicador = pesoFinal;
        for (int i = numero.length() - 1; i >= 0; i--) {
            long num = Character.getNumericValue(numero.charAt(i));
            num *= multiplicador;
            multiplicador = multiplicador > pesoInicial ? multiplicador - 1 : pesoFinal;
            // Adds the decimal digits of the product, so 7 × 2 = 14 adds 5.
            num = num / 1000000000 + (num % 1000000000) / 100000000 + (num % 100000000) / 10000000 + (num % 10000000) / 1000000 + (num % 1000000) / 100000 + (num % 100000) / 10000 + (num % 10000) / 1000 + (num % 1000) / 100 + (num % 100) / 10 + (num % 10);
            soma += num;
        }
        digito = (10 - soma % 10) % 10;
        String dac = String.valueOf(digito);
        if (quantidadeDigitos > 1) {
            return dac.concat(calculaDigitoVerificador(numero.concat(dac), pesoInicial, pesoFinal, quantidadeDigitos - 1));
        } else {
            return dac;
        }
    }

}
