/*
 * Checks CloneEntityUtils.clone and MasterDetailSetNullId on a small order graph. A Pedido has a
 * Cliente, two OneToMany Item lists pointing back at it, a plain tag list and a field marked not
 * to be cloned. pedido() builds a fresh graph for each call, so one test's changes cannot reach
 * another. The assertions record, field by field, which values the copy shares, which it copies,
 * which it clears, and that the original is left untouched.
 */
package br.com.pelveria.core.crud.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import br.com.pelveria.core.annotation.PelveRiaNoClone;
import br.com.pelveria.core.annotation.PelveRiaNoCloneId;
import br.com.pelveria.core.crud.entity.CrudEntity;
import br.com.pelveria.core.crud.jparepository.MasterDetailSetNullId;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.junit.jupiter.api.Test;

class CloneEntityUtilsTest {

    @Entity
    public static class Cliente extends CrudEntity {
        @Id
        Long id = 9L;

        @Override
        public Long getId() {
            return id;
        }

        @Override
        public void setId(Long id) {
            this.id = id;
        }
    }

    @Entity
    public static class Item extends CrudEntity {
        @Id
        Long id;
        String produto;
        /**
         * Back reference to the master; in a clone it must point at the copy, not the original.
         */
        @ManyToOne
        Pedido pedido;

        @Override
        public Long getId() {
            return id;
        }

        @Override
        public void setId(Long id) {
            this.id = id;
        }
    }

    @Entity
    public static class Pedido extends CrudEntity {
        @Id
        Long id;
        String numero;
        @PelveRiaNoClone
        String observacao;
        @ManyToOne
        Cliente cliente;
        @OneToMany
        @PelveRiaNoCloneId
        List<Item> itensNovos = new ArrayList<>();
        @OneToMany
        List<Item> itens = new ArrayList<>();
        /**
         * No JPA annotation, so it is copied as a new list holding the same elements.
         */
        List<String> tags = new ArrayList<>();

        @Override
        public Long getId() {
            return id;
        }

        @Override
        public void setId(Long id) {
            this.id = id;
        }
    }

    private static Pedido pedido() {
        Pedido pedido = new Pedido();
        pedido.id = 1L;
        pedido.numero = "000001";
        pedido.observacao = "entregar de manhã";
        pedido.cliente = new Cliente();
        pedido.tags.add("vip");
        // i = 1 gives item 11 "p1" in itensNovos; i = 2 gives item 12 "p2" in itens. Both point
        // back at this pedido.
        for (long i = 1; i <= 2; i++) {
            Item item = new Item();
            item.id = 10 + i;
            item.produto = "p" + i;
            item.pedido = pedido;
            (i == 1 ? pedido.itensNovos : pedido.itens).add(item);
        }
        return pedido;
    }

    @Test
    void cloneWithAndWithoutId() {
        Pedido original = pedido();
        // The one-argument clone clears the master's id, as the next asserts show.
        Pedido copy = CloneEntityUtils.clone(original);

        assertNotSame(original, copy);
        assertNull(copy.id);
        assertEquals("000001", copy.numero);
        assertNull(copy.observacao);
        // a ManyToOne keeps the same instance; a plain collection is a new one with the same elements
        assertSame(original.cliente, copy.cliente);
        assertNotSame(original.tags, copy.tags);
        assertEquals(List.of("vip"), copy.tags);

        // OneToMany details are copied and point back at the copy; only @PelveRiaNoCloneId clears their ids
        Item itemNovo = copy.itensNovos.get(0);
        Item item = copy.itens.get(0);
        assertNotSame(original.itensNovos.get(0), itemNovo);
        assertSame(copy, itemNovo.pedido);
        assertSame(copy, item.pedido);
        assertNull(itemNovo.id);
        assertEquals(12L, item.id);
        assertEquals("p1", itemNovo.produto);

        // Passing false keeps the master id 1, but observacao is still dropped.
        Pedido copyWithId = CloneEntityUtils.clone(original, false);
        assertEquals(1L, copyWithId.id);
        assertNull(copyWithId.observacao);
        // the original is left as it was
        assertEquals(11L, original.itensNovos.get(0).id);
        assertSame(original, original.itensNovos.get(0).pedido);
    }

    @Test
    void insertClearsTheDetailIdsAndKeepsAnAssignedMasterId() {
        Pedido pedido = pedido();
        // The master keeps its assigned id 1. Only the details in the @PelveRiaNoCloneId list are
        // nulled, and their back reference is left alone.
        new MasterDetailSetNullId(pedido).setNullId();
        assertEquals(1L, pedido.id);
        assertNull(pedido.itensNovos.get(0).id);
        assertSame(pedido, pedido.itensNovos.get(0).pedido);
        assertEquals(12L, pedido.itens.get(0).id);
    }
}
