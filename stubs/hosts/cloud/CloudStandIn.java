package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the cloud hosts that the app and the AWS SDK reach by name: one HTTPS server on
 * 127.0.0.1:443 that serves the BuildConfig hosts and cognito-idp.&lt;region&gt;.amazonaws.com, told
 * apart by the Host header. The JVM reaches it through the hosts file stubs/hosts/net/hosts
 * (-Djdk.net.hosts.file) and trusts its certificate stubs/hosts/net/standin.p12 through
 * stubs/hosts/net/truststore.p12 (-Djavax.net.ssl.trustStore); both are set in app/pom.xml.
 * Hosts: Cognito user pools ({@link CognitoStandIn}), the device cloud REST ({@link EcoStandIn}),
 * in-app feedback and the Salesforce registration ({@link RecordingStandIn}), the remote-access
 * relay ({@link RatStandIn}, whose MEGHA URL names port 9096, where a second server serves it alone),
 * and every host that has a folder under stubs/hosts/cloud/files (app-config files, gateway
 * settings, ISP list: {@link FilesStandIn}).
 * A test or the start calls {@link #start()}; the server runs on daemon threads until
 * {@link #stop()} or the end of the JVM.
 */
public final class CloudStandIn {

    public static final int HTTPS_PORT = 443;
    public static final int RAT_MEGHA_PORT = 9096;
    /** Set while a server runs in this JVM, also when another class loader started it. */
    private static final String RUNNING = "standin.cloud.running";

    private static HttpsServer server;
    private static HttpsServer ratServer;
    private static ExecutorService executor;

    private CloudStandIn() {
    }

    /** stubs/hosts, found beside the hosts file that the JVM was started with. */
    static File root() {
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts == null) {
            throw new IllegalStateException("-Djdk.net.hosts.file=<stubs/hosts/net/hosts> is not set");
        }
        return new File(hosts).getAbsoluteFile().getParentFile().getParentFile();
    }

    public static synchronized void start() throws IOException {
        if (server != null || System.getProperty(RUNNING) != null) {
            return;
        }
        CognitoStandIn cognito = new CognitoStandIn();
        EcoStandIn eco = new EcoStandIn(cognito);
        RecordingStandIn recording = new RecordingStandIn();
        FilesStandIn files = new FilesStandIn(new File(root(), "cloud/files"));
        RatStandIn rat = new RatStandIn();

        HttpsServer https = HttpsServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), HTTPS_PORT), 0);
        HttpsServer ratHttps = HttpsServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), RAT_MEGHA_PORT), 0);
        SSLContext ssl = sslContext();
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ratHttps.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpHandler handler = exchange -> {
            try {
                String host = host(exchange);
                if (exchange.getLocalAddress().getPort() == RAT_MEGHA_PORT || RatStandIn.HOSTS.contains(host)) {
                    rat.handle(exchange);
                } else if (host.startsWith("cognito-idp.")) {
                    cognito.handle(exchange, host.substring("cognito-idp.".length(), host.indexOf(".amazonaws.com")));
                } else if (EcoStandIn.HOSTS.contains(host)) {
                    eco.handle(exchange);
                } else if (RecordingStandIn.HOSTS.contains(host)) {
                    recording.handle(exchange, host);
                } else {
                    files.handle(exchange, host);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "application/json", "{\"message\":\"" + e + "\"}");
            } finally {
                exchange.close();
            }
        };
        https.createContext("/", handler);
        ratHttps.createContext("/", handler);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "cloud-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        https.setExecutor(executor);
        ratHttps.setExecutor(executor);
        https.start();
        ratHttps.start();
        server = https;
        ratServer = ratHttps;
        System.setProperty(RUNNING, "true");
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            ratServer.stop(0);
            executor.shutdownNow();
            server = null;
            System.clearProperty(RUNNING);
        }
    }

    /**
     * Connects the stand-in router serving its local API over HTTPS on 127.0.0.1:lcaPort to the
     * remote-access relay under its serial number, as a router reaches the cloud.
     */
    public static void registerRouter(String serialNumber, int lcaPort) {
        System.setProperty(RatStandIn.ROUTER + serialNumber, "https://127.0.0.1:" + lcaPort);
    }

    private static SSLContext sslContext() throws IOException {
        try {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(root(), "net/standin.p12"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keys.init(keyStore, password);
            // Under Robolectric, Conscrypt is the first provider, and the JDK's own TLS cannot start
            // there (its EC groups fail in Conscrypt), so the server speaks TLS through Conscrypt too.
            SSLContext context = SSLContext.getInstance("TLS",
                    Security.getProvider("Conscrypt") != null ? "Conscrypt" : "SunJSSE");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            return "";
        }
        int colon = host.indexOf(':');
        return (colon < 0 ? host : host.substring(0, colon)).toLowerCase();
    }

    static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        InputStream in = exchange.getRequestBody();
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String contentType, String body) {
        send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) {
        try {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (IOException e) {
            // The client went away; nothing is left to answer.
        }
    }
}
