/*
 * Fills #{key} placeholders in a text and checks that the hashtags in a text belong to an allowed
 * list. replaceHashTag first replaces each match from the caller's map, and a missing key becomes
 * an empty string. It then tries the hashtags still present against system properties and
 * environment variables. If any match remains it throws HashTagException. validHashTags throws
 * ValidationException on the first hashtag that is not in the allowed list.
 */
package br.com.pelveria.core.util;

import br.com.pelveria.core.exception.HashTagException;
import br.com.pelveria.core.exception.ValidationException;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class HashTagUtils {

    /**
     * One or more '#', then '{', then letters, commas or underscores, then '}'. It is compiled
     * case-insensitive, so uppercase letters match too.
     */
    private static final String REGEX_HASHTAG = "[#]+[{][a-z,_]+[}]";

    private HashTagUtils() {
    }

    public static String replaceHashTag(
            final String conteudo,
            final Map<String, String> hashTags) {
        return HashTagUtils.replaceHashTag(REGEX_HASHTAG, conteudo, hashTags);
    }

    public static String replaceHashTag(
            final String expressaoRegular,
            final String conteudo,
            final Map<String, String> hashTags) {

        String retorno = conteudo;

        Pattern pattern = Pattern.compile(expressaoRegular, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(retorno);
        while (matcher.find()) {
            String hashTag = matcher.group(0);
            // Example: "#{nome_cliente}" gives the key "nome_cliente". For "##{a}" only one "#{"
            // is removed, which gives "#a".
            String chave = hashTag.replace("#{", "").replace("}", "");

            final String conteudoHashTag = hashTags.get(chave);

            // A key that is missing or maps to null gives an empty string, so every match found in
            // this pass is either replaced or removed.
            retorno = retorno.replace(hashTag, conteudoHashTag == null ? "" : conteudoHashTag);
        }

        // Se ainda existir alguma hashtag, verifica na variavel de ambiente/jvm do servidor.
        retorno = substituirHashTagCadastradoServidorAplicacao(expressaoRegular, retorno);
        retorno = substituirHashTagCadastradoVariavelAmbiente(expressaoRegular, retorno);
        retorno = substituirHashTagParametroJvm(expressaoRegular, retorno);

        pattern = Pattern.compile(expressaoRegular, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(retorno);

        if (matcher.find()) {
            // Only the first leftover match is reported in the exception message.
            throw new HashTagException("CONTEUDO DE HASHTAG NAO ENCONTRADO " + matcher.group(0));
        }

        return retorno;
    }

    private static String substituirHashTagCadastradoServidorAplicacao(final String expressaoRegular, final String conteudo) {
        String valueReturn = conteudo;
        final Pattern pattern = Pattern.compile(expressaoRegular, Pattern.CASE_INSENSITIVE);
        final Matcher matcher = pattern.matcher(valueReturn);
        while (matcher.find()) {
            final String hashTag = matcher.group(0);
            final String chave = hashTag.replace("#{", "").replace("}", "");

            // The key is looked up as written; if there is no property the hashtag is left for the
            // next step.
            final String conteudoServidor = System.getProperty(chave);
            if (conteudoServidor != null) {
                valueReturn = valueReturn.replace(hashTag, conteudoServidor);
            }
        }
        return valueReturn;
    }

    private static String substituirHashTagCadastradoVariavelAmbiente(final String expressaoRegular, final String conteudo) {
        String valueReturn = conteudo;
        final Pattern pattern = Pattern.compile(expressaoRegular, Pattern.CASE_INSENSITIVE);
        final Matcher matcher = pattern.matcher(valueReturn);
        while (matcher.find()) {
            final String hashTag = matcher.group(0);
            final String chave = hashTag.replace("#{", "").replace("}", "");

            // The key is uppercased with the pt-BR locale, so "nome_cliente" is looked up as
            // NOME_CLIENTE.
            final String conteudoServidor = System.getenv(chave.toUpperCase(Locale.forLanguageTag("pt-BR")));
            if (conteudoServidor != null) {
                valueReturn = valueReturn.replace(hashTag, conteudoServidor);
            }
        }
        return valueReturn;
    }

    private static String substituirHashTagParametroJvm(final String expressaoRegular, final String conteudo) {
        String valueReturn = conteudo;
        final Pattern pattern = Pattern.compile(expressaoRegular, Pattern.CASE_INSENSITIVE);
        final Matcher matcher = pattern.matcher(valueReturn);
        while (matcher.find()) {
            final String hashTag = matcher.group(0);
            final String chave = hashTag.replace("#{", "").replace("}", "");

            // Same as the first system-property step, but with the uppercased key.
            final String conteudoJvm = System.getProperty(chave.toUpperCase(Locale.forLanguageTag("pt-BR")));
            if (conteudoJvm != null) {
                valueReturn = valueReturn.replace(hashTag, conteudoJvm);
            }
        }
        return valueReturn;
    }

    public static void validHashTags(final List<String> hashTags, final String text) {
        // Matches "#{...}" with any characters except '}', or '#' followed by word characters,
        // such as "#nome" or "#{nome}".
        Pattern pattern = Pattern.compile("#(?:\\{[^}]+\\}|\\w+)");
        Matcher matcher = pattern.matcher(text);

        // The allowed entries are normalized the same way as the matches, so "#{nome}", "#nome"
        // and "nome" all allow the same hashtag.
        List<String> listWithoutHash = hashTags.stream()
                .map(h -> h.startsWith("#{") && h.endsWith("}") ? h.substring(2, h.length() - 1) : h)
                .map(h -> h.startsWith("#") ? h.substring(1) : h)
                .collect(Collectors.toList());

        while (matcher.find()) {
            String hashTagOrig = matcher.group();
            // Only the exact match "#64" is skipped; other numeric matches are still checked.
            if (hashTagOrig.equals("#64")) { // exceção de e-mail que possui simbolo em padrao que faz separação
                continue;
            }
            String hashTag = hashTagOrig;
            if (hashTag.startsWith("#{") && hashTag.endsWith("}")) {
                hashTag = hashTag.substring(2, hashTag.length() - 1);
            }
            // For an unbraced match such as "#nome" this leaves "nome".
            if (hashTag.startsWith("#")) {
                hashTag = hashTag.substring(1);
            }
            final String finalHashTag = hashTag;
            if (listWithoutHash.stream().noneMatch(h -> h.equals(finalHashTag))) {
                throw new ValidationException(BundleUtils.messageBundleParam("message.hashNaoDefinida", "#" + hashTagOrig));
            }
        }
    }

}
