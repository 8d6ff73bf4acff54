// Backend replacement: accounts (SMS codes, register, login, passwords, profile), messages, uploads,
// and the site texts (agreements, help, version, subjects, certificate types, feedback).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Router.Access.OPTIONAL;
import static stubserver.Router.Access.PUBLIC;
import static stubserver.Router.Access.USER;
import static stubserver.State.num;
import static stubserver.State.str;

final class Account {
    private Account() {
    }

    static void register(Router r) {
        r.add("learn/common/sendSms", PUBLIC, Account::sendSms);
        r.add("learn/app/user/register", PUBLIC, Account::registerUser);
        r.add("learn/app/user/login", PUBLIC, Account::login);
        r.add("learn/app/user/logout", USER, Account::logout);
        r.add("learn/app/user/forgetPassword", PUBLIC, Account::forgetPassword);
        r.add("learn/app/user/updatePassword", USER, Account::updatePassword);
        r.add("learn/app/user/setupPayPassword", USER, Account::setupPayPassword);
        r.add("learn/app/user/updatePhone", USER, Account::updatePhone);
        r.add("learn/app/user/getAccountDetails", USER, Account::accountDetails);
        r.add("learn/app/user/updateAccountMessage", USER, Account::updateAccount);
        r.add("learn/app/user/updateBankInformation", USER, Account::bankInfo);
        r.add("learn/app/user/updateClientId", USER, Account::clientId);
        r.add("learn/app/user/getNewsAmount", USER, Account::newsAmount);
        r.add("learn/app/user/getNewsList", USER, Account::newsList);
        r.add("learn/app/user/readTeacher", USER, Account::readMessage);
        r.add("learn/common/uploadOne", PUBLIC, Account::upload);
        r.add("learn/app/faq/getRemark", PUBLIC, Account::remark);
        r.add("learn/admin/faq/getRemark", PUBLIC, Account::remark);
        r.add("learn/admin/faq/getFAQList", PUBLIC, Account::helpList);
        r.add("learn/app/faq/coupleBack", USER, Account::feedback);
        r.add("learn/common/appNew", PUBLIC, req -> req.state.version);
        r.add("learn/app/user/getSubjectList", PUBLIC, req -> State.array(req.state.all("subjects")));
        r.add("learn/app/user/getCertificationType", PUBLIC,
                req -> State.array(req.state.all("certificationTypes")));
        r.add("learn/app/user/getTeacherList", OPTIONAL, Account::teacherList);
        r.add("learn/app/curriculum/seek", OPTIONAL, Account::teacherList);
        r.add("learn/app/user/collectTeacher", USER,
                req -> new JsonPrimitive(req.state.toggleCollect(req.user, "teacher", teacher(req, req.id("id")).get("id").getAsInt())));
    }

    // ---- SMS, register, login ----

    private static JsonElement sendSms(Req req) {
        String phone = req.need("phone", "请输入手机号");
        String code = req.state.newSmsCode(phone);
        // The code is only printed to the server's standard output, where a real SMS endpoint
        // would text it to the phone. The reply carries no data.
        System.out.println("[sms] " + phone + " verification code: " + code);
        return null;
    }

    private static void checkCode(Req req, String phone) {
        String code = req.need("code", "请输入验证码");
        if (!req.state.takeSmsCode(phone, code)) throw new Refused(2006, "验证码错误或已失效");
    }

    private static JsonElement registerUser(Req req) {
        String phone = req.need("phone", "请输入手机号");
        String password = req.need("password", "请输入密码");
        if (req.state.userByPhone(phone) != null) throw new Refused(2008, "该手机号已注册");
        checkCode(req, phone);
        JsonObject u = new JsonObject();
        int type = req.num("type", 0);
        u.addProperty("type", type);
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("name", req.str("name"));
        u.addProperty("grade", req.str("grade"));
        u.addProperty("avatar", "");
        u.addProperty("credit", 0);
        u.addProperty("pay_password", "");
        if (type == 1) {
            u.addProperty("teaching", req.str("teaching"));
            u.addProperty("subject_id", req.num("subject_id", 0));
            u.addProperty("id_card", req.str("id_card"));
            u.addProperty("front_id_card_picture", req.str("front_id_card_picture"));
            u.addProperty("back_id_card_picture", req.str("back_id_card_picture"));
        }
        req.state.insert("users", u);
        if (type == 1 && req.has("teacher_certification_picture")) {
            JsonObject c = new JsonObject();
            c.addProperty("user_id", State.id(u));
            c.addProperty("type", req.num("certification_type", 0));
            c.addProperty("number", req.str("number"));
            c.addProperty("name", req.str("name"));
            c.addProperty("teaching", req.str("teaching"));
            c.addProperty("image", req.str("teacher_certification_picture"));
            req.state.insert("certificates", c);
        }
        return loginData(req.state, u);
    }

