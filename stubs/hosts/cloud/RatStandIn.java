package cloud;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the remote-access relay (BuildConfig AWS_RAT_URL on 443, AWS_RAT_URL_MEGHA
 * on its port 9096), a cloud service that hands the router's own API on to the router. A request
 * for /&lt;serial&gt;/&lt;call&gt; goes with its method, query, body and the headers the app sends to
 * the stand-in router that the run registered for that serial ({@link CloudStandIn#registerRouter}),
 * and the router's answer (status, Set-Cookie, body) comes back as the router gave it. A serial
 * that no router registered gets 404 with a JSON message, an error reply the app's RAT
 * handlers read.
 */
final class RatStandIn {

    static final List<String> HOSTS = Arrays.asList("rat-ecoretailcpe.telemetry-service.example");
    /** System property per registered serial, so that every class loader of the JVM sees it. */
    static final String ROUTER = "standin.rat.router.";
    private static final Pattern PATH = Pattern.compile("/([^/]+)(/.*)");
    private static final List<String> NOT_FORWARDED = Arrays.asList("host", "connection", "content-length");

    void handle(HttpExchange exchange) throws IOException {
        String body = CloudStandIn.body(exchange);
        Matcher path = PATH.matcher(exchange.getRequestURI().getRawPath());
        String router = path.matches() ? System.getProperty(ROUTER + path.group(1)) : null;
        if (router == null) {
            CloudStandIn.send(exchange, 404, "application/json", "{\"message\":\"No router of this serial number is connected\"}");
            return;
        }
        String query = exchange.getRequestURI().getRawQuery();
        HttpURLConnection connection = (HttpURLConnection) new URL(router + path.group(2)
                + (query == null ? "" : "?" + query)).openConnection();
        connection.setRequestMethod(exchange.getRequestMethod());
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!NOT_FORWARDED.contains(header.getKey().toLowerCase())) {
                connection.setRequestProperty(header.getKey(), String.join(", ", header.getValue()));
            }
        }
        if (!body.isEmpty()) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        byte[] answer = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
        String cookie = connection.getHeaderField("Set-Cookie");
        if (cookie != null) {
            exchange.getResponseHeaders().set("Set-Cookie", cookie);
        }
        String type = connection.getContentType();
        CloudStandIn.send(exchange, status, type == null ? "application/json" : type, answer);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[4096];
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return out.toByteArray();
    }
}
