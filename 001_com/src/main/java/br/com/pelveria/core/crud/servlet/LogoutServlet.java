/*
 * Ends the user's session on a GET to /LogoutServlet and sends the browser to the login page. It
 * first reads the current tenant id. It then fires the logout-after event with the request and
 * clears GlobalInformation. Next it invalidates the session, and finally it redirects with the
 * tenant id as a query parameter. Observers of the event receive the request while its session is
 * still valid, because invalidation comes after the fire.
 */
package br.com.pelveria.core.crud.servlet;

import br.com.pelveria.core.annotation.PelveRiaEventLogoutAfter;
import br.com.pelveria.util.cdi.GlobalInformation;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.util.LogUtils;

import java.io.IOException;

import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Classe responsavel por realizar logout e redirecionar para a pagina de login.
 *
 */
@WebServlet(urlPatterns = "/LogoutServlet")
public class LogoutServlet extends HttpServlet {

    @Inject
    @PelveRiaEventLogoutAfter
    private Event<HttpServletRequest> eventLogoutAfter;
    
    protected void doGet(HttpServletRequest request, HttpServletResponse response) {

        // Stays 0 when MultiTenant.getInstance() returns null, so the redirect then carries
        // multiTenantId=0.
        long tenantId = 0;
        MultiTenant multiTenant = MultiTenant.getInstance();
        if (multiTenant != null) {
        	tenantId = multiTenant.get();
        }

        // PostLogout
        eventLogoutAfter.fire(request);
        
        // Limpar Global Informations
        GlobalInformation.getInstance().clear();
        
        // Terminar Sessao
        HttpSession session = request.getSession();
        // getSession() with no argument returns a new session when none exists, so there is always
        // a session to invalidate here.
        session.invalidate();
        
        // Redirecionar para a pagina de login padrao
        try {
            // The relative path is resolved against the request URI; for tenant 7 the location
            // becomes paginas/login/login.jsf?multiTenantId=7.
            response.sendRedirect("paginas/login/login.jsf?multiTenantId="+tenantId);
        } catch (IOException e) {
            // The failure is only logged and not rethrown, so doGet returns normally.
            LogUtils.generate(e);
        }
    }
}
