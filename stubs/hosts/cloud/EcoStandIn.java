package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small working replacement for the device cloud REST API (BuildConfig AWS_USER_ECO_URL and
 * AWS_USER_ECO_URL_MEGHA, and the "https://api.example" that one presenter names). Each account is
 * the Cognito "sub" of the token in the Authorization header (raw, or after "Bearer "), checked
 * against {@link CognitoStandIn}; it keeps the account's registered devices, friendly names, owned
 * devices and SSO key in memory. The paths are the endpoints that ArrisUtils names:
 * <pre>
 * GET    account                  {"friendlynames":[..],"ownedDevices":[..],"SSOKey":..,"SSOEncryptedPassword":..}
 * PATCH  account                  replaces each of those keys that the body holds
 * POST   account/devices          registers {oui, sn, agentEndpointId, ishnc, password, ...}; 201 when new;
 *                                 a serial number of another account: 400 ElementAlreadyAssociatedWithSubscriberException
 * GET    account/devices          [{"sn","ishnc","deviceModel","macAddress","OUI"}]
 * DELETE account/devices/&lt;sn&gt;     removes the device
 * </pre>
 */
final class EcoStandIn {

    static final List<String> HOSTS = Arrays.asList("eco-api.example", "rest.device-portal.example", "api.example");
    /** account, account/devices, account/devices/&lt;sn&gt;, after the base URL's path (/cpe for MEGHA). */
    private static final Pattern PATH = Pattern.compile("(?:/cpe)?/account(/devices(?:/([^/]+))?)?/?");
    private static final String ALREADY_ASSOCIATED = "ElementAlreadyAssociatedWithSubscriberException";

    private final CognitoStandIn cognito;
    private final Map<String, Account> accounts = new HashMap<>();
    /** Account of each registered serial number. */
    private final Map<String, String> owners = new HashMap<>();

    EcoStandIn(CognitoStandIn cognito) {
        this.cognito = cognito;
    }

    private static final class Account {
        final Map<String, JsonObject> devices = new LinkedHashMap<>();
        final JsonObject details = new JsonObject();

        Account() {
            details.add("friendlynames", new JsonArray());
            details.add("ownedDevices", new JsonArray());
            details.add("SSOKey", JsonNull.INSTANCE);
            details.add("SSOEncryptedPassword", JsonNull.INSTANCE);
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        String body = CloudStandIn.body(exchange);
        String method = exchange.getRequestMethod();
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        if (!path.matches()) {
            reply(exchange, 404, message("No such resource"));
            return;
        }
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        if (token != null && token.startsWith("Bearer ")) {
            token = token.substring("Bearer ".length());
        }
        JsonObject claims = token == null ? null : cognito.claims(token);
        if (claims == null) {
            reply(exchange, 401, message("Unauthorized"));
            return;
        }
        if (claims.has("expired")) {
            reply(exchange, 401, message("The incoming token has expired"));
            return;
        }
        String subject = claims.get("sub").getAsString();
        JsonObject request;
        try {
            request = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        } catch (JsonSyntaxException | IllegalStateException e) {
            reply(exchange, 400, message("Request body is not a JSON object"));
            return;
        }
        synchronized (this) {
            Account account = accounts.computeIfAbsent(subject, key -> new Account());
            String resource = path.group(1) == null ? "account" : "devices";
            String serial = path.group(2);
            if (resource.equals("account") && serial == null && method.equals("GET")) {
                reply(exchange, 200, account.details);
            } else if (resource.equals("account") && serial == null && method.equals("PATCH")) {
                for (String key : new String[] {"friendlynames", "ownedDevices", "SSOKey", "SSOEncryptedPassword"}) {
                    if (request.has(key)) {
                        account.details.add(key, request.get(key));
                    }
                }
                reply(exchange, 200, account.details);
            } else if (resource.equals("devices") && serial == null && method.equals("GET")) {
                JsonArray list = new JsonArray();
                for (JsonObject device : account.devices.values()) {
                    JsonObject entry = new JsonObject();
                    entry.add("sn", device.get("sn"));
                    entry.addProperty("ishnc", device.has("ishnc") && device.get("ishnc").getAsString().equalsIgnoreCase("true"));
                    entry.add("deviceModel", device.has("deviceModel") ? device.get("deviceModel") : JsonNull.INSTANCE);
                    entry.add("macAddress", device.has("macAddress") ? device.get("macAddress") : JsonNull.INSTANCE);
                    entry.add("OUI", device.get("oui"));
                    list.add(entry);
                }
                reply(exchange, 200, list);
            } else if (resource.equals("devices") && serial == null && method.equals("POST")) {
                register(exchange, subject, account, request);
            } else if (resource.equals("devices") && serial != null && method.equals("DELETE")) {
                String sn = serial.toUpperCase();
                if (account.devices.remove(sn) == null) {
                    reply(exchange, 404, message("Device " + sn + " is not registered to this account"));
                } else {
                    owners.remove(sn);
                    reply(exchange, 200, new JsonObject());
                }
            } else {
                reply(exchange, 405, message(method + " is not allowed here"));
            }
        }
    }

    private void register(HttpExchange exchange, String subject, Account account, JsonObject device) {
        JsonElement oui = device.get("oui");
        JsonElement sn = device.get("sn");
        if (oui == null || sn == null || oui.getAsString().isEmpty() || sn.getAsString().isEmpty()) {
            reply(exchange, 400, message("oui and sn are required"));
            return;
        }
        String serial = sn.getAsString().toUpperCase();
        String owner = owners.get(serial);
        if (owner != null && !owner.equals(subject)) {
            JsonObject error = message(ALREADY_ASSOCIATED + ": device " + serial + " belongs to another subscriber");
            error.addProperty("__type", ALREADY_ASSOCIATED);
            reply(exchange, 400, error);
            return;
        }
        owners.put(serial, subject);
        boolean isNew = account.devices.put(serial, device) == null;
        JsonObject registered = device.deepCopy();
        registered.remove("password");
        reply(exchange, isNew ? 201 : 200, registered);
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }

    private static void reply(HttpExchange exchange, int status, JsonElement body) {
        CloudStandIn.send(exchange, status, "application/json", body.toString());
    }
}
