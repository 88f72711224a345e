/*
 * Checks that BeanValidationUtils throws ConstraintViolationException with the "{key}" message
 * resolved, reports whether constraints are broken for an instance or for a candidate value, and
 * looks up messages with "???key???" for a missing key.
 */
package br.com.pelveria.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.validation.ConstraintViolationException;
import javax.validation.constraints.NotNull;

import org.junit.jupiter.api.Test;

/**
 * Bean validation with the messages of ValidationMessages.properties, then of the bundles.
 */
class BeanValidationUtilsTest {

    static class Pessoa {
        @NotNull(message = "{validacao.teste.nome}")
        String nome;
    }

    @Test
    void violationCarriesTheInterpolatedMessage() {
        Pessoa pessoa = new Pessoa();
        ConstraintViolationException ex = assertThrows(ConstraintViolationException.class,
                () -> BeanValidationUtils.applyValidation(pessoa));
        assertEquals("Nome obrigat\u00f3rio", ex.getConstraintViolations().iterator().next().getMessage());
        // Tests a candidate value for the property "nome" against its constraints without using an
        // instance; null breaks @NotNull.
        assertTrue(BeanValidationUtils.existsConstraintsValidationValue(Pessoa.class, "nome", null));
        // null groups skip the validation
        assertFalse(BeanValidationUtils.existsConstraintsValidation(pessoa, (Class<?>[]) null));
        pessoa.nome = "Ana";
        // Once nome is set, the instance breaks no constraint.
        assertFalse(BeanValidationUtils.existsConstraintsValidation(pessoa));
    }

    @Test
    void messagesFromValidationMessagesThenBundles() {
        assertEquals("Nome obrigat\u00f3rio", BeanValidationUtils.messageBundle("validacao.teste.nome"));
        assertEquals("Sim", BeanValidationUtils.messageBundle("label.sim"));
        assertTrue(BeanValidationUtils.existsKeyBundle("label.sim"));
        assertFalse(BeanValidationUtils.existsKeyBundle("validacao.teste.nenhuma"));
        // A key found in no bundle comes back wrapped in "???".
        assertEquals("???validacao.teste.nenhuma???", BeanValidationUtils.messageBundle("validacao.teste.nenhuma"));
        // "#3" goes in as the literal 3, not as a key to look up.
        assertEquals("M\u00ednimo de 3 caracteres", BeanValidationUtils.messageBundleParam("validacao.teste.tamanho", "#3"));
    }
}
