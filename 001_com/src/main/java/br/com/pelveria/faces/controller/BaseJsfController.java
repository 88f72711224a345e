package br.com.pelveria.faces.controller;

import br.com.pelveria.faces.util.JsfUtils;

import java.io.Serializable;

/**
 * Base of the JSF controllers.
 */
public abstract class BaseJsfController implements Serializable {

    /**
     * Redirects the browser to the url (relative to the current page)
     *
     * @param url page
     */
    protected void redireciona(String url) {
        JsfUtils.redirect(url);
    }
}
