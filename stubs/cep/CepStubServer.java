/*
 * Stand-in for the outside CEP web service that CepService calls (it cannot be reached from here).
 * It answers GET /v1/cep/{8 digits} with the CEP's fields as JSON (cep, logradouro, complemento,
 * bairro, cidade, estado), looked up in its own data file ceps.properties, and 404 for a CEP that
 * file does not hold. It listens on 127.0.0.1; CepService finds it through the system property
 * pelveria.cep.url, e.g. -Dpelveria.cep.url=http://127.0.0.1:8089
 *
 * Run on its own from the project root: java -cp stubs stubs/cep/CepStubServer.java 8089
 */
package cep;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CepStubServer implements AutoCloseable {

    private static final Pattern PATH = Pattern.compile("^/v1/cep/(\\d{8})$");
    private static final String[] FIELDS = {"logradouro", "complemento", "bairro", "cidade", "estado"};

    private final Properties ceps = new Properties();
    private final HttpServer server;

    /**
     * Starts the server on 127.0.0.1 and the given port; 0 takes a free port (see getPort).
     */
    public CepStubServer(final int port) throws IOException {
        try (InputStream in = CepStubServer.class.getResourceAsStream("ceps.properties")) {
            if (in == null) {
                throw new IOException("cep/ceps.properties not on the class path");
            }
            ceps.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/cep/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    private void handle(final HttpExchange exchange) throws IOException {
        final Matcher matcher = PATH.matcher(exchange.getRequestURI().getPath());
        final String line = matcher.matches() ? ceps.getProperty(matcher.group(1)) : null;
        if (line == null) {
            send(exchange, 404, "{\"erro\":\"CEP não encontrado\"}");
        } else {
            final String[] values = line.split("\\|", -1);
            final StringBuilder json = new StringBuilder("{\"cep\":\"").append(matcher.group(1)).append('"');
            for (int i = 0; i < FIELDS.length; i++) {
                final String value = i < values.length ? values[i].trim() : "";
                if (!value.isEmpty()) {
                    json.append(",\"").append(FIELDS[i]).append("\":\"").append(escape(value)).append('"');
                }
            }
            send(exchange, 200, json.append('}').toString());
        }
    }

    private static String escape(final String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void send(final HttpExchange exchange, final int status, final String body) throws IOException {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(final String[] args) throws IOException {
        final CepStubServer stub = new CepStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("CEP stub listening on " + stub.getUrl());
    }
}
