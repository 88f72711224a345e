/*
 * Puts a user in the session through the password-change form, then creates and renames a cliente
 * over REST on that same cookie session. It checks the confidential record of the rename through
 * the secret search and its PDF, and finally resends the copy taken before the rename. Each step
 * relies on the session, entity and version left by the one before.
 */
package br.com.pelveria.example;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The confidential record of a change, made while the password-change flow has put a user in the session.
 */
class ConfidentialIT {

    private static final String ALTERA = "/paginas/usuario/alteraSenha.jsf";
    private static final String CLIENTE = "/rest/cliente";

    @Test
    void aChangeWithAUserInTheSessionLeavesItsRecordAndAStaleVersionIsRefused() throws Exception {
        Rest session = new Rest();
        // The form post needs the view state of the page fetched just before it, and a 302 answer
        // is taken as the change being accepted.
        assertEquals(302, session.submit(ALTERA, session.page(ALTERA), "gravar", "login", "caio", "senhaAtual", "admin",
                "novaSenha", "caio1", "confirmaSenha", "caio1").statusCode());

        // The random suffix keeps the name unique, so the lookup by nome finds this run's cliente.
        String nome = "Conf " + UUID.randomUUID().toString().substring(0, 8);
        session.json("POST", CLIENTE, Rest.object().put("nome", nome), 200);
        ObjectNode cliente = (ObjectNode) session.json("GET", CLIENTE + "/lookup/nome/" + nome.replace(" ", "%20"), null, 200);
        // The copy keeps the versionRegister read before the PUT, which makes it outdated once the
        // rename is saved.
        ObjectNode stale = cliente.deepCopy();
        cliente.put("nome", nome + " Maria");
        session.json("PUT", CLIENTE, cliente, 200);
        long id = cliente.get("id").asLong();
        JsonNode changed = session.json("GET", CLIENTE + "/search/" + id, null, 200);
        assertEquals(nome + " Maria", changed.get("nome").asText());
        assertEquals(1, changed.get("versionRegister").asInt());

        ObjectNode search = (ObjectNode) session.json("GET", "/rest/secret/object/search", null, 200);
        // The loop keeps the last entry whose entityId matches. If none matches, record stays null
        // and the next assertion fails.
        search.put("maxResults", 1000);
        JsonNode record = null;
        for (JsonNode secret : session.json("POST", "/rest/secret/search", search, 200).get("list")) {
            if (secret.get("entityId").asLong() == id) {
                record = secret;
            }
        }
        assertEquals("caio - Caio", record.get("login").asText());
        assertEquals("Clientes", record.get("entityName").asText());
        assertEquals("CHANGE", record.get("action").asText());
        assertEquals("nome=" + nome + " Maria", record.get("data").asText());
        String pdf = ClienteRestIT.text("pdf", session.send("POST", "/rest/secret/pdf", search).body());
        assertTrue(pdf.contains("Relatório de Dados confidenciais"), pdf);

        // The outdated copy must be answered with 500, and the concurrency message must come first
        // in the error array.
        JsonNode errors = session.json("PUT", CLIENTE, stale, 500);
        assertEquals("Concorrência: O registro foi alterado por outro usuário, pesquise-o novamente", errors.get(0).asText());
    }
}
