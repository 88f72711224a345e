package br.com.pelveria.core.crud.secret;

import br.com.pelveria.core.crud.search.Search;

import javax.enterprise.context.Dependent;

/**
 * {@link Dependent} - Relativo ao escopo de reuso de instância.<p>
 *
 * Séries baseadas na classe de pesquisa de {@link SecretEntity} do auditoria de atributos das
 * entidades.
 *
 * @see br.com.pelveria.core.annotation.PelveRiaConfidential
 */
@Dependent
public class SecretSearch extends Search<SecretEntity> {
    /* Métodos finalizados na super classe */
}
