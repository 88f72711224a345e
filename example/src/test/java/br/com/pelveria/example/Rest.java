package br.com.pelveria.example;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP client of the example deployed on WildFly (127.0.0.1, port 8080 + example.port.offset), with its own
 * cookies, so one instance is one browser session: REST calls in JSON and JSF form posts.
 */
public class Rest {

    public static final String BASE = "http://127.0.0.1:" + (8080 + Integer.getInteger("example.port.offset", 0)) + "/example";
    public static final ObjectMapper JSON = new ObjectMapper();

    private static final Duration TIMEOUT = Duration.ofMinutes(2);
    private static final Pattern VIEW_STATE = Pattern.compile("name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]*)\"");
    private static final Pattern MESSAGE = Pattern.compile("<li>(.*?)</li>", Pattern.DOTALL);

    private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    public HttpResponse<byte[]> send(String method, String path, Object body) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(BASE + path)).timeout(TIMEOUT);
        if (body == null) {
            request.method(method, HttpRequest.BodyPublishers.noBody());
        } else {
            request.header("Content-Type", "application/json")
                    .method(method, HttpRequest.BodyPublishers.ofString(JSON.writeValueAsString(body)));
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    /** Sends and answers the body as JSON, failing on another status than the one expected. */
    public JsonNode json(String method, String path, Object body, int status) throws Exception {
        HttpResponse<byte[]> response = send(method, path, body);
        String text = new String(response.body(), StandardCharsets.UTF_8);
        if (response.statusCode() != status) {
            throw new AssertionError(method + " " + path + " answered " + response.statusCode() + ": " + text);
        }
        return text.isEmpty() ? null : JSON.readTree(text);
    }

    public static ObjectNode object() {
        return JSON.createObjectNode();
    }

    /** GET of a page (200): its HTML. */
    public String page(String path) throws Exception {
        HttpResponse<byte[]> response = send("GET", path, null);
        String html = new String(response.body(), StandardCharsets.UTF_8);
        if (response.statusCode() != 200) {
            throw new AssertionError("GET " + path + " answered " + response.statusCode() + ": " + html);
        }
        return html;
    }

    /**
     * Posts the form "f" of the page given (its HTML, for the view state) with its button and the fields given
     * as name, value pairs (names without the "f:" prefix).
     */
    public HttpResponse<String> submit(String path, String html, String button, String... fields) throws Exception {
        Matcher viewState = VIEW_STATE.matcher(html);
        if (!viewState.find()) {
            throw new AssertionError("no view state in " + html);
        }
        StringBuilder form = new StringBuilder("f=f&f%3A" + button + "=" + button);
        form.append("&javax.faces.ViewState=").append(URLEncoder.encode(viewState.group(1), StandardCharsets.UTF_8));
        for (int i = 0; i < fields.length; i += 2) {
            form.append("&f%3A").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest request = HttpRequest.newBuilder(URI.create(BASE + path)).timeout(TIMEOUT)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
        return client.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
    }

    /** The texts of the h:messages list of a page. */
    public static List<String> messages(String html) {
        List<String> messages = new ArrayList<>();
        Matcher matcher = MESSAGE.matcher(html);
        while (matcher.find()) {
            messages.add(matcher.group(1).trim());
        }
        return messages;
    }

    /** The value of an input of the form "f". */
    public static String value(String html, String field) {
        Matcher matcher = Pattern.compile("name=\"f:" + field + "\" value=\"([^\"]*)\"").matcher(html);
        return matcher.find() ? matcher.group(1) : null;
    }
}
