/*
 * Signs a user in from the login form: the service checks login and password, the user it returns
 * is kept in the session through UserInformation, and the browser is sent to bemVindo.jsf.
 */
package br.com.pelveria.example.usuario;

import br.com.pelveria.core.model.IUser;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.faces.util.JsfUtils;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.inject.Named;

/**
 * Login of the example (paginas/login/login.xhtml): the user goes into the session.
 */
@Named
@RequestScoped
public class LoginController {

    @Inject
    private UsuarioService service;

    private String login = "";
    private String senha = "";

    public void entrar() {
        // A failure in efetuaLogin, such as a wrong password, becomes a JSF error message before
        // any user is stored, and no redirect happens.
        try {
            IUser usuario = service.efetuaLogin(login, senha);
            UserInformation.getInstance().set(usuario);
            JsfUtils.redirect("bemVindo.jsf");
        } catch (Exception ex) {
            JsfUtils.addMessageError(ex);
        }
    }

    /**
     * Read from the session on each call, so it reflects the user stored by entrar.
     */
    public IUser getUsuario() {
        return UserInformation.getInstance().get();
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }
}
