/*
 * Checks that ErrorUtils.messagesErro turns an exception and its causes into user messages. A
 * constraint violation becomes "field label: text". A BaseException list stands in place of the
 * exception's own message. An OptimisticLockException gives a concurrency message followed by the
 * labelled raw message. messageErro joins the same list with line breaks.
 */
package br.com.pelveria.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.pelveria.core.exception.BaseException;
import br.com.pelveria.core.exception.InsertException;
import br.com.pelveria.core.exception.ValidationException;

import java.util.List;

import javax.persistence.OptimisticLockException;
import javax.validation.ConstraintViolationException;
import javax.validation.constraints.NotNull;

import org.junit.jupiter.api.Test;

class ErrorUtilsTest {

    /**
     * Both fields use the key label.obrigatorio; entidade starts as "Cliente" and is nulled in the
     * test.
     */
    static class Registro {
        @NotNull(message = "{label.obrigatorio}")
        String login;

        @NotNull(message = "{label.obrigatorio}")
        String entidade = "Cliente";
    }

    @Test
    void messagesOfAConstraintViolationCarryTheFieldLabelAndTheBundleText() {
        Registro registro = new Registro();
        // With entidade nulled as well, both fields break @NotNull, which gives the two messages
        // expected below.
        registro.entidade = null;
        ConstraintViolationException cve = assertThrows(ConstraintViolationException.class,
                () -> BeanValidationUtils.applyValidation(registro));

        // The violation sits under a RuntimeException, so it is found through the cause chain.
        List<String> messages = ErrorUtils.messagesErro(new RuntimeException("falha ao gravar", cve));
        String obrigatorio = BundleUtils.messageBundle("label.obrigatorio");
        assertEquals(2, messages.size(), messages.toString());
        // The label comes from the key "label." plus the field name, followed by ": " and the
        // resolved message.
        assertTrue(messages.contains(BundleUtils.messageBundle("label.login") + ": " + obrigatorio), messages.toString());
        assertTrue(messages.contains(BundleUtils.messageBundle("label.entidade") + ": " + obrigatorio), messages.toString());
        // Every key and "{...}" placeholder has been resolved.
        assertFalse(messages.toString().contains("???") || messages.toString().contains("{"), messages.toString());
        // Called on the violation itself, messageErro gives the same messages joined with "\n".
        assertEquals(String.join("\n", messages), ErrorUtils.messageErro(cve));
    }

    @Test
    void messagesOfABaseExceptionListReplaceItsOwnMessage() {
        // getListExceptions is overridden to give two errors.
        BaseException ex = new BaseException("varios erros") {
            @Override
            public List<? extends Throwable> getListExceptions() {
                return List.of(new ValidationException("Nome vazio"), new InsertException("Cliente repetido"));
            }
        };
        // Only the messages of the list appear; "varios erros" is left out.
        assertEquals(List.of("Nome vazio", "Cliente repetido"), ErrorUtils.messagesErro(new RuntimeException(ex)));
        // An exception with no list gives its own message.
        assertEquals(List.of("Sem lista"), ErrorUtils.messagesErro(new ValidationException("Sem lista")));
        assertEquals("Nome vazio\nCliente repetido", ErrorUtils.messageErro(ex));
    }

    @Test
    void concurrencyComesFirstAndOtherErrorsAreLabelled() {
        List<String> messages = ErrorUtils.messagesErro(new OptimisticLockException("linha alterada"));
        // One exception gives two entries: the concurrency message first, then the label.erro
        // label with the raw text.
        assertEquals(List.of(
                BundleUtils.messageBundle("label.concorrencia") + ": " + BundleUtils.messageBundle("message.erroConcorrencia"),
                BundleUtils.messageBundle("label.erro") + ": linha alterada"), messages);
        assertFalse(messages.toString().contains("???"), messages.toString());
    }
}
