/*
 * Persists tenant users and seeds one on demand: incluiSeNaoExistir inserts a user only when none
 * has that login, with the name set to the login and only the MD5 hash of the password stored.
 */
package br.com.pelveria.example.usuariomt;

import br.com.calrerix.crud.usuario.UsuarioMultiTenantBaseDao;
import br.com.pelveria.util.Md5Utils;

import javax.enterprise.context.Dependent;
import javax.transaction.Transactional;

/**
 * Dao of {@link UsuarioMultiTenantEntity}.
 */
@Dependent
public class UsuarioMultiTenantDao extends UsuarioMultiTenantBaseDao<UsuarioMultiTenantEntity> implements UsuarioMultiTenantRepository {

    @Override
    @Transactional
    public void incluiSeNaoExistir(String login, String senha) {
        if (searchAllBy("login", login).isEmpty()) {
            // The tenant id is not set here, so the new user keeps the entity's default of 0.
            UsuarioMultiTenantEntity usuario = new UsuarioMultiTenantEntity();
            usuario.setLogin(login);
            usuario.setNome(login);
            usuario.setSenha(Md5Utils.generate(senha));
            insert(usuario);
        }
    }
}
