// Backend replacement: the teacher's side (publishing courses and videos, live rooms, enrolled
// students, recorded videos, courseware and certificates).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static stubserver.Router.Access.USER;
import static stubserver.State.num;
import static stubserver.State.str;

final class Teacher {
    private Teacher() {
    }

    static void register(Router r) {
        r.add("learn/app/curriculum/addCurriculum", USER, Teacher::addCurriculum);
        r.add("learn/app/curriculum/myCurriculum", USER, Teacher::myCurricula);
        r.add("learn/app/curriculum/delCourseware", USER, req -> {
            req.state.remove("curricula", ownCurriculum(req));
            return null;
        });
        r.add("learn/app/curriculum/userApplyList", USER, Teacher::applyUsers);
        r.add("learn/app/curriculum/create200723", USER, Teacher::openRoom);
        r.add("learn/app/curriculum/create", USER, Teacher::createClass);
        r.add("learn/app/video/addVideo", USER, Teacher::addVideo);
        r.add("learn/app/video/delVideo", USER, Teacher::delVideo);
        r.add("learn/app/curriculum/getTeacherAuditList", USER, Teacher::auditList);
        r.add("learn/app/curriculum/myTranscribe", USER, req -> {
            req.teacherOnly();
            JsonArray a = new JsonArray();
            for (JsonObject x : req.state.where("recorded", x -> num(x, "teacher_id") == req.uid())) {
                JsonObject o = x.deepCopy();
                o.remove("teacher_id");
                o.addProperty("isSelect", false);
                a.add(o);
            }
            return a;
        });
        r.add("learn/app/curriculum/coursewareList", USER, req -> State.array(
                req.state.where("courseware", x -> num(x, "user_id") == req.uid())));
        r.add("learn/app/curriculum/addCourseware", USER, Teacher::addCourseware);
        r.add("learn/app/curriculum/deleteCourseware", USER, req -> {
            JsonObject c = req.state.find("courseware", req.id("id"));
            if (c == null || num(c, "user_id") != req.uid()) throw new Refused(4004, "课件不存在");
            req.state.remove("courseware", c);
            return null;
        });
        r.add("learn/app/user/getTeacherCertificationList", USER, Teacher::certificates);
        r.add("learn/app/user/insertTeacherCertification", USER, Teacher::saveCertificate);
        r.add("learn/app/user/deleteTeacherCertification", USER, req -> {
            req.state.remove("certificates", ownCertificate(req, req.id("id")));
            return null;
        });
    }

    // ---- live courses ----

    private static JsonElement addCurriculum(Req req) {
        req.teacherOnly();
        JsonObject c = new JsonObject();
        c.addProperty("teacher_id", req.uid());
        c.addProperty("type", req.id("type"));
        c.addProperty("name", req.need("name", "请输入课程名称"));
        c.addProperty("intro", req.str("intro"));
        c.addProperty("image", req.str("image"));
        c.addProperty("grade", req.str("grade"));
        c.addProperty("subject_id", req.num("subject_id", 0));
        c.addProperty("show_date", req.str("show_date"));
        c.addProperty("start_time", req.str("start_time"));
        c.addProperty("end_time", req.str("end_time"));
        c.addProperty("airtime", airtime(parseLong(req.str("start_time")), parseLong(req.str("end_time"))));
        c.addProperty("apply_start_time", parseLong(req.str("apply_start_time")));
        c.addProperty("apply_end_time", parseLong(req.str("apply_end_time")));
        c.addProperty("mail_state", req.num("mail_state", 0));
        c.addProperty("duration", (int) parseDouble(req.str("duration")));
        c.addProperty("price", 0);
        c.addProperty("audit", 0);
        c.addProperty("live_state", 0);
        c.addProperty("code", "");
        c.addProperty("webUrl", "");
        c.addProperty("created_time", State.now());
        req.state.insert("curricula", c);
        return null;
    }

    /** The class time from the first class's start and the last class's end (ms): the dates, then the daily hours. */
    private static String airtime(long from, long to) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
        return day.format(new Date(from)) + " 至 " + day.format(new Date(to)) + " 每日"
                + hour.format(new Date(from)) + "-" + hour.format(new Date(to));
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject ownCurriculum(Req req) {
        req.teacherOnly();
        JsonObject c = Content.curriculum(req, req.id("id"));
        if (num(c, "teacher_id") != req.uid()) throw new Refused(4003, "不是您的课程");
        return c;
    }

    private static JsonElement myCurricula(Req req) {
        req.teacherOnly();
        JsonArray a = new JsonArray();
        for (JsonObject c : State.newestFirst(req.state.where("curricula", c -> num(c, "teacher_id") == req.uid()))) {
            a.add(Content.curriculumItem(req, c));
        }
        return a;
    }

    private static JsonElement applyUsers(Req req) {
        JsonObject c = ownCurriculum(req);
        JsonArray a = new JsonArray();
        for (JsonObject o : req.state.where("orders", x -> "curriculum".equals(str(x, "kind"))
                && num(x, "target_id") == State.id(c) && num(x, "state") >= 1)) {
            JsonObject u = req.state.find("users", num(o, "user_id"));
            if (u == null) continue;
            JsonObject e = new JsonObject();
            e.addProperty("account_id", State.id(u));
            e.addProperty("avatar", str(u, "avatar"));
            e.addProperty("name", str(u, "name"));
            e.addProperty("user_name", o.has("user_name") ? str(o, "user_name") : str(u, "name"));
            e.addProperty("phone", o.has("phone") ? str(o, "phone") : str(u, "phone"));
            for (String k : new String[]{"province", "city", "area", "particular"}) e.addProperty(k, str(o, k));
            a.add(e);
        }
        return a;
    }

