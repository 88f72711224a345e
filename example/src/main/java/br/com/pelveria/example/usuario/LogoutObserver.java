/*
 * Writes "logout: " and the login of the session's user to the log when the library fires its
 * after-logout event; AlteraSenhaIT looks for this line in server.log.
 */
package br.com.pelveria.example.usuario;

import br.com.pelveria.core.annotation.PelveRiaEventLogoutAfter;
import br.com.pelveria.core.model.IUser;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.util.LogUtils;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;
import javax.servlet.http.HttpServletRequest;

/**
 * Logs who leaves, while the session still holds the user.
 */
@ApplicationScoped
public class LogoutObserver {

    public void afterLogout(@Observes @PelveRiaEventLogoutAfter HttpServletRequest request) {
        IUser usuario = UserInformation.getInstance().get();
        // With no user in the session the line is just "logout: ".
        LogUtils.generate("logout: " + (usuario == null ? "" : usuario.getLogin()));
    }
}
