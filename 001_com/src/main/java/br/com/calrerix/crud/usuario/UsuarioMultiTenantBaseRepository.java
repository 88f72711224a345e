/*
 * The persistence contract for multi-tenant users, matching UsuarioBaseRepository: lookup by
 * login, last-access and password updates, and creation when a login is missing.
 */
package br.com.calrerix.crud.usuario;

import br.com.pelveria.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface UsuarioMultiTenantBaseRepository<E extends UsuarioMultiTenantBaseEntity> extends CrudRepository<E> {

    /**
     * Looks up the raw bean through CDI for code outside injection; resolution fails when zero
     * beans or more than one bean qualify.
     */
    static UsuarioMultiTenantBaseRepository getInstance() {
        return CDI.current().select(UsuarioMultiTenantBaseRepository.class).get();
    }

    E pesquisaLogin(String login);

    void atualizaUltimoAcesso(Long id);

    void atualizaSenha(Long id, String novaSenha);

    void atualizaSenha(String login, String novaSenha);

    void incluiSeNaoExistir(String login);

    void incluiSeNaoExistir(String login, String senha);
}
