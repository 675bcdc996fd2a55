package cloud;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Small working replacement for the file hosts: GET serves stubs/hosts/cloud/files/&lt;host&gt;/&lt;path&gt;
 * (app-config files of BuildConfig APP_CONFIG_URL, the gateway network settings, the ISP list). A
 * request for X.zip where only the folder X is shipped gets that folder zipped, so the image
 * archives ship as plain files.
 */
final class FilesStandIn {

    private final File root;

    FilesStandIn(File root) {
        this.root = root;
    }

    void handle(HttpExchange exchange, String host) throws IOException {
        CloudStandIn.body(exchange);
        File hostDir = new File(root, host);
        if (!hostDir.isDirectory()) {
            CloudStandIn.send(exchange, 404, "text/plain", "No stand-in serves " + host);
            return;
        }
        if (!exchange.getRequestMethod().equals("GET")) {
            CloudStandIn.send(exchange, 405, "text/plain", "GET only");
            return;
        }
        File file = new File(hostDir, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.getPath().startsWith(hostDir.getCanonicalPath() + File.separator)) {
            CloudStandIn.send(exchange, 404, "text/plain", "Not found");
            return;
        }
        String name = file.getName();
        File folder = new File(file.getParentFile(), name.replaceFirst("\\.zip$", ""));
        if (file.isFile()) {
            String type = name.endsWith(".json") ? "application/json"
                    : name.endsWith(".svg") ? "image/svg+xml" : name.endsWith(".html") ? "text/html"
                    : "application/octet-stream";
            CloudStandIn.send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        } else if (name.endsWith(".zip") && folder.isDirectory()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                addToZip(zip, folder, "");
            }
            CloudStandIn.send(exchange, 200, "application/zip", bytes.toByteArray());
        } else {
            CloudStandIn.send(exchange, 404, "text/plain", "Not found");
        }
    }

    private static void addToZip(ZipOutputStream zip, File folder, String prefix) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                zip.putNextEntry(new ZipEntry(prefix + file.getName() + "/"));
                zip.closeEntry();
                addToZip(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }
}
