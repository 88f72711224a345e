/*
 * The persistence contract for single-tenant users: lookup by login, last-access and password
 * updates, and creation of a user whose login is absent.
 */
package br.com.calrerix.crud.usuario;

import br.com.pelveria.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface UsuarioBaseRepository<E extends UsuarioBaseEntity> extends CrudRepository<E> {

    /**
     * Resolves the raw repository bean through CDI for code without injection; get fails if no
     * bean or more than one bean matches.
     */
    static UsuarioBaseRepository getInstance() {
        return CDI.current().select(UsuarioBaseRepository.class).get();
    }

    E pesquisaLogin(String login);

    void atualizaUltimoAcesso(Long id);

    void atualizaSenha(Long id, String novaSenha);

    void atualizaSenha(String login, String novaSenha);

    void incluiSeNaoExistir(String login);

    void incluiSeNaoExistir(String login, String senha);
}
