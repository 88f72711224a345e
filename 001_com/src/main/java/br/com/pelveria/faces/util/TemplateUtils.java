package br.com.pelveria.faces.util;

import javax.faces.context.FacesContext;

/**
 * Flags of the page template, kept in the session: #{sessionScope.showHeader} and
 * #{sessionScope.showNav}.
 */
public final class TemplateUtils {

    private static final String SHOW_HEADER = "showHeader";
    private static final String SHOW_NAV = "showNav";

    private TemplateUtils() {
    }

    /**
     * The template shows its header
     */
    public static void showHeader() {
        FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put(SHOW_HEADER, Boolean.TRUE);
    }

    /**
     * The template shows its navigation menu
     */
    public static void showNav() {
        FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put(SHOW_NAV, Boolean.TRUE);
    }
}
