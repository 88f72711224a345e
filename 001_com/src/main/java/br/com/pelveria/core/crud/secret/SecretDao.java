package br.com.pelveria.core.crud.secret;

import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;

import javax.enterprise.context.Dependent;

/**
 * {@link Dependent} - Relativo ao escopo de reuso de instância.<p>
 *
 * Séries baseadas no DAO de {@link SecretEntity} do auditoria de atributos das entidades.
 *
 * @see br.com.pelveria.core.annotation.PelveRiaConfidential
 */
@Dependent
public class SecretDao extends CrudJpaRepository<SecretEntity> implements SecretRepository {
    /* Méthodos finalizados na super classe */
}
