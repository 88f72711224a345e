/*
 * Checks HashTagUtils.replaceHashTag and HashTagUtils.validHashTags. replaceHashTag fills "#{tag}"
 * from a map and expands tags found inside values, taking them from the map or from JVM system
 * properties. validHashTags rejects text that uses a tag not in an allowed list.
 */
package br.com.pelveria.core.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.pelveria.core.exception.HashTagException;
import br.com.pelveria.core.exception.ValidationException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HashTagUtilsTest {

    @Test
    void replacesTagsFromTheMapAndTagsBroughtByValuesFromJvmProperties() {
        // Set so that the tag inside the "saudacao" value can be resolved from the JVM properties.
        System.setProperty("cidade_hashtag_teste", "Recife");
        try {
            // A top-level tag with no value, such as #{sem_valor}, is removed; the nested
            // #{cidade_hashtag_teste} becomes "Recife". So the result is "Bom dia de Recife,
            // Ana!".
            String text = HashTagUtils.replaceHashTag("#{saudacao}, #{NOME}#{sem_valor}!",
                    Map.of("saudacao", "Bom dia de #{cidade_hashtag_teste}", "NOME", "Ana"));
            assertEquals("Bom dia de Recife, Ana!", text);
        } finally {
            System.clearProperty("cidade_hashtag_teste");
        }
    }

    @Test
    void rejectsTagsDefinedNowhere() {
        // A tag found inside a value but defined nowhere throws, and the message ends with that
        // tag.
        HashTagException ex = assertThrows(HashTagException.class,
                () -> HashTagUtils.replaceHashTag("#{texto}", Map.of("texto", "valor #{nao_definida_em_lugar_algum}")));
        assertTrue(ex.getMessage().endsWith("#{nao_definida_em_lugar_algum}"));

        // Both "#{nome}" and "#cidade" forms are accepted, and the "#64" inside "a#64" is not
        // taken as a tag.
        assertDoesNotThrow(() -> HashTagUtils.validHashTags(List.of("#{nome}", "#cidade"), "Ola #{nome} de #cidade, e-mail a#64 b"));
        ValidationException invalid = assertThrows(ValidationException.class,
                () -> HashTagUtils.validHashTags(List.of("nome"), "Ola #{nome} e #{outra}"));
        // The unlisted #{outra} is named in the message, and the message text itself is resolved.
        assertTrue(invalid.getMessage().contains("#{outra}"), invalid.getMessage());
        assertTrue(!invalid.getMessage().contains("???"), invalid.getMessage());
    }
}
