/*
 * Exercises AnnotationUtils with two runtime annotations and small nested classes:
 * addAnnotationClass attaches an annotation instance taken from one class onto another, and
 * processMethodAnnotedIntoInstance invokes the annotated methods of an object.
 */
package br.com.pelveria.core.annotation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.pelveria.core.exception.ReflectionException;
import br.com.pelveria.core.exception.ValidationException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.junit.jupiter.api.Test;

class AnnotationUtilsTest {

    /**
     * Runtime retention lets getAnnotation see these annotations at all, which both tests depend
     * on.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Marca {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface Outra {
    }

    @Marca("origem")
    static class Origem {
    }

    @Outra
    static class Alvo {
    }

    static class SemAnotacao {
    }

    static class Acoes {
        int chamadas;

        @Marca("ok")
        public void conta() {
            chamadas++;
        }
    }

    static class AcaoQueFalha {
        @Marca("falha")
        public void valida() {
            throw new ValidationException("Nome obrigatorio");
        }
    }

    @Test
    void addsAnAnnotationToAClassAtRunTime() throws Exception {
        assertNull(Alvo.class.getAnnotation(Marca.class));
        Marca marca = Origem.class.getAnnotation(Marca.class);
        AnnotationUtils.addAnnotationClass(Alvo.class, Marca.class, marca);
        // assertSame shows that the very instance passed in is returned, and Alvo had no Marca
        // before, so nothing was replaced.
        assertSame(marca, Alvo.class.getAnnotation(Marca.class));
        assertEquals("origem", Alvo.class.getAnnotation(Marca.class).value());
        // also on a class that has no annotation at all
        AnnotationUtils.addAnnotationClass(SemAnotacao.class, Marca.class, marca);
        assertSame(marca, SemAnotacao.class.getAnnotation(Marca.class));
    }

    @Test
    void callsAnnotatedMethodsAndKeepsTheBusinessMessage() {
        Acoes acoes = new Acoes();
        AnnotationUtils.processMethodAnnotedIntoInstance(Marca.class, acoes);
        // The counter shows that the annotated method ran exactly once.
        assertEquals(1, acoes.chamadas);

        // A ValidationException thrown inside the invoked method reaches the caller wrapped in a
        // ReflectionException whose message is the original business text.
        ReflectionException ex = assertThrows(ReflectionException.class,
                () -> AnnotationUtils.processMethodAnnotedIntoInstance(Marca.class, new AcaoQueFalha()));
        assertEquals("Nome obrigatorio", ex.getMessage());
    }
}
