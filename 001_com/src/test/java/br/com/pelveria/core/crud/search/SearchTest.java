/*
 * Checks how Search turns the search annotations of an entity into a JPQL where clause, an
 * order-by clause and bound parameters. The query helper joins select, from, where and order-by
 * into one JPQL string and hands it to Hibernate, which rejects malformed JPQL or unknown
 * properties. It then binds the search's values. The tests cover no filters, every filter set,
 * values that count as empty, a lookup code, and filters that come from an entity's package
 * annotations.
 */
package br.com.pelveria.core.crud.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.pelveria.core.annotation.PelveRiaOrderBy;
import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldCheckbox;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldCombobox;
import br.com.pelveria.core.annotation.PelveRiaSearchTab;
import br.com.pelveria.core.annotation.PelveRiaSearchWhereJpa;
import br.com.pelveria.core.crud.search.pedido.SearchPedido;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.JpqlUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Parameter;
import javax.persistence.Query;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A search over an annotated entity: its where and order-by clauses, parsed by Hibernate (no
 * database), and the parameters it binds.
 */
class SearchTest {

    /**
     * The situacao combobox is given the text "ATIVO" and must bind the constant Situacao.ATIVO.
     */
    enum Situacao { ATIVO, INATIVO }

    private static SessionFactory sessionFactory;
    private static Session session;

    @BeforeAll
    static void hibernate() {
        // Turning off JDBC metadata defaults lets the factory start without opening a database
        // connection.
        sessionFactory = new Configuration().addAnnotatedClass(SearchCliente.class)
                .setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
                .setProperty("hibernate.temp.use_jdbc_metadata_defaults", "false")
                .buildSessionFactory();
        session = sessionFactory.openSession();
    }

    @AfterAll
    static void close() {
        session.close();
        sessionFactory.close();
    }

    /**
     * Conditions and order-by use the alias SearchCliente, so the query parses only if the from
     * clause declares that alias. Values are bound after the query is created, because they need
     * the parsed parameters.
     */
    private Query query(Search<SearchCliente> search) {
        String jpql = "SELECT SearchCliente " + JpqlUtils.from(SearchCliente.class) + search.generateClauseWhere()
                + " " + search.generateClauseOrderBy();
        Query query = session.createQuery(jpql);
        search.addValueFilterAndParam(query);
        return query;
    }

    @Test
    void emptyFiltersKeepOnlyTheFixedWhere() {
        Search<SearchCliente> search = new ClienteSearch();
        // Seven keys: five search fields (one of them in the tab) and the two where-jpa ids.
        assertEquals(Set.of("idade", "nome", "cpf", "ativo", "situacao", "naoExcluidos", "idadeMinima"),
                search.getFilters().keySet());
        // Only the fixed naoExcluidos condition appears. idadeMinima is declared with active =
        // false, and unset fields add nothing. The trailing space is part of the expected output.
        assertEquals("WHERE SearchCliente.excluido = false ", search.generateClauseWhere());
        // Follows the order of @PelveRiaOrderBy: nome ascending, then idade descending.
        assertEquals("ORDER BY SearchCliente.nome , SearchCliente.idade DESC", search.generateClauseOrderBy());
        assertTrue(query(search).getParameters().isEmpty());
        assertEquals("Nenhum filtro", search.getDescriptionFilter());
    }

    @Test
    void filtersSetGiveTheirConditionsAndParameters() {
        Search<SearchCliente> search = new ClienteSearch();
        search.setValue("idade", 18);
        search.setValue("nome", "Jo\u00e3o");
        search.setValue("cpf", "012.345.678-90");
        search.setValue("ativo", true);
        search.setValue("situacao", "ATIVO");
        // Switches on the inactive idadeMinima condition and binds 21 to its parameter of the same
        // name.
        search.activeAndAddParamWhereJpa("idadeMinima", "idadeMinima", 21);

        String where = search.generateClauseWhere();
        assertTrue(where.startsWith("WHERE "), where);
        // Removes "WHERE " (6 characters) and splits on "AND " into a set, so condition order is
        // not checked. The nome condition contains only "OR", so it stays in one piece.
        Set<String> conditions = Arrays.stream(where.substring(6).split("AND ")).map(String::trim).collect(Collectors.toSet());
        assertEquals(Set.of("SearchCliente.idade >= :idade",
                "(LOWER(SearchCliente.nome) LIKE :nome OR LOWER(SearchCliente.nome) LIKE :nome_NoCharEspecial)",
                "SearchCliente.cpf IN :cpf",
                "SearchCliente.ativo = true",
                "SearchCliente.situacao = :situacao",
                "SearchCliente.excluido = false",
                "SearchCliente.idade >= :idadeMinima"), conditions);

        Query query = query(search);
        // ativo and excluido are literal conditions, so they bind nothing. nome binds two
        // parameters.
        assertEquals(Set.of("idade", "nome", "nome_NoCharEspecial", "cpf", "situacao", "idadeMinima"),
                query.getParameters().stream().map(Parameter::getName).collect(Collectors.toSet()));
        assertEquals(18, query.getParameterValue("idade"));
        // CONTAINS lowercases the value and wraps it in %. The second nome parameter also drops
        // accents: "João" gives "%joao%".
        assertEquals("%jo\u00e3o%", query.getParameterValue("nome"));
        assertEquals("%joao%", query.getParameterValue("nome_NoCharEspecial"));
        // The CPF filter has no condition and is expected as an IN over three forms: as typed,
        // digits only, and digits without the leading zero.
        assertEquals(List.of("012.345.678-90", "01234567890", "1234567890"), List.copyOf((Collection<?>) query.getParameterValue("cpf")));
        assertEquals(Situacao.ATIVO, query.getParameterValue("situacao"));
        assertEquals(21, query.getParameterValue("idadeMinima"));
    }

