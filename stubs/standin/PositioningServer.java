/*
 * Stand-in for the servers the SDK talks to, which can't be had here: the positioning server, the
 * blue-dot (MSE) server and the MARS registration server. A small program on the JDK's HTTP
 * server, on loopback, that keeps every request it is sent and answers from what it holds:
 * new session ids, the echoed send times, the map files and geomessages it holds, MAC hashes for
 * registered devices, reported blue-dot positions, and the data it was given.
 *
 * Alone: java -cp target/classes:<jackson-core jar> standin.PositioningServer <port>
 */
package standin;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PositioningServer {
    private static final JsonFactory JSON = new JsonFactory();

    private final HttpServer server;
    private final Map<String, List<String>> received = new HashMap<String, List<String>>();
    private final Set<String> sessions = new HashSet<String>();
    private final Map<String, String> mapNames = new HashMap<String, String>();
    private final Map<String, byte[]> maps = new HashMap<String, byte[]>();
    private final Map<String, Integer> mapVersions = new HashMap<String, Integer>();
    private final Map<String, List<String>> geoMessages = new HashMap<String, List<String>>();
    private final Map<String, String> macHashes = new HashMap<String, String>();
    private final Map<String, String> blueDots = new HashMap<String, String>();
    private int uploadsToRefuse;

    /** What a new session is told to log, and how often. */
    public volatile boolean logLocation = true;
    public volatile boolean logWifi = true;
    public volatile int locUpdateInterval = 2000;
    public volatile int wifiUpdateInterval = 2000;
    /** The token that the geomessage list asks for in X-Auth-Token. */
    public volatile String authToken = "";

    private PositioningServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the given port, or on a free one for 0. */
    public static PositioningServer start(int port) throws IOException {
        return new PositioningServer(port);
    }

    public static void main(String[] args) throws IOException {
        PositioningServer server = start(Integer.parseInt(args[0]));
        System.out.println("positioning stand-in at " + server.address());
    }

    /** The address to give NavigationSettings.serverAddress. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The bodies sent to a path, oldest first. */
    public synchronized List<String> received(String path) {
        List<String> bodies = received.get(path);
        return bodies == null ? new ArrayList<String>() : new ArrayList<String>(bodies);
    }

    /** Holds a map file under a map key; each new file for a key is a new version. */
    public synchronized void putMap(String mapKey, String fileName, byte[] content) {
        mapNames.put(mapKey, fileName);
        maps.put(mapKey, content);
        Integer version = mapVersions.get(mapKey);
        mapVersions.put(mapKey, version == null ? 1 : version + 1);
    }

    /** Holds a geomessage, as its JSON object, for a map id. */
    public synchronized void addGeoMessage(String mapId, String messageJson) {
        List<String> messages = geoMessages.get(mapId);
        if (messages == null) {
            messages = new ArrayList<String>();
            geoMessages.put(mapId, messages);
        }
        messages.add(messageJson);
    }

    /** The hash that the MARS registration gave a MAC address, or null. */
    public synchronized String registeredHash(String macAddress) {
        return macHashes.get(macAddress);
    }

    /** Reports where a device, by its hashed MAC, is in a venue; the blue-dot query answers it. */
    public synchronized void reportPosition(String hashedMac, String venueGuid, double latitude, double longitude,
            long floorId) {
        blueDots.put(hashedMac + " " + venueGuid, "{\"location\":{\"latitude\":" + latitude + ",\"longitude\":"
                + longitude + "},\"floorId\":" + floorId + ",\"macAddress\":\"" + hashedMac + "\"}");
    }

    /** The next uploads of locations are answered with an error, as by a busy server. */
    public synchronized void refuseUploads(int count) {
        uploadsToRefuse = count;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        synchronized (this) {
            List<String> bodies = received.get(path);
            if (bodies == null) {
                bodies = new ArrayList<String>();
                received.put(path, bodies);
            }
            bodies.add(new String(body, StandardCharsets.UTF_8));
        }
        if ("/uploadusageinfo".equals(path)) {
            reply(exchange, 200, sessionReply(topLevelLong(body, "sentDeviceTime")));
        } else if ("/uploadlocation".equals(path)) {
            reply(exchange, uploadStatus(body), uploadReply(topLevelLong(body, "sentDeviceTime")));
        } else if ("/map".equals(path)) {
            sendMap(exchange, formValue(exchange.getRequestURI().getRawQuery(), "mapKey"));
        } else if ("/geomessenger/list".equals(path)) {
            sendGeoMessages(exchange, formValue(new String(body, StandardCharsets.UTF_8), "mapId"));
        } else if (path.startsWith("/mars")) {
            replyFound(exchange, register(body));
        } else if (path.startsWith("/mse")) {
            sendBlueDot(exchange, URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8"));
        } else if ("/endlocation".equals(path) || "/api/device-session/1/beacons".equals(path)) {
            reply(exchange, 200, new byte[0]);
        } else {
            reply(exchange, 404, new byte[0]);
        }
    }

    private void sendMap(HttpExchange exchange, String mapKey) throws IOException {
        byte[] content;
        synchronized (this) {
            content = maps.get(mapKey);
            if (content != null) {
                exchange.getResponseHeaders().add("Content-Disposition",
                        "attachment; filename=\"" + mapNames.get(mapKey) + "\"");
                exchange.getResponseHeaders().add("ETag", String.valueOf(mapVersions.get(mapKey)));
            }
        }
        replyFound(exchange, content);
    }

    /** A registration: the device's MAC, hashed, is its id from now on; null (device unknown) without a MAC. */
    private synchronized byte[] register(byte[] payload) throws IOException {
        JsonParser parser = JSON.createParser(payload);
        String mac = null;
        while (parser.nextToken() != null) {
            if (parser.currentToken() == JsonToken.FIELD_NAME && "macAddress".equals(parser.currentName())) {
                parser.nextToken();
                mac = parser.getText();
            }
        }
        if (mac == null || mac.isEmpty()) {
            return null;
        }
        String hash = sha256(mac);
        macHashes.put(mac, hash);
        return ("{\"data\":{\"hashedMACAddress\":\"" + hash + "\"}}").getBytes(StandardCharsets.UTF_8);
    }

    private void sendBlueDot(HttpExchange exchange, String query) throws IOException {
        byte[] query8 = query.getBytes(StandardCharsets.UTF_8);
        String dot;
        synchronized (this) {
            dot = blueDots.get(topLevelString(query8, "macAddress") + " " + topLevelString(query8, "venueGuid"));
        }
        replyFound(exchange, dot == null ? null : dot.getBytes(StandardCharsets.UTF_8));
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void sendGeoMessages(HttpExchange exchange, String mapId) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("X-Auth-Token");
        if (!authToken.equals(token == null ? "" : token)) {
            reply(exchange, 401, new byte[0]);
            return;
        }
        // A JSON array: the SDK decodes the reply as a list, whose elements flexjson calls "values".
        StringBuilder values = new StringBuilder("[");
        synchronized (this) {
            List<String> messages = geoMessages.get(mapId);
            for (int i = 0; messages != null && i < messages.size(); i++) {
                values.append(i == 0 ? "" : ",").append(messages.get(i));
            }
        }
        reply(exchange, 200, values.append("]").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A value of an x-www-form-urlencoded text, as in a query or a form body. */
    private static String formValue(String form, String key) throws IOException {
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private synchronized int uploadStatus(byte[] body) throws IOException {
        if (!sessions.contains(topLevelString(body, "deviceSessionId"))) {
            return 403;
        }
        if (uploadsToRefuse > 0) {
            uploadsToRefuse--;
            return 503;
        }
        return 200;
    }

    private synchronized byte[] sessionReply(Long sentDeviceTime) throws IOException {
        String session = "session-" + (sessions.size() + 1);
        sessions.add(session);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonGenerator json = JSON.createGenerator(out);
        json.writeStartObject();
        json.writeStringField("deviceSessionId", session);
        json.writeBooleanField("logLocation", logLocation);
        json.writeBooleanField("logWifi", logWifi);
        json.writeNumberField("locUpdateInterval", locUpdateInterval);
        json.writeNumberField("wifiUpdateInterval", wifiUpdateInterval);
        if (sentDeviceTime != null) {
            json.writeNumberField("checksum", sentDeviceTime);
        }
        json.writeEndObject();
        json.close();
        return out.toByteArray();
    }

    private static byte[] uploadReply(Long sentDeviceTime) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (sentDeviceTime != null) {
            new DataOutputStream(out).writeLong(sentDeviceTime);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The content with 200, or 404 when there is none. */
    private static void replyFound(HttpExchange exchange, byte[] content) throws IOException {
        reply(exchange, content == null ? 404 : 200, content == null ? new byte[0] : content);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The value of a field of the top-level JSON object, or null. */
    private static String topLevelString(byte[] json, String key) throws IOException {
        JsonParser parser = JSON.createParser(json);
        try {
            if (parser.nextToken() != JsonToken.START_OBJECT) {
                return null;
            }
            while (parser.nextToken() == JsonToken.FIELD_NAME) {
                String name = parser.currentName();
                parser.nextToken();
                if (key.equals(name)) {
                    return parser.getValueAsString();
                }
                parser.skipChildren();
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    private static Long topLevelLong(byte[] json, String key) throws IOException {
        String value = topLevelString(json, key);
        return value == null ? null : Long.valueOf(value);
    }
}
