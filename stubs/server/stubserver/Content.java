// Backend replacement: home content (banners, articles, videos and open classes, live courses,
// teacher pages), collections, VIP packages and the daily sign-in.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static stubserver.Router.Access.OPTIONAL;
import static stubserver.Router.Access.PUBLIC;
import static stubserver.Router.Access.USER;
import static stubserver.State.num;
import static stubserver.State.str;

final class Content {
    private Content() {
    }

    static void register(Router r) {
        r.add("learn/app/user/slideshow", OPTIONAL, Content::banners);
        r.add("learn/app/article/getArticleList", OPTIONAL, req -> req.paged(articles(req, req.state.all("articles"))));
        r.add("learn/app/article/getArticleDetails", OPTIONAL, Content::articleDetails);
        r.add("learn/app/article/collectArticle", USER,
                req -> new JsonPrimitive(req.state.toggleCollect(req.user, "article", State.id(article(req)))));
        r.add("learn/app/product/h5", PUBLIC, req -> new JsonPrimitive(richText(req)));
        r.add("learn/app/video/getVideoList", OPTIONAL, Content::videoList);
        r.add("learn/app/video/getVideoDetails", OPTIONAL, Content::videoDetails);
        r.add("learn/app/video/collectVideo", USER,
                req -> new JsonPrimitive(req.state.toggleCollect(req.user, "video", State.id(video(req, req.id("id"))))));
        r.add("learn/app/video/playVideo", OPTIONAL, Content::playVideo);
        r.add("learn/app/video/getMemberList", OPTIONAL, Content::memberList);
        r.add("learn/app/baijiayun/getWebPlayer", OPTIONAL, Content::webPlayer);
        r.add("learn/app/curriculum/getCurriculumList", OPTIONAL, Content::curriculumList);
        r.add("learn/app/curriculum/getCurriculumDetails", OPTIONAL, Content::curriculumDetails);
        r.add("learn/app/curriculum/collectCurriculum", USER,
                req -> new JsonPrimitive(req.state.toggleCollect(req.user, "curriculum", State.id(curriculum(req, req.id("id"))))));
        r.add("learn/app/curriculum/myCurriculumList", USER, Content::myCourses);
        r.add("learn/app/curriculum/ifLiveState", USER, Content::ifLiveState);
        r.add("learn/app/curriculum/getUserSig", USER,
                req -> new JsonPrimitive("sig-" + req.uid() + "-" + req.state.randomHex(16)));
        r.add("learn/app/user/getTeacherDetails", OPTIONAL, Content::teacherDetails);
        r.add("learn/app/user/getCollectList", USER, Content::collectList);
        r.add("learn/app/signin/getSignInDetails", USER, Content::signDetails);
        r.add("learn/app/signin/signIn", USER, Content::signIn);
    }

    private static JsonElement banners(Req req) {
        int state = req.num("state", -1);
        return State.array(req.state.where("banners", b -> state < 0 || num(b, "state") == state));
    }

    // ---- articles ----

    private static JsonObject article(Req req) {
        JsonObject a = req.state.find("articles", req.id("id"));
        if (a == null) throw new Refused(4004, "资讯不存在");
        return a;
    }

