package br.com.pelveria.example.cliente;

import br.com.pelveria.core.annotation.PelveRiaService;
import br.com.pelveria.core.crud.service.CrudService;

/**
 * Service of {@link ClienteEntity}.
 */
@PelveRiaService
public class ClienteService extends CrudService<ClienteEntity, ClienteRepository> {
}
