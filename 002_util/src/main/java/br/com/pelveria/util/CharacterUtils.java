package br.com.pelveria.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Utilitários para o tratamento de caracteres
 */
public class CharacterUtils {

    /**
     * Primeiro vetor da tabela estática
     */
    private static final char[] FIRST_CHAR = " !'#$%&'()*+\\-./0123456789:;<->?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~ E ,f'.++^%S<O Z  ''''.--~Ts>o ZY !C#$Y|$'(a<--(_o+23'u .,1o>113?AAAAAAACEEEEIIIIDNOOOOOXOUUUUyTsaaaaaaaceeeeiiiidnooooo/ouuuuyty".toCharArray();
    /**
     * Segundo vetor da tabela
     */
    private static final char[] SECOND_CHAR = "  '         ,                                               \\                                   $  r'. + o  E      ''    M  e     #  =  'C.<  R .-..     ..>424     E E               E E     hs    e e         h     e e     h ".toCharArray();

    private static final String PT_BR = "pt-BR";

    /**
     * Align text left
     *
     * @param texto conteudo a alinhar
     * @param tamanho tamanho necessário
     * @return conteudo alinhado
     */
    public static String alignTextLeft(final String texto, final int tamanho) {
        return alignText(texto, tamanho, " ", Direction.LEFT);
    }

    /**
     * Align text left
     *
     * @param texto conteudo a alinhar
     * @param tamanho tamanho necessário
     * @param letra letra para o preenchimento
     * @return conteudo alinhado
     */
    public static String alignTextLeft(final String texto, final int tamanho, final String letra) {
        return alignText(texto, tamanho, letra, Direction.LEFT);
    }

    /**
     * Align text left
     *
     * @param texto conteudo a alinhar
     * @param letra letra para o preenchimento
     * @param tamanho tamanho necessário
     * @return conteudo alinhado
     */
    public static String alignTextLeft(final String texto, final String letra, final int tamanho) {
        return alignText(texto, tamanho, letra, Direction.LEFT);
    }

    /**
     * Align text rigth
     *
     * @param texto conteudo a alinhar
     * @param tamanho tamanho necessário
     * @return conteudo alinhado
     */
    public static String alignTextRigth(final String texto, final int tamanho) {
        return alignText(texto, tamanho, " ", Direction.RIGHT);
    }

    /**
     * Align text rigth
     *
     * @param texto conteudo a alinhar
     * @param tamanho tamanho necessário
     * @param letra letra para o preenchimento
     * @return conteudo alinhado
     */
    public static String alignTextRigth(final String texto, final int tamanho, final String letra) {
        return alignText(texto, tamanho, letra, Direction.RIGHT);
    }

    /**
     * Align text
     *
     * @param value conteudo
     * @param tamanho tamanho para o alinhamento
     * @param caracter caracter para preenchimento
     * @param direcao direcao do alinhamento
     * @return conteudo alinhado
     */
    private static String alignText(final String value, final int tamanho, final String caracter,
                                   final Direction direcao) {
        String texto = value;
        // Null or blank input becomes "", so the result is made only of the fill character.
        if (texto == null || "".equals(texto.trim())) {
            texto = "";
        }
        // Remove espaços em branco excedentes
        while (texto.contains("  ")) {
            texto = texto.replace("  ", " ").trim();
        }
        // Remove caracteres especiais
        texto = texto.replaceAll("[./-]", "");
        // Truncation keeps the leftmost characters for both directions.
        if (texto.length() > tamanho) {
            texto = texto.substring(0, tamanho);
        }
        StringBuilder sb = new StringBuilder(texto);
        if (direcao == Direction.LEFT) {
            // One copy of caracter per missing position, so a fill string longer than one char
            // makes the result longer than tamanho.
            for (int i = sb.length(); i < tamanho; i++) {
                sb.append(caracter);
            }
        } else {
            // Inserting at the front right-aligns: "ab" with size 5 and "0" gives "000ab".
            for (int i = sb.length(); i < tamanho; i++) {
                sb.insert(0, caracter);
            }
        }
        return sb.toString();
    }

    /**
     * Remove caracteres especiais
     *
     * @param value conteudo
     * @param caracteres caracteres a remover
     * @return uma string limpa
     */
    public static String removeChar(final String value, final String caracteres) {
        String texto = value;
        if (texto == null || "".equals(texto.trim())) {
            texto = "";
        }
        // Remove espaços em branco excedentes
        while (texto.contains("  ")) {
            texto = texto.replace("  ", " ").trim();
        }
        // Remove caracteres especiais
        texto = texto.replaceAll("[" + caracteres + "]", "").trim();
        return texto;
    }

