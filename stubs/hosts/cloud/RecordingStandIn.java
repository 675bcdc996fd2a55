package cloud;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Small working replacement for the hosts that only take records: in-app feedback
 * (BuildConfig IN_APP_FEEDBACK_URL, POST inappfeedback) and the Salesforce product registration
 * (BuildConfig SALES_FORCE_URL, a SOAP createRecords envelope). Each record is appended to
 * target/standin-records/&lt;host&gt;.log under the working directory. A registration answers Active
 * true when its RetInfo holds a serial number and an e-mail address, else false.
 */
final class RecordingStandIn {

    static final String FEEDBACK_HOST = "api.device-portal.example";
    static final String SALESFORCE_HOST = "crm-portal.example";
    static final List<String> HOSTS = Arrays.asList(FEEDBACK_HOST, SALESFORCE_HOST);

    void handle(HttpExchange exchange, String host) throws IOException {
        String body = CloudStandIn.body(exchange);
        if (!exchange.getRequestMethod().equals("POST")) {
            CloudStandIn.send(exchange, 405, "text/plain", "POST only");
            return;
        }
        if (host.equals(FEEDBACK_HOST)) {
            if (!exchange.getRequestURI().getPath().endsWith("/inappfeedback")) {
                CloudStandIn.send(exchange, 404, "text/plain", "No such resource");
                return;
            }
            record(host, body);
            CloudStandIn.send(exchange, 200, "application/json", "{\"message\":\"Feedback received\"}");
            return;
        }
        Document envelope;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            CloudStandIn.send(exchange, 500, "text/xml", "<faultstring>Envelope is not XML</faultstring>");
            return;
        }
        record(host, body);
        boolean active = !field(envelope, "SerialNumb").isEmpty() && !field(envelope, "Email").isEmpty();
        CloudStandIn.send(exchange, 200, "text/xml; charset=utf-8",
                "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + "<createRecordsResponse><result><Active>" + active + "</Active></result></createRecordsResponse>"
                + "</soapenv:Body></soapenv:Envelope>");
    }

    private static String field(Document envelope, String name) {
        org.w3c.dom.NodeList nodes = envelope.getElementsByTagNameNS("*", name);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private static synchronized void record(String host, String body) throws IOException {
        File dir = new File("target", "standin-records");
        dir.mkdirs();
        Files.write(new File(dir, host + ".log").toPath(), (body + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        System.out.println("[cloud stand-in] recorded at " + host + ": " + body.length() + " bytes");
    }
}
