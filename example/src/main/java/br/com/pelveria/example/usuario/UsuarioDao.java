/*
 * Persists example users and seeds one on demand: incluiSeNaoExistir inserts a user only when none
 * has that login.
 */
package br.com.pelveria.example.usuario;

import br.com.calrerix.crud.usuario.UsuarioBaseDao;
import br.com.pelveria.util.Md5Utils;

import javax.enterprise.context.Dependent;
import javax.transaction.Transactional;

/**
 * Dao of {@link UsuarioEntity}.
 */
@Dependent
public class UsuarioDao extends UsuarioBaseDao<UsuarioEntity> implements UsuarioRepository {

    @Override
    @Transactional
    public void incluiSeNaoExistir(String login, String senha) {
        if (searchAllBy("login", login).isEmpty()) {
            UsuarioEntity usuario = new UsuarioEntity();
            usuario.setLogin(login);
            usuario.setNome(login);
            // Only the MD5 hash of the password is stored, and the name starts out as the login.
            usuario.setSenha(Md5Utils.generate(senha));
            insert(usuario);
        }
    }
}
