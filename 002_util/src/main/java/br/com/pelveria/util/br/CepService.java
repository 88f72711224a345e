/*
 * Looks up a CEP over HTTP and maps the JSON answer to a CepBean. buscaCep keeps only the input's
 * digits, sends a GET to base/v1/cep/digits asking for JSON, and parses a 200 body. Null or empty
 * input, and any other status, give an empty CepBean instead. As a @Dependent CDI bean it is
 * injected, or fetched from the current container through getInstance.
 */
package br.com.pelveria.util.br;

import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.JsonUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.StringUtils;

import java.io.Serializable;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.spi.CDI;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Dependent
public class CepService implements Serializable {

    private final static String CEP = "cep";
    private final static String V1 = "v1";
    private final static String SERVICE_REST = "https://api.postmon.com.br";

    public static CepService getInstance() {
        return CDI.current().select(CepService.class).get();
    }

    public CepBean buscaCep(String cep) {
        if (StringUtils.isNullOrEmpty(cep)) {
            return new CepBean();
        }

        final String numeroCep = CharacterUtils.onlyNumber(cep);
        final Client client = ClientBuilder.newClient();
        // The base address can be replaced through the pelveria.cep.url system property;
        // try-with-resources closes the response, and the finally block closes the client built
        // for this call.
        try (Response response = client
                .target(System.getProperty("pelveria.cep.url", SERVICE_REST))
                .path(V1)
                .path(CEP)
                .path(numeroCep)
                .request(MediaType.APPLICATION_JSON)
                .accept(MediaType.APPLICATION_JSON)
                .get()) {

            if(response.getStatus() != Response.Status.OK.getStatusCode()){
                // The body is read here only to log it with the status and the digits sent.
                LogUtils.generate("ERRO NA CONSULTA DO CEP: " + numeroCep + " - " + response.getStatus() + " - " + response.readEntity(String.class));
                return new CepBean();
            }


            String cepResult = response.readEntity(String.class);
            return JsonUtils.toObject(CepBean.class, cepResult);
        } finally {
            // Closing the client releases its connections, whatever the answer.
            client.close();
        }
    }
}
