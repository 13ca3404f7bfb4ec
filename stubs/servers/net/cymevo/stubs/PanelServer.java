/*
 * Stand-in for the IPTV panel (an Xtream-style player API) that the app logs in to and imports its
 * catalogue and guide from. It serves /player_api.php and /xmltv.php from its own data set,
 * panel-data.json beside this file, and no media. The account it knows is never "Active": the
 * app's subscription check stays in force.
 *
 * On its own (from the checkout):
 *   mvn -q test-compile && java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar net.cymevo.stubs.PanelServer 8090
 * In-process: PanelServer.start(0) (free port), port(), baseUrl(), username(), password(), stop().
 */
package net.cymevo.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PanelServer {

    private static final Gson GSON = new Gson();
    private static final String JSON = "application/json; charset=utf-8";
    private static final DateTimeFormatter XMLTV_TIME =
            DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter SERVER_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    private final HttpServer server;
    private final JsonObject data;
    private final JsonObject account;

    private PanelServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        this.account = data.getAsJsonObject("account");
    }

    /** Starts the stand-in on the given port (0: a free one) with the data of panel-data.json. */
    public static PanelServer start(int port) throws IOException {
        JsonObject data;
        try (Reader in = new InputStreamReader(PanelServer.class.getResourceAsStream("panel-data.json"),
                StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, JsonObject.class);
        }
        PanelServer panel = new PanelServer(HttpServer.create(new InetSocketAddress(port), 0), data);
        panel.server.createContext("/player_api.php", panel::playerApi);
        panel.server.createContext("/xmltv.php", panel::xmltv);
        panel.server.start();
        return panel;
    }

    public static void main(String[] args) throws IOException {
        PanelServer panel = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("IPTV panel stand-in at " + panel.baseUrl() + ", user " + panel.username()
                + ", password " + panel.password());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port();
    }

    public String username() {
        return str(account, "username");
    }

    public String password() {
        return str(account, "password");
    }

    public void stop() {
        server.stop(0);
    }

    private void playerApi(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String action = p.getOrDefault("action", "");
        boolean signedIn = signedIn(p);
        if (action.isEmpty()) {
            send(ex, 200, JSON, GSON.toJson(accountAnswer(ex, signedIn)));
            return;
        }
        if (!signedIn) {
            send(ex, 401, JSON, GSON.toJson(obj("user_info", obj("auth", 0))));
            return;
        }
        String cat = p.get("category_id");
        JsonElement answer;
        switch (action) {
            case "get_live_categories": answer = categories("live_categories"); break;
            case "get_vod_categories": answer = categories("vod_categories"); break;
            case "get_series_categories": answer = categories("series_categories"); break;
            case "get_live_streams": answer = streams("live", "live_categories", cat); break;
            case "get_vod_streams": answer = streams("movies", "vod_categories", cat); break;
            case "get_series": answer = seriesList(cat); break;
            case "get_vod_info": answer = vodInfo(find("movies", p.get("vod_id"))); break;
            case "get_series_info": answer = seriesInfo(find("series", p.get("series_id"))); break;
            default:
                send(ex, 400, JSON, GSON.toJson(obj("error", "unknown action " + action)));
                return;
        }
        send(ex, 200, JSON, GSON.toJson(answer));
    }

    /** The subscription check: auth 1 for the data file's credentials, but never an active account. */
    private JsonObject accountAnswer(HttpExchange ex, boolean signedIn) {
        if (!signedIn) {
            return obj("user_info", obj("auth", 0));
        }
        // server_info's url is the request's own Host with any port cut off, and its port is the
        // one this server is bound to, so clients aim their stream addresses back here; a real
        // panel reports its own configured domain and ports.
        String host = ex.getRequestHeaders().getFirst("Host");
        long now = Instant.now().getEpochSecond();
        // active_cons is always "0" and timezone always UTC, where a real panel reports the
        // account's open connections and its own configured zone.
        return obj("user_info", obj("username", username(), "password", password(), "message", "",
                        "auth", 1, "status", "Expired", "exp_date", str(account, "exp_date"),
                        "is_trial", str(account, "is_trial"), "active_cons", "0",
                        "created_at", str(account, "created_at"),
                        "max_connections", str(account, "max_connections"),
                        "allowed_output_formats", Arrays.asList("m3u8", "ts")),
                "server_info", obj("url", host == null ? "localhost" : host.replaceFirst(":\\d+$", ""),
                        "port", String.valueOf(port()), "https_port", "", "server_protocol", "http",
                        "rtmp_port", "", "timezone", "UTC", "timestamp_now", now,
                        "time_now", SERVER_TIME.format(Instant.ofEpochSecond(now))));
    }

    private JsonArray categories(String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject c = e.getAsJsonObject();
            out.add(obj("category_id", str(c, "id"), "category_name", str(c, "name"),
                    "parent_id", c.get("parent").getAsInt()));
        }
        return out;
    }

    private JsonArray streams(String kind, String categories, String cat) {
        boolean live = kind.equals("live");
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject s = e.getAsJsonObject();
            if (cat != null && !cat.isEmpty() && !cat.equals(str(s, "cat"))) {
                continue;
            }
            // stream_icon is always empty, so no channel or movie has a picture; a real panel puts
            // the artwork's address there when one is set.
            JsonObject o = obj("num", out.size() + 1, "name", str(s, "name"),
                    "stream_type", live ? "live" : "movie", "stream_id", s.get("id").getAsInt(),
                    "stream_icon", "", "added", str(s, "added"), "category_id", str(s, "cat"),
                    "category_name", categoryName(categories, str(s, "cat")), "custom_sid", "",
                    "direct_source", "");
            if (live) {
                int archiveDays = s.has("archive") ? s.get("archive").getAsInt() : 0;
                o.addProperty("epg_channel_id", str(s, "epg"));
                o.addProperty("tv_archive", archiveDays > 0 ? 1 : 0);
                o.addProperty("tv_archive_duration", archiveDays);
            } else {
                o.addProperty("rating", str(s, "rating"));
                o.addProperty("rating_5based", rating5(s));
                o.addProperty("container_extension", str(s, "ext"));
            }
            out.add(o);
        }
        return out;
    }

    private JsonArray seriesList(String cat) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("series")) {
            JsonObject s = e.getAsJsonObject();
            if (cat == null || cat.isEmpty() || cat.equals(str(s, "cat"))) {
                JsonObject o = seriesFields(s);
                o.addProperty("num", out.size() + 1);
                o.addProperty("series_id", s.get("id").getAsInt());
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject seriesFields(JsonObject s) {
        // cover is always empty and backdrop_path an empty array, where a real panel gives the
        // addresses of the series artwork it holds.
        return obj("name", str(s, "name"), "cover", "", "plot", str(s, "plot"), "cast", str(s, "cast"),
                "director", str(s, "director"), "genre", str(s, "genre"), "releaseDate", str(s, "year"),
                "last_modified", str(s, "modified"), "rating", str(s, "rating"), "rating_5based", rating5(s),
                "backdrop_path", new JsonArray(), "youtube_trailer", str(s, "trailer"), "episode_run_time", str(s, "min"),
                "category_id", str(s, "cat"));
    }

    private JsonObject vodInfo(JsonObject m) {
        if (m == null) {
            return new JsonObject();
        }
        int minutes = m.get("min").getAsInt();
        // movie_image and backdrop_path stay empty just as in seriesFields, where a real panel
        // gives the movie's artwork addresses.
        return obj("info", obj("name", str(m, "name"), "movie_image", "", "backdrop_path", new JsonArray(),
                        "youtube_trailer", str(m, "trailer"), "genre", str(m, "genre"), "plot", str(m, "plot"),
                        "cast", str(m, "cast"), "director", str(m, "director"), "releasedate", str(m, "year"),
                        "rating", str(m, "rating"), "rating_5based", rating5(m), "duration_secs", minutes * 60,
                        "duration", duration(minutes)),
                "movie_data", obj("stream_id", m.get("id").getAsInt(), "name", str(m, "name"),
                        "added", str(m, "added"), "category_id", str(m, "cat"),
                        "container_extension", str(m, "ext"), "custom_sid", "", "direct_source", ""));
    }

    private JsonObject seriesInfo(JsonObject s) {
        if (s == null) {
            return new JsonObject();
        }
        int minutes = s.get("min").getAsInt();
        JsonArray seasons = new JsonArray();
        JsonObject episodes = new JsonObject();
        JsonArray given = s.getAsJsonArray("seasons");
        for (int i = 0; i < given.size(); i++) {
            JsonArray list = new JsonArray();
            for (JsonElement e : given.get(i).getAsJsonArray()) {
                JsonObject ep = e.getAsJsonObject();
                // Every episode takes the series' modified value as its added time and gets an
                // empty plot and image, where a real panel gives each episode its own.
                list.add(obj("id", str(ep, "id"), "episode_num", list.size() + 1, "title", str(ep, "title"),
                        "container_extension", str(ep, "ext"), "season", i + 1, "added", str(s, "modified"),
                        "custom_sid", "", "direct_source", "",
                        "info", obj("movie_image", "", "plot", "", "duration_secs", minutes * 60,
                                "duration", duration(minutes))));
            }
            seasons.add(obj("season_number", i + 1, "name", "Season " + (i + 1), "cover", "",
                    "episode_count", list.size()));
            episodes.add(String.valueOf(i + 1), list);
        }
        return obj("seasons", seasons, "info", seriesFields(s), "episodes", episodes);
    }

    /** XMLTV guide: each channel's shows run on one after another from the start of the current hour. */
    private void xmltv(HttpExchange ex) throws IOException {
        if (!signedIn(params(ex))) {
            send(ex, 401, "text/plain", "");
            return;
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n");
        for (JsonElement e : data.getAsJsonArray("live")) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "epg").isEmpty()) {
                x.append("<channel id=\"").append(esc(str(c, "epg"))).append("\"><display-name>")
                        .append(esc(str(c, "name"))).append("</display-name></channel>\n");
            }
        }
        Instant hour = Instant.now().truncatedTo(ChronoUnit.HOURS);
        for (JsonElement e : data.getAsJsonArray("guide")) {
            JsonObject g = e.getAsJsonObject();
            Instant start = hour;
            for (JsonElement show : g.getAsJsonArray("shows")) {
                JsonArray s = show.getAsJsonArray();
                Instant stop = start.plus(s.get(2).getAsLong(), ChronoUnit.MINUTES);
                x.append("<programme start=\"").append(XMLTV_TIME.format(start)).append(" +0000\" stop=\"")
                        .append(XMLTV_TIME.format(stop)).append(" +0000\" channel=\"").append(esc(str(g, "epg")))
                        .append("\"><title>").append(esc(s.get(0).getAsString())).append("</title><desc>")
                        .append(esc(s.get(1).getAsString())).append("</desc></programme>\n");
                start = stop;
            }
        }
        send(ex, 200, "application/xml; charset=utf-8", x.append("</tv>\n").toString());
    }

    private boolean signedIn(Map<String, String> p) {
        return username().equals(p.get("username")) && password().equals(p.get("password"));
    }

    private JsonObject find(String kind, String id) {
        for (JsonElement e : data.getAsJsonArray(kind)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String categoryName(String categories, String id) {
        for (JsonElement e : data.getAsJsonArray(categories)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    /** Query parameters and, for a POST, the form fields of the body (x-www-form-urlencoded). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A JSON object of the given name/value pairs. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double rating5(JsonObject o) {
        return Math.round(Double.parseDouble(str(o, "rating")) * 5) / 10.0;
    }

    private static String duration(int minutes) {
        return String.format("%02d:%02d:00", minutes / 60, minutes % 60);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