    /**
     * Formatar Inscrição municipal
     *
     * @param inscricaoMunicipal valor da inscrição municipal
     * @return valor formatado
     */
    public static String formatarIM(final String inscricaoMunicipal) {
        if (inscricaoMunicipal == null) {
            return null;
        }
        // Puts a hyphen before the last character: "12345" becomes "1234-5". An empty string
        // throws StringIndexOutOfBoundsException.
        return inscricaoMunicipal.substring(0, inscricaoMunicipal.length() - 1) + "-" +
                inscricaoMunicipal.substring(inscricaoMunicipal.length() - 1);
    }

    /**
     * Apenas Números
     *
     * @param value conteudo
     * @return apenas numeros
     */
    public static String onlyNumber(final String value) {
        if (value == null) {
            return null;
        }
        StringBuilder numbers = new StringBuilder();
        char[] carac  = value.toCharArray();
        for(char ch : carac) {
            // Character.isDigit also accepts non-ASCII Unicode digits, not only 0 to 9.
            if (Character.isDigit(ch)) {
                numbers.append(Character.toString(ch));
            }
        }
        return numbers.toString();
    }

    /**
     * Apenas Números ou Letras
     *
     * @param value conteudo
     * @return apenas letras e numeros
     */
    public static String onlyNumberOrLetter(final String value) {
        if (value == null) {
            return null;
        }
        StringBuilder numbers = new StringBuilder();
        char[] carac  = value.toCharArray();
        for(char ch : carac) {
            // isAlphabetic keeps accented letters such as 'ç'.
            if (Character.isDigit(ch) || Character.isAlphabetic(ch)) {
                numbers.append(ch);
            }
        }
        return numbers.toString();
    }

    /**
     * Primeira palavra
     *
     * @param value conteudo
     * @return primeira palavra
     */
    public static String firstWord(final String value) {
        if (value == null) {
            return null;
        }
        String primeiraPalavra = value;
        int posicaoEspaco = primeiraPalavra.indexOf(' ');
        // Must be greater than 0, so a string starting with a space is returned unchanged.
        if (posicaoEspaco > 0) {
            primeiraPalavra = primeiraPalavra.substring(0, posicaoEspaco);
        }
        return primeiraPalavra;
    }

    /**
     * Última palavra
     *
     * @param value conteudo
     * @return última palavra
     */
    public static String lastWord(final String value) {
        if (value == null) {
            return null;
        }
        String ultimaPalavra = value;
        int posicaoEspaco = ultimaPalavra.lastIndexOf(' ');
        // Position 0 means the only space is leading; the value is then returned whole.
        if (posicaoEspaco > 0) {
            ultimaPalavra = ultimaPalavra.substring(posicaoEspaco + 1);
        }
        return ultimaPalavra;
    }

    /**
     * Formatar o conteúdo para o like do SQL
     * @param conteudo conteúdo a ser formatado
     * @return valor formatado
     */
    public static String formataLikeSql(String conteudo) {
        // Parsing through Long drops leading zeros: "007" becomes "7". Digits beyond the long
        // range make Long.valueOf throw NumberFormatException.
        if (NumberUtils.containsOnlyNumber(conteudo)) {
            Long numero = Long.valueOf(conteudo);
            return numero.toString();
        } else {
            // Fixed pt-BR locale keeps lowercasing independent of the default locale of the JVM.
            return conteudo.toLowerCase(Locale.forLanguageTag(PT_BR));
        }
    }

    /**
     * Remove os caracteres especiais do nome
     *
     * @param str conteudo
     * @return caracteres formatados
     */
    public static String removeCharEspecial(final String str) {
        if (str == null) {
            return null;
        } else {
            char[] chars = str.toCharArray();
            // Capacity is doubled because each input char can expand to two table chars.
            StringBuilder ret = new StringBuilder(chars.length * 2);
            for (int i = 0; i < chars.length; ++i) {
                char aChar = chars[i];
                // Space and tab each become one space, so they are never collapsed or removed.
                if (aChar != ' ' && aChar != '\t') {
                    if (aChar > 32 && aChar < 256) {
                        // Characters 33 to 255 index both tables at aChar - 32. A space entry adds
                        // nothing, so one input char yields zero, one or two output chars.
                        // Anything else, other than space and tab, is dropped.
                        if ((FIRST_CHAR[aChar - 32]) != ' ') {
                            ret.append(FIRST_CHAR[aChar - 32]);
                        }
                        if ((SECOND_CHAR[aChar - 32]) != ' ') {
                            ret.append(SECOND_CHAR[aChar - 32]);
                        }
                    }
                } else {
                    ret.append(' ');
                }
            }
            return ret.toString();
        }
    }

    /**
     * Converte uma UTF-8 para ISO-8859-1
     *
     * @param str valor a ser convertido
     * @return valor codificado
     */
    public static String uTF8toISO(final String str) {
        Charset utf8 = Charset.forName("UTF-8");
        Charset iso = Charset.forName("ISO-8859-1");
        ByteBuffer inputBuffer = ByteBuffer.wrap(str.getBytes(utf8));

        // decode utf8
        CharBuffer data = utf8.decode(inputBuffer);

        // encode iso8859-1
        ByteBuffer outputBuffer = iso.encode(data);
        byte[] outputData = Arrays.copyOf(outputBuffer.array(), outputBuffer.limit());
        return new String(outputData, iso);
    }

