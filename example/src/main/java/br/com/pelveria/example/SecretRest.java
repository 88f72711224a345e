package br.com.pelveria.example;

import br.com.pelveria.core.crud.rest.BaseRest;
import br.com.pelveria.core.crud.secret.SecretEntity;
import br.com.pelveria.core.crud.secret.SecretRepository;
import br.com.pelveria.core.crud.secret.SecretSearch;
import br.com.pelveria.core.crud.secret.SecretService;

import javax.enterprise.context.RequestScoped;
import javax.ws.rs.Path;

/**
 * REST of the confidential records at /rest/secret.
 */
@Path("secret")
@RequestScoped
public class SecretRest extends BaseRest<SecretEntity, SecretService, SecretRepository, SecretSearch> {
}