    /** Opens the live room: the course goes live, a one-to-one room remembers its student. */
    private static JsonElement openRoom(Req req) {
        JsonObject c = ownCurriculum(req);
        if (num(c, "audit") != 1) throw new Refused(4001, "课程审核中");
        int student = req.num("account_id", 0);
        if (student > 0 && !req.state.hasPaid(req.state.find("users", student), "curriculum", State.id(c))) {
            throw new Refused(4001, "该学生没有报名此课程");
        }
        if (str(c, "code").isEmpty()) c.addProperty("code", req.state.randomHex(4));
        c.addProperty("live_state", 2);
        c.addProperty("live_student", student);
        JsonObject d = new JsonObject();
        d.addProperty("code", str(c, "code"));
        return d;
    }

    private static JsonElement createClass(Req req) {
        JsonObject room = (JsonObject) openRoom(req);
        JsonObject c = Content.curriculum(req, req.id("id"));
        JsonObject d = new JsonObject();
        d.addProperty("url", str(c, "webUrl"));
        d.addProperty("account_id", req.num("account_id", 0));
        d.add("code", room.get("code"));
        return d;
    }

    // ---- videos ----

    private static JsonElement addVideo(Req req) {
        req.teacherOnly();
        JsonObject v = new JsonObject();
        v.addProperty("teacher_id", req.uid());
        v.addProperty("video_type", req.num("video_type", 1));
        v.addProperty("course_type", req.num("course_type", 1));
        v.addProperty("name", req.need("name", "请填写课程名称"));
        v.addProperty("intro", req.str("intro"));
        v.addProperty("grade", req.str("grade"));
        req.need("video", "请上传视频");
        String video = req.local("video");
        v.addProperty("video", video);
        v.addProperty("subject_id", req.num("subject_id", 0));
        v.addProperty("credit_hour", req.str("credit_hour"));
        v.addProperty("type", req.has("credit_hour") ? 3 : 1);
        long duration = parseLong(req.str("videoDuration"));
        if (duration == 0 && req.num("course_type", 1) == 2) {
            JsonObject rec = req.state.first("recorded", x -> video.equals(str(x, "video_id")) || video.equals(str(x, "url")));
            if (rec != null) duration = State.lng(rec, "video_duration");
        }
        v.addProperty("video_time", duration);
        v.addProperty("try_time", 0);
        v.addProperty("image", "");
        v.addProperty("watch_number", 0);
        v.addProperty("audit", 0);
        v.addProperty("created_time", State.now());
        req.state.insert("videos", v);
        return null;
    }

    private static JsonElement delVideo(Req req) {
        req.teacherOnly();
        JsonObject v = Content.video(req, req.id("id"));
        if (num(v, "teacher_id") != req.uid()) throw new Refused(4003, "不是您的视频");
        req.state.remove("videos", v);
        return null;
    }

    private static JsonElement auditList(Req req) {
        req.teacherOnly();
        JsonArray open = new JsonArray();
        JsonArray hot = new JsonArray();
        for (JsonObject v : State.newestFirst(req.state.where("videos", v -> num(v, "teacher_id") == req.uid()))) {
            JsonObject o = Content.videoItem(req, v);
            if (num(v, "video_type") == 1) open.add(o); else hot.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("publicClass", open);
        d.add("popularLiterature", hot);
        return d;
    }

    // ---- courseware and certificates ----

    private static JsonElement addCourseware(Req req) {
        JsonObject c = new JsonObject();
        c.addProperty("user_id", req.uid());
        c.addProperty("url", req.need("url", "请上传课件"));
        c.addProperty("name", req.need("name", "课件名不能为空"));
        c.addProperty("created_time", State.now());
        req.state.insert("courseware", c);
        return null;
    }

    private static JsonObject ownCertificate(Req req, int id) {
        JsonObject c = req.state.find("certificates", id);
        if (c == null || num(c, "user_id") != req.uid()) throw new Refused(4004, "证书不存在");
        return c;
    }

    private static JsonElement certificates(Req req) {
        List<JsonObject> rows = req.state.where("certificates", x -> num(x, "user_id") == req.uid());
        JsonArray a = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject o = c.deepCopy();
            o.remove("user_id");
            JsonObject t = req.state.find("certificationTypes", num(c, "type"));
            o.addProperty("typeName", t == null ? "" : str(t, "name"));
            a.add(o);
        }
        return a;
    }

    /** Adds a certificate, or changes the caller's own one when "id" is given. */
    private static JsonElement saveCertificate(Req req) {
        req.teacherOnly();
        JsonObject c = req.has("id") ? ownCertificate(req, req.id("id")) : new JsonObject();
        if (req.state.find("certificationTypes", req.id("type")) == null) throw new Refused(4004, "证书类型不存在");
        c.addProperty("type", req.id("type"));
        c.addProperty("name", req.need("name", "请输入姓名"));
        c.addProperty("number", req.need("number", "请输入资格证号"));
        c.addProperty("teaching", req.str("teaching"));
        c.addProperty("image", req.need("image", "请上传证书"));
        if (!c.has("id")) {
            c.addProperty("user_id", req.uid());
            req.state.insert("certificates", c);
        }
        return null;
    }
}
