// Classroom server replacement: a small working replacement of the interactive classroom's server
// (com.tencent.ticsaas, the paths under Business.SAAS_SERVER_URL), written from the module's
// requests. Plain HTTP on the JDK's com.sun.net.httpserver, on 127.0.0.1 only; state in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Usage: {@code java -cp <classes>:gson-2.8.9.jar stubserver.ClassroomServer [port]} (0 = a free
 * port). Prints its base URL, which goes into the system property "ticsaas.server" read by
 * Business. Seeded with the agency 172524 (the app's classroom company id) and four classes, one
 * of each type: 1 "1v1" and 2 "1vN" taught by user_3, 3 "live" and 4 "public" taught by user_4.
 * Users are known by the "user_&lt;id&gt;" ids the app passes; user/login takes the app's user
 * token as the password and opens a session. Every reply is {"error_code", "error_msg", ...}.
 */
public final class ClassroomServer {
    public static final String SETTING = "ticsaas.server";
    static final int NO_USER = 10215, WRONG_PASSWORD = 10218, NO_CLASS = 10240, BAD_PARAM = 10202,
            TOKEN_EXPIRED = 10216, NO_COMPANY = 10270, CLASS_ENDED = 10224, WRONG_CLASS_PASSWORD = 10225,
            MEMBER_LIMIT = 10227;
    private static final int PAGE = 20;

    private final HttpServer http;
    private final Map<Integer, String> agencies = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();   // user id -> session token
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private final List<Doc> docs = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private int nextId = 100;

    static final class Room {
        int id, maxMembers = 50;
        String type, topic, teacher, status = "will", password = "", layout = "", question = "", checkIn = "";
        long created = now(), realStart, realStop;
        final Map<String, JsonObject> members = new LinkedHashMap<>();
    }

    static final class Question {
        String id, name;
        List<String> options, correct;
        long start = now();
        final Map<String, List<String>> answers = new LinkedHashMap<>();
    }

    static final class Doc {
        String id, owner, title;
    }

    private final Map<String, Question> questions = new HashMap<>();
    private final Map<String, Set<String>> checkIns = new HashMap<>();
    private final Map<String, Long> checkInStarts = new HashMap<>();

    private ClassroomServer(HttpServer http) {
        this.http = http;
        agencies.put(172524, "课堂");
        room(1, "1v1", "user_3");
        room(2, "1vN", "user_3");
        room(3, "live", "user_4");
        room(4, "public", "user_4");
        doc("", "public-1.pdf");
        doc("", "public-2.pptx");
    }

    public static ClassroomServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ClassroomServer server = new ClassroomServer(http);
        http.createContext("/saas/v1/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "classroomserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ClassroomServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("classroom server: " + server.baseUrl() + "  (-D" + SETTING + "=" + server.baseUrl() + ")");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/saas/v1";
    }

    public void stop() {
        http.stop(0);
    }

    // ---- test hooks (test-only: what a teacher's console would do, and what the server holds) ----

    /** Puts a question in the class (its current question); returns its id. */
    public synchronized String startQuestion(int classId, String name, List<String> options, List<String> correct) {
        Question q = new Question();
        q.id = "q" + (nextId++);
        q.name = name;
        q.options = options;
        q.correct = correct;
        questions.put(q.id, q);
        rooms.get(classId).question = q.id;
        return q.id;
    }

    /** Starts a check-in in the class (its current check-in); returns its id. */
    public synchronized String startCheckIn(int classId) {
        String id = "c" + (nextId++);
        checkIns.put(id, new LinkedHashSet<>());
        checkInStarts.put(id, now());
        rooms.get(classId).checkIn = id;
        return id;
    }

    /** The user's answer to a question, or null. */
    public synchronized List<String> answer(String questionId, String userId) {
        return questions.get(questionId).answers.get(userId);
    }

    /** The users who checked in. */
    public synchronized Set<String> checkedIn(String checkInId) {
        return new LinkedHashSet<>(checkIns.get(checkInId));
    }

    /** The member's state as member/runtime/list gives it, or null when not in the class. */
    public synchronized JsonObject member(int classId, String userId) {
        JsonObject m = rooms.get(classId).members.get(userId);
        return m == null ? null : m.deepCopy();
    }

    /** Every reported event as "class_id user_id event". */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            String path = ex.getRequestURI().getPath().substring("/saas/v1/".length());
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            JsonElement body = JsonParser.parseString(readBody(ex.getRequestBody()));
            JsonObject in = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            synchronized (this) {
                reply = route(path, query.getOrDefault("user_id", ""), query.get("token"), in);
            }
        } catch (RuntimeException e) {
            reply = error(BAD_PARAM, String.valueOf(e));
        }
        if (reply == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        if (!reply.has("error_code")) {
            reply.addProperty("error_code", 0);
            reply.addProperty("error_msg", "ok");
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String path, String user, String token, JsonObject in) {
        switch (path) {
            case "business/base/info": return agency(in.get("sdkappid").getAsInt());
            case "client/check": return version(in);
            case "user/login": return login(user, str(in, "password"));
            case "member/visitor/get": return visitor(str(in, "enterprise_id"));
            default: break;
        }
        if (token == null || !token.equals(tokens.get(user))) {
            return error(TOKEN_EXPIRED, "token expired or not logged in");
        }
        switch (path) {
            case "user/logout": tokens.remove(user); return new JsonObject();
            case "user/info": return userInfo(str(in, "query_user_id"));
            case "class/list": return classList(in, false);
            case "class/public/list": return classList(in, true);
            case "class/init": return initClass(user, token, in);
            default: break;
        }
        if (path.startsWith("document/")) return "document/list".equals(path) ? documents(user, str(in, "course_id")) : null;
        Room room = rooms.get(num(str(in, "class_id")));
        if (room == null) return error(NO_CLASS, "class does not exist");
        switch (path) {
            case "class/info": return classInfo(room);
            case "class/start": return startOrStop(room, user, true);
            case "class/stop": return startOrStop(room, user, false);
            case "member/join": return join(room, user, in);
            case "member/quit": room.members.remove(user); return new JsonObject();
            case "member/runtime/list": return memberPage(room, in.has("index") ? in.get("index").getAsInt() : 0);
            case "report/custom": return memberPage(room, 0);
            case "report/heartbeat": return heartbeat(room, user);
            case "report/event": return event(room, user, in);
            case "question/info": return question(str(in, "question_id"));
            case "question/reply": return reply(user, in);
            case "checkIn/info": return checkIn(str(in, "check_in_id"));
            default: return null;
        }
    }

    private JsonObject agency(int sdkAppId) {
        String name = agencies.get(sdkAppId);
        if (name == null) return error(NO_COMPANY, "company does not exist");
        JsonObject o = new JsonObject();
        o.addProperty("sdkappid", sdkAppId);
        o.addProperty("name", name);
        o.addProperty("icon", "");
        return o;
    }

    private JsonObject version(JsonObject in) {
        JsonObject o = new JsonObject();
        // The reply is fixed whatever the client sends: latest version 1.2.0, no forced update and
        // an empty download URL, so the app's update path is never triggered by this stub.
        o.addProperty("latest_version", "1.2.0");
        o.addProperty("force_update", false);
        o.addProperty("platform", str(in, "platform"));
        o.addProperty("download_url", "");
        return o;
    }

    /**
     * Any user id other than empty or "null" and any non-empty password are accepted here, and a
     * fresh random token replaces the user's old one; a real login service checks the password
     * against the account instead of taking whatever is sent.
     */
    private JsonObject login(String user, String password) {
        if (user.isEmpty() || "null".equals(user)) return error(NO_USER, "user does not exist");
        if (password.isEmpty()) return error(WRONG_PASSWORD, "wrong password");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(user, token);
        JsonObject o = new JsonObject();
        o.addProperty("sdkappid", 172524);
        o.addProperty("token", token);
        // The user_sig is only the user id and the first eight characters of the token joined as
        // plain text, not a signature computed with the application's secret key as the real
        // classroom service issues it.
        o.addProperty("user_sig", "sig-" + user + "-" + token.substring(0, 8));
        return o;
    }

    private JsonObject visitor(String enterprise) {
        String user = "visitor_" + (nextId++);
        String password = UUID.randomUUID().toString().substring(0, 8);
        tokens.put(user, UUID.randomUUID().toString().replace("-", ""));
        JsonObject o = new JsonObject();
        o.addProperty("enterprise_id", num(enterprise));
        o.addProperty("user_id", user);
        o.addProperty("password", password);
        o.addProperty("token", tokens.get(user));
        return o;
    }

    private JsonObject userInfo(String queried) {
        JsonObject info = new JsonObject();
        info.addProperty("user_id", queried);
        info.addProperty("nickname", queried);
        JsonObject o = new JsonObject();
        o.add("user_info", info);
        return o;
    }

    private JsonObject initClass(String user, String token, JsonObject in) {
        if (!rooms.containsKey(num(str(in, "class_id")))) return error(NO_CLASS, "class does not exist");
        JsonObject o = new JsonObject();
        o.addProperty("sdkappid", 172524);
        o.addProperty("user_id", user);
        o.addProperty("user_token", token);
        o.addProperty("user_sig", "sig-" + user + "-" + token.substring(0, 8));
        return o;
    }

    private JsonObject brief(Room r) {
        JsonObject o = new JsonObject();
        o.addProperty("class_id", String.valueOf(r.id));
        o.addProperty("class_topic", "Class " + r.id + " (" + r.type + ")");
        o.addProperty("class_type", r.type);
        o.addProperty("class_status", r.status);
        o.addProperty("teacher_id", r.teacher);
        o.addProperty("create_time", r.created);
        o.addProperty("start_time", r.created);
        o.addProperty("stop_time", r.created + 3600);
        o.addProperty("real_start_time", r.realStart);
        o.addProperty("real_stop_time", r.realStop);
        return o;
    }

    private JsonObject classInfo(Room r) {
        JsonObject o = brief(r);
        o.addProperty("member_count", r.members.size());
        o.addProperty("password", r.password);
        o.addProperty("chat_group_id", "chat_" + r.id);
        o.addProperty("cmd_group_id", "cmd_" + r.id);
        o.addProperty("max_member_limit", r.maxMembers);
        o.addProperty("max_member_num", r.maxMembers);
        o.addProperty("current_question_id", r.question);
        o.addProperty("current_check_in_id", r.checkIn);
        JsonObject settings = new JsonObject();
        settings.addProperty("video_resolution", 1);
        settings.addProperty("video_fps", 15);
        settings.addProperty("video_bitrate", 400);
        settings.addProperty("layout_mode", r.layout);
        settings.addProperty("is_silence", 0);
        o.add("settings", settings);
        return o;
    }

    private JsonObject classList(JsonObject in, boolean publicOnly) {
        List<Room> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (!publicOnly || "public".equals(r.type)) list.add(r);
        }
        int index = in.has("index") ? in.get("index").getAsInt() : 0;
        int size = in.has("page_size") && in.get("page_size").getAsInt() > 0 ? in.get("page_size").getAsInt() : PAGE;
        JsonArray page = new JsonArray();
        for (int i = index; i < Math.min(list.size(), index + size); i++) page.add(brief(list.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("finish", index + size >= list.size());
        o.addProperty("total", list.size());
        o.add("list", page);
        return o;
    }

    private JsonObject startOrStop(Room r, String user, boolean start) {
        if (!user.equals(r.teacher)) return error(BAD_PARAM, "only the teacher starts or stops the class");
        if (start) {
            r.status = "ing";
            r.realStart = now();
        } else {
            r.status = "end";
            r.realStop = now();
        }
        return new JsonObject();
    }

    private JsonObject join(Room r, String user, JsonObject in) {
        if ("end".equals(r.status)) return error(CLASS_ENDED, "class has ended");
        if (!r.password.isEmpty() && !r.password.equals(str(in, "password"))) {
            return error(WRONG_CLASS_PASSWORD, "wrong class password");
        }
        if (!r.members.containsKey(user) && r.members.size() >= r.maxMembers) return error(MEMBER_LIMIT, "class is full");
        JsonObject m = r.members.get(user);
        if (m == null) {
            m = new JsonObject();
            m.addProperty("user_id", user);
            m.addProperty("nickname", user);
            m.addProperty("camera", 0);
            m.addProperty("silence", 0);
            m.addProperty("hand_up", 0);
            r.members.put(user, m);
        }
        m.addProperty("mic", in.has("mic") ? in.get("mic").getAsInt() : 0);
        m.addProperty("speaker", in.has("speaker") ? in.get("speaker").getAsInt() : 0);
        String role = user.equals(r.teacher) ? "teacher" : "student";
        m.addProperty("role", role);
        JsonObject o = new JsonObject();
        o.addProperty("role", role);
        o.addProperty("history_camera", m.get("camera").getAsInt());
        o.addProperty("history_mic", m.get("mic").getAsInt());
        o.addProperty("history_speaker", m.get("speaker").getAsInt());
        o.addProperty("history_silence", m.get("silence").getAsInt());
        o.addProperty("history_hand_up", m.get("hand_up").getAsInt());
        JsonArray permissions = new JsonArray();
        for (JsonObject each : r.members.values()) {
            JsonObject p = new JsonObject();
            p.addProperty("user_id", each.get("user_id").getAsString());
            p.addProperty("camera", each.get("camera").getAsInt());
            p.addProperty("mic", each.get("mic").getAsInt());
            permissions.add(p);
        }
        o.add("member_permission_list", permissions);
        return o;
    }

    private JsonObject memberPage(Room r, int index) {
        List<JsonObject> all = new ArrayList<>(r.members.values());
        JsonArray page = new JsonArray();
        for (int i = index; i < Math.min(all.size(), index + PAGE); i++) page.add(all.get(i).deepCopy());
        JsonObject o = new JsonObject();
        o.addProperty("finish", index + PAGE >= all.size());
        o.addProperty("total", all.size());
        o.add("list", page);
        return o;
    }

    private JsonObject heartbeat(Room r, String user) {
        JsonObject m = r.members.get(user);
        if (m != null) m.addProperty("heartbeat", now());
        JsonObject o = new JsonObject();
        o.add("errors", new JsonArray());
        return o;
    }

    /** Applies what an event says about the member, and keeps it in the event log. */
    private JsonObject event(Room r, String user, JsonObject in) {
        String event = str(in, "event");
        events.add(r.id + " " + user + " " + event);
        JsonObject m = r.members.get(user);
        if ("check_in".equals(event)) {
            JsonObject content = in.has("content") && in.get("content").isJsonObject() ? in.getAsJsonObject("content") : new JsonObject();
            Set<String> checked = checkIns.get(str(content, "check_id"));
            if (checked == null) return error(BAD_PARAM, "no such check-in");
            checked.add(str(content, "user_id"));
        } else if (m != null) {
            String[] flag = {
                    "hand_up", "hand_up", "1", "hand_down", "hand_up", "0",
                    "mic_open", "mic", "1", "mic_close", "mic", "0", "enable_mic", "mic", "1", "disable_mic", "mic", "0",
                    "camera_open", "camera", "1", "camera_close", "camera", "0",
                    "enable_camera", "camera", "1", "disable_camera", "camera", "0",
                    "speaker_open", "speaker", "1", "speaker_close", "speaker", "0",
                    "slience", "silence", "1", "del_slience", "silence", "0"};
            for (int i = 0; i < flag.length; i += 3) {
                if (flag[i].equals(event)) m.addProperty(flag[i + 1], Integer.parseInt(flag[i + 2]));
            }
        }
        return new JsonObject();
    }

    private JsonObject question(String id) {
        Question q = questions.get(id);
        if (q == null) return error(BAD_PARAM, "no such question");
        JsonObject o = new JsonObject();
        o.addProperty("question_id", q.id);
        o.addProperty("question_name", q.name);
        o.addProperty("limit_time", 60);
        o.addProperty("start_time", q.start);
        JsonArray options = new JsonArray();
        q.options.forEach(options::add);
        o.add("options", options);
        return o;
    }

    private JsonObject reply(String user, JsonObject in) {
        Question q = questions.get(str(in, "question_id"));
        if (q == null) return error(BAD_PARAM, "no such question");
        List<String> answer = new ArrayList<>();
        if (in.has("answer")) in.getAsJsonArray("answer").forEach(e -> answer.add(e.getAsString()));
        q.answers.put(user, answer);
        JsonObject o = new JsonObject();
        o.addProperty("question_id", q.id);
        o.addProperty("reply_cost_time", (int) (now() - q.start));
        JsonArray correct = new JsonArray();
        q.correct.forEach(correct::add);
        o.add("correct_answer", correct);
        return o;
    }

    private JsonObject checkIn(String id) {
        if (!checkIns.containsKey(id)) return error(BAD_PARAM, "no such check-in");
        JsonObject o = new JsonObject();
        o.addProperty("check_id", id);
        o.addProperty("check_name", "check-in " + id);
        o.addProperty("time_limit", 60);
        o.addProperty("start_time", checkInStarts.get(id));
        return o;
    }

    /** A user's own documents (course_id = the user id) or the public ones (empty course_id). */
    private JsonObject documents(String user, String courseId) {
        if (!courseId.isEmpty() && !courseId.equals(user)) return error(BAD_PARAM, "not your documents");
        JsonArray list = new JsonArray();
        for (Doc d : docs) {
            if (!d.owner.equals(courseId)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("doc_id", d.id);
            o.addProperty("title", d.title);
            o.addProperty("size", 1024);
            o.addProperty("modify_time", now());
            o.addProperty("trans_status", "finished");
            o.addProperty("url", "");
            o.addProperty("type", d.owner.isEmpty() ? "public" : "private");
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("finish", true);
        o.addProperty("total", list.size());
        o.add("list", list);
        return o;
    }

    // ---- helpers ----

    private void room(int id, String type, String teacher) {
        Room r = new Room();
        r.id = id;
        r.type = type;
        r.teacher = teacher;
        rooms.put(id, r);
    }

    private void doc(String owner, String title) {
        Doc d = new Doc();
        d.id = "d" + (nextId++);
        d.owner = owner;
        d.title = title;
        docs.add(d);
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_msg", msg);
        return o;
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        String s = out.toString("UTF-8");
        return s.isEmpty() ? "{}" : s;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }
}
