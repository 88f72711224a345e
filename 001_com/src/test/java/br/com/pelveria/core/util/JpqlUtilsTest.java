/*
 * Checks JPQL generation. ConditionSearchType builds one WHERE condition per search condition,
 * depending on whether the value is single, a list, null or empty and on case sensitivity.
 * JpqlUtils builds the where, having, from, order by, group by and count clauses, and binds
 * parameters only for conditions that name one. The entity name "Cliente" is used both as the
 * entity and as its alias prefix. Query is a proxy that records each bound parameter.
 */
package br.com.pelveria.core.util;

import static br.com.pelveria.core.type.ConditionSearchType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.params.provider.Arguments.arguments;

import br.com.pelveria.core.jpa.api.JoinFetch;
import br.com.pelveria.core.jpa.param.ParamFieldValue;
import br.com.pelveria.core.jpa.param.ParamFieldValueBuilder;
import br.com.pelveria.core.jpa.param.ParamFieldValues;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.type.ConditionSearchType;

import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.persistence.Entity;
import javax.persistence.Query;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

class JpqlUtilsTest {

    /**
     * The entity name here is what the generated JPQL uses as both entity and alias.
     */
    @Entity(name = "Cliente")
    static class Cliente {
    }

    /**
     * The parameter name is the attribute with its dots removed, so "cidade.nome" binds as
     * :cidadenome.
     */
    static Stream<Arguments> conditions() {
        // When case-insensitive, both sides are wrapped in LOWER. A list becomes IN or NOT IN, and
        // null or an empty list becomes IS NULL or IS NOT NULL. CONTAINS with null gives no
        // condition at all. LIKE wildcards come from the value itself, as in "Ana%". EXISTS, EMPTY
        // and their negations ignore the value. MEMBER_OF puts the parameter on the left.
        return Stream.of(
                arguments(LARGER, "idade", 18, true, "Cliente.idade > :idade"),
                arguments(LESS, "idade", 18, true, "Cliente.idade < :idade"),
                arguments(LARGER_EQUAL, "nascimento", LocalDate.of(2000, 1, 1), true, "Cliente.nascimento >= :nascimento"),
                arguments(LESS_EQUAL, "nascimento", LocalDate.of(2000, 1, 1), true, "Cliente.nascimento <= :nascimento"),
                arguments(EQUAL, "nome", "Ana", false, "LOWER(Cliente.nome) = LOWER(:nome)"),
                arguments(EQUAL, "id", List.of(1L, 2L), true, "Cliente.id IN (:id)"),
                arguments(EQUAL, "nome", null, true, "Cliente.nome IS NULL"),
                arguments(EQUAL, "id", List.of(), true, "Cliente.id IS NULL"),
                arguments(DIFFERENT, "nome", "Ana", true, "Cliente.nome != :nome"),
                arguments(DIFFERENT, "nome", null, true, "Cliente.nome IS NOT NULL"),
                arguments(DIFFERENT, "id", List.of(1L), true, "Cliente.id NOT IN (:id)"),
                arguments(DIFFERENT, "id", List.of(), true, "Cliente.id IS NOT NULL"),
                arguments(STARTS_WITH, "nome", "Ana%", false, "LOWER(Cliente.nome) LIKE LOWER(:nome)"),
                arguments(CONTAINS, "cidade.nome", "São", false, "LOWER(Cliente.cidade.nome) LIKE LOWER(:cidadenome)"),
                arguments(CONTAINS, "nome", null, false, ""),
                arguments(CONTAINS, "id", List.of(1L), true, "Cliente.id IN (:id)"),
                arguments(NOT_CONTAINS, "nome", "x", true, "Cliente.nome NOT LIKE :nome"),
                arguments(NOT_CONTAINS, "id", List.of(1L), true, "Cliente.id NOT IN (:id)"),
                arguments(ENDS_WITH, "nome", "%Silva", true, "Cliente.nome LIKE :nome"),
                arguments(EXISTS, "telefones", null, true, "EXISTS (FROM Cliente.telefones)"),
                arguments(NOT_EXISTS, "telefones", null, true, "NOT EXISTS (FROM Cliente.telefones)"),
                arguments(EMPTY, "telefones", null, true, "Cliente.telefones IS EMPTY"),
                arguments(NOT_EMPTY, "telefones", null, true, "Cliente.telefones IS NOT EMPTY"),
                arguments(MEMBER_OF, "tags", "vip", true, ":tags MEMBER OF Cliente.tags"),
                arguments(NOT_MEMBER_OF, "tags", "vip", false, "LOWER(:tags) NOT MEMBER OF LOWER(Cliente.tags)"),
                // already prefixed by the entity alias or by a join alias: no second prefix
                arguments(EQUAL, "Cliente.nome", "Ana", true, "Cliente.nome = :Clientenome"),
                arguments(EQUAL, "c.nome", "Ana", true, "c.nome = :cnome"));
    }

