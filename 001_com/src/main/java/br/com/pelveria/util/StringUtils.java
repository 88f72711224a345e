package br.com.pelveria.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

public final class StringUtils {

    private StringUtils() {
    }

    public static String requireNonNullNonEmptyElse(String value, String valueDefault) {
        // Blank values such as "  " also fall back to valueDefault, since isNullOrEmpty uses
        // isBlank.
        if (isNullOrEmpty(value)) {
            return valueDefault;
        }
        return value;
    }

    /**
     * Percorre Uma String e substitui um determinado trecho dessa String por 1
     * ou varias substituicoes.
     *
     * @param assunto       String de Contexto
     * @param valorAntigo   Valor do String que devera ser trocado
     * @param valorNovo     Substituicao de Trecho
     * @param ocorrencia
     *                      <ul>
     *                      <li>0=Percorre todos os trechos encontrados;</li>
     *                      <li>1=Percorre o primeiro encontrado;</li>
     *                      <li>2=Percorre o ultimo encontrado;</li>
     *                      </ul>
     * @return String com as substituicoes
     */
    public static String replace(String assunto, String valorAntigo, String valorNovo, int ocorrencia) {
        int index = 0;
        StringBuilder builder = new StringBuilder(assunto);
        boolean found = true;
        // With ocorrencia 1 or 2, found is set false, so the loop runs exactly once. Any other
        // value than 0, 1 or 2 leaves the text unchanged. Example: replace("a-b-c", "-", "+", 2)
        // gives "a-b+c".
        while ((index >= 0) && found) {
            switch (ocorrencia) {
                case 0:
                    index = builder.toString().indexOf(valorAntigo);
                    break;
                case 1:
                    index = builder.toString().indexOf(valorAntigo);
                    found = false;
                    break;
                case 2:
                    index = builder.toString().lastIndexOf(valorAntigo);
                    found = false;
                    break;
                default:
                    index = -1;
            }
            if (index >= 0) {
                int end = index + valorAntigo.length();
                builder.replace(index, end, valorNovo);
            }
        }
        return builder.toString();
    }

    /**
     * Substitui, em newValue, cada ocorrencia de search por oldValue.
     */
    public static String changeWord(String search,
            String oldValue, String newValue) {
        String retorno = null;
        if (newValue != null) {
            retorno = "";
            // Each match is cut off the scanned text, so the inserted oldValue is never scanned
            // again. Example: changeWord("-", "+", "a-b-c") gives "a+b+c". A null newValue returns
            // null.
            for (int i = newValue.indexOf(search); i != -1;
                 i = newValue.indexOf(search)) {
                retorno = retorno + newValue.substring(0, i) + oldValue;
                newValue = newValue.substring(i + search.length());
            }
            retorno = retorno + newValue;
        }
        return retorno;
    }

    /**
     * Percorre Uma String e substitui um Array de Strings por outro Array de
     * Strings.
     *
     * @param assunto        String de Contexto
     * @param valoresAntigos Array de Valors Antigos
     * @param valoresNovos   Array com Valores Novos
     * @param ocorrencia
     *                       <ul>
     *                       <li>0  = Percorre todos os trechos encontrados;</li>
     *                       <li>1  = Percorre o primeiro encontrado;</li>
     *                       <li>2  = Percorre o ultimo encontrado;</li>
     *                       </ul>
     * @return String com todas as substituicoes
     */
    public static String replace(String assunto,
            String[] valoresAntigos,
            String[] valoresNovos, int ocorrencia) {
        String retorno = assunto;
        int tamanhoDoMaiorArray = Math.max(valoresAntigos.length,
                valoresNovos.length);
        // Pairs are applied in index order, each on the previous result, so a later pair can match
        // text inserted by an earlier one. k runs to the longer array and indexes both, so callers
        // must pass arrays of equal length.
        for (int k = 0; k < tamanhoDoMaiorArray; k++) {
            retorno = replace(retorno, valoresAntigos[k], valoresNovos[k],
                    ocorrencia);
        }
        return retorno;
    }

