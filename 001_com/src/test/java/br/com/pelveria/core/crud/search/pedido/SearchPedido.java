/*
 * Entity with no search annotations of its own; its filters come from its package's annotations.
 */
package br.com.pelveria.core.crud.search.pedido;

import br.com.pelveria.core.crud.entity.CrudEntity;

public class SearchPedido extends CrudEntity {
    Long id;
    String cidade;
    boolean cancelado;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }
}
