/*
 * Checks EventChangeField against a CDI Event replaced by a JDK proxy that records every fired
 * event as text. A changed field produces one qualified event per fire call, while a CPF that
 * differs only by its mask produces none and is unmasked in place.
 */
package br.com.pelveria.core.crud.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.pelveria.core.annotation.PelveRiaEventChangeField;
import br.com.pelveria.core.annotation.PelveRiaEventValidChangeField;
import br.com.pelveria.core.annotation.PelveRiaValidCpf;
import br.com.pelveria.core.crud.entity.CrudEntity;

import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.enterprise.event.Event;

import org.junit.jupiter.api.Test;

class EventChangeFieldTest {

    public static class Cliente extends CrudEntity {
        Long id = 1L;
        String nome;
        @PelveRiaValidCpf
        String cpf;
        String email = "ana@x.com";

        Cliente(String nome, String cpf) {
            this.nome = nome;
            this.cpf = cpf;
        }

        @Override
        public Long getId() {
            return id;
        }

        @Override
        public void setId(Long id) {
            this.id = id;
        }
    }

    /**
     * Records "method qualifier=value payload-name" for each event fired through select(qualifier).
     */
    @SuppressWarnings("unchecked")
    private static Event<Cliente> event(List<String> fired, Annotation qualifier) {
        // The root proxy only answers select, returning a new recording proxy bound to the first
        // qualifier; fire and fireAsync on that proxy append one entry, e.g. fire
        // PelveRiaEventChangeField=nome Ana Maria.
        return (Event<Cliente>) Proxy.newProxyInstance(EventChangeFieldTest.class.getClassLoader(), new Class<?>[]{Event.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("select")) {
                        return event(fired, ((Annotation[]) args[0])[0]);
                    }
                    String value = qualifier instanceof PelveRiaEventChangeField ? ((PelveRiaEventChangeField) qualifier).value()
                            : ((PelveRiaEventValidChangeField) qualifier).value();
                    fired.add(method.getName() + " " + qualifier.annotationType().getSimpleName() + "=" + value + " " + ((Cliente) args[0]).nome);
                    return null;
                });
    }

    @Test
    void firesOneEventPerChangedFieldIgnoringMasks() {
        // Only nome really changes: cpf differs only by its mask, and email and id are equal, so
        // each of the three calls fires once.
        Cliente old = new Cliente("Ana", "123.456.789-09");
        Cliente changed = new Cliente("Ana Maria", "12345678909");
        List<String> fired = new ArrayList<>();
        Event<Cliente> event = event(fired, null);

        EventChangeField.fireValid(event, old, changed);
        EventChangeField.fire(event, old, changed);
        EventChangeField.fireAsync(event, old, changed);

        // The value of each qualifier names the changed field, and the payload is the new entity.
        assertEquals(List.of("fire PelveRiaEventValidChangeField=nome Ana Maria",
                "fire PelveRiaEventChangeField=nome Ana Maria",
                "fireAsync PelveRiaEventChangeField=nome Ana Maria"), fired);
        // the masks were removed in place on the stored state too
        assertEquals("12345678909", old.cpf);

        fired.clear();
        // With old.cpf already unmasked and the same nome, nothing differs, so no event is fired.
        EventChangeField.fire(event, old, new Cliente("Ana", "12345678909"));
        assertEquals(List.of(), fired);
    }
}
