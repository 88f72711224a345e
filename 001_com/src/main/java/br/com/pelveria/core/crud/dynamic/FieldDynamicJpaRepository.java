package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;

import javax.enterprise.context.Dependent;

/**
 * {@link Dependent} - Relativo ao escopo de reuso de instância.<p>
 *
 * Repositório JPA de {@link FieldDynamicEntity}.
 */
@Dependent
public class FieldDynamicJpaRepository extends CrudJpaRepository<FieldDynamicEntity> implements FieldDynamicRepository {
    /* Métodos finalizados na super classe */
}
