// Backend replacement: one parsed request (form fields, uploaded files, the caller) as the handlers see it.
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {
    final State state;
    final String baseUrl;
    final Map<String, String> params = new HashMap<>();
    /** Form field name of each uploaded file -> the stored file's path under /files/. */
    final Map<String, String> files = new HashMap<>();
    /** The "token" header, if sent; the "token" form field is tried too. */
    String token;
    JsonObject user;

    Req(State state, String baseUrl) {
        this.state = state;
        this.baseUrl = baseUrl;
    }

    String str(String k) {
        String v = params.get(k);
        return v == null ? "" : v.trim();
    }

    /** A field naming one of this server's files by its URL, as the stored path ("/files/x"); other text as is. */
    String local(String k) {
        String v = str(k);
        return !baseUrl.isEmpty() && v.startsWith(baseUrl) ? "/" + v.substring(baseUrl.length()) : v;
    }

    boolean has(String k) {
        return !str(k).isEmpty();
    }

    int num(String k, int def) {
        try {
            return Integer.parseInt(str(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A required int field; refused when missing or not a number. */
    int id(String k) {
        try {
            return Integer.parseInt(str(k));
        } catch (NumberFormatException e) {
            throw new Refused(4001, "参数错误: " + k);
        }
    }

    String need(String k, String msg) {
        String v = str(k);
        if (v.isEmpty()) throw new Refused(4001, msg);
        return v;
    }

    int page() {
        int p = num("pageNumber", 1);
        return p < 1 ? 1 : p;
    }

    int pageSize() {
        int s = num("pageSize", State.PAGE_SIZE);
        return s < 1 ? State.PAGE_SIZE : s;
    }

    int uid() {
        return State.id(user);
    }

    /** The caller must be a teacher (user type 1). */
    void teacherOnly() {
        if (State.num(user, "type") != 1) throw new Refused(4003, "仅老师可以操作");
    }

    /** {"list": rows of the asked page, "pageNumber": the asked page}. */
    JsonObject paged(List<JsonObject> rows) {
        int page = page();
        int size = pageSize();
        int from = Math.min((page - 1) * size, rows.size());
        int to = Math.min(from + size, rows.size());
        JsonObject data = new JsonObject();
        data.add("list", State.array(rows.subList(from, to)));
        data.addProperty("pageNumber", page);
        data.addProperty("pageSize", size);
        data.addProperty("total", rows.size());
        return data;
    }
}
