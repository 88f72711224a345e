/*
 * A JPA repository base for UsuarioBaseEntity subclasses: it finds users by login and changes
 * last-access time and password. The update methods change fields on the entity returned by find
 * or pesquisaLogin inside a transaction and rely on JPA change tracking at commit rather than an
 * explicit save. The one-argument incluiSeNaoExistir passes a null password to the two-argument
 * form, which concrete subclasses must implement.
 */
package br.com.calrerix.crud.usuario;

import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;
import br.com.pelveria.util.Md5Utils;

import java.util.Date;

public abstract class UsuarioBaseDao<E extends UsuarioBaseEntity> extends CrudJpaRepository<E> implements UsuarioBaseRepository<E> {

    @Override
    public E pesquisaLogin(String login) {
        return searchOneBy(UsuarioBaseEntity_.LOGIN, login);
    }

    @Override
    @javax.transaction.Transactional
    public void atualizaUltimoAcesso(Long id) {
        UsuarioBaseEntity u = find(id);
        u.setUltimoAcesso(new Date());
    }

    @Override
    @javax.transaction.Transactional
    public void atualizaSenha(Long id, String novaSenha) {
        E u = find(id);
        // The column receives the output of Md5Utils.generate, which is the form senhaValida
        // compares against.
        u.setSenha(Md5Utils.generate(novaSenha));
    }

    @Override
    @javax.transaction.Transactional
    public void atualizaSenha(String login, String novaSenha) {
        E u = pesquisaLogin(login);
        u.setSenha(Md5Utils.generate(novaSenha));
    }

    @Override
    @javax.transaction.Transactional
    public void incluiSeNaoExistir(String login) {
        incluiSeNaoExistir(login, null);
    }
}