    static List<JsonObject> articles(Req req, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rows) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "intro", "main_image", "created_time"}) o.add(k, a.get(k));
            o.addProperty("collect", req.state.isCollected(req.user, "article", State.id(a)) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    private static JsonElement articleDetails(Req req) {
        JsonObject a = article(req);
        JsonObject o = articles(req, List.of(a)).get(0);
        o.add("content", a.get("content"));
        return o;
    }

    /** Text of h5 pages: type 1 goods detail, 2 site text (agreement id), 3 article body. */
    static String richText(Req req) {
        int id = req.id("id");
        switch (req.str("type")) {
            case "1": {
                JsonObject g = req.state.find("goods", id);
                if (g == null) throw new Refused(4004, "商品不存在");
                return str(g, "content");
            }
            case "2": {
                JsonElement t = req.state.agreements.get(String.valueOf(id));
                if (t == null) throw new Refused(4004, "暂无内容");
                return t.getAsString();
            }
            case "3": {
                JsonObject a = req.state.find("articles", id);
                if (a == null) throw new Refused(4004, "资讯不存在");
                return str(a, "content");
            }
            default:
                throw new Refused(4001, "未知的类型");
        }
    }

    // ---- videos: video_type 1 open class, 2 hot work; type 1 free, 2 VIP, 3 paid with credits ----

    static JsonObject video(Req req, int id) {
        JsonObject v = req.state.find("videos", id);
        if (v == null) throw new Refused(4004, "视频不存在");
        return v;
    }

    static void teacherNames(Req req, JsonObject o, int teacherId) {
        JsonObject t = req.state.find("users", teacherId);
        String name = t == null ? "" : str(t, "name");
        o.addProperty("teacherName", name);
        o.addProperty("teacher_name", name);
        o.addProperty("tName", name);
        o.addProperty("teacgerName", name);
        o.addProperty("avatar", t == null ? "" : str(t, "avatar"));
        o.addProperty("teacher_intro", t == null ? "" : str(t, "teacher_intro"));
    }

    static JsonObject videoItem(Req req, JsonObject v) {
        JsonObject o = v.deepCopy();
        o.remove("teacher_id");
        o.addProperty("account_id", num(v, "teacher_id"));
        o.addProperty("collect", req.state.isCollected(req.user, "video", State.id(v)) ? 1 : 0);
        teacherNames(req, o, num(v, "teacher_id"));
        return o;
    }

    private static JsonElement videoList(Req req) {
        int videoType = req.num("video_type", -1);
        int type = req.num("type", -1);
        int subject = req.num("subject_id", -1);
        String key = req.str("name");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : State.newestFirst(req.state.all("videos"))) {
            if (num(v, "audit") != 1) continue;
            if (videoType > 0 && num(v, "video_type") != videoType) continue;
            if (type > 0 && num(v, "type") != type) continue;
            if (subject > 0 && num(v, "subject_id") != subject) continue;
            if (!key.isEmpty() && !(str(v, "name").contains(key) || str(v, "intro").contains(key))) continue;
            rows.add(videoItem(req, v));
        }
        return req.paged(rows);
    }

    private static JsonElement videoDetails(Req req) {
        JsonObject v = video(req, req.id("id"));
        JsonObject o = videoItem(req, v);
        o.addProperty("pay_state", req.state.hasPaid(req.user, "video", State.id(v)) ? 1 : 0);
        o.addProperty("member_type", req.state.isMember(req.user) ? 1 : 0);
        o.addProperty("apply", req.state.paidCount("video", State.id(v)));
        return o;
    }

    private static JsonElement playVideo(Req req) {
        JsonObject v = video(req, req.id("id"));
        v.addProperty("watch_number", num(v, "watch_number") + 1);
        return null;
    }

    private static JsonElement memberList(Req req) {
        JsonObject d = new JsonObject();
        d.add("member_list", State.array(req.state.all("vips")));
        d.addProperty("member_time", String.valueOf(req.state.memberDaysLeft(req.user)));
        return d;
    }

    /** The play URL of a recorded video by its video id, or by its URL (what a published recording holds). */
    private static JsonElement webPlayer(Req req) {
        req.need("videoId", "缺少视频id");
        String vid = req.local("videoId");
        JsonObject rec = req.state.first("recorded", r -> vid.equals(str(r, "video_id")) || vid.equals(str(r, "url")));
        if (rec == null) throw new Refused(4004, "录播视频不存在");
        return new JsonPrimitive(str(rec, "url"));
    }

    // ---- live courses: type 1 one-to-one, 2 one-to-many ----

    static JsonObject curriculum(Req req, int id) {
        JsonObject c = req.state.find("curricula", id);
        if (c == null) throw new Refused(4004, "课程不存在");
        return c;
    }

    /** 0 enrolment open, 1 not yet open, 2 closed. */
    static int applyDateState(JsonObject c) {
        long now = System.currentTimeMillis();
        if (now < State.lng(c, "apply_start_time")) return 1;
        if (now > State.lng(c, "apply_end_time")) return 2;
        return 0;
    }

    static JsonObject curriculumItem(Req req, JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("teacher_id");
        o.remove("live_student");
        o.addProperty("account_id", num(c, "teacher_id"));
        o.addProperty("collect", req.state.isCollected(req.user, "curriculum", State.id(c)) ? 1 : 0);
        o.addProperty("apply_date_state", applyDateState(c));
        o.addProperty("pay_state", req.state.hasPaid(req.user, "curriculum", State.id(c)) ? 1 : 0);
        o.addProperty("pay_count", req.state.paidCount("curriculum", State.id(c)));
        teacherNames(req, o, num(c, "teacher_id"));
        return o;
    }

    private static JsonElement curriculumList(Req req) {
        int type = req.num("type", -1);
        int subject = req.num("subject_id", -1);
        String key = req.str("name");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : State.newestFirst(req.state.all("curricula"))) {
            if (num(c, "audit") != 1) continue;
            if (type > 0 && num(c, "type") != type) continue;
            if (subject > 0 && num(c, "subject_id") != subject) continue;
            if (!key.isEmpty() && !(str(c, "name").contains(key) || str(c, "intro").contains(key))) continue;
            rows.add(curriculumItem(req, c));
        }
        return req.paged(rows);
    }

    private static JsonElement curriculumDetails(Req req) {
        JsonObject c = curriculum(req, req.id("id"));
        JsonObject o = curriculumItem(req, c);
        JsonObject live = new JsonObject();
        live.addProperty("code", str(c, "code"));
        o.add("live_details", live);
        JsonArray users = new JsonArray();
        for (JsonObject order : req.state.where("orders", x -> "curriculum".equals(str(x, "kind"))
                && num(x, "target_id") == State.id(c) && num(x, "state") >= 1)) {
            JsonObject u = req.state.find("users", num(order, "user_id"));
            if (u == null) continue;
            JsonObject e = new JsonObject();
            e.addProperty("account_id", State.id(u));
            e.addProperty("name", str(u, "name"));
            e.addProperty("avatar", str(u, "avatar"));
            e.addProperty("isSelect", false);
            users.add(e);
        }
        o.add("user_list", users);
        return o;
    }

    private static JsonElement myCourses(Req req) {
        JsonArray online = new JsonArray();
        JsonArray await = new JsonArray();
        for (JsonObject c : req.state.all("curricula")) {
            if (!req.state.hasPaid(req.user, "curriculum", State.id(c))) continue;
            JsonObject o = curriculumItem(req, c);
            if (num(c, "live_state") == 2) online.add(o); else await.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("online", online);
        d.add("await", await);
        return d;
    }

    /** True when the caller paid for the course and, for a one-to-one room, is the chosen student. */
    private static JsonElement ifLiveState(Req req) {
        JsonObject c = curriculum(req, req.id("id"));
        boolean ok = req.state.hasPaid(req.user, "curriculum", State.id(c)) && num(c, "live_state") == 2;
        if (ok && num(c, "type") == 1 && num(c, "live_student") > 0) ok = num(c, "live_student") == req.uid();
        return new JsonPrimitive(ok);
    }

    // ---- teacher page ----

    private static JsonElement teacherDetails(Req req) {
        JsonObject t = Account.teacher(req, req.id("id"));
        JsonObject d = Account.teacherItem(req, t);
        d.addProperty("member_type", req.state.isMember(req.user) ? 1 : 0);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : req.state.where("curricula", c -> num(c, "teacher_id") == State.id(t) && num(c, "audit") == 1)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", State.id(c));
            o.addProperty("type", num(c, "type"));
            o.addProperty("name", str(c, "name"));
            o.addProperty("pay_state", req.state.hasPaid(req.user, "curriculum", State.id(c)) ? 1 : 0);
            o.addProperty("price_type", 3);
            items.add(o);
        }
        for (JsonObject v : req.state.where("videos", v -> num(v, "teacher_id") == State.id(t) && num(v, "audit") == 1)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", State.id(v));
            o.addProperty("type", num(v, "video_type") == 1 ? 3 : 4);
            o.addProperty("name", str(v, "name"));
            o.addProperty("pay_state", req.state.hasPaid(req.user, "video", State.id(v)) ? 1 : 0);
            o.addProperty("price_type", num(v, "type"));
            items.add(o);
        }
        JsonObject page = req.paged(items);
        d.add("list", page.get("list"));
        d.add("pageNumber", page.get("pageNumber"));
        return d;
    }

    // ---- collections: 1 goods, 2 open classes, 3 teachers, 4 one-to-one, 5 articles, 6 hot works, 7 one-to-many ----

    private static JsonElement collectList(Req req) {
        int type = req.id("type");
        List<JsonObject> rows = new ArrayList<>();
        State s = req.state;
        switch (type) {
            case 1:
                for (int id : s.collectedIds(req.user, "goods")) {
                    JsonObject g = s.find("goods", id);
                    if (g != null) rows.add(Mall.goodsItem(req, g));
                }
                break;
            case 2:
            case 6:
                for (int id : s.collectedIds(req.user, "video")) {
                    JsonObject v = s.find("videos", id);
                    if (v != null && num(v, "video_type") == (type == 2 ? 1 : 2)) rows.add(videoItem(req, v));
                }
                break;
            case 3:
                for (int id : s.collectedIds(req.user, "teacher")) {
                    JsonObject t = s.find("users", id);
                    if (t != null) rows.add(Account.teacherItem(req, t));
                }
                break;
            case 4:
            case 7:
                for (int id : s.collectedIds(req.user, "curriculum")) {
                    JsonObject c = s.find("curricula", id);
                    if (c != null && num(c, "type") == (type == 4 ? 1 : 2)) rows.add(curriculumItem(req, c));
                }
                break;
            case 5: {
                List<JsonObject> arts = new ArrayList<>();
                for (int id : s.collectedIds(req.user, "article")) {
                    JsonObject a = s.find("articles", id);
                    if (a != null) arts.add(a);
                }
                rows = articles(req, arts);
                break;
            }
            default:
                throw new Refused(4001, "未知的收藏类型");
        }
        return req.paged(rows);
    }

    // ---- sign-in ----

    private static final String[] WEEK_KEYS = {"sun", "mon", "tues", "wed", "thurs", "fri", "sat"};

    private static List<JsonObject> mySignIns(Req req) {
        return req.state.where("signins", x -> num(x, "user_id") == req.uid());
    }

    private static JsonElement signDetails(Req req) {
        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        if (monday.getTimeInMillis() > System.currentTimeMillis()) monday.add(Calendar.DATE, -7);
        String from = new SimpleDateFormat("yyyy-MM-dd").format(monday.getTime());
        JsonArray list = new JsonArray();
        for (JsonObject x : mySignIns(req)) {
            if (str(x, "created_time").compareTo(from) < 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("created_time", str(x, "created_time"));
            o.addProperty("credit", String.valueOf(num(x, "credit")));
            o.addProperty("state", 1);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("sign", req.state.signConfig);
        d.add("list", list);
        d.addProperty("name", str(req.user, "name"));
        d.addProperty("credit", num(req.user, "credit"));
        d.addProperty("continuous", String.valueOf(continuousDays(req)));
        return d;
    }

    private static int continuousDays(Req req) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        int n = 0;
        if (!signedOn(req, f.format(day.getTime()))) day.add(Calendar.DATE, -1);
        while (signedOn(req, f.format(day.getTime()))) {
            n++;
            day.add(Calendar.DATE, -1);
        }
        return n;
    }

    private static boolean signedOn(Req req, String date) {
        for (JsonObject x : mySignIns(req)) if (str(x, "created_time").startsWith(date)) return true;
        return false;
    }

    private static JsonElement signIn(Req req) {
        if (signedOn(req, State.today())) throw new Refused(2012, "今天已经签到过了");
        Calendar now = Calendar.getInstance();
        int credit = num(req.state.signConfig, WEEK_KEYS[now.get(Calendar.DAY_OF_WEEK) - 1]);
        JsonObject x = new JsonObject();
        x.addProperty("user_id", req.uid());
        x.addProperty("credit", credit);
        x.addProperty("created_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        req.state.insert("signins", x);
        req.user.addProperty("credit", num(req.user, "credit") + credit);
        return new JsonPrimitive(credit);
    }
}
