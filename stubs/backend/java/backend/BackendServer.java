// A small working replacement for the app's backend at http://backend.example/, for the tests and
// the start: seeded from /backend-data.json, users, likes, downloads and device ids kept in memory.
// start() points the JVM's HTTP proxy at it, so the app's requests to backend.example arrive here.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    static class Category {
        String id, name, img, desc, date;
    }

    static class Image {
        String id, categoryId, img, desc, created;
        int like, download;
    }

    static class Data {
        List<Category> categories;
        List<Image> images;
        JsonObject settings;
    }

    private static final String API = "/api_tv_actress/v1/";
    private static final String[] USER_FIELDS = {"social_type", "social_token", "email", "name",
            "deviceId", "imei", "profile_pic", "contact_no"};

    private final Gson gson = new Gson();
    private final Data data;
    private final List<Map<String, String>> users = new ArrayList<>();
    private final HttpServer server;

    private BackendServer(Data data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } finally {
                    ex.close();
                }
            }
        });
    }

    public static BackendServer start() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
            Data data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
            BackendServer s = new BackendServer(data);
            s.server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.port()));
            System.setProperty("http.nonProxyHosts", "");
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int likes(String imageId) {
        return image(imageId).like;
    }

    public synchronized int downloads(String imageId) {
        return image(imageId).download;
    }

    public synchronized Map<String, String> user(String userId) {
        int i = index(userId);
        return i < 0 ? null : new HashMap<>(users.get(i));
    }

    public static void main(String[] args) {
        System.out.println("Backend replacement on 127.0.0.1:" + start().port()
                + " (use it as the HTTP proxy for http://backend.example/)");
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/images/") && path.substring(8).matches("[A-Za-z0-9_.-]+")) {
            try (InputStream in = BackendServer.class.getResourceAsStream(path)) {
                if (in != null) {
                    byte[] bytes = in.readAllBytes();
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    send(ex, 200, bytes);
                    return;
                }
            }
        } else if (path.startsWith(API)) {
            byte[] body = ex.getRequestBody().readAllBytes();
            JsonObject reply = api(path.substring(API.length()), form(new String(body, StandardCharsets.UTF_8)));
            if (reply != null) {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 404, fail("Unknown request").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject api(String name, Map<String, String> p) {
        switch (name) {
            case "Register": {
                if (p.get("email") == null || p.get("email").isEmpty() || p.get("name") == null
                        || p.get("name").isEmpty()) {
                    return fail("Email and name are required");
                }
                Map<String, String> user = null;
                for (Map<String, String> u : users) {
                    if (u.get("social_type").equals(p.get("social_type"))
                            && u.get("social_token").equals(p.get("social_token"))) {
                        user = u;
                    }
                }
                if (user == null) {
                    user = new LinkedHashMap<>();
                    user.put("id", String.valueOf(users.size() + 1));
                    users.add(user);
                }
                for (String f : USER_FIELDS) {
                    user.put(f, p.containsKey(f) ? p.get(f) : "");
                }
                JsonObject u = new JsonObject();
                for (String f : new String[]{"id", "name", "email", "profile_pic", "social_type", "social_token"}) {
                    u.addProperty(f, user.get(f));
                }
                JsonObject d = new JsonObject();
                d.add("user", u);
                return ok(d);
            }
            case "UpdateGcm": {
                int i = index(p.get("user_id"));
                if (i < 0) {
                    return fail("Unknown user");
                }
                users.get(i).put("deviceId", p.containsKey("deviceId") ? p.get("deviceId") : "");
                JsonObject r = new JsonObject();
                r.addProperty("status", true);
                r.addProperty("message", "Device id updated");
                return r;
            }
            case "GetCategory":
                return ok(gson.toJsonTree(data.categories));
            case "GetSubCategory": {
                for (Category c : data.categories) {
                    if (c.id.equals(p.get("categoryId"))) {
                        List<Image> list = new ArrayList<>();
                        for (Image im : data.images) {
                            if (im.categoryId.equals(c.id)) {
                                list.add(im);
                            }
                        }
                        return ok(json(list));
                    }
                }
                return fail("Unknown category");
            }
            case "GetRecent": {
                JsonObject r = ok(json(sorted(false)));
                for (Map.Entry<String, JsonElement> e : data.settings.entrySet()) {
                    r.add(e.getKey(), e.getValue());
                }
                return r;
            }
            case "GetTop":
                return ok(json(sorted(true)));
            case "ImageAction": {
                Image im = image(p.get("scId"));
                if (im == null || !("1".equals(p.get("status")) || "2".equals(p.get("status")))) {
                    return fail(im == null ? "Unknown image" : "Unknown action");
                }
                if ("1".equals(p.get("status"))) {
                    im.like++;
                } else {
                    im.download++;
                }
                JsonObject d = new JsonObject();
                d.addProperty("like", im.like);
                d.addProperty("download", im.download);
                return ok(d);
            }
            default:
                return null;
        }
    }

    private List<Image> sorted(final boolean byLikes) {
        List<Image> list = new ArrayList<>(data.images);
        Collections.sort(list, new Comparator<Image>() {
            @Override
            public int compare(Image a, Image b) {
                int c = byLikes ? Integer.compare(b.like, a.like) : 0;
                return c != 0 ? c : b.created.compareTo(a.created);
            }
        });
        return list;
    }

    private static JsonArray json(List<Image> list) {
        JsonArray a = new JsonArray();
        for (Image im : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", im.id);
            o.addProperty("img", im.img);
            o.addProperty("desc", im.desc);
            o.addProperty("like", im.like);
            o.addProperty("download", im.download);
            a.add(o);
        }
        return a;
    }

    private Image image(String id) {
        for (Image im : data.images) {
            if (im.id.equals(id)) {
                return im;
            }
        }
        return null;
    }

    private int index(String userId) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).get("id").equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject ok(JsonElement d) {
        JsonObject r = new JsonObject();
        r.addProperty("status", true);
        r.add("data", d);
        return r;
    }

    private static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", false);
        r.addProperty("message", message);
        return r;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }
}
