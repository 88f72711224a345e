package br.com.pelveria.example.cliente;

import br.com.pelveria.core.crud.repository.CrudRepository;

/**
 * Repository of {@link ClienteEntity}.
 */
public interface ClienteRepository extends CrudRepository<ClienteEntity> {
}