    @Test
    void uncheckedBoxAndZeroNumberAddNothing() {
        Search<SearchCliente> search = new ClienteSearch();
        search.setValue("ativo", false);
        search.setValue("idade", 0);
        assertEquals("WHERE SearchCliente.excluido = false ", search.generateClauseWhere());
        assertTrue(query(search).getParameters().isEmpty());
    }

    @Test
    void lookupCodeIsAFilterOfItsOwn() {
        Search<SearchCliente> search = new ClienteSearch();
        // A lookup code becomes a nome filter with condition CONTAINS. removeFilterLookup removes
        // it again, leaving only the fixed condition.
        search.setCodeLookup("nome", "Ana");
        assertEquals(ConditionSearchType.CONTAINS, search.getFilters().get("nome").getCondition());
        search.removeFilterLookup();
        assertEquals("WHERE SearchCliente.excluido = false ", search.generateClauseWhere());
    }

    @Test
    void packageOfAnEntityElsewhereCountsUnlessOnlyThisClass() {
        Search<SearchPedido> search = new PedidoSearch();
        // a tab that names no entity applies to any entity of its package
        assertEquals(Set.of("cidade", "naoCancelados"), search.getFilters().keySet());
        // createFields on the subclass rebuilds the same two package filters.
        // createFieldsOnlyClass reads only the class, which has none, so every filter is gone.
        search.createFields(PedidoSearch.class);
        assertEquals(Set.of("cidade", "naoCancelados"), search.getFilters().keySet());
        search.createFieldsOnlyClass(PedidoSearch.class);
        assertEquals(Set.of(), search.getFilters().keySet());
    }

    static class ClienteSearch extends Search<SearchCliente> {
    }

    static class PedidoSearch extends Search<SearchPedido> {
    }

    /**
     * idadeMinima's condition names its own parameter, which is bound only after the condition is
     * activated. The tab's order = 1 and the combobox's fieldShow are not asserted here.
     */
    @Entity
    @PelveRiaSearchField(field = "idade", label = "label.idade", type = FieldType.INTEGER, condition = ConditionSearchType.LARGER_EQUAL)
    @PelveRiaSearchField(field = "nome", label = "label.nome", type = FieldType.NAME, condition = ConditionSearchType.CONTAINS)
    @PelveRiaSearchField(field = "cpf", label = "label.cpf", type = FieldType.CPF, mask = "999.999.999-99")
    @PelveRiaSearchFieldCheckbox(field = "ativo", label = "label.ativo", whereJpa = "SearchCliente.ativo = true")
    @PelveRiaSearchTab(name = "label.outros", order = 1,
            searchFieldComboboxes = @PelveRiaSearchFieldCombobox(field = "situacao", label = "label.situacao", fieldShow = "name"))
    @PelveRiaSearchWhereJpa(id = "naoExcluidos", conditionWhereJpa = "SearchCliente.excluido = false")
    @PelveRiaSearchWhereJpa(id = "idadeMinima", conditionWhereJpa = "SearchCliente.idade >= :idadeMinima", active = false)
    @PelveRiaOrderBy(fields = {@PelveRiaOrderBy.Field("nome"), @PelveRiaOrderBy.Field(value = "idade", desc = true)})
    static class SearchCliente implements IIdentity {
        @Id
        Long id;
        Integer idade;
        String nome;
        String cpf;
        Boolean ativo;
        // A primitive, so it is never null. It is read only by the fixed naoExcluidos condition.
        boolean excluido;
        Situacao situacao;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        // Does nothing; getLogicFrom always returns empty.
        public void setLogicFrom(String logicFrom) {
        }

        public Optional<String> getLogicFrom() {
            return Optional.empty();
        }
    }
}