    /**
     * Transforma uma String em um array de Strings
     *
     * @param str        String
     * @param delimitador Delimitador para separar os tokens da String
     * @return Array que contem os valores separados
     */
    public static String[] split(String str, String delimitador) {
        // Every character of delimitador is a separator on its own, and empty tokens are dropped.
        // Example: split("a,,b;c", ",;") gives ["a", "b", "c"]. An empty str gives an empty array.
        StringTokenizer tokenizer = new StringTokenizer(str, delimitador);
        Vector<String> vector = new Vector<>();
        while (tokenizer.hasMoreTokens()) {
            vector.add(tokenizer.nextToken());
        }
        String[] tokens = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++) {
            tokens[i] = vector.elementAt(i);
        }
        return tokens;
    }

    public static String nameOfClass(Class<?> clazz) {
        return nameOfClass(clazz.getName());
    }

    public static String nameOfClass(String nameOfClass) {
        // When there is no dot, lastIndexOf gives -1, so i is 0 and the whole name is returned. A
        // nested class name such as "p.Outer$Inner" gives "Outer$Inner".
        int i = nameOfClass.lastIndexOf('.') + 1;
        return nameOfClass.substring(i);
    }

    public static String removeAccents(String s) {
        if (s == null) {
            return s;
        }
        char[] c = s.toCharArray();
        for (int i = 0, tamanho = s.length(); i < tamanho; i++) {
            // Chars up to 122 are never changed. Above that, only the accented Latin-1 letters
            // listed below are mapped to an unaccented ASCII letter, and every other char is kept
            // as it is.
            if (c[i] > 122) {
                switch (c[i]) {
                    case 192:
                    case 193:
                    case 194:
                    case 195:
                    case 196:
                    case 197:
                        c[i] = 65;
                        break;
                    case 199:
                        c[i] = 67;
                        break;
                    case 200:
                    case 201:
                    case 202:
                    case 203:
                        c[i] = 69;
                        break;
                    case 204:
                    case 205:
                    case 206:
                    case 207:
                        c[i] = 73;
                        break;
                    case 208:
                        c[i] = 68;
                        break;
                    case 209:
                        c[i] = 78;
                        break;
                    case 210:
                    case 211:
                    case 212:
                    case 213:
                    case 214:
                        c[i] = 79;
                        break;
                    case 217:
                    case 218:
                    case 219:
                    case 220:
                        c[i] = 85;
                        break;
                    case 221:
                        c[i] = 89;
                        break;
                    case 224:
                    case 225:
                    case 226:
                    case 227:
                    case 228:
                        c[i] = 97;
                        break;
                    case 231:
                        c[i] = 99;
                        break;
                    case 232:
                    case 233:
                    case 234:
                    case 235:
                        c[i] = 101;
                        break;
                    case 236:
                    case 237:
                    case 238:
                    case 239:
                        c[i] = 105;
                        break;
                    case 241:
                        c[i] = 110;
                        break;
                    case 242:
                    case 243:
                    case 244:
                    case 245:
                    case 246:
                        c[i] = 111;
                        break;
                    case 249:
                    case 250:
                    case 251:
                    case 252:
                        c[i] = 117;
                }

            }

        }

        return new String(c);
    }

    public static boolean isNullOrEmpty(final String s) {
        // Uses isBlank, so whitespace-only text such as "   " counts as empty here and in every
        // method that calls this one.
        return s == null || s.isBlank();
    }

    public static boolean contains(String s, String s1) {
        return s != null && s1 != null && s.indexOf(s1) >= 0;
    }

    public static String removeMask(String valueWithMask) {
        String result = valueWithMask;
        if (!isNullOrEmpty(result)) {
            // \w keeps letters, digits and underscore, so the second pass removes the underscores.
            // Example: "123.456-78" gives "12345678". Blank input is returned unchanged.
            result = result.replaceAll("[^\\w]", "").replaceAll("[_]", "");
        }

        return result;
    }

    public static String removeZerosLeft(String value) {
        if (isNullOrEmpty(value)) {
            return value;
        } else {
            StringBuilder sb = new StringBuilder(value);

            int i;
            for (i = 0; i < sb.length(); ++i) {
                if (sb.charAt(i) != '0') {
                    break;
                }
            }

            // An all-zero value such as "000" gives "", and "00120" gives "120".
            return sb.substring(i);
        }
    }

    public static String onlyLetters(String value) {
        // Only digits are removed, and punctuation and spaces stay. Example: "a1-b2" gives "a-b".
        return value.replaceAll("(\\d+)", "");
    }

    public static String onlyLettersOrNumbers(String value) {
        // The class is ASCII only, so accented letters are removed too unless removeAccents runs
        // first.
        return value.replaceAll("[^A-Za-z0-9]+", "");
    }

    public static String removeSequenceLetters(String value) {
        // Collapses runs of any repeated char, not only letters. Example: "aaabb11" gives "ab1".
        return value.replaceAll("(.)\\1{1,}", "$1");
    }

    public static String nullAsBlank(Object value) {
        return value == null ? "" : value.toString();
    }

    public static String replicate(String value, int quantity) {
        String result = "";

        // A quantity of zero or less gives "".
        for (int i = 0; i < quantity; ++i) {
            result = result + value;
        }

        return result;
    }

    public static int count(String str, String target) {
        int originalLength = str.length();
        int newLength = str.replace(target, "").length();
        // Counts non-overlapping matches, and target must not be empty. Example: count("a,b,c",
        // ",") is (5 - 3) / 1 = 2, and count("aaa", "aa") is 1.
        return (originalLength - newLength) / target.length();
    }

    public static boolean isNotEmpty(String value) {
        return !isNullOrEmpty  (value);
    }

    public static String gzipCompressToBase64(String content) throws IOException {
        // Blank input is rejected instead of compressed, so blank text never round-trips. The same
        // rule applies in gzipDecompressFromBase64.
        if (isNullOrEmpty(content)) {
            throw new IllegalArgumentException("content is either null or blank");
        } else {
            // The length is only a starting capacity, and the stream grows as needed. Text is
            // encoded as UTF-8, the same charset used to decode it.
            try (ByteArrayOutputStream out = new ByteArrayOutputStream(content.length())) {
                // The inner try must close the GZIP stream before out.toByteArray() is read,
                // because closing writes the gzip trailer; reading earlier would give truncated
                // data.
                try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                    gzip.write(content.getBytes(StandardCharsets.UTF_8));
                }
                return Base64.getEncoder().encodeToString(out.toByteArray());
            }
        }
    }

    public static String gzipDecompressFromBase64(String content) throws IOException {
        if (isNullOrEmpty(content)) {
            throw new IllegalArgumentException("content is either null or blank");
        } else {
            // Expects the standard Base64 alphabet, matching gzipCompressToBase64. Text that is
            // not valid Base64 is rejected by the decoder. Decoded bytes without a gzip header
            // fail when the GZIPInputStream is opened.
            byte[] decoded = Base64.getDecoder().decode(content.getBytes(StandardCharsets.UTF_8));
            try (ByteArrayInputStream bis = new ByteArrayInputStream(decoded);
                 GZIPInputStream gis = new GZIPInputStream(bis)) {
                return IOUtils.toString(gis, StandardCharsets.UTF_8);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        LogUtils.generate(gzipDecompressFromBase64("H4sIAAAAAAAAA61X2ZKjSJb9lbDoR1kkm5CgTBltzg4CJHbBSxu7QGxilfih+ZD5sUGhzKjIsrLpqp6JB8XFuX7u8XMXuXb/vJXFyxi3XVZX31+Rb/DrS1yFdZRV6ffXoU/eiNd/vu/iMa76+sPPrz/cFr9lZ9V9fz33ffMbBE3T9K1r4uhb4s9xFfnf0nr8FrRQlXTx6/suqxL2CSJG319Z28RwmMRhFEWxLbJFNjAOwzCCPz4//zAUg0kM3iAwQcAoicA4AqOL1wK3MAFNkYXvbJl1Xd06cfAv5NvC6xuygz5f7vwy4OP2Hd1BP6xdZcTXJ5F3eAd9edpF52Nbh+8ojGJvMPmGECZC/IZtf1vjbzD2G7x4//DYVQwXf+x+/N8tZ9bjlP3/UOj4AfWh0FFnn+f9+zotWH0DyuB9keJp/C4XaDKm6f41wn9UKjr/0OF/Pf9PrWj1KIGhr9v3X1ntoN/f7MKzyhnx+98/wA76sXVXHb+I+yH5Lwu7+KnR++7GxF34TvtVGBd++ZGKKH5ZQN7il6ZuX4wh6PqsH7LQr3fQ03sXKnWfjfU7+Yj4w97dfhh0XXW9375U/ktV9/7SFVHcxv/9Xwtw/dLF7Zg97HpZfUnq7CW+xeHQ+1H9bYH/iRWef8bt/b+iw/qhwxZHNihKwMj2ocMXgB30eVzos1gWu/lFEuiz0953RpZWfj+08Z9U4oR9q9sUWvoJhmASWhyiLkv/8frcFUdilTwS7Vd1tYhWZLPfLyNCiftzHb2AIq3brD+XfwZp6g9UBNJZ+m2BfQuRdfX2WIExBH99gb7w+itwf2S4NNhbd/aRDyQ9TpasLFl/sXTx++s//s+DxWz9qkvqtuy+2H+PYFyNcVEvWXnrfp7zg+tfhPv38kFfSTJZGnf9fyLkp4hPCNsvhvid08TcHsqVYxBqPk0r3HNv5XwMKh7+voO+eu6gT/EX+2vRfKb36ZhziE/cbX8tOIrfaI2MIlMEmXSg7ilyq2a2FwrZhQ9X4BhCmL7V4P2+rrlm6NpukBwnCDnBhQSvStmjwJpEXxmOLxxR7457ROhs4VMZu/wtSJQwuU3codhslRLFLKFpAQJ7NJo4m0QFK1JQDHac6xNvMvlF0IUNAYdUfu3FEGJ4r7wKprCFDpRKrhHrVHnnag9bXkDdMGJ9RgmznrzrgXNUTCF0ek+nW3XuL9Y8XknZPpzCREzu7FojlIJOGozs0iJc06bGp3QXwVuJLro2Qe3QzOUMKbvbdYQ04Y5oKNpnjOt2dL4G7YyF0XaS0U5mkYOxOguiwbvdhG0v6zFo4FEuKNUyL2vK0L5/f4r+RejdPr4/M3BaeoDxHzPjYdFx22fJ0sV9/K6IohjNNE0VqxRMIgVSUQXiwOWRgOBMQEr3I3SbgUqll+v5kvHkBFNA6zjA0FTOsLICLjxALJY6K7RWiDd2BjqVqjYFaoW+FIxFI3RYcrPvTDfVBPPzXafILIdEPHn3Hf3s8VaqofY94ovSd9Tlmby7BmW4TrERWenuntQm4O0mLNk0ytlJMdlJnlzG1jSGoc9UdNLHsCwurqMXIqsWYaU3Xlnky/P42OPxRGrBtmFx0lHkVNMU3JtCrU+MKc4K494OJrtWGO2mIPVjDf5YYz7XpjRib/QMpCd31wQXyVC0bqK1Dw4iAyTTYlhXodynFtN0NC1SMAyK1Wwl1RDJdi62qZiXSX3y3jMMZeq25BiWehRZj9NZ29CsKdVZK33w1GDbtGBO1S3cMu8Uqz+wLP1o3T/2adaFuHEzsJ+crKWClVnN03nR5qYwYNEIYIqeTlz6QydAYhEWDkHpzZ6BVwHmDm4l3ngGOE8MwmRgCQnRYvBO6iyy9rDkA45N1lQolqfvHQ80jUrzkAApy7CTRFs5TQNDnBjNlfa1J57HUAUaS1EaYNKlOZcaoYFW04tNgX1BO05yYm6lI9f6TLT51lspRz+D9pohiWv1rlK2YTjt8Ziwen7o+kWpGzxg5QWX5ba6F8KeDYLRxkc5P5FaNZ8c3mj3mUaH+/gSTGRwvUvS2etLeMvymGaAqsQdepHNxJsrn3i8SiD0abUZk9NJ8vf+hckRJr9yt04xMNTfrrpuYJRTsyYaw0mFW3W5c8toTPahVMcnrDk1l1ka99SYie26mt2KpVEdCSTfJejVfuYYLPZ0bqMj4RWrjOSMtt2qXdcYO7VVgVej564Onqfuc7EOB87aG/tLgUWCr9VRU1v3ezFcgdnd54gT6QwJMiifip5VyZN0Un010m9Boap7MyNUvssl3tGlHqbBxALgH2iwJqY0PcgKRTxqMBInbalHH3B72DHh8cbIWzq77jleDVU9c0xxOKqKyIuP3As6waYumJIcEDVzTQ+ii/qCDodMPcqYVIQ8OfvPHhvl6tFf1D24f9bQGPDqXUa5PFx6OBSkMcTUbunTwcWkTmE26XEPNud8+T4S9OmQEaP7a6/PSobP3kmawpIYPJRE5VJa8G55mJFnF/sRD1PnYOlbuVTvwTJ7zpMr7id3qTVLWGqOjWcKV1iRp+lHnVocNQP6nHufMcPSnhaM5jlziOEnV7mMxijDsyXWY14UvsPN8teYND6pqDgpX+IpgOcl9AxHAtjId3JcOE5/povrqD/ORc4hekOXnlw99WZZdQZImv5ZT+5p9qQWy/wa5BIvQ9T61GTxX/Ra/7GHJ+bR4zp8BJoALcOZAamTKhT8UQeSpjkKpf2uy6RQVJq2VMpylBYyIKfyD04GYE8M5Ssg5akyphjA0su7A5V6qfmwncukMxT9ZS8N9L9XJ0uu8/BOXkL+qy7TEPJ6uXwPUYnm7j80BoITayILUmOJC7NpyjXACUGkMcMcURck6vy5s8MeR+FZP2RKHfGJPHdYp+oGV/ChvkLKCQDg5hbCb4+LxYKJ4hVWo0WmuKFFvmbh46ygMeVXUn2cpqt0vvbZJrZ88m5VmBdEMrMFGUXaFyp1aXQ6y50di/AlIjiHcw5RnOrZjU8IVt7cUfvWmBqFAiGAMobY9+NgW6F0no+OMOQG3Cjodh/dai29JngZKU7ewAsnKlNNKwIPc8kZG066Jp7BIc5PCCNIGnvcBNpJJE2bFFtoa8onXYAYIfK3V4xO9kWlgwzwS+MSKgcStOACka0wat9Ka5e2K5WIcR43dQc9ygZ8Y8DCT4yOvYaBfVSaQmzPm2QvVTXOKduDAa+7vZ7Z8DhBQzdO8U9+ian9yk8aOi+hIkvFNmsYqa2bVc05HK0aXZ1I9KgR1KVl3d5wvWjRLxZCgfOPlYzXJ7eFjpveyQ393NfLbsvDk060jmvUOvpm/id3DLDMtZQFeaP3bXffnE4OYcCKNhFrWt706xJJWpxiNNQR7nbHcVM5xJ3Yt9ymPxHq/gpTum5IiIFgbCAVbEFMfMfrpifEx/Is4NLBZq7JoJwKZbofhSo9B/Y1Phj7pfSgexzKhFRuY2kYggFBB3FSzyw01lS2ysYe+FG0iYuAECrPx70zCk33fJAmSzKHlZzyirsKcut+bPiLPg0zptdBTqdXaJD6sKiCbRW2WqbpUcFvmialqqUAN6wpbqWeQLq0Qfr9Nc48QLMDNEuxiQR9tCmRu16v6tavhQMj4Rok+2ErednFaYlLale0eb3R6KXV8uwGEmq7kSjLdaVjAo0o6sQEzQCivJMETUZ8itCbS3wfZPqkEso+tVONwA8mI2AAlpsux+kZ2rhoRSAjmWqdmZwzsGo4UUFihJdMurxAA6oqY3TbJgiFznf7zFVScWyoe4SKckh7VoesC2VcAlgzGZPNmtyoF4Vno2TNb5Rzjnt55XojaTfuZlWiGmKSR27gyahnMUrDZDsFKMToPi9ovKoAKug2ksLZV6YSj3WDI/w6iWdoP6ioK5frMsItVoOn6gjB/WojgPmq6LjhVPjFygu168NspuTBU9WtdLBITtdmPw7YUwbR0jGKxjra8sVS6eS48olgRrQytPnGN3y37/ErAdUluT4ZqMIByOAY0KWr1mzxkysGK1PBN8hI0/R1bC7LJfyPN+znyvP2DX3eyH+/qz9+xz9/n/8PSZ2rCH0TAAA="));
    }
}
