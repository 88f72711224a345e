/*
 * Adds login lookup and password update to the generic CRUD service, each passed straight to the
 * typed repository from getRepository.
 */
package br.com.calrerix.crud.usuario;

import br.com.pelveria.core.crud.service.CrudService;

public abstract class UsuarioMultiTenantBaseService<E extends UsuarioMultiTenantBaseEntity, D extends UsuarioMultiTenantBaseRepository<E>> extends CrudService<E, D> {

    public E buscaUmPorLogin(String login) {
        return getRepository().pesquisaLogin(login);
    }

    public void atualizaSenha(String login, String novaSenha) {
        getRepository().atualizaSenha(login, novaSenha);
    }
}
