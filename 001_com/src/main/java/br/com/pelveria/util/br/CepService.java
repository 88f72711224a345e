package br.com.pelveria.util.br;

import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.JsonUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.StringUtils;

import java.io.Serializable;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.spi.CDI;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Dependent
public class CepService implements Serializable {

    private static final String CEP = "cep";
    private static final String V1 = "v1";
    private static final String SERVICE_REST = "https://api.postmon.com.br";

    public static CepService getInstance() {
        return CDI.current().select(CepService.class).get();
    }

    public CepBean buscaCep(String cep) {
        if (StringUtils.isNullOrEmpty(cep)) {
            return new CepBean();
        }
        String numeroCep = CharacterUtils.onlyNumber(cep);

        Response response = ClientBuilder.newClient().target(SERVICE_REST)
                .path(V1)
                .path(CEP)
                .path(numeroCep)
                .request(MediaType.APPLICATION_JSON)
                .accept(MediaType.APPLICATION_JSON)
                .get();
        if (response.getStatus() != 200) {
            LogUtils.generate("ERRO NA CONSULTA DO CEP: " + numeroCep + " - " + response.getStatus() + " - " + response.readEntity(String.class));
            return new CepBean();
        }

        String cepResult = response.readEntity(String.class);
        return JsonUtils.toObject(CepBean.class, cepResult);
    }

}
