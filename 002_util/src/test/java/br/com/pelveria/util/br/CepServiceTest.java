/*
 * Starts a local CepStubServer, publishes its URL through the pelveria.cep.url system property and
 * boots a Weld container, then asks CepService for a known CEP, an unknown one and an empty one.
 * Teardown shuts the container down before closing the stub and clearing the property.
 */
package br.com.pelveria.util.br;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cep.CepStubServer;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CepServiceTest {

    private static CepStubServer stub;
    private static WeldContainer container;

    @BeforeAll
    static void inicia() throws Exception {
        stub = new CepStubServer(0);
        System.setProperty("pelveria.cep.url", stub.getUrl());
        container = new Weld().initialize();
    }

    @AfterAll
    static void encerra() {
        container.shutdown();
        stub.close();
        System.clearProperty("pelveria.cep.url");
    }

    @Test
    void knownCepFillsTheBean() {
        // A masked CEP is accepted and stored as digits only, and each address field is filled in
        // from the response.
        CepBean bean = CepService.getInstance().buscaCep("01001-000");
        assertEquals("01001000", bean.getCep());
        assertEquals("Praça da Sé", bean.getLogradouro());
        assertEquals("lado ímpar", bean.getComplemento());
        assertEquals("Sé", bean.getBairro());
        assertEquals("São Paulo", bean.getCidade());
        assertEquals("SP", bean.getEstado());
    }

    @Test
    void unknownOrEmptyCepGivesAnEmptyBean() {
        // An unknown CEP and an empty one both return a bean, not null, whose cep is null.
        assertNull(CepService.getInstance().buscaCep("99999999").getCep());
        assertNull(CepService.getInstance().buscaCep("").getCep());
    }
}
