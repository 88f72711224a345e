/*
 * Checks JsonUtils conversions between JSON text, Java maps and beans, typed collections and
 * javax.json objects, including a bean round trip and a RuntimeException on malformed input.
 */
package br.com.pelveria.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.pelveria.util.br.CepBean;

import java.util.List;
import java.util.Map;

import javax.json.JsonObject;

import org.junit.jupiter.api.Test;

class JsonUtilsTest {

    @Test
    void toAndFromObjects() {
        assertEquals("{\"a\":1}", JsonUtils.toJson(Map.of("a", 1)));
        CepBean bean = JsonUtils.toObject(CepBean.class, "{\"cep\":\"01001000\",\"cidade\":\"São Paulo\",\"estado_info\":{\"nome\":\"SP\"}}");
        assertEquals("01001000", bean.getCep());
        assertEquals("São Paulo", bean.getCidade());
        // Serialising the bean and parsing it back must keep the city.
        assertEquals(bean.getCidade(), JsonUtils.toObject(CepBean.class, JsonUtils.toJson(bean)).getCidade());
        // List.copyOf copies the returned collection in its iteration order, so it can be compared
        // with a list.
        assertEquals(List.of(1, 2), List.copyOf(JsonUtils.toCollection(Integer.class, "[1,2]")));
        assertThrows(RuntimeException.class, () -> JsonUtils.toObject(CepBean.class, "{quebrado"));
    }

    @Test
    void toJsonObject() {
        JsonObject json = JsonUtils.toJsonObject("{\"nome\":\"x\",\"itens\":[1,2],\"n\":3}");
        assertEquals("x", json.getString("nome"));
        assertEquals(2, json.getJsonArray("itens").size());
        assertEquals(3, json.getInt("n"));
    }
}
