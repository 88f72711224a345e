/*
 * Runs the same password-change form as the single-tenant controller, but over a
 * UsuarioMultiTenantBaseService and its multi-tenant user entity. After injection, init takes
 * login from the user stored in UserInformation. gravar requires login, both new-password fields
 * and a matching current password, then records the entity as current user, updates the password
 * and returns to the login page. grava requires only a non-empty, confirmed new password, checks
 * the current one when validaSenhaAtual is set, and ends on the welcome page. Every exception in
 * either action becomes a JSF error message and no redirect happens.
 */
package br.com.calrerix.crud.usuario;

import br.com.pelveria.core.model.IUser;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.faces.controller.BaseJsfController;
import br.com.pelveria.faces.util.JavaScriptUtils;
import br.com.pelveria.faces.util.JsfUtils;
import br.com.pelveria.faces.util.TemplateUtils;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.security.auth.login.LoginException;

/**
 * The wildcards leave the entity and repository types to the concrete service chosen by S.
 */
public abstract class MultiTenantAlteraSenhaController<S extends UsuarioMultiTenantBaseService<?, ?>> extends BaseJsfController {

    @Inject
    private transient S service;
    private IUser usuario;
    private String login = "";
    private String senhaAtual = "";
    private String novaSenha = "";
    private String confirmaSenha = "";
    /**
     * grava consults this flag and gravar does not; setting it false lets grava change a password
     * without knowing the current one.
     */
    private boolean validaSenhaAtual = true;

    @PostConstruct
    private void init() {
        usuario = UserInformation.getInstance().get();
        if (usuario != null) {
            // If UserInformation holds no user, login stays empty until the page sets it.
            login = usuario.getLogin();
        }
    }

    /**
     * grava calls this hook after a successful update; a subclass can override it to choose
     * another page.
     */
    public void redirecionaAposGrava() {
        JavaScriptUtils.showMessageBodySuccessRedirect("../login/bemVindo.jsf");
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSenhaAtual() {
        return senhaAtual;
    }

    public void setSenhaAtual(String senhaAtual) {
        this.senhaAtual = senhaAtual;
    }

    public String getNovaSenha() {
        return novaSenha;
    }

    public void setNovaSenha(String novaSenha) {
        this.novaSenha = novaSenha;
    }

    public String getConfirmaSenha() {
        return confirmaSenha;
    }

    public void setConfirmaSenha(String confirmaSenha) {
        this.confirmaSenha = confirmaSenha;
    }

    public void voltar() {
        redireciona("../login/login.jsf");
    }

    public void gravar() {
        try {
            // isEmpty is called directly, so a null login from the page raises
            // NullPointerException, which the catch turns into an error message.
            if (login.isEmpty()) {
                throw new LoginException(BundleUtils.messageBundle("required.loginObrigatorio"));
            }
            if (novaSenha == null || novaSenha.isEmpty()) {
                throw new LoginException(BundleUtils.messageBundle("required.novaSenhaObrigatorio"));
            }
            if (confirmaSenha == null || confirmaSenha.isEmpty()) {
                throw new LoginException(BundleUtils.messageBundle("required.confirmaSenhaObrigatorio"));
            }
            // The order of checks decides which message appears: for example, an empty
            // confirmaSenha reports the required-confirmation text before any mismatch is tested.
            if (!novaSenha.equals(confirmaSenha)) {
                throw new LoginException(BundleUtils.messageBundle("message.confirmaSenhaDiferenteNovaSenha"));
            }
            // The repository is queried only once all form checks pass.
            UsuarioMultiTenantBaseEntity usuarioMultiTenantBaseEntity = service.buscaUmPorLogin(login);
            // A null stored password makes senhaValida return false, so a user on first access
            // cannot change the password through gravar.
            if (!usuarioMultiTenantBaseEntity.senhaValida(senhaAtual)) {
                throw new LoginException(BundleUtils.messageBundle("message.senhaAtualIncorreta"));
            }
            if (senhaAtual == null) {
                senhaAtual = "";
            }
            // The entity becomes the current user before atualizaSenha runs, so it remains set if
            // the update fails.
            UserInformation.getInstance().set(usuarioMultiTenantBaseEntity);
            // The service receives the login rather than the loaded entity, so the user is read
            // again inside the update.
            service.atualizaSenha(login, novaSenha);
            redireciona("../login/login.jsf");
        } catch (Exception ex) {
            JsfUtils.addMessageError(ex);
        }
    }

    public void grava() {
        try {
            // Since novaSenha is non-empty after this check, the equals below also rejects a null
            // or empty confirmaSenha.
            if (novaSenha == null || novaSenha.isEmpty()) {
                throw new LoginException(BundleUtils.messageBundle("required.novaSenhaObrigatorio"));
            }
            if (!novaSenha.equals(confirmaSenha)) {
                throw new LoginException(BundleUtils.messageBundle("message.confirmaSenhaDiferenteNovaSenha"));
            }
            // When validaSenhaAtual is false, evaluation stops before the lookup, so no query is
            // made.
            if (validaSenhaAtual && !service.buscaUmPorLogin(login).senhaValida(senhaAtual)) {
                throw new LoginException(BundleUtils.messageBundle("message.senhaAtualIncorreta"));
            }
            service.atualizaSenha(login, novaSenha);
            TemplateUtils.showHeader();
            TemplateUtils.showNav();
            redirecionaAposGrava();
        } catch (Exception ex) {
            JsfUtils.addMessageError(ex);
        }
    }

    public boolean isValidaSenhaAtual() {
        return validaSenhaAtual;
    }

    public void setValidaSenhaAtual(boolean validaSenhaAtual) {
        this.validaSenhaAtual = validaSenhaAtual;
    }

    /**
     * This uses JsfUtils.redirect, whereas voltar uses the inherited redireciona; both target the
     * login page.
     */
    public void cancela() {
        JsfUtils.redirect("../login/login.jsf");
    }
}