    private static JsonElement login(Req req) {
        String phone = req.need("phone", "请输入手机号");
        JsonObject u = req.state.userByPhone(phone);
        if (u == null) throw new Refused(2004, "该手机号未注册");
        if (!str(u, "password").equals(req.str("password"))) throw new Refused(2009, "密码错误");
        return loginData(req.state, u);
    }

    static JsonObject loginData(State state, JsonObject u) {
        String token = state.newToken(u);
        JsonObject d = new JsonObject();
        d.addProperty("id", State.id(u));
        d.addProperty("token", token);
        d.addProperty("user_token", token);
        d.addProperty("type", num(u, "type"));
        d.addProperty("phone", str(u, "phone"));
        d.addProperty("hx_phone", str(u, "phone"));
        // each user's own customer-service password, made at the first sign-in and kept with the user
        if (!u.has("hx_password")) u.addProperty("hx_password", state.randomHex(16));
        d.addProperty("hx_password", str(u, "hx_password"));
        d.addProperty("grade", str(u, "grade"));
        d.addProperty("nickName", str(u, "name"));
        d.addProperty("name", str(u, "name"));
        d.addProperty("avatar", str(u, "avatar"));
        return d;
    }

    private static JsonElement logout(Req req) {
        req.state.tokens.values().removeIf(id -> id == req.uid());
        return null;
    }

    private static JsonElement forgetPassword(Req req) {
        String phone = req.need("phone", "请输入手机号");
        JsonObject u = req.state.userByPhone(phone);
        if (u == null) throw new Refused(2004, "该手机号未注册");
        String password = req.need("password", "请输入新密码");
        checkCode(req, phone);
        u.addProperty("password", password);
        return null;
    }

    private static JsonElement updatePassword(Req req) {
        String password = req.need("password", "请输入新密码");
        checkCode(req, str(req.user, "phone"));
        req.user.addProperty("password", password);
        return null;
    }

    private static JsonElement setupPayPassword(Req req) {
        String pay = req.need("payPassword", "请输入支付密码");
        checkCode(req, str(req.user, "phone"));
        req.user.addProperty("pay_password", pay);
        return null;
    }

    private static JsonElement updatePhone(Req req) {
        String phone = req.need("phone", "请输入手机号");
        JsonObject other = req.state.userByPhone(phone);
        if (other != null && other != req.user) throw new Refused(2008, "该手机号已被使用");
        checkCode(req, phone);
        req.user.addProperty("phone", phone);
        return null;
    }

    /** Refused with 2010 unless the pay password is set and matches. */
    static void checkPayPassword(Req req) {
        String want = str(req.user, "pay_password");
        if (want.isEmpty()) throw new Refused(2011, "请先设置支付密码");
        if (!want.equals(req.str("password"))) throw new Refused(2010, "支付密码错误");
    }

    // ---- profile ----

    static String subjectName(State state, int subjectId) {
        JsonObject s = state.find("subjects", subjectId);
        return s == null ? "" : str(s, "name");
    }

    private static JsonElement accountDetails(Req req) {
        JsonObject u = req.user;
        JsonObject d = new JsonObject();
        d.addProperty("id", State.id(u));
        d.addProperty("type", num(u, "type"));
        for (String k : new String[]{"avatar", "name", "grade", "province", "city", "area", "teaching", "id_card",
                "sdasd", "phone", "teacher_intro", "bank_account", "account_holder", "opening_bank", "pay_password",
                "remind_time"}) {
            d.addProperty(k, str(u, k));
        }
        d.addProperty("nickName", str(u, "name"));
        d.addProperty("subject_id", num(u, "subject_id"));
        d.addProperty("subjectName", subjectName(req.state, num(u, "subject_id")));
        d.addProperty("member_type", req.state.isMember(u) ? 1 : 0);
        d.addProperty("member_time", String.valueOf(req.state.memberDaysLeft(u)));
        d.addProperty("credit", num(u, "credit"));
        return d;
    }

    private static JsonElement updateAccount(Req req) {
        String content = req.str("content");
        JsonObject u = req.user;
        switch (req.str("type")) {
            case "1": u.addProperty("avatar", content); break;
            case "2": u.addProperty("name", content); break;
            case "3": u.addProperty("sdasd", content); break;
            case "4": u.addProperty("grade", content); break;
            case "5":
                if (req.state.find("subjects", req.id("content")) == null) throw new Refused(4004, "科目不存在");
                u.addProperty("subject_id", req.id("content"));
                break;
            case "6": u.addProperty("id_card", content); break;
            case "9": u.addProperty("teaching", content); break;
            case "11": {
                String[] parts = content.split("\\s+");
                u.addProperty("province", parts.length > 0 ? parts[0] : "");
                u.addProperty("city", parts.length > 1 ? parts[1] : "");
                u.addProperty("area", parts.length > 2 ? parts[2] : "");
                break;
            }
            case "13": u.addProperty("teacher_intro", content); break;
            case "15": u.addProperty("remind_time", content); break;
            default: throw new Refused(4001, "未知的资料类型: " + req.str("type"));
        }
        return null;
    }

