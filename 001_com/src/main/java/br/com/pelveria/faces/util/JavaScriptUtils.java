package br.com.pelveria.faces.util;

import br.com.pelveria.core.util.BundleUtils;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Messages shown by the page after an action.
 */
public final class JavaScriptUtils {

    private JavaScriptUtils() {
    }

    /**
     * Shows the success message on the page of the url, after redirecting to it
     *
     * @param url page
     */
    public static void showMessageBodySuccessRedirect(String url) {
        FacesContext context = FacesContext.getCurrentInstance();
        String message = BundleUtils.messageBundle("message.sucesso");
        context.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, message, message));
        // the messages outlive the redirect
        context.getExternalContext().getFlash().setKeepMessages(true);
        JsfUtils.redirect(url);
    }
}
