// Stand-in for the city's API server, which this build cannot reach: a small working server on
// com.sun.net.httpserver that answers the app's endpoints from an in-memory store, seeded by
// seed.json beside it. The app finds it at R.string.api_url; tests and the start command run it.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiStubServer {

    public static final int PORT = 8089;

    private final HttpServer server;
    private final Map<Integer, JsonObject> cities = new HashMap<>();
    private final Map<Integer, JsonObject> geoFences = new HashMap<>();
    private final Map<Integer, JsonObject> notifications = new LinkedHashMap<>();
    private final Map<Integer, JsonArray> comments = new HashMap<>();
    public final Map<Integer, byte[]> files = new HashMap<>();
    public final List<Map<String, String>> requests = new ArrayList<>();
    public final Set<String> deviceTokens = new HashSet<>();
    /** The path of every request received, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private int nextId = 1;

    private ApiStubServer() throws IOException {
        JsonObject seed = new Gson().fromJson(new InputStreamReader(
                ApiStubServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), JsonObject.class);
        index(seed, "cities", "client_id", cities);
        index(seed, "geo_fences", "id", geoFences);
        index(seed, "notifications", "id", notifications);
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server with a fresh store on localhost:PORT. */
    public static ApiStubServer start() throws IOException {
        ApiStubServer stub = new ApiStubServer();
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private static void index(JsonObject seed, String name, String key, Map<Integer, JsonObject> into) {
        for (JsonElement item : seed.getAsJsonArray(name)) {
            into.put(item.getAsJsonObject().get(key).getAsInt(), item.getAsJsonObject());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        }
        String path = exchange.getRequestURI().getPath();
        received.add(path);
        JsonObject response;
        synchronized (this) {
            switch (path) {
                case "/city_view": response = find(cities, params.get("client_id")); break;
                case "/geo_fence_view": response = find(geoFences, params.get("geo_fence_id")); break;
                case "/comment_submit": response = submitComment(params); break;
                case "/comments_list": response = listComments(params.get("request_id")); break;
                case "/user_sync_notifications":
                    response = "POST".equals(exchange.getRequestMethod()) ? syncNotifications(params.get("jsonData")) : listNotifications();
                    break;
                case "/register_device": response = registerDevice(params); break;
                case "/file_refs": response = storeFile(contentType, body); break;
                case "/request_submit": response = submitRequest(params); break;
                default: response = error("unknown endpoint " + path);
            }
        }
        // The file API answers failures with an HTTP error; the legacy API with status type "error".
        boolean failed = "error".equals(response.getAsJsonObject("status").get("type").getAsString());
        byte[] out = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(failed && path.equals("/file_refs") ? 400 : 200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JsonObject success(JsonObject body) {
        body.add("status", status("success", "OK"));
        return body;
    }

    private static JsonObject error(String message) {
        JsonObject body = new JsonObject();
        body.add("status", status("error", message));
        return body;
    }

    private static JsonObject status(String type, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("type", type);
        status.addProperty("code", "success".equals(type) ? 200 : 400);
        status.addProperty("message", message);
        return status;
    }

    private static Integer id(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject find(Map<Integer, JsonObject> store, String id) {
        JsonObject item = store.get(id(id));
        return item == null ? error("no such id " + id) : success(item.deepCopy());
    }

    /** The values of "name[0]", "name[1]", ... in order. */
    private static List<String> indexed(Map<String, String> params, String name) {
        List<String> values = new ArrayList<>();
        for (int i = 0; params.containsKey(name + "[" + i + "]"); i++) {
            values.add(params.get(name + "[" + i + "]"));
        }
        return values;
    }

    private JsonObject submitComment(Map<String, String> params) {
        Integer requestId = id(params.get("request_id"));
        String text = params.get("comment");
        if (requestId == null || text == null || text.isEmpty()) {
            return error("a comment needs a request and some text");
        }
        JsonArray fileIds = new JsonArray();
        for (String fileId : indexed(params, "file_ref_ids")) {
            if (!files.containsKey(id(fileId))) {
                return error("no such file " + fileId);
            }
            fileIds.add(id(fileId));
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextId++);
        comment.addProperty("comment", text);
        comment.add("file_ref_ids", fileIds);
        comments.computeIfAbsent(requestId, k -> new JsonArray()).add(comment);
        return success(new JsonObject());
    }

    private JsonObject listComments(String requestId) {
        JsonObject body = new JsonObject();
        JsonArray list = comments.get(id(requestId));
        body.add("comments", list == null ? new JsonArray() : list.deepCopy());
        return success(body);
    }

    private JsonObject listNotifications() {
        JsonArray list = new JsonArray();
        notifications.values().forEach(item -> list.add(item.deepCopy()));
        JsonObject body = new JsonObject();
        body.add("notifications", list);
        return success(body);
    }

    /** Applies {"notifications": {"<id>": {"is_read": "0|1", "archived": "0|1"}}}, all or nothing. */
    private JsonObject syncNotifications(String jsonData) {
        JsonObject states;
        try {
            states = new Gson().fromJson(jsonData, JsonObject.class).getAsJsonObject("notifications");
        } catch (RuntimeException e) {
            return error("unreadable jsonData");
        }
        if (states == null) {
            return error("unreadable jsonData");
        }
        for (String key : states.keySet()) {
            if (!notifications.containsKey(id(key))) {
                return error("no such notification " + key);
            }
        }
        for (String key : states.keySet()) {
            JsonObject state = states.getAsJsonObject(key);
            JsonObject item = notifications.get(id(key));
            item.addProperty("is_read", "1".equals(state.get("is_read").getAsString()));
            item.addProperty("archived", "1".equals(state.get("archived").getAsString()));
        }
        return success(new JsonObject());
    }

    private JsonObject registerDevice(Map<String, String> params) {
        String token = params.get("device_token");
        if (token == null || token.isEmpty()) {
            return error("no device token");
        }
        if (params.get("old_device_token") != null) {
            deviceTokens.remove(params.get("old_device_token"));
        }
        deviceTokens.add(token);
        return success(new JsonObject());
    }

    /** Keeps the bytes of the multipart part named "file" under a new id. */
    private JsonObject storeFile(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return error("not a multipart upload");
        }
        String boundary = "--" + contentType.substring(at + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd > 0 && part.substring(0, headersEnd).contains("name=\"file\"")) {
                int id = nextId++;
                files.put(id, part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                JsonObject fileRef = new JsonObject();
                fileRef.addProperty("id", id);
                return success(fileRef);
            }
        }
        return error("no part named file");
    }

    private JsonObject submitRequest(Map<String, String> params) {
        if (id(params.get("request_type_id")) == null) {
            return error("a request needs its request_type_id");
        }
        requests.add(new HashMap<>(params));
        JsonObject body = new JsonObject();
        body.addProperty("request_id", nextId++);
        return success(body);
    }
}
