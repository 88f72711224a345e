/*
 * Exercises ReflectionUtils on small nested test classes: reading and writing values by dotted
 * paths, cloning fields, listing and finding fields, naming accessors, resolving generic type
 * arguments, creating instances and invoking methods. Endereco's getter adds a "cidade:" prefix,
 * so a result shows whether a getter or the raw field was used.
 */
package br.com.pelveria.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class ReflectionUtilsTest {

    /**
     * Has a getter and setter for cidade only, so uf can be reached only as a field.
     */
    static class Endereco {
        private String cidade;
        private String uf;

        public String getCidade() {
            return "cidade:" + cidade;
        }

        public void setCidade(String cidade) {
            this.cidade = cidade;
        }
    }

    static class Pessoa {
        private Endereco endereco = new Endereco();
        private List<String> apelidos;
    }

    /**
     * A subclass keeps its ArrayList<String> type argument in its class file, which a plain
     * ArrayList instance loses to erasure, so getGenericClass can read String from it.
     */
    static class Nomes extends ArrayList<String> {
    }

    @Test
    void readsByDottedPathPreferringGetters() {
        Pessoa pessoa = new Pessoa();
        pessoa.endereco.cidade = "Recife";
        pessoa.endereco.uf = "PE";
        // endereco.cidade goes through getCidade, so the prefix appears; endereco.uf has no getter
        // and is read from the field.
        assertEquals("cidade:Recife", ReflectionUtils.getValueByName(pessoa, "endereco.cidade"));
        assertEquals("PE", ReflectionUtils.getValueByName(pessoa, "endereco.uf", String.class));
        // A path naming a field that does not exist throws a RuntimeException.
        assertThrows(RuntimeException.class, () -> ReflectionUtils.getValueByName(pessoa, "endereco.cep"));
        // The unset list is null, which comes back as an empty Optional.
        assertEquals(Optional.empty(), ReflectionUtils.getOptionalValueByName(pessoa, "apelidos"));
    }

    @Test
    void setsBySetterOrField() {
        Pessoa pessoa = new Pessoa();
        ReflectionUtils.setValue("endereco.cidade", pessoa, "Natal");
        assertEquals("Natal", pessoa.endereco.cidade);
        ReflectionUtils.setValue(pessoa, "endereco.uf", "RN", String.class);
        assertEquals("RN", pessoa.endereco.uf);
        // Null is written like any other value, including over an intermediate object on the path.
        ReflectionUtils.setValue("endereco.uf", pessoa, null);
        assertNull(pessoa.endereco.uf);
        ReflectionUtils.setValue("endereco", pessoa, null);
        assertNull(pessoa.endereco);

        C c = new C();
        ReflectionUtils.setValue("privNameA", c, "a");
        assertEquals("a", c.getPrivNameA());
    }

    @Test
    void clonesOnlyFieldsDeclaredOnTheClass() {
        C origem = new C();
        origem.setPrivNameC("c");
        origem.setPublNameC("pc");
        origem.setPrivNameA("a");
        // The copy gets the values set through privNameC and publNameC but leaves privNameA null,
        // and a null target gives null.
        C copia = (C) ReflectionUtils.cloneAttributes(new C(), origem);
        assertEquals("c", copia.getPrivNameC());
        assertEquals("pc", copia.getPublNameC());
        assertNull(copia.getPrivNameA());
        assertNull(ReflectionUtils.cloneAttributes(null, origem));
    }

    @Test
    void fieldsAccessorsGenericsAndInstances() throws Exception {
        // For the same class, given as an instance or as a class, the two flags change the count
        // from 9 to 3.
        assertEquals(9, ReflectionUtils.getListFields(new C(), true, false).size());
        assertEquals(3, ReflectionUtils.getListFields(C.class, false, false).size());
        // getField finds privNameB although its declaring class is B, not C.
        assertEquals(B.class, ReflectionUtils.getField(C.class, "privNameB").getDeclaringClass());
        assertTrue(ReflectionUtils.isAttribute(new Pessoa(), "endereco.uf", true));
        // Accessor names come from capitalising the property and prefixing get or set.
        assertEquals("getNome", ReflectionUtils.getGetter("nome"));
        assertEquals("setNome", ReflectionUtils.getSetter("nome"));
        assertEquals("getPrivNameA", ReflectionUtils.getGetter(new C(), "privNameA").getName());
        assertEquals(String.class, ReflectionUtils.getGenericClass(Pessoa.class.getDeclaredField("apelidos")));
        assertEquals(String.class, ReflectionUtils.getGenericClass(Nomes.class, 0));
        // Interfaces map to a concrete class: List to ArrayList and Map to HashMap.
        assertEquals(ArrayList.class, ReflectionUtils.createInstance(List.class).getClass());
        assertEquals(HashMap.class, ReflectionUtils.createInstance(Map.class).getClass());
        // Extra arguments go to a constructor, so the builder starts with "ab".
        assertEquals("ab", ReflectionUtils.createInstance(StringBuilder.class, "ab").toString());
        C c = new C();
        c.setProtNameB("b");
        assertEquals("b", ReflectionUtils.executeMethod(c, "getProtNameB"));
        // The (Object) cast passes null as one argument rather than as a null varargs array.
        ReflectionUtils.executeMethod(c, C.class.getMethod("setProtNameB", String.class), (Object) null);
        assertNull(c.getProtNameB());
        // overloads of the same name: the one whose parameters take the arguments runs
        assertEquals(1, ReflectionUtils.executeMethod("abcb", "indexOf", "b"));
        // The boxed Integer 2 must match indexOf(String, int), which searches from index 2 and
        // finds the second b at 3.
        assertEquals(3, ReflectionUtils.executeMethod("abcb", "indexOf", "b", 2));
    }
}
