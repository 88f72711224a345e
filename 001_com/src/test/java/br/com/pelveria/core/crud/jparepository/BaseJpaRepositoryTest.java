/*
 * Checks that BaseJpaRepository.searchOneBy finds one entity by a criteria predicate against a
 * real PostgreSQL database. The create-drop schema setting makes Hibernate create the nested
 * entity's table when the factory is built and drop it when the factory closes. Inside one
 * transaction the test persists two rows, flushes them and queries through the repository. It then
 * rolls back, so no rows remain. The repository subclass returns the test's open Session as its
 * EntityManager, so the repository and the test share one session and transaction.
 */
package br.com.pelveria.core.crud.jparepository;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.pelveria.core.crud.entity.CrudEntity;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.criteria.CriteriaBuilder;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.jupiter.api.Test;

/**
 * Queries of the repository on a PostgreSQL table of its own (-Dpelveria.pg.url).
 */
class BaseJpaRepositoryTest {

    @Entity(name = "RepositorioCliente")
    @Table(name = "repositorio_cliente")
    public static class Cliente extends CrudEntity {
        /**
         * The id has no generator, so every Cliente must have its id set before persist.
         */
        @Id
        Long id;
        String nome;

        @Override
        public Long getId() {
            return id;
        }

        @Override
        public void setId(Long id) {
            this.id = id;
        }
    }

    static class ClienteRepository extends BaseJpaRepository<Cliente> {
        /**
         * The session is borrowed, not owned: the try-with-resources in the test closes it, not
         * the repository.
         */
        private final transient Session session;

        ClienteRepository(Session session) {
            this.session = session;
        }

        @Override
        public EntityManager getEntityManager() {
            return session;
        }
    }

    @Test
    void searchOneByAPredicate() {
        // The URL can be overridden with the system property pelveria.pg.url; otherwise a local
        // default is used.
        try (SessionFactory factory = new Configuration().addAnnotatedClass(Cliente.class)
                .setProperty("hibernate.connection.url", System.getProperty("pelveria.pg.url", "jdbc:postgresql://127.0.0.1:5432/postgres"))
                .setProperty("hibernate.connection.username", "postgres")
                .setProperty("hibernate.hbm2ddl.auto", "create-drop")
                .buildSessionFactory(); Session session = factory.openSession()) {
            session.beginTransaction();
            for (String nome : new String[]{"Ana", "Bia"}) {
                Cliente cliente = new Cliente();
                // The id is the character code of the first letter: 'A' gives 65 and 'B' gives 66.
                // The ids stay distinct only because the names start with different letters.
                cliente.id = (long) nome.charAt(0);
                cliente.nome = nome;
                session.persist(cliente);
            }
            // Writes both inserts to the database before the criteria query runs in the same
            // transaction.
            session.flush();
            CriteriaBuilder builder = session.getCriteriaBuilder();
            // Of the two rows only "Bia" matches the predicate, so searchOneBy has exactly one
            // result.
            assertEquals("Bia", new ClienteRepository(session).searchOneBy(root -> builder.equal(root.get("nome"), "Bia")).nome);
            // Rolling back removes both inserted rows before the table is dropped.
            session.getTransaction().rollback();
        }
    }
}
