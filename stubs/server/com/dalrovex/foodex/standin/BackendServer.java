// Stands in for the app's REST backend (retrofit_api/APIs.java), which is not available here: an
// in-memory JDK HttpServer + Gson seeded from stubs/server/seed.json, serving every endpoint the app calls.
package com.dalrovex.foodex.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendServer implements HttpHandler {

    //region tables
    /** List path segment -> key of the table in /api/status/ data (processing order of the app). */
    private static final String[][] STATUS_KEYS = {
            {"news", "news"}, {"geography", "geography"}, {"geography-level", "geographylevel"},
            {"routes", "route"}, {"distributors", "distributor"}, {"foodex-retailers", "foodexretailers"},
            {"products", "product"}, {"categories", "productcategory"}, {"secondary-orders", "secondaryorder"},
            {"target-achieved", "productgroupsalesmonthlykpi"}, {"client-inventories", "foodexclientinventory"},
            {"incoming-inventories", "deliverytransaction"}, {"assignment-logs", "assignmentlog"}};
    /** Tables that only receive uploads. */
    private static final String[] UPLOAD_TABLES = {"visit-client", "primary-damage-products", "image-uploads"};
    /** Device-only fields of the uploaded Realm objects; a server keeps none of them. */
    private static final Set<String> LOCAL_KEYS = new HashSet<String>(Arrays.asList("complete", "sync", "deleted",
            "isChecked", "newOrder", "completeOrderSync", "pendingOrderSync", "transactionLocalType", "retailer_name",
            "total_quantity", "list_id", "updated_on", "product_name", "product_desc", "product_image",
            "product_description", "edit_Stock_received", "success", "message"));
    /** Secondary order states: approve moves an order to the next one. */
    private static final List<String> ORDER_FLOW = Arrays.asList("SecondaryPendingOrder", "SecondaryCompletedOrder",
            "SecondaryDeliveredOrder");

    private static class Table {
        final Map<Long, JsonObject> rows = new LinkedHashMap<Long, JsonObject>();
        final List<Long> deleted = new ArrayList<Long>();
    }

    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    private final Map<String, JsonObject> users = new HashMap<String, JsonObject>();
    private final Map<String, JsonObject> tokens = new HashMap<String, JsonObject>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private long nextId = 1;
    private long clock;
    private HttpServer server;
    //endregion

    //region start / stop
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        backend.load(System.getProperty("foodex.seed", "stubs/server/seed.json"));
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend);
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println("Backend stand-in listening on " + backend.url());
    }
    //endregion

    //region state access for tests
    /** Copies of the rows a list endpoint serves, e.g. rows("secondary-orders"), rows("visit-client"). */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> copy = new ArrayList<JsonObject>();
        if (tables.containsKey(table)) {
            for (JsonObject row : tables.get(table).rows.values()) {
                copy.add(row.deepCopy());
            }
        }
        return copy;
    }

    /** Removes a record the way the backend would; its id then shows in /api/status/ "deleted". */
    public synchronized boolean delete(String table, long id) {
        Table t = tables.get(table);
        if (t == null || t.rows.remove(id) == null) {
            return false;
        }
        t.deleted.add(id);
        return true;
    }
    //endregion

    //region seed
    private void load(String file) throws IOException {
        for (String[] keys : STATUS_KEYS) {
            tables.put(keys[0], new Table());
        }
        for (String name : UPLOAD_TABLES) {
            tables.put(name, new Table());
        }
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("username").getAsString(), user.getAsJsonObject());
        }
        YearMonth month = YearMonth.now();
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("tables").entrySet()) {
            Table table = tables.get(entry.getKey());
            for (JsonElement element : entry.getValue().getAsJsonArray()) {
                JsonObject row = element.getAsJsonObject();
                // The target report is per month: "current"/"previous" in the seed become real months.
                if (row.has("month") && "current".equals(row.get("month").getAsString())) {
                    row.addProperty("month", month.toString());
                } else if (row.has("month") && "previous".equals(row.get("month").getAsString())) {
                    row.addProperty("month", month.minusMonths(1).toString());
                }
                table.rows.put(row.get("id").getAsLong(), row);
                nextId = Math.max(nextId, maxId(row) + 1);
            }
        }
        if (seed.has("deleted")) {
            for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("deleted").entrySet()) {
                for (JsonElement id : entry.getValue().getAsJsonArray()) {
                    tables.get(entry.getKey()).deleted.add(id.getAsLong());
                }
            }
        }
    }

    private static long maxId(JsonElement element) {
        long max = 0;
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                max = Math.max(max, maxId(item));
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                max = Math.max(max, "id".equals(entry.getKey()) && entry.getValue().isJsonPrimitive()
                        ? entry.getValue().getAsLong() : maxId(entry.getValue()));
            }
        }
        return max;
    }
    //endregion

    //region http
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int code;
        JsonObject reply;
        try {
            String method = exchange.getRequestMethod();
            String[] parts = exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").split("/");
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                if (parts.length == 2 && "api".equals(parts[0]) && "login".equals(parts[1]) && "POST".equals(method)) {
                    reply = login(form(body));
                    code = reply.has("token") ? 200 : 400;
                } else {
                    String auth = exchange.getRequestHeaders().getFirst("Authorization");
                    JsonObject user = auth == null || !auth.startsWith("Token ") ? null : tokens.get(auth.substring(6));
                    if (user == null) {
                        code = 401;
                        reply = error("Invalid token.");
                    } else {
                        reply = route(method, parts, query, body, user);
                        code = reply == null ? 404 : reply.get("success").getAsBoolean() ? 200 : 400;
                        if (reply == null) {
                            reply = error("Not found.");
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            code = 400;
            reply = error(String.valueOf(e));
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JsonObject route(String method, String[] parts, Map<String, String> query, String body, JsonObject user) {
        if (parts.length < 2 || !"api".equals(parts[0])) {
            return null;
        }
        // New and edited retailers are posted to /api/retailers/ but listed by /api/foodex-retailers/.
        String name = "retailers".equals(parts[1]) ? "foodex-retailers" : parts[1];
        if ("status".equals(name) && parts.length == 2 && "GET".equals(method)) {
            return status(user);
        }
        Table table = tables.get(name);
        if (table == null) {
            return null;
        }
        Long id = parts.length > 2 ? Long.valueOf(parts[2]) : null;
        JsonObject sent = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (parts.length == 2 && "GET".equals(method)) {
            return list(name, table, query);
        } else if (parts.length == 2 && "POST".equals(method)) {
            return ok(create(name, table, sent, user), sent);
        }
        JsonObject row = id == null ? null : table.rows.get(id);
        if (row == null) {
            return null;
        } else if (parts.length == 3 && "PUT".equals(method)) {
            return ok(update(name, table, row, sent, user), sent);
        } else if (parts.length == 3 && "DELETE".equals(method)) {
            delete(name, id);
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            reply.addProperty("id", id);
            return reply;
        } else if (parts.length == 4 && "approve".equals(parts[3]) && "POST".equals(method)) {
            return ok(approve(name, table, row, sent, user), sent);
        }
        return null;
    }
    //endregion

    //region endpoints
    private JsonObject login(Map<String, String> form) {
        JsonObject user = users.get(form.get("username"));
        if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
            return error("Unable to log in with provided credentials.");
        }
        if (!user.has("token")) {
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            tokens.put(user.get("token").getAsString(), user);
        }
        JsonObject authInfo = new JsonObject();
        authInfo.add("user_id", info(user).get("id"));
        authInfo.addProperty("username", form.get("username"));
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("token", user.get("token"));
        reply.add("auth_info", authInfo);
        return reply;
    }

    private JsonObject status(JsonObject user) {
        JsonObject data = new JsonObject();
        data.add("logged_in_information", info(user));
        for (String[] keys : STATUS_KEYS) {
            Table table = tables.get(keys[0]);
            // A table's last_updated is the newest row it serves (0 when empty).
            long lastUpdated = 0;
            for (JsonObject row : table.rows.values()) {
                lastUpdated = Math.max(lastUpdated, longOf(row, "last_updated"));
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("last_updated", lastUpdated);
            entry.add("deleted", gson.toJsonTree(table.deleted));
            data.add(keys[1], entry);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", data);
        return reply;
    }

    /** Rows with last_updated >= the lower bound of "lower,upper", paged by offset/limit. */
    private JsonObject list(String name, Table table, Map<String, String> query) {
        long since = Long.MIN_VALUE;
        if (query.containsKey("last_updated")) {
            since = Long.parseLong(query.get("last_updated").split(",")[0].trim());
        }
        JsonArray matching = new JsonArray();
        for (JsonObject row : table.rows.values()) {
            if (!row.has("last_updated") || row.get("last_updated").isJsonNull() || longOf(row, "last_updated") >= since) {
                matching.add(row);
            }
        }
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        int limit = query.containsKey("limit") && !query.containsKey("disable_pagination")
                ? Integer.parseInt(query.get("limit")) : Math.max(matching.size(), 1);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(matching.size(), offset + limit); i++) {
            page.add(matching.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("count", matching.size());
        // The app appends its own last_updated to this URL, so it is left out here.
        reply.addProperty("next", offset + limit < matching.size() ? url() + "api/" + name + "/?search=1&offset="
                + (offset + limit) + "&limit=" + limit : null);
        reply.add("previous", null);
        reply.add("target-achieved".equals(name) ? "data" : "results", page);
        return reply;
    }

    private JsonObject create(String name, Table table, JsonObject body, JsonObject user) {
        // A repeated upload (same tsync_id) gets the stored record back instead of a duplicate.
        if (body.has("tsync_id") && !body.get("tsync_id").isJsonNull()) {
            for (JsonObject row : table.rows.values()) {
                if (body.get("tsync_id").equals(row.get("tsync_id"))) {
                    return row;
                }
            }
        }
        JsonObject row = new JsonObject();
        if ("foodex-retailers".equals(name)) {
            row.addProperty("approved", true);
        }
        merge(row, strip(body));
        row.addProperty("id", nextId++);
        // A created retailer or order gets its code, as the seed's "R-041" and "SO-162", unless it came with one.
        String prefix = "foodex-retailers".equals(name) ? "R-" : "secondary-orders".equals(name) ? "SO-" : null;
        if (prefix != null && (!row.has("code") || row.get("code").isJsonNull() || row.get("code").getAsString().isEmpty())) {
            row.addProperty("code", prefix + row.get("id").getAsLong());
        }
        if (longOf(row, "date_created") == 0) {
            row.addProperty("date_created", now());
        }
        return save(name, table, row, user);
    }

    private JsonObject update(String name, Table table, JsonObject row, JsonObject body, JsonObject user) {
        JsonElement id = row.get("id");
        merge(row, strip(body));
        row.add("id", id);
        return save(name, table, row, user);
    }

    private JsonObject approve(String name, Table table, JsonObject row, JsonObject body, JsonObject user) {
        String type = row.has("type") ? row.get("type").getAsString() : null;
        update(name, table, row, body, user);
        if ("secondary-orders".equals(name)) {
            int state = ORDER_FLOW.indexOf(row.has("type") ? row.get("type").getAsString() : type);
            row.addProperty("type", ORDER_FLOW.get(Math.min(state + 1, ORDER_FLOW.size() - 1)));
        } else {
            // A received delivery is no longer incoming: it leaves the list and is reported deleted.
            delete(name, row.get("id").getAsLong());
        }
        return row;
    }

    /** Server-owned fields: ids for nested objects, stamps, retailer images; then the row is stored. */
    private JsonObject save(String name, Table table, JsonObject row, JsonObject user) {
        for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonObject() && (!value.getAsJsonObject().has("id") || value.getAsJsonObject().get("id").isJsonNull())) {
                value.getAsJsonObject().addProperty("id", nextId++);
            }
        }
        for (String key : new String[]{"created_by", "last_updated_by"}) {
            if (row.has(key) && (row.get(key).isJsonNull() || row.get(key).getAsLong() == 0)) {
                row.add(key, info(user).get("id"));
            }
        }
        // A retailer's new image record is where the app later PUTs the photo bytes.
        if ("foodex-retailers".equals(name) && row.has("image") && row.get("image").isJsonObject()
                && !row.getAsJsonObject("image").has("relative_url")) {
            JsonObject image = row.getAsJsonObject("image");
            image.addProperty("relative_url", "/media/images/" + image.get("id").getAsLong() + ".jpg");
            JsonObject upload = image.deepCopy();
            upload.addProperty("last_updated", now());
            tables.get("image-uploads").rows.put(image.get("id").getAsLong(), upload);
        }
        row.addProperty("last_updated", now());
        table.rows.put(row.get("id").getAsLong(), row);
        return row;
    }
    //endregion

    //region helpers
    /** The stored record plus success; a retailer's image only goes back to a request that sent one. */
    private static JsonObject ok(JsonObject row, JsonObject sent) {
        JsonObject reply = row.deepCopy();
        if (!sent.has("image")) {
            reply.remove("image");
        }
        // The photo bytes of an image upload are not sent back.
        reply.remove("base64_data");
        reply.addProperty("success", true);
        return reply;
    }

    private static JsonObject error(String detail) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("detail", detail);
        return reply;
    }

    private static JsonObject info(JsonObject user) {
        return user.getAsJsonObject("logged_in_information");
    }

    private static long longOf(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsLong() : 0;
    }

    /** Strictly increasing epoch milliseconds, so each change gets its own last_updated. */
    private long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    private static JsonObject strip(JsonObject object) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (!LOCAL_KEYS.contains(entry.getKey())) {
                copy.add(entry.getKey(), strip(entry.getValue()));
            }
        }
        return copy;
    }

    private static JsonElement strip(JsonElement element) {
        if (element.isJsonObject()) {
            return strip(element.getAsJsonObject());
        } else if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(strip(item));
            }
            return copy;
        }
        return element;
    }

    /** Nested objects are merged key by key (keeping their ids); everything else is replaced. */
    private static void merge(JsonObject target, JsonObject source) {
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
            JsonElement old = target.get(entry.getKey());
            if (old != null && old.isJsonObject() && entry.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), entry.getValue().getAsJsonObject());
            } else {
                target.add(entry.getKey(), entry.getValue());
            }
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                String key = URLDecoder.decode(kv[0], "UTF-8");
                // A repeated parameter (the app appends last_updated to a next URL) keeps its first value.
                if (!values.containsKey(key)) {
                    values.put(key, kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return values;
    }
    //endregion
}
