/*
 * Stand-in for the app's servers (every host the app's models name): one small HTTP server on a
 * free loopback port (JDK com.sun.net.httpserver), answering from the data file
 * stubs/server/toon-data.json. Every answer is the envelope {"meta":{"code","message"},"data":...};
 * unknown ids and missing parameters answer a non-zero code. Used by the tests and the start:
 * start() gives the port, pointAppAt() points the app's routing setting at it.
 */
package com.syvero.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syvero.network.common.RouterManager;
import com.syvero.toon.business.homepageround.util.VersionTransitionUtils;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ToonServerStub {

    public static final String DOMAIN_HOMEPAGE = "api.homepage.example";
    public static final String DOMAIN_APPS = "api.apps.example";
    public static final String DOMAIN_SEARCH = "api.search.example";
    public static final String DOMAIN_FEED = "api.feed.example";
    public static final String USER_ID = "1000001";
    public static final String MOBILE = "13800000001";

    static final int UNKNOWN_USER = 1001, UNKNOWN_FEED = 1002, UNKNOWN_APP = 1003, BAD_PARAM = 1004,
            UNKNOWN_PATH = 1005;

    private static HttpServer sServer;

    private final JsonObject mData;
    /** Codes issued per feed and app ("feedId|appId") or per app alone ("|appId"), kept for the server's life. */
    private final Map<String, String> mCodes = new ConcurrentHashMap<>();

    private ToonServerStub(JsonObject data) {
        mData = data;
    }

    /** Starts the server once (per class loader) on a free loopback port and gives that port. */
    public static synchronized int start() {
        if (sServer == null) {
            try {
                final ToonServerStub stub = new ToonServerStub(loadData());
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", new HttpHandler() {
                    @Override
                    public void handle(HttpExchange exchange) throws IOException {
                        stub.answer(exchange);
                    }
                });
                server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "toon-server-stub");
                        t.setDaemon(true);
                        return t;
                    }
                }));
                server.start();
                sServer = server;
            } catch (IOException e) {
                throw new IllegalStateException("server stand-in did not start", e);
            }
        }
        return sServer.getAddress().getPort();
    }

    /**
     * Starts the server if needed and points the app at it: every domain of the routing table maps to
     * 127.0.0.1:port, and the home page's domain setting names the home-page domain.
     */
    public static int pointAppAt() {
        int port = start();
        JsonObject table = new JsonObject();
        for (String domain : new String[]{DOMAIN_HOMEPAGE, DOMAIN_APPS, DOMAIN_SEARCH, DOMAIN_FEED}) {
            table.addProperty(domain, "127.0.0.1:" + port);
        }
        MySharedPreferencesUtil.getInstance().setObject(VersionTransitionUtils.HOME_PAGE_DOMAIN, DOMAIN_HOMEPAGE);
        RouterManager.updateRouterServer(table.toString());
        return port;
    }

    private static JsonObject loadData() throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get("stubs/server/toon-data.json")),
                StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        JsonObject envelope;
        try {
            Map<String, String> q = parseQuery(exchange.getRequestURI().getRawQuery());
            envelope = ok(route(exchange.getRequestURI().getPath(), q));
        } catch (Failure f) {
            envelope = envelope(f.code, f.getMessage(), JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            // a parameter that is not what the path takes (e.g. data that is not a JSON object)
            envelope = envelope(BAD_PARAM, e.toString(), JsonNull.INSTANCE);
        }
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement route(String path, Map<String, String> q) {
        switch (path) {
            case "/user/initHomePage":
                JsonObject home = new JsonObject();
                home.addProperty("version", mData.get("version").getAsString());
                home.add("appGroups", groups("homeGroups", q.get("version"), null));
                return home;
            case "/user/getBJtoonApps":
                JsonObject more = new JsonObject();
                more.add("appGroups", groups("moreServiceGroups", q.get("version"), q.get("groupType")));
                return more;
            case "/user/generateCypherTextForBJToon":
                return new JsonPrimitive(sha256(knownApp(require(q, "appId")) + ":" + require(q, "toonNo") + ":"
                        + mData.get("secret").getAsString()));
            case "/user/getCodeFromOpenURI":
                return code(q.get("feedId"), require(q, "appId"));
            case "/openSearch":
                return search(new JsonParser().parse(require(q, "data")).getAsJsonObject());
            case "/user/getListCard":
                return cards(require(q, "userId"));
            case "/feed/obtainFeedList":
                return feeds(require(q, "feedIds"));
            default:
                throw new Failure(UNKNOWN_PATH, "unknown path " + path);
        }
    }

    /** The named groups with their apps looked up by id; apps newer than the client's version are left out. */
    private JsonArray groups(String name, String clientVersion, String groupType) {
        JsonArray result = new JsonArray();
        for (JsonElement g : mData.getAsJsonArray(name)) {
            JsonObject group = g.getAsJsonObject();
            if (groupType != null && !groupType.equals(group.get("style").getAsString())) {
                continue;
            }
            JsonArray apps = new JsonArray();
            for (JsonElement id : group.getAsJsonArray("apps")) {
                JsonObject app = find("apps", "appId", id.getAsString());
                if (app != null && (!app.has("minVersion")
                        || compareVersions(app.get("minVersion").getAsString(), clientVersion) <= 0)) {
                    JsonObject copy = app.deepCopy();
                    copy.remove("minVersion");
                    apps.add(copy);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("style", group.get("style").getAsString());
            out.addProperty("groupName", group.get("groupName").getAsString());
            out.add("appInfoList", apps);
            result.add(out);
        }
        return result;
    }

    /** Compares dotted versions part by part ("2.10" > "2.9"); a missing version counts as 0. */
    static int compareVersions(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parseIntOrZero(pa[i]) : 0;
            int y = i < pb.length ? parseIntOrZero(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseIntOrZero(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The code kept for this feed and app; with no feed id, the one kept for the app alone. */
    private JsonObject code(String feedId, String appId) {
        if (feedId != null && find("feeds", "feedId", feedId) == null) {
            throw new Failure(UNKNOWN_FEED, "unknown feed " + feedId);
        }
        knownApp(appId);
        String key = (feedId == null ? "" : feedId) + "|" + appId;
        String code = mCodes.get(key);
        if (code == null) {
            mCodes.putIfAbsent(key, UUID.randomUUID().toString().replace("-", ""));
            code = mCodes.get(key);
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        return out;
    }

    /** Places matching fq and q, with their distance (km) from the point in distanceField, nearest first, one page. */
    private JsonObject search(JsonObject request) {
        double[] from = firstTwoNumbers(request.has("distanceField") ? request.get("distanceField").getAsString() : "");
        if (from == null) {
            throw new Failure(BAD_PARAM, "distanceField needs latitude and longitude");
        }
        Map<String, String> filters = new HashMap<>();
        if (request.has("fq")) {
            for (JsonElement f : request.getAsJsonArray("fq")) {
                String[] kv = f.getAsString().split("=", 2);
                if (kv.length == 2) {
                    filters.put(kv[0].trim(), kv[1].trim());
                }
            }
        }
        String text = request.has("q") ? request.get("q").getAsString() : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement p : mData.getAsJsonArray("places")) {
            JsonObject place = p.getAsJsonObject();
            if (!matches(place, filters, text)) {
                continue;
            }
            double lat = place.get("lat").getAsDouble(), lng = place.get("lng").getAsDouble();
            JsonObject doc = new JsonObject();
            for (String key : new String[]{"id", "uid", "name", "info", "address", "typeCode", "pictureUrl"}) {
                doc.add(key, place.get(key));
            }
            doc.addProperty("latitudeLongitude", lat + "," + lng);
            doc.addProperty("distance", Math.round(distanceKm(from[0], from[1], lat, lng) * 1000) / 1000.0);
            found.add(doc);
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble());
            }
        });
        int start = Math.max(0, intOf(request, "start", 0));
        int rows = Math.max(0, intOf(request, "rows", 10));
        JsonArray docs = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + rows); i++) {
            docs.add(found.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("docs", docs);
        return out;
    }

    /** Each filter applies to a field the place has; q must occur in its name or address. */
    private static boolean matches(JsonObject place, Map<String, String> filters, String text) {
        for (Map.Entry<String, String> f : filters.entrySet()) {
            if (place.has(f.getKey()) && !place.get(f.getKey()).getAsString().equals(f.getValue())) {
                return false;
            }
        }
        if (text == null || text.isEmpty()) {
            return true;
        }
        return place.get("name").getAsString().contains(text) || place.get("address").getAsString().contains(text);
    }

    static double[] firstTwoNumbers(String s) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-?\\d+(\\.\\d+)?").matcher(s);
        double[] out = new double[2];
        for (int i = 0; i < 2; i++) {
            if (!m.find()) {
                return null;
            }
            out[i] = Double.parseDouble(m.group());
        }
        return out;
    }

    /** Great-circle distance (haversine) in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonArray cards(String userId) {
        if (!mData.getAsJsonObject("users").has(userId)) {
            throw new Failure(UNKNOWN_USER, "unknown user " + userId);
        }
        JsonArray out = new JsonArray();
        for (JsonElement f : mData.getAsJsonArray("feeds")) {
            if (userId.equals(f.getAsJsonObject().get("userId").getAsString())) {
                out.add(f);
            }
        }
        return out;
    }

    private JsonArray feeds(String feedIds) {
        JsonArray out = new JsonArray();
        for (String id : feedIds.split(",")) {
            JsonObject feed = find("feeds", "feedId", id.trim());
            if (feed == null) {
                throw new Failure(UNKNOWN_FEED, "unknown feed " + id);
            }
            out.add(feed);
        }
        return out;
    }

    private String knownApp(String appId) {
        if (find("apps", "appId", appId) == null) {
            throw new Failure(UNKNOWN_APP, "unknown app " + appId);
        }
        return appId;
    }

    /** The entry of the named list whose key field has that value, or null. */
    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : mData.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int intOf(JsonObject o, String key, int def) {
        try {
            return o.has(key) ? Integer.parseInt(o.get(key).getAsString().trim()) : def;
        } catch (NumberFormatException e) {
            throw new Failure(BAD_PARAM, "bad " + key);
        }
    }

    private static String require(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null || value.isEmpty()) {
            throw new Failure(BAD_PARAM, "missing " + name);
        }
        return value;
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        return q;
    }

    private static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(0, "", data);
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("meta", meta);
        out.add("data", data);
        return out;
    }

    /** A request the server refuses: its meta code and message. */
    private static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