    /**
     * Converte uma ISO-8859-1 para UTF-8
     *
     * @param str valor a ser convertido
     * @return valor codificado
     */
    public static String iSOtoUTF8(final String str) {
        Charset utf8charset = Charset.forName("UTF-8");
        Charset iso88591charset = Charset.forName("ISO-8859-1");
        ByteBuffer inputBuffer = ByteBuffer.wrap(str.getBytes());

        // decode as ISO-8859-1
        CharBuffer data = iso88591charset.decode(inputBuffer);

        // encode as UTF-8
        ByteBuffer outputBuffer = utf8charset.encode(data);
        // apenas os bytes efetivamente codificados
        byte[] outputData = Arrays.copyOf(outputBuffer.array(), outputBuffer.limit());
        return new String(outputData);
    }

    /**
     * Primeiro caracter minúsculo
     *
     * @param value conteúdo a ser tratado
     * @return valor formatado
     */
    public static String firstCaracterLowerCase(final String value) {
        // value must not be null or empty, otherwise substring throws.
        return value.substring(0, 1)
                .toLowerCase(Locale.forLanguageTag(PT_BR))
                .concat(value.substring(1));
    }

    /**
     * First caracter upperCase
     *
     * @param value conteúdo a ser formatado
     * @return conteúdo formatado
     */
    public static String firstCaracterUpperCase(final String value) {
        return value.substring(0, 1)
                .toUpperCase(Locale.forLanguageTag(PT_BR))
                .concat(value.substring(1));
    }

    /**
     * Remove tags HTML
     *
     * @param value conteúdo a ser tratado
     * @return valor formatado
     */
    public static String removeHtmlTags(final String value) {
        // The br tags become newlines before the general tag removal, which would otherwise delete
        // them; "<br/>" is not matched and is simply removed.
        return value == null? "" : value
                .replace("<br>", "\n")
                .replace("<br />", "\n")
                .replaceAll("\\<[^>]*>","")
                .trim();
    }

    /**
     * Replicate
     *
     * @param value valor replicado
     * @param size tamanho da string a ser gerada
     * @return string
     */
    public static String replicate(final String value, final int size) {
        // replicate("ab", 3) gives "ababab". A null value repeats "null", and a negative size
        // makes nCopies throw IllegalArgumentException.
        return String.join("", Collections.nCopies(size, ""+value));
    }

    /**
     * Replace chars especial
     *
     * @param str valor
     * @param newStr novo valor
     * @return valor formatado
     */
    public static String replaceCharEspecial(final String str, final String newStr) {
        if (str == null) {
            return null;
        } else {
            char[] chars = str.toCharArray();
            StringBuilder ret = new StringBuilder(chars.length * 2);
            for (int i = 0; i < chars.length; ++i) {
                char aChar = chars[i];
                if (aChar != ' ' && aChar != '\t') {
                    if (aChar > 32 && aChar < 256) {
                        char letra = ' ';
                        if ((FIRST_CHAR[aChar - 32]) != ' ') {
                            letra = FIRST_CHAR[aChar - 32];
                        }
                        if ((SECOND_CHAR[aChar - 32]) != ' ') {
                            letra = SECOND_CHAR[aChar - 32];
                        }
                        // letra takes the second table char if there is one, otherwise the first.
                        // The char is kept only if it maps to itself; otherwise newStr is
                        // appended. Chars outside 33 to 255 are dropped, not replaced.
                        if (aChar == letra) {
                            ret.append(letra);
                        } else {
                            ret.append(newStr);
                        }
                    }
                } else {
                    ret.append(' ');
                }
            }
            return ret.toString();
        }
    }

    /**
     * Direção do alinhamento da string
     */
    private enum Direction {
        LEFT, RIGHT
    }

    /**
     * Quebra uma string em sequências do tamanho informado
     *
     * @param value string original
     * @param splitSize tamanho da string
     * @return lista de string
     */
    public static List<String> splitSize(final String value, final int splitSize) {
        List<String> parts = new ArrayList<>();
        int length = value.length();
        // splitSize must be positive; the last part may be shorter: "abcde" with 2 gives "ab",
        // "cd", "e".
        for (int i = 0; i < length; i += splitSize)
        {
            parts.add(value.substring(i, Math.min(length, i + splitSize)));
        }
        return parts;
    }

    /**
     * Main para debug
     *
     * @param args argumentos de linha de comando
     */
    public static void main(final String... args) {
        LogUtils.warning(onlyNumber("123ABCabc..0.456789ç.;,askfj"));
        LogUtils.warning("123ABCabc..0.456789ç.;,askfj".toLowerCase(Locale.forLanguageTag(PT_BR)));
    }
}
