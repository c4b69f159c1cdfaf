/*
 * Stand-in for the video platform's backend, which can't be reached from here: the services API
 * that zn.ApiService calls (player config, video, playlist and its pages, latest, tag, channel),
 * the stats server that receives analytics beacons, the geo-IP service, the media and ad (VAST)
 * hosts, the info checks of the React Native player, and the debug pings of ad tags (answered 404).
 * A plain JDK HTTP server on 127.0.0.1 and a free port; start() points the project's URL settings
 * (system properties brid.services.url, brid.stats.url, brid.geo.url, brid.debug.url) at it.
 * Answers are computed from the data files in stubs/data (class path folder backend/); paths in
 * them that start with "/" are served with this server's address in front. Every request line is
 * recorded (requests()).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class BackendServer {
    private final HttpServer server;
    private final String base;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final JsonArray players = load("players.json").getAsJsonArray();
    private final JsonArray partners = load("partners.json").getAsJsonArray();
    private final JsonArray schedules = load("adschedules.json").getAsJsonArray();
    private final JsonArray videos = load("videos.json").getAsJsonArray();
    private final JsonArray playlists = load("playlists.json").getAsJsonArray();
    private final byte[] tone = wav(2, 8000, 440);
    private final byte[] poster = png(64, 36, 0x3366cc);

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a server and points the project's backend settings at it. */
    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            s.server.start();
            System.setProperty("brid.services.url", s.base + "/services/get/");
            System.setProperty("brid.stats.url", s.base + "/stats/");
            System.setProperty("brid.geo.url", s.base + "/geo/?key=stand-in");
            System.setProperty("brid.debug.url", s.base + "/debug/");
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String baseUrl() { return base; }

    /** The request lines received so far ("GET /path?query"), oldest first. */
    public List<String> requests() {
        synchronized (requests) { return new ArrayList<>(requests); }
    }

    public void stop() { server.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        try {
            if (path.startsWith("/services/get/")) {
                json(ex, 200, services(path.substring(14).replace(".json", "").split("/"), query));
            } else if (path.startsWith("/media/") && query.contains("info=true")) {
                if (path.contains("-noinfo")) throw new IOException("no info service"); // the connection drops
                int status = media(path.substring(7)) != null ? 200 : 404;
                json(ex, 200, "{\"status\":" + status + ",\"code\":" + status + ",\"retry_at\":30}");
            } else if (path.startsWith("/media/")) {
                byte[] body = media(path.substring(7));
                send(ex, body == null ? 404 : 200, type(path), body == null ? new byte[0] : body);
            } else if (path.startsWith("/vast/")) {
                vast(ex, path.substring(6).replace(".xml", ""));
            } else if (path.startsWith("/info/")) {
                String id = path.substring(6).replace(".json", "");
                json(ex, 200, "{\"Video\":[" + ("3104".equals(id) ? "{\"id\":\"3104\"}" : "empty".equals(id) ? ""
                        : "{\"error\":" + "error".equals(id) + "}") + "]}");
            } else if (path.startsWith("/geo/")) {
                JsonObject geo = load("geo.json").getAsJsonObject();
                geo.getAsJsonObject("connection").addProperty("ip", ex.getRemoteAddress().getAddress().getHostAddress());
                json(ex, 200, geo.toString());
            } else if (path.startsWith("/stats/") || path.startsWith("/drm/")) {
                send(ex, 200, "text/plain", new byte[0]);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One services API answer (tv.brid.domain.Api) for the path segments after services/get/. */
    private String services(String[] p, String query) {
        JsonObject player = find(players, p[1]);
        if (player == null) return error("Unknown player " + p[1]);
        JsonObject api = new JsonObject();
        api.add("player", player);
        api.add("partner", find(partners, player.get("partner_id").getAsString()));
        if (query.contains("type=adSchedule") && player.has("ad_schedule_id")) {
            api.add("adSchedule", find(schedules, player.get("ad_schedule_id").getAsString()));
        }
        JsonArray list = new JsonArray();
        switch (p[0]) {
            case "config":
                break;
            case "video": {
                JsonObject video = find(videos, p[2]);
                if (video == null) return error("Unknown video " + p[2]);
                list.add(video);
                JsonArray related = new JsonArray();
                for (JsonElement v : videos) {
                    if (v != video && v.getAsJsonObject().get("channel").equals(video.get("channel"))) related.add(v);
                }
                api.add("related", related);
                break;
            }
            case "playlist": {
                JsonObject playlist = find(playlists, p[2]);
                if (playlist == null) return error("Unknown playlist " + p[2]);
                JsonObject own = playlist.deepCopy();
                own.remove("videos");
                api.add("playlist", own);
                for (JsonElement id : playlist.getAsJsonArray("videos")) list.add(find(videos, id.getAsString()));
                if (p.length > 3) list = page(list, p[3], p[4]);
                break;
            }
            case "latest":
                for (int i = videos.size() - 1; i >= 0; i--) list.add(videos.get(i));
                list = page(list, p[3], p[4]);
                break;
            case "tag":
            case "channel":
                for (JsonElement v : videos) {
                    JsonElement key = v.getAsJsonObject().get(p[0].equals("tag") ? "tags" : "channel");
                    if (p[0].equals("tag") ? key.getAsJsonArray().contains(new JsonPrimitive(p[2]))
                            : key.getAsString().equals(p[2])) list.add(v);
                }
                list = page(list, p[3], p[4]);
                break;
            default:
                return error("Unknown request " + p[0]);
        }
        api.add("video", list);
        return withHost(api).toString();
    }

    private static String error(String type) {
        JsonObject error = new JsonObject();
        error.addProperty("type", type);
        JsonObject api = new JsonObject();
        api.add("error", error);
        return api.toString();
    }

    /** Page number page (from 1) of item entries each. */
    private static JsonArray page(JsonArray all, String page, String item) {
        int n = Integer.parseInt(item), from = (Integer.parseInt(page) - 1) * n;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + n, all.size()); i++) out.add(all.get(i));
        return out;
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A copy in which every string that starts with "/" carries this server's address. */
    private JsonElement withHost(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + e.getAsString());
        } else if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) o.add(m.getKey(), withHost(m.getValue()));
            return o;
        } else if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(withHost(x));
            return a;
        }
        return e;
    }

    /** A VAST 3 reply with one linear ad playing a served WAV; "fail" gives HTTP 500, "bad" broken XML. */
    private void vast(HttpExchange ex, String name) throws IOException {
        if (name.equals("fail")) {
            send(ex, 500, "text/plain", new byte[0]);
            return;
        }
        String xml = name.equals("bad") ? "<VAST version=\"3.0\"><Ad><InLine>" : "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<VAST version=\"3.0\"><Ad id=\"" + name + "\"><InLine><AdSystem>stand-in</AdSystem><AdTitle>" + name
                + "</AdTitle><Impression><![CDATA[" + base + "/stats/impression?ad=" + name + "]]></Impression>"
                + "<Creatives><Creative><Linear><Duration>00:00:02</Duration><MediaFiles>"
                + "<MediaFile delivery=\"progressive\" type=\"audio/wav\" width=\"640\" height=\"360\"><![CDATA["
                + base + "/media/ad-" + name + ".wav]]></MediaFile></MediaFiles></Linear></Creative></Creatives>"
                + "</InLine></Ad></VAST>\n";
        send(ex, 200, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** A media file: any .wav is the tone, .png the poster, others come from backend/media/. */
    private byte[] media(String name) throws IOException {
        // Any name ending in .wav gets the same generated two-second tone, and any name ending in
        // .png gets the same one-colour poster, whatever the rest of the path says, where a real
        // media host would serve the file that the path names.
        if (name.endsWith(".wav")) return tone;
        if (name.endsWith(".png")) return poster;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/media/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static String type(String path) {
        if (path.endsWith(".wav")) return "audio/wav";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (path.endsWith(".ts")) return "video/mp2t";
        if (path.endsWith(".mpd")) return "application/dash+xml";
        return "application/octet-stream";
    }

    private static void json(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonElement load(String name) {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name);
        if (in == null) throw new IllegalStateException("missing data file backend/" + name);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /**
     * A mono G.711 mu-law WAV tone. No decoder here takes mu-law, so its track stays unselected and
     * the media plays on the clock (16-bit PCM would go straight to the fake AudioTrack, which takes
     * the whole file at once and moves the position in jumps).
     */
    static byte[] wav(int seconds, int rate, int hz) {
        int samples = seconds * rate;
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 7).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) b.put(mulaw((int) (8000 * Math.sin(2 * Math.PI * hz * i / rate))));
        return b.array();
    }

    private static byte mulaw(int pcm) {
        int v = Math.min(Math.abs(pcm), 32635) + 132;
        int exponent = 7;
        for (int mask = 0x4000; (v & mask) == 0 && exponent > 0; mask >>= 1) exponent--;
        return (byte) ~((pcm < 0 ? 0x80 : 0) | (exponent << 4) | ((v >> (exponent + 3)) & 0x0F));
    }

    /** A one-colour PNG (the poster placeholder). */
    static byte[] png(int w, int h, int rgb) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < w * h; i++) image.setRGB(i % w, i / w, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
