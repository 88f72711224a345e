/*
 * Checks password validation on both user base classes, each made concrete by an anonymous
 * subclass. A user with no stored password rejects any input, and once the MD5 hash of a password
 * is stored, only that plain password is accepted.
 */
package br.com.calrerix.crud.usuario;

import br.com.pelveria.core.model.IUser;
import br.com.pelveria.util.Md5Utils;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UsuarioBaseEntityTest {

    @Test
    void onlyThePasswordWhoseHashIsStoredIsValid() {
        IUser multiTenant = new UsuarioMultiTenantBaseEntity() {
            public String getNome() { return "ana"; }
            public long getMultiTenantId() { return 1; }
            public void setMultiTenantId(long multiTenantId) { }
        };
        for (IUser usuario : new IUser[]{new UsuarioBaseEntity() { public String getNome() { return "ana"; } }, multiTenant}) {
            // a user without a password yet takes none
            assertFalse(usuario.senhaValida("qualquer"));
            usuario.setSenha(Md5Utils.generate("admin"));
            assertTrue(usuario.senhaValida("admin"));
            assertFalse(usuario.senhaValida("errada"));
            // Passing the stored hash itself fails, so the input is hashed before it is compared
            // with the stored value.
            assertFalse(usuario.senhaValida(Md5Utils.generate("admin")));
        }
    }
}
