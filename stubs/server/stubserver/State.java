// Backend replacement: the in-memory state of the app's backend, seeded from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Tables of JSON records (each with an int "id"), plus tokens and SMS codes. Callers hold its lock. */
final class State {
    static final int PAGE_SIZE = 15;
    static final long DAY = 24L * 60 * 60 * 1000;

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> nextIds = new HashMap<>();
    final JsonObject agreements;
    final JsonObject version;
    final JsonObject signConfig;
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    State(String seedJson) {
        JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
        JsonObject t = seed.getAsJsonObject("tables");
        for (Map.Entry<String, JsonElement> e : t.entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            int max = 0;
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                JsonObject o = row.getAsJsonObject();
                rows.add(o);
                if (o.has("id")) max = Math.max(max, o.get("id").getAsInt());
            }
            tables.put(e.getKey(), rows);
            nextIds.put(e.getKey(), max + 1);
        }
        agreements = seed.getAsJsonObject("agreements");
        version = seed.getAsJsonObject("version");
        signConfig = seed.getAsJsonObject("signConfig");
    }

    List<JsonObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(table)) if (p.test(o)) out.add(o);
        return out;
    }

    JsonObject find(String table, int id) {
        for (JsonObject o : all(table)) if (o.has("id") && o.get("id").getAsInt() == id) return o;
        return null;
    }

    JsonObject first(String table, Predicate<JsonObject> p) {
        for (JsonObject o : all(table)) if (p.test(o)) return o;
        return null;
    }

    JsonObject insert(String table, JsonObject o) {
        int id = nextIds.getOrDefault(table, 1);
        nextIds.put(table, id + 1);
        o.addProperty("id", id);
        all(table).add(o);
        return o;
    }

    boolean remove(String table, JsonObject o) {
        return all(table).remove(o);
    }

    // ---- accounts ----

    JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        Integer id = tokens.get(token);
        return id == null ? null : find("users", id);
    }

    JsonObject userByPhone(String phone) {
        return first("users", u -> phone.equals(str(u, "phone")));
    }

    String newToken(JsonObject user) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        tokens.put(sb.toString(), user.get("id").getAsInt());
        return sb.toString();
    }

    String newSmsCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        return code;
    }

    /** True when code is the last one sent to phone; a matching code is used up. */
    boolean takeSmsCode(String phone, String code) {
        String want = smsCodes.get(phone);
        if (want == null || code == null || !want.equals(code.trim())) return false;
        smsCodes.remove(phone);
        return true;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- collections (table "collects": user_id, kind, target_id) ----

    boolean isCollected(JsonObject user, String kind, int targetId) {
        if (user == null) return false;
        int uid = id(user);
        return first("collects", c -> num(c, "user_id") == uid && kind.equals(str(c, "kind"))
                && num(c, "target_id") == targetId) != null;
    }

    int toggleCollect(JsonObject user, String kind, int targetId) {
        int uid = id(user);
        JsonObject c = first("collects", x -> num(x, "user_id") == uid && kind.equals(str(x, "kind"))
                && num(x, "target_id") == targetId);
        if (c != null) {
            remove("collects", c);
            return 0;
        }
        JsonObject n = new JsonObject();
        n.addProperty("user_id", uid);
        n.addProperty("kind", kind);
        n.addProperty("target_id", targetId);
        n.addProperty("created_time", now());
        insert("collects", n);
        return 1;
    }

    /** Ids the user collected of a kind, newest first. */
    List<Integer> collectedIds(JsonObject user, String kind) {
        int uid = id(user);
        List<JsonObject> rows = where("collects", c -> num(c, "user_id") == uid && kind.equals(str(c, "kind")));
        List<Integer> ids = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) ids.add(num(rows.get(i), "target_id"));
        return ids;
    }

    // ---- membership, orders ----

    boolean isMember(JsonObject user) {
        return user != null && lng(user, "member_until") > System.currentTimeMillis();
    }

    int memberDaysLeft(JsonObject user) {
        if (!isMember(user)) return 0;
        long left = lng(user, "member_until") - System.currentTimeMillis();
        return (int) ((left + DAY - 1) / DAY);
    }

    boolean hasPaid(JsonObject user, String kind, int targetId) {
        if (user == null) return false;
        int uid = id(user);
        return first("orders", o -> num(o, "user_id") == uid && kind.equals(str(o, "kind"))
                && num(o, "target_id") == targetId && num(o, "state") >= 1) != null;
    }

    int paidCount(String kind, int targetId) {
        return where("orders", o -> kind.equals(str(o, "kind")) && num(o, "target_id") == targetId
                && num(o, "state") >= 1).size();
    }

    // ---- small helpers ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static long lng(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsLong();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static double dbl(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    /** Newest first by id. */
    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingInt((JsonObject o) -> num(o, "id")));
        Collections.reverse(out);
        return out;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }
}
