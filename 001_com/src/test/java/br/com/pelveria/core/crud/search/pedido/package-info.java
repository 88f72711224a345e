/**
 * An entity in a package of its own: the search annotations of its package.
 */
@PelveRiaSearchTab(name = "label.outros", searchFieldLookups = @PelveRiaSearchFieldLookup(field = "cidade"))
@PelveRiaSearchWhereJpa(id = "naoCancelados", conditionWhereJpa = "SearchPedido.cancelado = false")
package br.com.pelveria.core.crud.search.pedido;

import br.com.pelveria.core.annotation.PelveRiaSearchFieldLookup;
import br.com.pelveria.core.annotation.PelveRiaSearchTab;
import br.com.pelveria.core.annotation.PelveRiaSearchWhereJpa;
