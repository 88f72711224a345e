/*
 * Runs SqlUtils against a live PostgreSQL database whose JDBC URL comes from the pelveria.pg.url
 * system property, defaulting to a local server. Each test gets a new connection and a temporary
 * table, which the database drops when the connection is closed after the test, so every test
 * starts from an empty table. It covers parameter binding for several Java types, update counts,
 * binary streams, statement cleanup on failure and the -1 result of a failed execute.
 */
package br.com.pelveria.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SqlUtilsTest {

    private Connection connection;

    @BeforeEach
    void conecta() throws Exception {
        String url = System.getProperty("pelveria.pg.url", "jdbc:postgresql://127.0.0.1:5432/postgres");
        connection = DriverManager.getConnection(url, "postgres", "");
        // A temporary table is visible only to this connection.
        SqlUtils.execute(connection, "create temporary table sql_utils_teste (id integer, nome varchar(40), valor numeric(10,2), ativo boolean, criado timestamp, codigo bigint)");
    }

    @AfterEach
    void fecha() throws Exception {
        connection.close();
    }

    @Test
    void executeAndSelectWithParameters() throws Exception {
        Timestamp criado = Timestamp.valueOf(LocalDateTime.of(2024, 2, 29, 13, 45));
        String insert = "insert into sql_utils_teste (id, nome, valor, ativo, criado, codigo) values (?, ?, ?, ?, ?, ?)";
        // The quote in O'Brien is bound as a parameter value, so it needs no escaping; each
        // execute returns the number of rows touched.
        assertEquals(1, SqlUtils.execute(connection, insert, 1, "O'Brien", new BigDecimal("10.50"), true, criado, 99L));
        // A null and a java.util.Date are bound too, and the date must be stored as the same
        // timestamp as criado.
        assertEquals(1, SqlUtils.execute(connection, insert, 2, "Maria", null, false, new java.util.Date(criado.getTime()), 7L));
        assertEquals(1, SqlUtils.execute(connection, "update sql_utils_teste set nome = ? where id = ?", "Maria José", 2));

        // select returns a Dados holding the open ResultSet; fechar runs in finally so it is
        // called even when an assertion fails.
        SqlUtils.Dados dados = SqlUtils.select(connection, "select nome, valor, ativo, criado, codigo from sql_utils_teste where id = ?", 1);
        try {
            ResultSet rs = dados.getResultSet();
            assertTrue(rs.next());
            assertEquals("O'Brien", rs.getString("nome"));
            assertEquals(new BigDecimal("10.50"), rs.getBigDecimal("valor"));
            assertTrue(rs.getBoolean("ativo"));
            assertEquals(criado, rs.getTimestamp("criado"));
            assertEquals(99L, rs.getLong("codigo"));
            assertFalse(rs.next());
        } finally {
            dados.fechar();
        }

        dados = SqlUtils.select(connection, "select nome, valor, criado from sql_utils_teste where nome like ?", "Maria%");
        try {
            ResultSet rs = dados.getResultSet();
            assertTrue(rs.next());
            assertEquals("Maria José", rs.getString(1));
            // The null written for valor comes back as null.
            assertNull(rs.getBigDecimal(2));
            assertEquals(criado, rs.getTimestamp(3));
        } finally {
            dados.fechar();
        }
    }

    @Test
    void binaryStreamIsBoundWhole() throws Exception {
        // available() of a sequence covers only its first part
        InputStream dados = new SequenceInputStream(new ByteArrayInputStream(new byte[] {1, 2}), new ByteArrayInputStream(new byte[] {3}));
        // The ::bytea cast gives the parameter a binary type; all three bytes must arrive, so the
        // bound length cannot come from available(), which reports only the first part.
        SqlUtils.Dados lido = SqlUtils.select(connection, "select ?::bytea", dados);
        try {
            assertTrue(lido.getResultSet().next());
            assertArrayEquals(new byte[] {1, 2, 3}, lido.getResultSet().getBytes(1));
        } finally {
            lido.fechar();
        }
    }

    @Test
    void failedSelectClosesItsStatements() throws SQLException {
        List<Statement> criados = new ArrayList<>();
        // A dynamic proxy forwards every Connection call to the real connection and records each
        // Statement it returns.
        Connection espia = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Connection.class}, (proxy, metodo, args) -> {
            Object resultado = metodo.invoke(connection, args);
            if (resultado instanceof Statement) {
                criados.add((Statement) resultado);
            }
            return resultado;
        });
        // This select must fail with SQLException, and both statements it created must be closed
        // afterwards.
        assertThrows(SQLException.class, () -> SqlUtils.select(espia, "select ?", 1.5d));
        assertEquals(2, criados.size());
        for (Statement criado : criados) {
            assertTrue(criado.isClosed());
        }
    }

    @Test
    void failuresGiveMinusOne() {
        // A fractional value for an integer column and a missing table both make execute return -1
        // instead of throwing.
        assertEquals(-1, SqlUtils.execute(connection, "insert into sql_utils_teste (id) values (?)", 1.5d));
        assertEquals(-1, SqlUtils.execute(connection, "insert into tabela_que_nao_existe values (?)", 1));
    }
}
