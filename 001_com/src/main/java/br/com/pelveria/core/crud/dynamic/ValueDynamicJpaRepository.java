package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;

import javax.enterprise.context.Dependent;

/**
 * {@link Dependent} - Relativo ao escopo de reuso de instância.<p>
 *
 * Repositório JPA de {@link ValueDynamicEntity}.
 */
@Dependent
public class ValueDynamicJpaRepository extends CrudJpaRepository<ValueDynamicEntity> implements ValueDynamicRepository {
    /* Métodos finalizados na super classe */
}
