// Stand-in for the FiniteChat chat server, which can't be had here: HTTP on 127.0.0.1, session cookie, attachments, link unfurl, update manifest and APK.
package stub.chatserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatServer {
    public static final String COOKIE = "finitechat_session", MANIFEST_PATH = "/updates/manifest.json", APK_PATH = "/updates/app.apk";
    private static final Pattern META = Pattern.compile("<meta\\b[^>]*>", Pattern.CASE_INSENSITIVE),
        ATTR = Pattern.compile("([\\w:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))"),
        TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final byte[] LOGO = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private final HttpServer http;
    private final ExecutorService pool;
    private final Workspace ws;
    private final byte[] apk;
    private volatile int updateCode;
    private volatile String updateName, updateSha;

    private ChatServer(int port, JSONObject seed) throws IOException, JSONException {
        ws = new Workspace(seed);
        updateCode = ws.update.optInt("versionCode", 121);
        updateName = ws.update.optString("versionName", "1.2.9");
        apk = placeholderApk();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "chat-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static ChatServer start(int port, Path seedPath) throws IOException {
        ChatServer s = Workspace.unchecked(() -> new ChatServer(port, new JSONObject(Files.readString(seedPath))));
        s.http.start();
        return s;
    }

    public static ChatServer start(int port, String seedPath) throws IOException { return start(port, Path.of(seedPath)); }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public String manifestUrl() { return url() + MANIFEST_PATH; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public void setUpdate(int versionCode, String versionName) { updateCode = versionCode; updateName = versionName; }

    public void setUpdateSha256(String hexOrNullForTheRealOne) { updateSha = hexOrNullForTheRealOne; }

    public byte[] apkBytes() { return apk.clone(); }

    public JSONObject as(String emailOrPhone, String method, String pathAndQuery, JSONObject body) {
        URI u = URI.create(pathAndQuery);
        String[] seg = segments(u.getRawPath());
        try {
            long id;
            synchronized (ws) { id = ws.users.values().stream().filter(x -> emailOrPhone.equalsIgnoreCase(x.email) || emailOrPhone.equals(x.phone)).findFirst().orElseThrow().id; }
            return Workspace.unchecked(() -> ws.api(method, seg, query(u.getRawQuery()), body == null ? new JSONObject() : body, id, url()));
        } catch (Workspace.Fail f) { throw new IllegalStateException(f.code + " " + f.getMessage()); }
    }

    public JSONObject say(String emailOrPhone, long conversationId, String text) {
        return as(emailOrPhone, "POST", "/api/messages", Workspace.unchecked(() -> new JSONObject().put("conversationId", conversationId).put("encryptedPayload", ws.seal(text, conversationId))));
    }

    public static void main(String[] args) throws IOException {
        ChatServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/chat-server/seed.json");
        System.out.println("chat server stand-in at " + s.url() + " (update manifest " + s.manifestUrl() + ")");
    }

    private JSONObject manifest(String base) throws Exception {
        String sha = updateSha != null ? updateSha : HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(apk));
        return new JSONObject().put("packageName", "com.torvavia.finitechat").put("versionCode", updateCode).put("versionName", updateName)
            .put("apkUrl", base + APK_PATH).put("sha256", sha).put("size", apk.length).put("notes", ws.update.optString("notes"));
    }

    private static byte[] placeholderApk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            ZipEntry e = new ZipEntry("README.txt");
            e.setTime(315532800000L); z.putNextEntry(e);
            z.write("Placeholder package served by the chat server stand-in. It installs nothing.\n".getBytes(StandardCharsets.UTF_8));
            e = new ZipEntry("assets/padding.bin");
            e.setTime(315532800000L); z.putNextEntry(e);
            byte[] pad = new byte[96 * 1024]; new Random(120).nextBytes(pad); z.write(pad);
        }
        return out.toByteArray();
    }

    private void handle(HttpExchange x) {
        try {
            String path = x.getRequestURI().getRawPath(), host = x.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port() : host);
            Map<String, String> q = query(x.getRequestURI().getRawQuery());
            if (path.equals(MANIFEST_PATH)) json(x, 200, manifest(base));
            else if (path.equals(APK_PATH)) send(x, 200, "application/vnd.android.package-archive", apk, "finitechat-" + updateName + ".apk");
            else if (path.equals("/about/logo.png")) send(x, 200, "image/png", LOGO, null);
            else if (path.equals("/about")) send(x, 200, "text/html; charset=utf-8", ("<!doctype html><html><head><meta charset=\"utf-8\">"
                + "<title>Chat server stand-in</title><meta property=\"og:title\" content=\"" + ws.orgName + " workspace\">"
                + "<meta name=\"description\" content=\"A local stand-in for the chat server, for link previews and tests.\">"
                + "<meta property=\"og:image\" content=\"/about/logo.png\"><meta property=\"og:site_name\" content=\"Chat server stand-in\">"
                + "</head><body><h1>" + ws.orgName + "</h1></body></html>").getBytes(StandardCharsets.UTF_8), null);
            else if (path.startsWith("/api/")) api(x, x.getRequestMethod(), segments(path), q, base);
            else throw new Workspace.Fail(404, "Not found.");
        } catch (Workspace.Fail f) {
            json(x, f.code, Workspace.unchecked(() -> new JSONObject().put("error", f.getMessage())));
        } catch (JSONException e) {
            json(x, 400, Workspace.unchecked(() -> new JSONObject().put("error", "Bad JSON: " + e.getMessage())));
        } catch (Exception e) {
            json(x, 500, Workspace.unchecked(() -> new JSONObject().put("error", e.toString())));
        } finally {
            x.close();
        }
    }

    private void api(HttpExchange x, String m, String[] seg, Map<String, String> q, String base) throws Exception {
        String text = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text) { // as org.json 20240303 does, unlike Android's: a JSON null reads as absent
            @Override public String optString(String k, String fallback) { return isNull(k) ? fallback : super.optString(k, fallback); } };
        String key = m + " " + String.join("/", seg);
        if (key.equals("POST login")) {
            String who = body.optString("phone").isBlank() ? body.optString("email") : body.optString("phone");
            String token = ws.login(who, body.optString("password"));
            x.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/; HttpOnly; SameSite=Lax");
            json(x, 200, ws.api("GET", new String[] {"me"}, Map.of(), body, ws.session(token), base).put("ok", true));
            return;
        }
        String token = null;
        for (String h : x.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : h.split(";")) if (c.trim().startsWith(COOKIE + "=")) token = c.trim().substring(COOKIE.length() + 1);
        long uid = ws.session(token);
        if (uid < 0) throw new Workspace.Fail(401, "Not signed in.");
        if (m.equals("GET") && seg.length == 2 && seg[0].equals("attachments")) {
            if (!seg[1].matches("\\d{1,18}")) throw new Workspace.Fail(404, "Attachment not found.");
            Workspace.Att a = ws.attachment(Long.parseLong(seg[1]), uid);
            send(x, 200, a.type, a.data, a.name);
        } else if (key.equals("GET unfurl")) {
            json(x, 200, unfurl(q.getOrDefault("url", "").trim()));
        } else if (key.equals("POST logout")) {
            ws.logout(token);
            x.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
            json(x, 200, new JSONObject().put("ok", true));
        } else {
            json(x, 200, ws.api(m, seg, q, body, uid, base));
        }
    }

    private static JSONObject unfurl(String url) throws JSONException {
        JSONObject o = new JSONObject().put("url", url).put("title", "").put("description", "").put("image", "").put("site", "");
        try {
            URI u = URI.create(url);
            if (!"http".equalsIgnoreCase(u.getScheme()) && !"https".equalsIgnoreCase(u.getScheme())) return o;
            HttpURLConnection c = (HttpURLConnection) u.toURL().openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(3000);
            c.setRequestProperty("Accept", "text/html");
            try {
                if (c.getResponseCode() / 100 != 2) return o;
                String html = new String(c.getInputStream().readNBytes(512 * 1024), StandardCharsets.UTF_8);
                Map<String, String> meta = new HashMap<>();
                for (Matcher t = META.matcher(html); t.find(); ) {
                    Map<String, String> at = new HashMap<>();
                    for (Matcher a = ATTR.matcher(t.group()); a.find(); )
                        at.put(a.group(1).toLowerCase(Locale.ROOT), a.group(3) != null ? a.group(3) : a.group(4) != null ? a.group(4) : a.group(5));
                    String k = at.getOrDefault("property", at.get("name"));
                    if (k != null && at.get("content") != null) meta.putIfAbsent(k.toLowerCase(Locale.ROOT), unescape(at.get("content")));
                }
                Matcher t = TITLE.matcher(html);
                String title = meta.getOrDefault("og:title", t.find() ? unescape(t.group(1)) : "");
                String image = meta.getOrDefault("og:image", meta.getOrDefault("twitter:image", ""));
                o.put("title", title).put("description", meta.getOrDefault("og:description", meta.getOrDefault("description", "")))
                    .put("image", image.isEmpty() ? "" : c.getURL().toURI().resolve(image).toString()).put("site", meta.getOrDefault("og:site_name", u.getHost()));
            } finally {
                c.disconnect();
            }
        } catch (Exception ignored) {
            return o;
        }
        return o;
    }

    private static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&#39;", "'").replace("&#x27;", "'").replace("&apos;", "'").replace("&lt;", "<")
            .replace("&gt;", ">").replace("&nbsp;", " ").replace("&amp;", "&").replaceAll("\\s+", " ").trim();
    }

    private static String[] segments(String rawPath) {
        return Arrays.stream(rawPath.substring(5).split("/")).filter(s -> !s.isEmpty()).map(s -> URLDecoder.decode(s, StandardCharsets.UTF_8)).toArray(String[]::new);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (!p.isEmpty()) q.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void json(HttpExchange x, int code, JSONObject o) {
        send(x, code, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private static void send(HttpExchange x, int code, String type, byte[] bytes, String fileName) {
        try {
            x.getResponseHeaders().set("Content-Type", type);
            x.getResponseHeaders().set("Cache-Control", "no-store");
            if (fileName != null) x.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + fileName.replaceAll("[^\\x20-\\x7E]|\"", "_") + "\"");
            x.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            x.getResponseBody().write(bytes);
        } catch (IOException ignored) {
        }
    }
}
