// Server replacement for the dating backend (README): a small JDK HttpServer on 127.0.0.1 that
// keeps its state in memory, seeded from stubs/data/server-seed.json, and answers the calls the
// app makes. Errors are non-2xx replies with {"errcode","errmsg"}.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class StubServer {
    private static final Gson GSON = new Gson();
    private static StubServer sRunning;

    public static class User {
        public String usr_id, username, password, facebook_id, gender, hobby, city, about_me = "", birthday, token;
        public int age;
        public boolean golden, deleted;
        public List<String> pictures = new ArrayList<>();
        public List<String> private_pictures = new ArrayList<>();
    }

    public static class Notification {
        public String usr_id, notification_type, content;
    }

    /** One verification request: its types, the name, and each image's size in bytes. */
    public static class Verification {
        public String usr_id, verify_types, full_name;
        public List<Integer> image_sizes = new ArrayList<>();
    }

    private static class Seed {
        List<User> users;
        List<List<String>> favorites;
        List<List<String>> chats;
        List<Notification> notifications;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Set<String>> favorites = new HashMap<>();
    public final Map<String, Set<String>> blocks = new HashMap<>();
    public final Set<List<String>> chats = new HashSet<>();
    public final List<List<String>> reports = new ArrayList<>();
    public final List<Notification> notifications = new ArrayList<>();
    public final List<Verification> verifications = new ArrayList<>();
    private final HttpServer mServer;

    private StubServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        reset();
    }

    /**
     * The server for the port of baseUrl, started once; its state is seeded anew.
     */
    public static synchronized StubServer startFor(String baseUrl) throws IOException {
        if (sRunning == null) {
            sRunning = new StubServer(URI.create(baseUrl).getPort());
        }
        sRunning.reset();
        return sRunning;
    }

    public synchronized void reset() {
        Seed seed;
        try (InputStream in = StubServer.class.getResourceAsStream("/server-seed.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        users.clear();
        favorites.clear();
        blocks.clear();
        chats.clear();
        reports.clear();
        notifications.clear();
        verifications.clear();
        for (User user : seed.users) {
            users.put(user.usr_id, user);
        }
        for (List<String> pair : seed.favorites) {
            favorites.computeIfAbsent(pair.get(0), k -> new HashSet<>()).add(pair.get(1));
        }
        chats.addAll(seed.chats);
        notifications.addAll(seed.notifications);
    }

    private static class Reply extends Exception {
        final int status;

        Reply(int status, String errcode, String errmsg) {
            super(errmsg);
            this.status = status;
            this.errcode = errcode;
        }

        final String errcode;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json";
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/pictures/")) {
                try (InputStream in = StubServer.class.getResourceAsStream(path)) {
                    if (in == null) {
                        throw new Reply(404, "404", "No such picture");
                    }
                    body = in.readAllBytes();
                    type = "image/png";
                }
            } else {
                body = GSON.toJson(route(exchange, path)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Reply reply) {
            status = reply.status;
            JsonObject error = new JsonObject();
            error.addProperty("errcode", reply.errcode);
            error.addProperty("errmsg", reply.getMessage());
            body = error.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(HttpExchange exchange, String path) throws IOException, Reply {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] raw = exchange.getRequestBody().readAllBytes();
        if (contentType.startsWith("multipart/form-data")) {
            return verify(me(exchange), contentType.substring(contentType.indexOf("boundary=") + 9), raw);
        }
        Map<String, String> p = parseForm(exchange.getRequestURI().getRawQuery());
        p.putAll(parseForm(new String(raw, StandardCharsets.UTF_8)));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        switch (path) {
            case "/login/facebook":
                return login(users.values().stream().filter(u -> u.facebook_id != null && u.facebook_id.equals(p.get("facebook_id")))
                        .findFirst().orElseThrow(() -> new Reply(400, "109", "No account for this Facebook id")), base);
            case "/login": {
                User user = users.values().stream().filter(u -> u.username.equals(p.get("username"))).findFirst().orElse(null);
                if (user == null || !user.password.equals(p.get("password"))) {
                    throw new Reply(400, "101", "Wrong username or password");
                }
                return login(user, base);
            }
            default:
                return call(me(exchange), path, p, base);
        }
    }

    private Object call(User me, String path, Map<String, String> p, String base) throws Reply {
        switch (path) {
            case "/photos/from_url": {
                String url = required(p, "url");
                me.pictures.add(url);
                JsonObject reply = new JsonObject();
                reply.add("picture", pictures(List.of(url), base));
                return reply;
            }
            case "/profile/update":
                me.about_me = required(p, "about");
                return profile(me, base);
            case "/profile/birthday":
                try {
                    LocalDate birthday = LocalDate.of(Integer.parseInt(required(p, "year")),
                            Integer.parseInt(required(p, "month")), Integer.parseInt(required(p, "day")));
                    me.birthday = birthday.toString();
                    me.age = Period.between(birthday, LocalDate.now()).getYears();
                } catch (RuntimeException e) {
                    throw new Reply(400, "103", "Not a valid birthday");
                }
                return new JsonObject();
            case "/profile/username": {
                String name = required(p, "username");
                if (users.values().stream().anyMatch(u -> u != me && u.username.equalsIgnoreCase(name))) {
                    throw new Reply(400, "104", "This username is taken");
                }
                me.username = name;
                return new JsonObject();
            }
            case "/browse":
                return browse(me, p, base);
            case "/favorites/add": {
                User other = other(p);
                favorites.computeIfAbsent(me.usr_id, k -> new HashSet<>()).add(other.usr_id);
                JsonObject reply = new JsonObject();
                reply.addProperty("is_favorite_each_other", favorites.getOrDefault(other.usr_id, Set.of()).contains(me.usr_id) ? 1 : 0);
                return reply;
            }
            case "/favorites/remove":
                favorites.getOrDefault(me.usr_id, new HashSet<>()).remove(other(p).usr_id);
                return new JsonObject();
            case "/block":
                blocks.computeIfAbsent(me.usr_id, k -> new HashSet<>()).add(other(p).usr_id);
                return new JsonObject();
            case "/unblock":
                blocks.getOrDefault(me.usr_id, new HashSet<>()).remove(other(p).usr_id);
                return new JsonObject();
            case "/report":
                reports.add(List.of(me.usr_id, other(p).usr_id));
                return new JsonObject();
            case "/notifications":
                return notifications.stream().filter(n -> n.usr_id.equals(me.usr_id)).collect(Collectors.toList());
            default:
                throw new Reply(404, "404", "No such call " + path);
        }
    }

    private User me(HttpExchange exchange) throws Reply {
        String token = exchange.getRequestHeaders().getFirst("token");
        return users.values().stream().filter(u -> u.token != null && u.token.equals(token) && !u.deleted)
                .findFirst().orElseThrow(() -> new Reply(401, "102", "Please sign in again"));
    }

    private User other(Map<String, String> p) throws Reply {
        User user = users.get(required(p, "usr_id"));
        if (user == null || user.deleted) {
            throw new Reply(404, "105", "No such user");
        }
        return user;
    }

    private static String required(Map<String, String> p, String key) throws Reply {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Reply(400, "103", key + " is required");
        }
        return value;
    }

    private JsonObject login(User user, String base) throws Reply {
        if (user.deleted) {
            throw new Reply(400, "107", "This account was deleted");
        }
        user.token = UUID.randomUUID().toString();
        JsonObject json = new JsonObject();
        json.addProperty("usr_id", user.usr_id);
        json.addProperty("username", user.username);
        json.addProperty("token", user.token);
        json.addProperty("city", user.city);
        json.addProperty("golden", user.golden);
        json.add("complete_profile_info", profile(user, base));
        return json;
    }

    private JsonObject profile(User user, String base) {
        JsonObject profile = new JsonObject();
        JsonObject account = new JsonObject();
        account.addProperty("usr_id", user.usr_id);
        profile.add("account", account);
        JsonObject status = new JsonObject();
        status.addProperty("isBlocked", "0");
        status.addProperty("requested_private_album_approved", "1");
        profile.add("status", status);
        profile.add("pictures", pictures(user.pictures, base));
        profile.add("private_pictures", pictures(user.private_pictures, base));
        JsonObject about = new JsonObject();
        about.addProperty("about_me", user.about_me);
        profile.add("about", about);
        JsonObject basics = new JsonObject();
        basics.addProperty("kink_type", user.hobby);
        basics.addProperty("age", user.age);
        basics.addProperty("birthday", user.birthday);
        JsonObject detail = new JsonObject();
        detail.add("basics", basics);
        profile.add("detail", detail);
        return profile;
    }

    /** Stored pictures are URLs or file names under /pictures/ of this server. */
    private static JsonArray pictures(List<String> pictures, String base) {
        JsonArray array = new JsonArray();
        for (String picture : pictures) {
            JsonObject json = new JsonObject();
            json.addProperty("url", picture.contains("://") ? picture : base + "pictures/" + picture);
            array.add(json);
        }
        return array;
    }

    /**
     * Other users, not blocked: filtered by gender, age and hobby; sort_by 1 is youngest first,
     * otherwise newest first; gold_first puts golden members first; then one page.
     */
    private List<JsonObject> browse(User me, Map<String, String> p, String base) {
        Set<String> blocked = blocks.getOrDefault(me.usr_id, Set.of());
        Comparator<User> order = "1".equals(p.get("sort_by")) ? Comparator.comparingInt(u -> u.age)
                : Comparator.comparingInt((User u) -> Integer.parseInt(u.usr_id)).reversed();
        if ("1".equals(p.get("gold_first"))) {
            order = Comparator.comparing((User u) -> !u.golden).thenComparing(order);
        }
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        int size = Integer.parseInt(p.getOrDefault("page_size", "10"));
        return users.values().stream()
                .filter(u -> u != me && !u.deleted && !blocked.contains(u.usr_id))
                .filter(u -> p.get("gender") == null || p.get("gender").equals(u.gender))
                .filter(u -> p.get("age_min") == null || u.age >= Integer.parseInt(p.get("age_min")))
                .filter(u -> p.get("age_max") == null || u.age <= Integer.parseInt(p.get("age_max")))
                .filter(u -> p.get("hobby") == null || p.get("hobby").equals(u.hobby))
                .sorted(order)
                .skip((long) (page - 1) * size).limit(size)
                .map(u -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("usr_id", u.usr_id);
                    item.addProperty("username", u.username);
                    item.addProperty("age", u.age);
                    JsonArray pictures = pictures(u.pictures, base);
                    if (pictures.size() > 0) {
                        item.add("picture", pictures.get(0).getAsJsonObject().get("url"));
                    }
                    item.addProperty("isFavorited", favorites.getOrDefault(me.usr_id, Set.of()).contains(u.usr_id) ? 1 : 0);
                    item.addProperty("is_chatted", chats.contains(List.of(me.usr_id, u.usr_id)) ? 1 : 0);
                    return item;
                }).collect(Collectors.toList());
    }

    /**
     * Multipart verification: the text parts verify_types and full_name, and one or two images.
     */
    private JsonElement verify(User me, String boundary, byte[] raw) throws Reply {
        Verification verification = new Verification();
        verification.usr_id = me.usr_id;
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.lastIndexOf("\r\n"));
            if (headers.contains("filename=")) {
                verification.image_sizes.add(content.length());
            } else if (headers.contains("name=\"verify_types\"")) {
                verification.verify_types = content;
            } else if (headers.contains("name=\"full_name\"")) {
                verification.full_name = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        if (verification.full_name == null || verification.full_name.trim().isEmpty()) {
            throw new Reply(400, "110", "The full name is required");
        }
        if (verification.image_sizes.isEmpty() || verification.image_sizes.contains(0)) {
            throw new Reply(400, "111", "A photo is required");
        }
        verifications.add(verification);
        return new JsonObject();
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
