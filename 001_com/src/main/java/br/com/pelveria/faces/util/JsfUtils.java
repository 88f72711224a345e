package br.com.pelveria.faces.util;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Helpers for the current JSF request.
 */
public final class JsfUtils {

    private JsfUtils() {
    }

    /**
     * Redirects the browser to the url (relative to the current page)
     *
     * @param url page
     */
    public static void redirect(String url) {
        try {
            FacesContext.getCurrentInstance().getExternalContext().redirect(url);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Shows the message of the exception as an error of the page
     *
     * @param ex exception
     */
    public static void addMessageError(Exception ex) {
        FacesContext.getCurrentInstance().addMessage(null,
                new FacesMessage(FacesMessage.SEVERITY_ERROR, ex.getMessage(), ex.getMessage()));
    }
}
