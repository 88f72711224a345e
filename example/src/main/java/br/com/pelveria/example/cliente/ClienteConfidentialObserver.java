package br.com.pelveria.example.cliente;

import br.com.pelveria.core.annotation.PelveRiaEventChange;
import br.com.pelveria.core.crud.secret.SecretService;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.core.type.MomentType;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

/**
 * Records the confidential data of each change of a client, with the user of the session.
 */
@ApplicationScoped
public class ClienteConfidentialObserver {

    @Inject
    private SecretService secretService;

    public void afterChange(@Observes @PelveRiaEventChange(momentMerge = MomentType.AFTER) ClienteEntity cliente) {
        secretService.saveDataConfidential(cliente, ActionCrudType.CHANGE);
    }
}