    @ParameterizedTest
    @MethodSource
    void conditions(ConditionSearchType condition, String attribute, Object value, boolean caseSensitive, String expected) {
        ParamFieldValue param = new ParamFieldValue(attribute, value, condition, caseSensitive);
        // "c" is passed as a known join alias, so "c.nome" is not prefixed.
        assertEquals(expected, condition.generateConditionWhereJpql(Cliente.class, param, List.of("c")));
    }

    /** A record value checked in memory against the text of the filter. */
    @Test
    void conditionsOnARecordValue() {
        // These in-memory checks ignore case: "ana" matches "Ana Maria".
        assertTrue(STARTS_WITH.validTargetValue("Ana Maria", "ana"));
        assertTrue(CONTAINS.validTargetValue("Ana Maria", "mar"));
        assertTrue(ENDS_WITH.validTargetValue("Ana Maria", "maria"));
        assertFalse(NOT_CONTAINS.validTargetValue("Ana Maria", "mar"));
        // MEMBER_OF looks for the value in the text form of a collection.
        assertTrue(MEMBER_OF.validTargetValue("[vip, novo]", "vip"));
    }

    @Test
    void clausesAndParameters() {
        // The third argument false makes the cidade.nome condition case-insensitive; the
        // two-argument calls are case-sensitive.
        ParamFieldValues params = ParamFieldValueBuilder.newInstance(Cliente.class)
                .addFieldValueEqual("nome", "Ana")
                .addFieldValueEqual("cidade.nome", "Recife", false)
                .addFieldValueEqual("apelido", null)
                .addFieldValueEqual("id", List.of())
                .build();
        // Conditions follow "WHERE" in the order they were added, joined by " AND ".
        assertEquals("WHERE Cliente.nome = :nome AND LOWER(Cliente.cidade.nome) = LOWER(:cidadenome)"
                + " AND Cliente.apelido IS NULL AND Cliente.id IS NULL", JpqlUtils.where(Cliente.class, params));
        // With no parameters, no clause is produced, not even a bare "WHERE".
        assertEquals("", JpqlUtils.where(Cliente.class, ParamFieldValueBuilder.newInstance(Cliente.class).build()));
        // a null fetch list, as documented, is no fetch
        assertEquals(JpqlUtils.where(Cliente.class, params), JpqlUtils.where(Cliente.class, params, null));
        // having uses the same condition rules after "HAVING".
        assertEquals("HAVING Cliente.nome = :nome", JpqlUtils.having(Cliente.class,
                ParamFieldValueBuilder.newInstance(Cliente.class).addFieldValueEqual("nome", "Ana").build(), List.of()));

        // only conditions that name a parameter bind it
        Map<String, Object> bound = new LinkedHashMap<>();
        // Each call records its first two arguments as name and value and returns the proxy for
        // chaining, so only setParameter-style calls are expected.
        Query query = (Query) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Query.class},
                (proxy, method, args) -> {
                    bound.put((String) args[0], args[1]);
                    return proxy;
                });
        JpqlUtils.addValueParam(query, params);
        // The IS NULL conditions for apelido and id name no parameter, so only two values are
        // bound.
        assertEquals(Map.of("nome", "Ana", "cidadenome", "Recife"), bound);

        List<JoinFetch<?>> joins = new ArrayList<>();
        // The first join's true flag gives LEFT JOIN, and with no parent or alias it hangs off the
        // entity alias and is aliased by its own name. The second join hangs off "cidade" with the
        // alias "uf".
        joins.add(new JoinFetch<>(true, "cidade", null, null));
        joins.add(new JoinFetch<>(false, "estado", "cidade", "uf"));
        assertEquals("FROM Cliente Cliente LEFT JOIN FETCH Cliente.cidade cidade JOIN FETCH cidade.estado uf",
                JpqlUtils.from(Cliente.class, joins));
        // Each item is the prefixed field, then the direction (empty for ascending, "DESC" for
        // descending), then a space, and items are joined with ", ". That is why "Cliente.nome ,"
        // and the trailing space appear. "c.nome" keeps its alias.
        assertEquals("ORDER BY Cliente.nome , Cliente.idade DESC, c.nome ",
                JpqlUtils.orderBy(Cliente.class, List.of(FieldOrder.asc("nome"), FieldOrder.desc("idade"), FieldOrder.asc("c.nome"))));
        // Empty entries are skipped and the rest are joined with ", " as given.
        assertEquals("GROUP BY Cliente.nome, Cliente.idade", JpqlUtils.groupBy(List.of("Cliente.nome", "", "Cliente.idade")));
        assertEquals("SELECT COUNT(DISTINCT Cliente)", JpqlUtils.selectCount(Cliente.class));
    }
}
