package br.com.pelveria.example.cliente;

import br.com.pelveria.core.crud.search.Search;

import javax.enterprise.context.Dependent;

/**
 * Search of {@link ClienteEntity}: its fields come from the entity's annotations.
 */
@Dependent
public class ClienteSearch extends Search<ClienteEntity> {
}
