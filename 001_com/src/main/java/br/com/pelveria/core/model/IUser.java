package br.com.pelveria.core.model;

import java.util.Date;

/**
 * A user of the application, who logs in with a login and a password.
 */
public interface IUser extends IIdentity {

    String getLogin();

    void setLogin(String login);

    String getSenha();

    void setSenha(String senha);

    Date getUltimoAcesso();

    void setUltimoAcesso(Date ultimoAcesso);

    /**
     * @param senha password typed by the user
     * @return true when the password is accepted for this user
     */
    boolean senhaValida(String senha);

    String getNome();
}
