/*
 * Checks that AnalyzeSql.analyzeSelectWithoutFilter rejects a SELECT on an entity's table unless
 * its WHERE part filters on a required column, and lets other statements and other tables pass.
 * JDK dynamic proxies answer only the calls the analysis needs: the repository gives the entity
 * class, and the required Attribute gives its declaring Java type and the name "codigo". The
 * analysis maps that attribute to its @Column name, so the filter has to name cd_cliente. The
 * second test also resolves a table name for an entity without @Table, taking the schema from the
 * EntityManagerFactory properties.
 */
package br.com.pelveria.core.jpa.inspect;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.pelveria.core.crud.entity.CrudEntity;
import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.util.JpaUtils;

import java.lang.reflect.Proxy;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Table;
import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.ManagedType;

import org.junit.jupiter.api.Test;

class AnalyzeSqlTest {

    /**
     * The table vendas.cliente and the column cd_cliente of field codigo are what the analysis
     * matches against the SQL text.
     */
    @Table(schema = "vendas", name = "cliente")
    public static class Cliente extends CrudEntity {
        @Column(name = "id_cliente")
        Long id;
        @Column(name = "cd_cliente")
        String codigo;

        @Override
        public Long getId() {
            return id;
        }

        @Override
        public void setId(Long id) {
            this.id = id;
        }
    }

    /** No @Table: default table name and schema. */
    public static class Pedido extends Cliente {
    }

    /**
     * Answers the named method with the result, any getName call with "codigo", and every other
     * call with null, so each stubbed Attribute reports the field name codigo.
     */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, String method, Object result) {
        return (T) Proxy.newProxyInstance(AnalyzeSqlTest.class.getClassLoader(), new Class<?>[]{type},
                (proxy, m, args) -> m.getName().equals(method) ? result : m.getName().equals("getName") ? "codigo" : null);
    }

    private static AnalyzeSqlRequest request(String sql) {
        // The repository's getClassEntity gives Cliente, so the checked table is vendas.cliente.
        return request(stub(BaseRepository.class, "getClassEntity", Cliente.class), sql);
    }

    private static AnalyzeSqlRequest request(BaseRepository<?> repository, String sql) {
        // The attribute's declaring type gives Cliente as its Java type, so the required field is
        // Cliente.codigo and its column is cd_cliente.
        Attribute<?, ?> codigo = stub(Attribute.class, "getDeclaringType", stub(ManagedType.class, "getJavaType", Cliente.class));
        return AnalyzeSqlRequest.builder()
                .repository(repository)
                .sql(sql)
                .addColumnsRequiredFilter(codigo)
                .build();
    }

    @Test
    void selectOnTheTableNeedsAFilterOnARequiredColumn() {
        // There is no WHERE at all, so the SELECT is rejected.
        assertThrows(ValidationException.class,
                () -> AnalyzeSql.analyzeSelectWithoutFilter(request("select * from vendas.cliente")));
        // cd_cliente appears only in ORDER BY, which does not count, because the WHERE filters on
        // nm_cliente alone.
        assertThrows(ValidationException.class,
                () -> AnalyzeSql.analyzeSelectWithoutFilter(request("select * from vendas.cliente c where c.nm_cliente = ? order by cd_cliente")));
        assertDoesNotThrow(() -> AnalyzeSql.analyzeSelectWithoutFilter(request("select * from vendas.cliente c where c.cd_cliente = ?")));
        // Upper case and a line break before WHERE are accepted, so keywords and column names are
        // matched without regard to case or layout.
        assertDoesNotThrow(() -> AnalyzeSql.analyzeSelectWithoutFilter(request("SELECT * FROM vendas.cliente c\nWHERE c.CD_CLIENTE = ?")));
        // other statements and other tables are not checked
        assertDoesNotThrow(() -> AnalyzeSql.analyzeSelectWithoutFilter(request("delete from vendas.cliente")));
        // vendas.pedido is not the table of Cliente, so it is not checked.
        assertDoesNotThrow(() -> AnalyzeSql.analyzeSelectWithoutFilter(request("select * from vendas.pedido")));
    }

    @Test
    void entityWithoutTableIsCheckedUnderItsDefaultName() {
        // getClassEntity gives Pedido; any other call gives an EntityManager proxy whose factory
        // properties hold hibernate.default_schema = vendas.
        BaseRepository<?> repository = (BaseRepository<?>) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{BaseRepository.class},
                (proxy, m, args) -> m.getName().equals("getClassEntity") ? Pedido.class : stub(EntityManager.class, "getEntityManagerFactory",
                        stub(EntityManagerFactory.class, "getProperties", Map.of("hibernate.default_schema", "vendas"))));
        // With no @Table, the full name is built from the default schema and the simple class
        // name: "vendas" + "." + "Pedido".
        assertEquals("vendas.Pedido", JpaUtils.tableFullName(repository));
        // "vendas.pedido" in the SQL matches "vendas.Pedido" without regard to case, so the select
        // with no WHERE is rejected. The required attribute is still declared in Cliente, which
        // Pedido extends.
        assertThrows(ValidationException.class,
                () -> AnalyzeSql.analyzeSelectWithoutFilter(request(repository, "select * from vendas.pedido")));
    }
}
