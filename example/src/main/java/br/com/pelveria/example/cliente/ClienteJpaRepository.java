package br.com.pelveria.example.cliente;

import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;

import javax.enterprise.context.Dependent;

/**
 * JPA repository of {@link ClienteEntity}: everything comes from the library.
 */
@Dependent
public class ClienteJpaRepository extends CrudJpaRepository<ClienteEntity> implements ClienteRepository {
}
