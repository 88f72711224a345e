package br.com.pelveria.example.cliente;

import br.com.pelveria.core.crud.rest.BaseRest;

import javax.enterprise.context.RequestScoped;
import javax.ws.rs.Path;

/**
 * REST of {@link ClienteEntity} at /rest/cliente.
 */
@Path("cliente")
@RequestScoped
public class ClienteRest extends BaseRest<ClienteEntity, ClienteService, ClienteRepository, ClienteSearch> {
}
