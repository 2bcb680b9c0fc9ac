// Stand-in for the FiniteChat chat server, which can't be had here: the workspace's data and every /api call, in memory.
package stub.chatserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.stream.Collectors;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Workspace {
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }
    static final class User { long id, seenAt; String name, email, phone, password, color, status, emoji, about, presence; boolean admin; }
    static final class Member { String role = "member"; long lastRead; boolean markUnread, pinned, muted, archived, blocked, hidden; }
    static final class Conv {
        long id, createdBy, touched; String kind, title, description, topic, channelType; Instant created;
        final Map<Long, Member> members = new LinkedHashMap<>(); final List<JSONObject> reports = new ArrayList<>();
    }
    static final class Msg {
        long id, conv, sender, replyTo, root, forwardedFrom; JSONObject payload; String body = "", attName = ""; long att;
        boolean important, deleted, pinned; Instant created, edited, deletedAt; final Map<Long, String> reactions = new LinkedHashMap<>();
    }
    static final class Att { long id, conv, owner; String name, type; byte[] data; Instant created; }
    static final class Call {
        long id, conv, caller; String kind, mode, status; Instant created, answered, ended;
        final Set<Long> joined = new LinkedHashSet<>(), declined = new HashSet<>(); final JSONObject stage = new JSONObject(); JSONObject breakouts = new JSONObject();
    }
    static final class Sched { long id, conv, sender, replyTo; Instant at; String sendAt, body; JSONObject payload; boolean important; }

    final long orgId; final String orgName; final JSONObject encryption, update; final JSONArray commands;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, Conv> convs = new LinkedHashMap<>();
    final TreeMap<Long, Msg> msgs = new TreeMap<>();
    final Map<Long, Att> atts = new HashMap<>();
    final TreeMap<Long, Call> calls = new TreeMap<>();
    final List<JSONObject> signals = new ArrayList<>();
    final TreeMap<Long, Sched> scheds = new TreeMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<Long, LinkedHashSet<Long>> saved = new HashMap<>();
    final Map<String, Long> threadRead = new HashMap<>();
    final Map<Long, Map<Long, Long>> typing = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private SecretKeySpec sealKey; private String keyId;
    private long seq, tick;

    Workspace(JSONObject seed) throws JSONException {
        JSONObject org = seed.getJSONObject("org");
        orgId = org.getLong("id"); orgName = org.getString("name"); encryption = org.getJSONObject("encryption");
        commands = Optional.ofNullable(seed.optJSONArray("commands")).orElseGet(JSONArray::new);
        update = Optional.ofNullable(seed.optJSONObject("update")).orElseGet(JSONObject::new);
        for (Object o : each(seed.getJSONArray("users"))) {
            JSONObject j = (JSONObject) o; User u = new User();
            u.id = j.getLong("id"); u.name = j.getString("displayName"); u.email = j.optString("email"); u.phone = j.optString("phone");
            u.password = j.getString("password"); u.color = j.optString("avatarColor", "#5C6BC0"); u.status = j.optString("statusMessage");
            u.emoji = j.optString("statusEmoji"); u.about = j.optString("about"); u.presence = j.optString("presenceStatus", "available");
            u.admin = j.optBoolean("isAdmin"); users.put(u.id, u); seq = Math.max(seq, u.id);
        }
        JSONArray cs = Optional.ofNullable(seed.optJSONArray("conversations")).orElseGet(JSONArray::new);
        for (Object o : each(cs)) seq = Math.max(seq, ((JSONObject) o).getLong("id"));
        for (Object o : each(cs)) {
            JSONObject j = (JSONObject) o; Conv c = new Conv();
            c.id = j.getLong("id"); c.kind = j.optString("kind", "group"); c.title = j.optString("title"); c.description = j.optString("description");
            c.topic = j.optString("topic"); c.channelType = j.optString("channelType", c.kind.equals("direct") ? "direct" : "public");
            c.createdBy = j.optLong("createdBy"); c.created = now(); c.touched = ++tick; convs.put(c.id, c);
            for (Object p : each(j.getJSONArray("participants"))) {
                Member m = new Member(); if (((Number) p).longValue() == c.createdBy) m.role = "owner";
                c.members.put(((Number) p).longValue(), m);
            }
            JSONArray ms = j.optJSONArray("messages");
            for (int i = 0; ms != null && i < ms.length(); i++) {
                JSONObject mj = ms.getJSONObject(i);
                Msg m = add(c, mj.getLong("senderId"), seal(mj.getString("text"), c.id), "", null, "", 0);
                m.important = mj.optBoolean("important");
                for (Member mm : c.members.values()) mm.lastRead = mj.optBoolean("unread") ? mm.lastRead : m.id;
            }
        }
    }

    static Instant now() { return Instant.now().truncatedTo(ChronoUnit.MILLIS); }
    static String str(Instant i) { return i == null ? "" : i.toString(); }
    static JSONObject ok() throws JSONException { return new JSONObject().put("ok", true); }
    // Android's org.json (under Robolectric) throws the checked JSONException and has no Iterable JSONArray: these two keep the code the same for both.
    interface Json<T> { T get() throws Exception; }
    @SuppressWarnings("unchecked") static <T, E extends Exception> T unchecked(Json<T> f) throws E { try { return f.get(); } catch (Exception e) { throw (E) e; } }
    static List<Object> each(JSONArray a) { List<Object> l = new ArrayList<>(); for (int i = 0; i < a.length(); i++) l.add(a.opt(i)); return l; }
    long next() { return ++seq; }

    synchronized JSONObject seal(String text, long convId) {
        try {
            int v = encryption.optInt("keyVersion", 1);
            if (sealKey == null) {
                String seed = encryption.getString("seed");
                String salt = v >= 2 ? "finitechat:" + orgId + ":v2" : "finitechat:" + orgId + ":" + (orgName.isBlank() ? "organization" : orgName) + ":v1";
                sealKey = new SecretKeySpec(pbkdf2(seed, salt, 250000, 32), "AES");
                keyId = Base64.getEncoder().encodeToString(pbkdf2(seed, "finitechat-key-id:" + orgId, 120000, 16)).replaceAll("[=+/]", "");
                keyId = keyId.substring(0, Math.min(18, keyId.length()));
            }
            byte[] iv = new byte[12]; random.nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, sealKey, new GCMParameterSpec(128, iv));
            c.updateAAD((orgId + ":" + convId).getBytes(StandardCharsets.UTF_8));
            return new JSONObject().put("ciphertext", Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8))))
                .put("nonce", Base64.getEncoder().encodeToString(iv)).put("algorithm", "finitechat-aes-gcm-v" + (v >= 2 ? 2 : 1)).put("keyId", keyId);
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static byte[] pbkdf2(String secret, String salt, int iterations, int bytes) throws Exception {
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(new PBEKeySpec(secret.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), iterations, bytes * 8)).getEncoded();
    }

    synchronized String login(String who, String password) {
        String w = who.trim(), digits = w.replaceAll("\\D", "");
        for (User u : users.values()) {
            boolean match = w.equalsIgnoreCase(u.email) || (!digits.isEmpty() && !w.contains("@") && digits.equals(u.phone.replaceAll("\\D", "")));
            if (match && u.password.equals(password)) {
                byte[] b = new byte[24]; random.nextBytes(b);
                String token = HexFormat.of().formatHex(b); sessions.put(token, u.id); u.seenAt = System.currentTimeMillis();
                return token;
            }
        }
        throw new Fail(401, "Wrong email, phone or password.");
    }

    synchronized long session(String token) { return token == null ? -1 : sessions.getOrDefault(token, -1L); }

    synchronized void logout(String token) { Long u = sessions.remove(token); if (u != null) users.get(u).seenAt = 0; }

    synchronized Att attachment(long id, long v) {
        Att a = atts.get(id);
        if (a == null) throw new Fail(404, "Attachment not found.");
        conv(a.conv, v);
        return a;
    }

    synchronized JSONObject api(String method, String[] seg, Map<String, String> q, JSONObject b, long v, String base) throws JSONException {
        deliverDue();
        users.get(v).seenAt = System.currentTimeMillis();
        List<Long> ids = new ArrayList<>(); StringBuilder k = new StringBuilder(method);
        for (int i = 0; i < seg.length; i++) {
            boolean num = seg[i].matches("\\d{1,18}");
            if (num) ids.add(Long.parseLong(seg[i]));
            k.append(i == 0 ? " " : "/").append(num ? "#" : seg[i]);
        }
        long a = ids.isEmpty() ? 0 : ids.get(0);
        JSONObject out = switch (k.toString()) {
            case "GET me" -> new JSONObject().put("user", userJson(users.get(v))).put("encryption", encryption)
                .put("org", new JSONObject().put("id", orgId).put("name", orgName));
            case "GET users" -> new JSONObject().put("users", new JSONArray(users.values().stream().map(this::userJson).toList()));
            case "GET workspace" -> workspace(v);
            case "GET commands" -> new JSONObject().put("commands", commands);
            case "GET conversations" -> new JSONObject().put("conversations", new JSONArray(convs.values().stream()
                .filter(c -> c.members.containsKey(v) && !c.members.get(v).hidden).sorted((x, y) -> Long.compare(y.touched, x.touched))
                .map(c -> convJson(c, v)).toList()));
            case "POST conversations" -> createConv(b, v);
            case "GET conversations/#/messages" -> page(conv(a, v), q, v);
            case "POST conversations/#/archive-for-me", "POST conversations/#/unarchive-for-me" -> {
                member(a, v).archived = seg[2].startsWith("archive"); yield ok(); }
            case "POST conversations/#/block", "POST conversations/#/unblock" -> { member(a, v).blocked = seg[2].equals("block"); yield ok(); }
            case "POST conversations/#/report" -> {
                conv(a, v).reports.add(new JSONObject().put("by", v).put("reason", b.optString("reason")).put("at", str(now()))); yield ok(); }
            case "DELETE conversations/#/membership", "POST conversations/#/membership/restore" -> {
                member(a, v).hidden = method.equals("DELETE"); yield ok(); }
            case "PATCH conversations/#/prefs" -> {
                Conv c = conv(a, v); Member m = c.members.get(v);
                if (b.optBoolean("markRead")) { m.lastRead = Math.max(m.lastRead, lastId(c)); m.markUnread = false; }
                if (b.optBoolean("markUnread")) m.markUnread = true;
                if (b.has("pinned")) m.pinned = b.optBoolean("pinned");
                if (b.has("muted")) m.muted = b.optBoolean("muted");
                yield ok().put("conversation", convJson(c, v)); }
            case "POST conversations/#/participants" -> {
                Conv c = conv(a, v); long uid = b.optLong("userId");
                if (c.kind.equals("direct")) throw new Fail(400, "People can't be added to a direct conversation.");
                if (!users.containsKey(uid)) throw new Fail(404, "User not found.");
                Member m = c.members.computeIfAbsent(uid, x -> new Member());
                m.role = b.optString("role", "member"); m.hidden = false; m.lastRead = Math.max(m.lastRead, lastId(c));
                yield ok().put("conversation", convJson(c, v)); }
            case "DELETE conversations/#/participants/#" -> {
                Conv c = conv(a, v);
                if (c.members.remove(ids.get(1)) == null) throw new Fail(404, "Not a participant.");
                yield ok(); }
            case "GET conversations/#/attachments" -> {
                conv(a, v);
                yield new JSONObject().put("attachments", new JSONArray(atts.values().stream().filter(t -> t.conv == a)
                    .sorted((x, y) -> Long.compare(y.id, x.id)).map(t -> attJson(t, base)).toList())); }
            case "POST messages" -> new JSONObject().put("message", msgJson(send(b, v), v));
            case "PATCH messages/#" -> {
                Msg m = msg(a, v);
                if (m.sender != v) throw new Fail(403, "Only the sender can edit this message.");
                if (m.deleted) throw new Fail(400, "This message was deleted.");
                if (b.optJSONObject("encryptedPayload") != null) m.payload = b.getJSONObject("encryptedPayload");
                if (b.has("body")) m.body = b.optString("body");
                m.edited = now();
                yield new JSONObject().put("message", msgJson(m, v)); }
            case "DELETE messages/#" -> {
                Msg m = msg(a, v);
                if (m.sender != v && !users.get(v).admin) throw new Fail(403, "Only the sender can delete this message.");
                if (!m.deleted) { m.deleted = true; m.deletedAt = now(); m.payload = null; m.body = ""; m.pinned = false; m.reactions.clear(); }
                yield new JSONObject().put("message", msgJson(m, v)); }
            case "POST messages/#/reaction" -> {
                Msg m = msg(a, v); String r = b.optString("reaction").trim();
                if (r.isEmpty()) throw new Fail(400, "reaction is required.");
                if (m.deleted) throw new Fail(400, "This message was deleted.");
                if (r.equals(m.reactions.get(v))) m.reactions.remove(v); else m.reactions.put(v, r);
                yield new JSONObject().put("message", msgJson(m, v)); }
            case "POST messages/#/pin", "POST messages/#/unpin" -> {
                Msg m = msg(a, v); m.pinned = seg[2].equals("pin") && !m.deleted; yield ok().put("message", msgJson(m, v)); }
            case "POST messages/#/save", "POST messages/#/unsave" -> {
                Msg m = msg(a, v); LinkedHashSet<Long> s = saved.computeIfAbsent(v, x -> new LinkedHashSet<>());
                s.remove(m.id); if (seg[2].equals("save")) s.add(m.id);
                yield ok().put("message", msgJson(m, v)); }
            case "GET saved" -> {
                List<Long> s = new ArrayList<>(saved.getOrDefault(v, new LinkedHashSet<>())); Collections.reverse(s);
                yield new JSONObject().put("messages", new JSONArray(s.stream().map(msgs::get)
                    .filter(m -> m != null && !m.deleted && visible(m.conv, v)).map(m -> msgJson(m, v)).toList())); }
            case "POST typing" -> {
                Conv c = conv(b.optLong("conversationId"), v); Map<Long, Long> t = typing.computeIfAbsent(c.id, x -> new HashMap<>());
                if (b.optBoolean("typing")) t.put(v, System.currentTimeMillis() + 6000); else t.remove(v);
                yield ok(); }
            case "GET typing" -> {
                Conv c = conv(num(q, "conversationId", 0), v); long t = System.currentTimeMillis(); JSONArray arr = new JSONArray();
                typing.getOrDefault(c.id, Map.of()).forEach((u, until) -> {
                    if (u != v && until > t) arr.put(unchecked(() -> new JSONObject().put("userId", u).put("displayName", users.get(u).name))); });
                yield new JSONObject().put("typing", arr); }
            case "POST attachments" -> new JSONObject().put("attachment", attJson(upload(b, v), base));
            case "GET calls/poll" -> {
                long after = num(q, "after", 0);
                yield new JSONObject()
                    .put("calls", new JSONArray(calls.descendingMap().values().stream().filter(c -> visible(c.conv, v)).limit(30).map(c -> callJson(c, v)).toList()))
                    .put("signals", new JSONArray(signals.stream().filter(s -> s.optLong("receiverId") == v && s.optLong("id") > after).toList())); }
            case "POST calls" -> {
                Conv c = conv(b.optLong("conversationId"), v); Call call = new Call();
                call.id = next(); call.conv = c.id; call.caller = v; call.kind = b.optString("kind", "audio"); call.mode = b.optString("mode", "call");
                call.status = "ringing"; call.created = now(); call.joined.add(v); calls.put(call.id, call);
                yield new JSONObject().put("call", callJson(call, v)); }
            case "POST calls/#/status" -> new JSONObject().put("call", callJson(status(call(a, v), b.optString("status"), v), v));
            case "POST calls/#/signals" -> {
                Call c = call(a, v); long to = b.optLong("receiverId"); String type = b.optString("signalType");
                if (!users.containsKey(to) || type.isBlank()) throw new Fail(400, "receiverId and signalType are required.");
                JSONObject s = new JSONObject().put("id", next()).put("callId", String.valueOf(c.id)).put("senderId", v).put("receiverId", to)
                    .put("signalType", type).put("payload", Optional.ofNullable(b.optJSONObject("payload")).orElseGet(JSONObject::new)).put("createdAt", str(now()));
                signals.add(s);
                yield ok().put("signal", s); }
            case "POST calls/#/stage" -> { call(a, v).stage.put(String.valueOf(b.optLong("userId")), b.optBoolean("presenter")); yield ok(); }
            case "POST calls/#/breakouts" -> {
                call(a, v).breakouts = new JSONObject().put("rooms", Optional.ofNullable(b.optJSONArray("rooms")).orElseGet(JSONArray::new))
                    .put("assign", Optional.ofNullable(b.optJSONObject("assign")).orElseGet(JSONObject::new));
                yield ok(); }
            case "POST calls/#/livekit-token" -> new JSONObject().put("enabled", false).put("provider", "none").put("mode", call(a, v).mode)
                .put("reason", "No media server is available here.");
            case "POST scheduled" -> {
                Conv c = conv(b.optLong("conversationId"), v); Sched s = new Sched();
                s.id = next(); s.conv = c.id; s.sender = v; s.sendAt = b.optString("sendAt"); s.at = instant(s.sendAt);
                s.payload = b.optJSONObject("encryptedPayload"); s.body = b.optString("body"); s.replyTo = b.optLong("replyToId"); s.important = b.optBoolean("important");
                if (s.payload == null && s.body.isBlank()) throw new Fail(400, "encryptedPayload is required.");
                scheds.put(s.id, s);
                yield ok().put("scheduled", schedJson(s)); }
            case "GET scheduled" -> new JSONObject().put("scheduled", new JSONArray(scheds.values().stream().filter(s -> s.sender == v)
                .sorted(Comparator.comparing((Sched s) -> s.at)).map(this::schedJson).toList()));
            case "DELETE scheduled/#" -> {
                Sched s = scheds.get(a);
                if (s == null || s.sender != v) throw new Fail(404, "Scheduled message not found.");
                scheds.remove(a); yield ok(); }
            case "GET threads" -> threads(v);
            case "GET threads/#" -> {
                Msg root = msg(a, v); Msg r = root.root > 0 ? msg(root.root, v) : root; JSONArray arr = new JSONArray().put(msgJson(r, v));
                replies(r.id).forEach(m -> arr.put(msgJson(m, v)));
                yield new JSONObject().put("messages", arr); }
            case "POST threads/#/read" -> {
                Msg r = msg(a, v); List<Msg> rs = replies(r.id);
                threadRead.put(v + ":" + r.id, rs.isEmpty() ? r.id : rs.get(rs.size() - 1).id); yield ok(); }
            case "POST ai/ask" -> ask(b.optString("q").trim(), v);
            default -> throw new Fail(404, "Unknown call: " + method + " /api/" + String.join("/", seg));
        };
        deliverDue();
        return out;
    }

    private static long num(Map<String, String> q, String key, long def) {
        try { return q.containsKey(key) ? Long.parseLong(q.get(key).trim()) : def; } catch (NumberFormatException e) { throw new Fail(400, key + " must be a number."); }
    }

    private static Instant instant(String s) {
        try { return Instant.parse(s); } catch (Exception e) {
            try { return OffsetDateTime.parse(s).toInstant(); } catch (Exception e2) { throw new Fail(400, "sendAt must be an ISO-8601 instant."); }
        }
    }

    Conv conv(long id, long v) {
        Conv c = convs.get(id);
        if (c == null || !c.members.containsKey(v)) throw new Fail(404, "Conversation not found.");
        return c;
    }
    Member member(long id, long v) { return conv(id, v).members.get(v); }
    boolean visible(long conv, long v) { Conv c = convs.get(conv); return c != null && c.members.containsKey(v); }
    Msg msg(long id, long v) {
        Msg m = msgs.get(id);
        if (m == null || !visible(m.conv, v)) throw new Fail(404, "Message not found.");
        return m;
    }
    Call call(long id, long v) {
        Call c = calls.get(id);
        if (c == null || !visible(c.conv, v)) throw new Fail(404, "Call not found.");
        return c;
    }
    List<Msg> timeline(long conv) { return msgs.values().stream().filter(m -> m.conv == conv && m.root == 0).toList(); }
    List<Msg> replies(long root) { return msgs.values().stream().filter(m -> m.root == root && !m.deleted).toList(); }
    long lastId(Conv c) { List<Msg> t = timeline(c.id); return t.isEmpty() ? 0 : t.get(t.size() - 1).id; }

    String title(Conv c, long v) {
        if (!c.kind.equals("direct")) return c.title;
        return c.members.keySet().stream().filter(u -> u != v).findFirst().map(u -> users.get(u).name).orElse(c.title.isBlank() ? "Direct message" : c.title);
    }

    Msg add(Conv c, long sender, JSONObject payload, String body, Att att, String attName, long root) {
        Msg m = new Msg();
        m.id = next(); m.conv = c.id; m.sender = sender; m.payload = payload; m.body = body; m.root = root; m.created = now();
        if (att != null) { m.att = att.id; m.attName = attName.isBlank() ? att.name : attName; }
        msgs.put(m.id, m);
        Member me = c.members.get(sender);
        if (root == 0) { c.touched = ++tick; if (me != null) { me.lastRead = m.id; me.markUnread = false; } }
        else threadRead.put(sender + ":" + root, m.id);
        Map<Long, Long> t = typing.get(c.id);
        if (t != null) t.remove(sender);
        return m;
    }

    Msg send(JSONObject b, long v) {
        Conv c = conv(b.optLong("conversationId"), v);
        if (c.kind.equals("direct") && c.members.values().stream().anyMatch(m -> m.blocked)) throw new Fail(403, "Messages are blocked in this conversation.");
        long fwd = b.optLong("forwardedFrom"), reply = b.optLong("replyToId"), root = b.optLong("threadRootId");
        Msg src = fwd > 0 ? msg(fwd, v) : null;
        Att att = null; String attId = b.optString("attachmentId").trim(), attName = b.optString("attachmentName");
        if (!attId.isEmpty()) {
            att = attId.matches("\\d{1,18}") ? atts.get(Long.parseLong(attId)) : null;
            if (att == null || !visible(att.conv, v)) throw new Fail(400, "Unknown attachmentId.");
        } else if (src != null && src.att > 0) { att = atts.get(src.att); attName = src.attName; }
        JSONObject payload = b.optJSONObject("encryptedPayload"); String body = b.optString("body");
        if (payload == null && body.isBlank() && att == null) throw new Fail(400, "A message needs an encryptedPayload, a body or an attachment.");
        if (root > 0) {
            Msg r = msg(root, v);
            if (r.conv != c.id) throw new Fail(400, "The thread belongs to another conversation.");
            root = r.root > 0 ? r.root : r.id;
        }
        if (reply > 0) msg(reply, v);
        Msg m = add(c, v, payload, body, att, attName, Math.max(root, 0));
        m.important = b.optBoolean("important"); m.replyTo = Math.max(reply, 0); m.forwardedFrom = src == null ? 0 : src.id;
        return m;
    }

    JSONObject createConv(JSONObject b, long v) throws JSONException {
        String kind = b.optString("kind").isBlank() ? "group" : b.optString("kind");
        Set<Long> ids = new LinkedHashSet<>();
        JSONArray p = Optional.ofNullable(b.optJSONArray("participantIds")).orElseGet(JSONArray::new);
        for (int i = 0; i < p.length(); i++) {
            long id = p.optLong(i);
            if (!users.containsKey(id)) throw new Fail(400, "Unknown participant " + p.opt(i) + ".");
            if (id != v) ids.add(id);
        }
        if (kind.equals("direct")) {
            if (ids.size() != 1) throw new Fail(400, "A direct conversation needs exactly one other person.");
            long o = ids.iterator().next();
            for (Conv c : convs.values()) {
                if (c.kind.equals("direct") && c.members.size() == 2 && c.members.containsKey(v) && c.members.containsKey(o)) {
                    c.members.get(v).hidden = false;
                    return new JSONObject().put("conversationId", c.id).put("created", false).put("conversation", convJson(c, v));
                }
            }
        } else if (ids.isEmpty()) throw new Fail(400, "Choose at least one participant.");
        Conv c = new Conv();
        c.id = next(); c.kind = kind; c.title = b.optString("title").trim(); c.description = b.optString("description"); c.topic = b.optString("topic");
        c.channelType = b.optString("channelType").isBlank() ? (kind.equals("direct") ? "direct" : "public") : b.optString("channelType");
        c.createdBy = v; c.created = now(); c.touched = ++tick;
        Member owner = new Member(); owner.role = "owner"; c.members.put(v, owner);
        ids.forEach(u -> c.members.put(u, new Member()));
        if (c.title.isEmpty() && !kind.equals("direct")) c.title = c.members.keySet().stream().map(u -> users.get(u).name).collect(Collectors.joining(", "));
        convs.put(c.id, c);
        return new JSONObject().put("conversationId", c.id).put("created", true).put("conversation", convJson(c, v));
    }

    Att upload(JSONObject b, long v) {
        Conv c = conv(b.optLong("conversationId"), v);
        String d = b.optString("dataUrl"); int comma = d.indexOf(',');
        if (!d.startsWith("data:") || comma < 0) throw new Fail(400, "dataUrl must be a data: URL.");
        String meta = d.substring(5, comma), rest = d.substring(comma + 1);
        Att t = new Att();
        try {
            t.data = meta.endsWith(";base64") ? Base64.getMimeDecoder().decode(rest) : URLDecoder.decode(rest, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { throw new Fail(400, "dataUrl is not valid base64."); }
        String mt = meta.replace(";base64", "");
        t.id = next(); t.conv = c.id; t.owner = v; t.created = now(); t.name = b.optString("name").isBlank() ? "attachment" : b.optString("name");
        t.type = !b.optString("contentType").isBlank() ? b.optString("contentType") : mt.isBlank() ? "application/octet-stream" : mt;
        atts.put(t.id, t);
        return t;
    }

    Call status(Call k, String s, long v) {
        if (!List.of("accepted", "declined", "ended").contains(s)) throw new Fail(400, "status must be accepted, declined or ended.");
        if (!List.of("ringing", "accepted").contains(k.status)) return k;
        Conv c = convs.get(k.conv);
        if (s.equals("accepted")) {
            k.joined.add(v); k.declined.remove(v);
            if (v != k.caller && k.status.equals("ringing")) { k.status = "accepted"; k.answered = now(); }
        } else if (v != k.caller && (s.equals("declined") || !k.joined.contains(v))) {
            k.declined.add(v); k.joined.remove(v);
            if (k.status.equals("ringing") && c.members.keySet().stream().allMatch(u -> u == k.caller || k.declined.contains(u))) { k.status = "declined"; k.ended = now(); }
        } else {
            k.joined.remove(v);
            if (v == k.caller || k.joined.size() < 2) { k.status = "ended"; k.ended = now(); }
        }
        return k;
    }

    void deliverDue() {
        Instant t = Instant.now();
        for (Iterator<Sched> it = scheds.values().iterator(); it.hasNext(); ) {
            Sched s = it.next();
            if (s.at.isAfter(t)) continue;
            it.remove();
            Conv c = convs.get(s.conv);
            if (c == null || !c.members.containsKey(s.sender)) continue;
            Msg m = add(c, s.sender, s.payload, s.body == null ? "" : s.body, null, "", 0);
            m.important = s.important; m.replyTo = msgs.containsKey(s.replyTo) ? s.replyTo : 0;
        }
    }

    JSONObject userJson(User u) {
        boolean online = u.seenAt > 0 && System.currentTimeMillis() - u.seenAt < 60_000;
        return unchecked(() -> new JSONObject().put("id", u.id).put("displayName", u.name).put("email", u.email).put("phone", u.phone).put("orgId", orgId)
            .put("orgName", orgName).put("avatarColor", u.color).put("avatarDataUrl", "").put("statusMessage", u.status).put("statusEmoji", u.emoji)
            .put("about", u.about).put("lastSeenAt", u.seenAt > 0 ? Instant.ofEpochMilli(u.seenAt).toString() : "").put("presenceStatus", u.presence)
            .put("effectivePresence", online ? u.presence : "offline").put("isOnline", online).put("isAdmin", u.admin));
    }

    JSONObject convJson(Conv c, long v) { return unchecked(() -> {
        Member me = c.members.get(v);
        List<Msg> t = timeline(c.id);
        long unread = t.stream().filter(m -> m.id > me.lastRead && m.sender != v && !m.deleted).count();
        JSONObject o = new JSONObject().put("id", c.id).put("kind", c.kind).put("title", title(c, v)).put("description", c.description)
            .put("channelType", c.channelType).put("topic", c.topic).put("avatarDataUrl", "").put("pinned", me.pinned).put("muted", me.muted)
            .put("otherUserBlocked", me.blocked).put("archivedForMe", me.archived).put("role", me.role).put("createdAt", str(c.created))
            .put("unread", me.markUnread ? Math.max(1, unread) : unread)
            .put("participants", new JSONArray(c.members.entrySet().stream().map(e -> unchecked(() -> userJson(users.get(e.getKey())).put("role", e.getValue().role))).toList()));
        if (!t.isEmpty()) {
            Msg m = t.get(t.size() - 1);
            o.put("lastMessage", new JSONObject().put("id", m.id).put("body", m.body).put("encrypted", m.payload != null).put("attachmentName", m.attName)
                .put("senderName", users.get(m.sender).name).put("senderId", m.sender).put("deleted", m.deleted).put("editedAt", str(m.edited))
                .put("createdAt", str(m.created)));
        }
        return o;
    }); }

    JSONObject msgJson(Msg m, long v) { return unchecked(() -> {
        User s = users.get(m.sender);
        Map<String, Integer> counts = new LinkedHashMap<>();
        m.reactions.values().forEach(r -> counts.merge(r, 1, Integer::sum));
        JSONObject o = new JSONObject().put("id", m.id).put("conversationId", m.conv).put("senderId", m.sender).put("senderName", s.name)
            .put("senderPhone", s.phone).put("senderColor", s.color).put("senderAvatarDataUrl", "").put("body", m.body)
            .put("encrypted", m.payload != null).put("important", m.important).put("deleted", m.deleted).put("deletedAt", str(m.deletedAt))
            .put("editedAt", str(m.edited)).put("createdAt", str(m.created)).put("status", "sent").put("canEdit", !m.deleted && m.sender == v)
            .put("canDelete", !m.deleted && (m.sender == v || users.get(v).admin)).put("pinned", m.pinned)
            .put("saved", saved.getOrDefault(v, new LinkedHashSet<>()).contains(m.id)).put("forwarded", m.forwardedFrom > 0)
            .put("myReaction", m.reactions.getOrDefault(v, "")).put("threadRootId", m.root > 0 ? m.root : JSONObject.NULL)
            .put("reactions", new JSONArray(counts.entrySet().stream().map(e -> unchecked(() -> new JSONObject().put("reaction", e.getKey()).put("count", e.getValue())
                .put("mine", e.getKey().equals(m.reactions.get(v))))).toList()));
        if (m.payload != null) o.put("encryptedPayload", m.payload);
        Att a = atts.get(m.att);
        if (a != null && !m.deleted) {
            o.put("attachmentId", String.valueOf(a.id)).put("attachmentName", m.attName).put("attachmentSize", a.data.length)
                .put("attachmentContentType", a.type).put("attachmentOwnerId", a.owner).put("attachmentOwnerName", users.get(a.owner).name).put("attachmentArchived", false);
        }
        Msg r = msgs.get(m.replyTo);
        if (r != null) {
            o.put("replyTo", new JSONObject().put("id", r.id).put("body", r.body).put("senderName", users.get(r.sender).name).put("attachmentName", r.attName)
                .put("encrypted", r.payload != null).put("deleted", r.deleted).put("encryptedPayload", r.payload == null ? JSONObject.NULL : r.payload));
        }
        List<Msg> rs = m.root == 0 ? replies(m.id) : List.of();
        if (!rs.isEmpty()) {
            long read = threadRead.getOrDefault(v + ":" + m.id, 0L);
            o.put("thread", new JSONObject().put("replyCount", rs.size()).put("lastReplyAt", str(rs.get(rs.size() - 1).created))
                .put("unread", rs.stream().filter(x -> x.id > read && x.sender != v).count())
                .put("subscribed", m.sender == v || rs.stream().anyMatch(x -> x.sender == v))
                .put("participants", new JSONArray(rs.stream().map(x -> x.sender).distinct().map(u -> unchecked(() -> new JSONObject().put("id", u)
                    .put("name", users.get(u).name).put("color", users.get(u).color))).toList())));
        }
        return o;
    }); }

    JSONObject attJson(Att t, String base) {
        return unchecked(() -> new JSONObject().put("id", String.valueOf(t.id)).put("name", t.name).put("contentType", t.type).put("size", t.data.length)
            .put("url", base + "/api/attachments/" + t.id).put("conversationId", t.conv).put("ownerId", t.owner)
            .put("ownerName", users.get(t.owner).name).put("createdAt", str(t.created)));
    }

    JSONObject callJson(Call k, long v) {
        List<JSONObject> ps = k.joined.stream().map(u -> userJson(users.get(u))).toList();
        return unchecked(() -> new JSONObject().put("id", String.valueOf(k.id)).put("conversationId", k.conv).put("conversationTitle", title(convs.get(k.conv), v))
            .put("callerId", k.caller).put("callerName", users.get(k.caller).name).put("kind", k.kind).put("mode", k.mode).put("status", k.status)
            .put("participants", new JSONArray(ps)).put("participantCount", ps.size()).put("createdAt", str(k.created))
            .put("answeredAt", str(k.answered)).put("endedAt", str(k.ended)).put("stage", k.stage).put("breakouts", k.breakouts));
    }

    JSONObject schedJson(Sched s) {
        return unchecked(() -> new JSONObject().put("id", s.id).put("conversationId", s.conv).put("sendAt", s.sendAt).put("body", s.body).put("important", s.important)
            .put("replyToId", s.replyTo).put("encryptedPayload", s.payload == null ? JSONObject.NULL : s.payload));
    }

    JSONObject threads(long v) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (Msg r : msgs.values()) {
            if (r.root != 0 || !visible(r.conv, v)) continue;
            List<Msg> rs = replies(r.id);
            if (rs.isEmpty() || (r.sender != v && rs.stream().noneMatch(x -> x.sender == v))) continue;
            long read = threadRead.getOrDefault(v + ":" + r.id, 0L);
            out.add(new JSONObject().put("threadRootId", r.id).put("conversationId", r.conv).put("conversationTitle", title(convs.get(r.conv), v))
                .put("rootSenderId", r.sender).put("rootSenderName", users.get(r.sender).name).put("rootEncrypted", r.payload != null)
                .put("rootBody", r.body).put("rootEncryptedPayload", r.payload == null ? JSONObject.NULL : r.payload).put("replyCount", rs.size())
                .put("unread", rs.stream().filter(x -> x.id > read && x.sender != v).count()).put("lastReplyAt", str(rs.get(rs.size() - 1).created)));
        }
        out.sort((x, y) -> y.optString("lastReplyAt").compareTo(x.optString("lastReplyAt")));
        return new JSONObject().put("threads", new JSONArray(out));
    }

    JSONObject page(Conv c, Map<String, String> q, long v) throws JSONException {
        List<Msg> t = timeline(c.id);
        long before = num(q, "before", 0), after = num(q, "after", 0);
        int limit = (int) Math.max(1, Math.min(200, num(q, "limit", 80)));
        List<Msg> f = t.stream().filter(m -> (before <= 0 || m.id < before) && (after <= 0 || m.id > after)).toList();
        List<Msg> p = after > 0 ? f.subList(0, Math.min(limit, f.size())) : f.subList(Math.max(0, f.size() - limit), f.size());
        long oldest = p.isEmpty() ? 0 : p.get(0).id;
        return new JSONObject().put("messages", new JSONArray(p.stream().map(m -> msgJson(m, v)).toList()))
            .put("hasMoreBefore", !p.isEmpty() && t.get(0).id < oldest).put("oldestMessageId", oldest);
    }

    JSONObject workspace(long v) throws JSONException {
        List<Conv> mine = convs.values().stream().filter(c -> c.members.containsKey(v)).toList();
        long online = users.values().stream().filter(u -> u.seenAt > 0 && System.currentTimeMillis() - u.seenAt < 60_000).count();
        return new JSONObject().put("org", new JSONObject().put("id", orgId).put("name", orgName)).put("users", users.size()).put("onlineUsers", online)
            .put("conversations", mine.size()).put("messages", msgs.values().stream().filter(m -> visible(m.conv, v)).count())
            .put("calls", calls.values().stream().filter(c -> visible(c.conv, v)).count()).put("attachments", atts.values().stream().filter(a -> visible(a.conv, v)).count())
            .put("scheduled", scheds.values().stream().filter(s -> s.sender == v).count())
            .put("conversationTitles", new JSONArray(mine.stream().map(c -> title(c, v)).toList()));
    }

    private static final Set<String> STOP = Set.of("the", "and", "who", "what", "where", "when", "which", "about", "with", "for", "are", "was", "how",
        "many", "show", "find", "tell", "does", "from", "that", "this", "our", "any", "there", "have", "has", "can", "you", "me");

    JSONObject ask(String question, long v) throws JSONException {
        if (question.isEmpty()) throw new Fail(400, "q is required.");
        Set<String> words = Arrays.stream(question.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
            .filter(w -> w.length() >= 3 && !STOP.contains(w)).collect(Collectors.toCollection(LinkedHashSet::new));
        JSONArray items = new JSONArray(); List<String> people = new ArrayList<>(), rooms = new ArrayList<>();
        for (User u : users.values()) {
            if (!matches(words, u.name + " " + u.email + " " + u.about + " " + u.status)) continue;
            items.put(new JSONObject().put("name", u.name).put("code", u.email).put("type", "person").put("id", u.id));
            people.add(u.name + (u.about.isBlank() ? "" : " (" + u.about + ")"));
        }
        for (Conv c : convs.values()) {
            if (!c.members.containsKey(v) || !matches(words, title(c, v) + " " + c.topic + " " + c.description)) continue;
            items.put(new JSONObject().put("name", title(c, v)).put("code", c.kind).put("type", "conversation").put("id", c.id));
            rooms.add(title(c, v) + " (" + c.kind + ", " + c.members.size() + " members" + (c.topic.isBlank() ? "" : ", topic: " + c.topic) + ")");
        }
        String answer = items.length() == 0
            ? "Nothing in " + orgName + " matches \"" + question + "\". The workspace has " + users.size() + " people and "
                + convs.values().stream().filter(c -> c.members.containsKey(v)).count() + " of your conversations."
            : "Found " + items.length() + " match" + (items.length() == 1 ? "" : "es") + " for \"" + question + "\"."
                + (people.isEmpty() ? "" : " People: " + String.join(", ", people) + ".") + (rooms.isEmpty() ? "" : " Conversations: " + String.join(", ", rooms) + ".");
        return new JSONObject().put("answer", answer).put("items", items).put("query", question);
    }

    private static boolean matches(Set<String> words, String text) {
        List<String> tokens = Arrays.asList(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"));
        return words.stream().anyMatch(w -> tokens.stream().anyMatch(t -> t.startsWith(w)));
    }
}
