/*
 * Runs over HTTP against the deployed example through the Rest helper: each test opens a page,
 * submits its form with a button and field values, and checks the redirect or the messages on the
 * answer. The tests expect their users to start with the password admin, and the two password
 * pages change users of separate tables.
 */
package br.com.pelveria.example;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import br.com.pelveria.util.Md5Utils;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Password change through the two JSF controllers, login and logout, over HTTP against the example.
 */
class AlteraSenhaIT {

    /**
     * Paths under the example's context; assertRedirect expects Location to end with /example plus
     * one of them.
     */
    private static final String LOGIN = "/paginas/login/login.jsf";
    private static final String BEM_VINDO = "/paginas/login/bemVindo.jsf";

    /**
     * A successful action answers 302; the body is the failure message, so a page of errors shows
     * when no redirect happens, and only the end of Location is compared.
     */
    private static void assertRedirect(String path, HttpResponse<String> response) {
        assertEquals(302, response.statusCode(), response.body());
        String location = response.headers().firstValue("Location").orElse("");
        assertTrue(location.endsWith("/example" + path), location);
    }

    private static HttpResponse<String> login(Rest session, String login, String senha) throws Exception {
        return session.submit(LOGIN, session.page(LOGIN), "entrar", "login", login, "senha", senha);
    }

    @ParameterizedTest
    @ValueSource(strings = {"/paginas/usuario/alteraSenha.jsf", "/paginas/usuarioMultiTenant/alteraSenha.jsf"})
    void gravarChecksItsFieldsAndTheCurrentPassword(String page) throws Exception {
        Rest session = new Rest();
        String html = session.page(page);
        // Each row is login, current password, new password, confirmation and the single message
        // expected; every row breaks one rule, and the last gives a wrong current password, so
        // that login keeps its password.
        String[][] cases = {
                {"", "admin", "x", "x", "Login obrigatório"},
                {"ana", "admin", "", "x", "Nova senha obrigatória"},
                {"ana", "admin", "x", "", "Confirmação da senha obrigatória"},
                {"ana", "admin", "x", "y", "A confirmação da senha é diferente da nova senha"},
                {"ana", "errada", "x", "x", "Senha atual incorreta"}};
        for (String[] c : cases) {
            HttpResponse<String> response = session.submit(page, html, "gravar",
                    "login", c[0], "senhaAtual", c[1], "novaSenha", c[2], "confirmaSenha", c[3]);
            assertEquals(List.of(c[4]), Rest.messages(response.body()));
            // The next row is submitted from the page just returned, as a user would after an
            // error.
            html = response.body();
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"/paginas/usuario/alteraSenha.jsf", "/paginas/usuarioMultiTenant/alteraSenha.jsf"})
    void gravarChangesThePasswordAndGravaChangesItAgainForTheUserInTheSession(String page) throws Exception {
        // Both runs use the same login, which works because each page changes users of its own
        // table, both starting at admin.
        Rest session = new Rest();
        assertRedirect(LOGIN, session.submit(page, session.page(page), "gravar",
                "login", "bia", "senhaAtual", "admin", "novaSenha", "bia1", "confirmaSenha", "bia1"));
        // the old password is refused now, the new one is the current one
        HttpResponse<String> old = session.submit(page, session.page(page), "gravar",
                "login", "bia", "senhaAtual", "admin", "novaSenha", "bia2", "confirmaSenha", "bia2");
        // The first change took effect, so the old password is no longer the current one.
        assertEquals(List.of("Senha atual incorreta"), Rest.messages(old.body()));

        // gravar put the user in the session: the page comes filled with it, grava changes its password
        String html = session.page(page);
        assertEquals("bia", Rest.value(html, "login"));
        // the stored hash is neither sent to the page nor taken as the current password
        assertEquals("", Rest.value(html, "senhaAtual"));
        assertEquals(List.of("Senha atual incorreta"), Rest.messages(session.submit(page, html, "grava",
                "login", "bia", "senhaAtual", Md5Utils.generate("bia1"), "novaSenha", "bia3", "confirmaSenha", "bia3").body()));
        // grava checks the new password and its confirmation as gravar does
        assertEquals(List.of("Nova senha obrigatória"), Rest.messages(session.submit(page, session.page(page), "grava",
                "login", "bia", "senhaAtual", "bia1", "novaSenha", "", "confirmaSenha", "").body()));
        assertEquals(List.of("A confirmação da senha é diferente da nova senha"), Rest.messages(session.submit(page,
                session.page(page), "grava", "login", "bia", "senhaAtual", "bia1", "novaSenha", "bia3", "confirmaSenha", "").body()));
        // A successful grava goes to the welcome page, while gravar goes back to the login.
        assertRedirect(BEM_VINDO, session.submit(page, session.page(page), "grava",
                "login", "bia", "senhaAtual", "bia1", "novaSenha", "bia3", "confirmaSenha", "bia3"));
        // The success message set before the redirect shows on the welcome page.
        assertEquals(List.of("Operação realizada com sucesso"), Rest.messages(session.page(BEM_VINDO)));
        // bia1 is now the old password; the gravar with bia3 below proves that grava's change was
        // stored.
        assertEquals(List.of("Senha atual incorreta"), Rest.messages(session.submit(page, session.page(page), "grava",
                "login", "bia", "senhaAtual", "bia1", "novaSenha", "bia4", "confirmaSenha", "bia4").body()));
        assertRedirect(LOGIN, session.submit(page, session.page(page), "gravar",
                "login", "bia", "senhaAtual", "bia3", "novaSenha", "bia5", "confirmaSenha", "bia5"));
    }

    @Test
    void theNewPasswordLogsInAndTheOldOneIsRefused() throws Exception {
        String page = "/paginas/usuario/alteraSenha.jsf";
        Rest session = new Rest();
        assertRedirect(LOGIN, session.submit(page, session.page(page), "gravar",
                "login", "ana", "senhaAtual", "admin", "novaSenha", "ana1", "confirmaSenha", "ana1"));
        // Each login uses a new Rest, so no session carries over; the old password and the hash of
        // the new one are both refused.
        assertEquals(List.of("Senha inválida !"), Rest.messages(login(new Rest(), "ana", "admin").body()));
        assertEquals(List.of("Senha inválida !"), Rest.messages(login(new Rest(), "ana", Md5Utils.generate("ana1")).body()));
        assertRedirect(BEM_VINDO, login(new Rest(), "ana", "ana1"));
    }

    @Test
    void logoutFiresItsEventEndsTheSessionAndGoesToTheLogin() throws Exception {
        Rest session = new Rest();
        assertRedirect(BEM_VINDO, login(session, "admin", "admin"));
        assertTrue(session.page(BEM_VINDO).contains("Usuário: admin"));

        // The logout servlet redirects to the login page with multiTenantId=0, and the welcome
        // page then no longer shows the user.
        HttpResponse<byte[]> logout = session.send("GET", "/LogoutServlet", null);
        assertEquals(302, logout.statusCode());
        assertTrue(logout.headers().firstValue("Location").orElse("").endsWith("/example/paginas/login/login.jsf?multiTenantId=0"));
        assertFalse(session.page(BEM_VINDO).contains("Usuário: admin"));
        // The observer's line is looked for in the server log under the directory given by the
        // wildfly.home system property.
        String log = Files.readString(Path.of(System.getProperty("wildfly.home"), "standalone", "log", "server.log"));
        assertTrue(log.contains("logout: admin"), "the logout event was not observed");
    }
}