    private static JsonElement bankInfo(Req req) {
        req.user.addProperty("account_holder", req.need("account_holder", "请输入持卡人"));
        req.user.addProperty("opening_bank", req.need("opening_bank", "请输入开户行"));
        req.user.addProperty("bank_account", req.need("bank_account", "请输入银行卡号"));
        return null;
    }

    private static JsonElement clientId(Req req) {
        req.user.addProperty("client_id", req.str("client_id"));
        return null;
    }

    // ---- messages ----

    static void message(State state, int userId, int type, String name, String content, int rId) {
        JsonObject m = new JsonObject();
        m.addProperty("user_id", userId);
        m.addProperty("type", type);
        m.addProperty("name", name);
        m.addProperty("content", content);
        m.addProperty("image", "");
        m.addProperty("r_id", rId);
        m.addProperty("state", 0);
        m.addProperty("created_time", State.now());
        state.insert("messages", m);
    }

    private static List<JsonObject> myMessages(Req req) {
        return State.newestFirst(req.state.where("messages", m -> num(m, "user_id") == req.uid()));
    }

    private static JsonElement newsAmount(Req req) {
        int n = 0;
        for (JsonObject m : myMessages(req)) if (num(m, "state") == 0) n++;
        return new JsonPrimitive(n);
    }

    private static JsonElement newsList(Req req) {
        return req.paged(myMessages(req));
    }

    private static JsonElement readMessage(Req req) {
        JsonObject m = req.state.find("messages", req.id("id"));
        if (m == null || num(m, "user_id") != req.uid()) throw new Refused(4004, "消息不存在");
        m.addProperty("state", 1);
        return null;
    }

    // ---- upload and site texts ----

    private static JsonElement upload(Req req) {
        String url = req.files.get("file");
        if (url == null && !req.files.isEmpty()) url = req.files.values().iterator().next();
        if (url == null) throw new Refused(4001, "请选择要上传的文件");
        JsonObject d = new JsonObject();
        d.addProperty("url", url);
        return d;
    }

    private static JsonElement remark(Req req) {
        String type = req.need("type", "缺少类型");
        JsonElement text = req.state.agreements.get(type);
        if (text == null) throw new Refused(4004, "暂无内容");
        return text;
    }

    private static JsonElement helpList(Req req) {
        return req.paged(req.state.all("help"));
    }

    private static JsonElement feedback(Req req) {
        JsonObject f = new JsonObject();
        f.addProperty("user_id", req.uid());
        f.addProperty("content", req.need("content", "请输入反馈内容"));
        f.addProperty("image", req.str("image"));
        f.addProperty("created_time", State.now());
        req.state.insert("feedback", f);
        return null;
    }

    // ---- teachers ----

    static JsonObject teacher(Req req, int id) {
        JsonObject t = req.state.find("users", id);
        if (t == null || num(t, "type") != 1) throw new Refused(4004, "老师不存在");
        return t;
    }

    static JsonObject teacherItem(Req req, JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", State.id(t));
        o.addProperty("account_id", State.id(t));
        o.addProperty("name", str(t, "name"));
        o.addProperty("avatar", str(t, "avatar"));
        o.addProperty("intro", str(t, "teacher_intro"));
        o.addProperty("sdasd", str(t, "sdasd"));
        o.addProperty("teaching", str(t, "teaching"));
        o.addProperty("subjectName", subjectName(req.state, num(t, "subject_id")));
        o.addProperty("collect", req.state.isCollected(req.user, "teacher", State.id(t)) ? 1 : 0);
        return o;
    }

    /** Teachers by subject_id and keyword ("name", also "keyword"/"content" for the search path). */
    private static JsonElement teacherList(Req req) {
        int subject = req.num("subject_id", -1);
        String key = req.has("name") ? req.str("name") : req.has("keyword") ? req.str("keyword") : req.str("content");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : req.state.where("users", u -> num(u, "type") == 1)) {
            if (subject > 0 && num(t, "subject_id") != subject) continue;
            if (!key.isEmpty() && !(str(t, "name").contains(key) || str(t, "teacher_intro").contains(key)
                    || subjectName(req.state, num(t, "subject_id")).contains(key))) continue;
            rows.add(teacherItem(req, t));
        }
        return req.paged(rows);
    }
}
