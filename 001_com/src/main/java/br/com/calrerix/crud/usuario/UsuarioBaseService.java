/*
 * A service layer over a UsuarioBaseRepository that handles login, token lookup and password
 * maintenance. Validation failures are thrown as ValidationException with fixed Portuguese text,
 * and every password comparison is delegated to the entity's senhaValida. Writes go through the
 * repository's transactional methods.
 */
package br.com.calrerix.crud.usuario;

import br.com.pelveria.core.crud.service.CrudService;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.model.IUser;

import java.util.Collection;

public abstract class UsuarioBaseService<E extends UsuarioBaseEntity, D extends UsuarioBaseRepository<E>> extends CrudService<E, D> {

    public E buscaUmPorLogin(String login) {
        return getRepository().pesquisaLogin(login);
    }

    public E buscaUmPorToken(String token) {
        // This searches the literal property name token, which UsuarioBaseEntity does not declare,
        // so the concrete entity has to map it for the query to work.
        return getRepository().searchOneBy("token", token);
    }

    public Collection<E> listaTodosUsuarios() {
        return getRepository().searchAll();
    }

    /**
     * Empty input is rejected before any query; for example, a login with an empty senha throws
     * the required-password error without touching the repository.
     */
    public IUser efetuaLogin(String login, String senha) {
        if (login == null || login.isEmpty()) {
            throw new ValidationException("Login obrigatório");
        }
        if (senha == null || senha.isEmpty()) {
            throw new ValidationException("Senha obrigatório");
        }
        E usuario = buscaUmPorLogin(login);
        if (!usuario.senhaValida(senha)) {
            throw new ValidationException("Senha inválida !");
        }
        return usuario;
    }

    /**
     * Existence is checked with searchAllBy first, so an unknown login gets the generic message. A
     * null stored password then reports first access separately from a wrong password.
     */
    public void validaLoginWebService(String login, String senha) {
        if (getRepository().searchAllBy(UsuarioBaseEntity_.LOGIN, login).isEmpty()) {
            throw new ValidationException("Login ou Senha inválido");
        }
        IUser usuario = buscaUmPorLogin(login);
        if (usuario.getSenha() == null) {
            throw new ValidationException("Primeiro Acesso");
        }
        if (!usuario.senhaValida(senha)) {
            throw new ValidationException("Senha inválida");
        }
    }

    /**
     * This runs two queries: one to confirm the token exists and one to load the matching user.
     */
    public E validaToken(String token) {
        if (getRepository().searchAllBy("token", token).isEmpty()) {
            throw new ValidationException("Token NÃO localizado");
        }
        return buscaUmPorToken(token);
    }

    public void atualizaSenha(String login, String novaSenha) {
        getRepository().atualizaSenha(login, novaSenha);
    }

    public void incluiSeNaoExistir(String login) {
        getRepository().incluiSeNaoExistir(login);
    }

    /**
     * Only the id is passed, so the repository reloads the entity inside its own transaction.
     */
    public void atualizaUltimoAcesso(E usuario) {
        getRepository().atualizaUltimoAcesso(usuario.getId());
    }
}
