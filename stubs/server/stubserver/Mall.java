// Backend replacement: the points mall, orders (goods, open classes, VIP, live courses, credit
// packages), credits and pay password, withdrawals and income, and the address book.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stubserver.Router.Access.OPTIONAL;
import static stubserver.Router.Access.USER;
import static stubserver.State.num;
import static stubserver.State.str;

final class Mall {
    private Mall() {
    }

    static void register(Router r) {
        r.add("learn/app/product/getProductType", OPTIONAL, req -> State.array(req.state.all("mallTypes")));
        r.add("learn/app/product/getProductList", OPTIONAL, Mall::goodsList);
        r.add("learn/app/product/getProductDetails", OPTIONAL, req -> goodsItem(req, goods(req)));
        r.add("learn/app/product/collectProduct", USER,
                req -> new JsonPrimitive(req.state.toggleCollect(req.user, "goods", State.id(goods(req)))));
        r.add("learn/app/product/addProductOrders", USER, Mall::goodsOrder);
        r.add("learn/app/product/getOrdersDetails", USER, req -> orderOut(req, myOrder(req)));
        r.add("learn/app/orders/getOrdersList", USER, Mall::ordersList);
        r.add("learn/app/video/addVideoOrders", USER, Mall::videoOrder);
        r.add("learn/app/orders/addMemberOrders", USER, Mall::memberOrder);
        r.add("learn/app/curriculum/addCurriculumOrders", USER, Mall::curriculumOrder);
        r.add("learn/app/credithour/getCreditHourList", OPTIONAL, Mall::creditHourList);
        r.add("learn/app/credithour/addCreditHourOrders", USER, Mall::creditHourOrder);
        r.add("learn/app/orders/withdrawDeposit", USER, Mall::withdraw);
        r.add("learn/app/orders/incomeDetails", USER, req -> State.array(State.newestFirst(
                req.state.where("income", x -> num(x, "user_id") == req.uid()))));
        r.add("learn/app/site/getSiteList", USER, Mall::addressList);
        r.add("learn/app/site/addSite", USER, req -> saveAddress(req, new JsonObject()));
        r.add("learn/app/site/updateSite", USER, req -> saveAddress(req, myAddress(req, req.id("id"))));
        r.add("learn/app/site/deleteSite", USER, req -> {
            req.state.remove("addresses", myAddress(req, req.id("id")));
            return null;
        });
        r.add("learn/app/site/updateDefaultSite", USER, Mall::defaultAddress);
    }

    // ---- goods ----

    private static JsonObject goods(Req req) {
        JsonObject g = req.state.find("goods", req.id("id"));
        if (g == null) throw new Refused(4004, "商品不存在");
        return g;
    }

    static JsonObject goodsItem(Req req, JsonObject g) {
        JsonObject o = g.deepCopy();
        o.remove("content");
        o.addProperty("collect", req.state.isCollected(req.user, "goods", State.id(g)) ? 1 : 0);
        return o;
    }

    /** id = mall type (-1 all); type = sort: 1 by sales, 2 newest, 3 price up, 4 price down, else as listed. */
    private static JsonElement goodsList(Req req) {
        int typeId = req.num("id", -1);
        List<JsonObject> rows = req.state.where("goods", g -> typeId <= 0 || num(g, "type_id") == typeId);
        int sort = req.num("type", -1);
        if (sort == 1) rows.sort(Comparator.comparingInt((JsonObject g) -> num(g, "sales")).reversed());
        if (sort == 2) rows.sort(Comparator.comparing((JsonObject g) -> str(g, "created_time")).reversed());
        if (sort == 3) rows.sort(Comparator.comparingDouble((JsonObject g) -> State.dbl(g, "price")));
        if (sort == 4) rows.sort(Comparator.comparingDouble((JsonObject g) -> State.dbl(g, "price")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : rows) out.add(goodsItem(req, g));
        return req.paged(out);
    }

    // ---- orders: kind goods | video | vip | curriculum | credithour; state 0 unpaid, 1 paid, 2 shipped ----

    private static JsonObject newOrder(Req req, String kind, int targetId, String name, String image) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", req.uid());
        o.addProperty("kind", kind);
        o.addProperty("target_id", targetId);
        o.addProperty("name", name);
        o.addProperty("main_image", image);
        o.addProperty("state", 0);
        o.addProperty("type", 2);
        o.addProperty("created_time", State.now());
        o.addProperty("logistics_company", "");
        o.addProperty("logistics_number", "");
        req.state.insert("orders", o);
        o.addProperty("order_number", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + State.id(o));
        return o;
    }

    /** The pay request of an unpaid order; nothing here pays it. */
    private static JsonObject payRequest(Req req, JsonObject order) {
        JsonObject d = new JsonObject();
        String nonce = req.state.randomHex(16);
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "prepay" + str(order, "order_number");
        d.addProperty("appId", "");
        d.addProperty("partnerId", "");
        d.addProperty("prepayId", prepay);
        d.addProperty("nonceStr", nonce);
        d.addProperty("timeStamp", stamp);
        d.addProperty("package", "Sign=WXPay");
        d.addProperty("packageX", "Sign=WXPay");
        d.addProperty("signType", "MD5");
        d.addProperty("paySign", md5("nonceStr=" + nonce + "&prepayId=" + prepay + "&timeStamp=" + stamp));
        d.addProperty("oId", State.id(order));
        d.addProperty("id", State.id(order));
        return d;
    }

    /** An amount of money as text with two decimals ("59.70"). */
    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static String md5(String s) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void spendCredits(Req req, int credits) {
        Account.checkPayPassword(req);
        if (num(req.user, "credit") < credits) throw new Refused(2013, "学分不足");
        req.user.addProperty("credit", num(req.user, "credit") - credits);
    }

    private static void income(State state, int userId, String details, String credit, int type, int st) {
        JsonObject x = new JsonObject();
        x.addProperty("user_id", userId);
        x.addProperty("details", details);
        x.addProperty("credit", credit);
        x.addProperty("type", type);
        x.addProperty("state", st);
        x.addProperty("created_time", State.now());
        state.insert("income", x);
    }

    private static JsonObject myAddressOrRefuse(Req req, String msg) {
        int sid = req.num("s_id", -1);
        JsonObject a = sid > 0 ? req.state.find("addresses", sid) : null;
        if (a == null || num(a, "user_id") != req.uid()) throw new Refused(4001, msg);
        return a;
    }

    private static void shipTo(JsonObject order, JsonObject address) {
        order.addProperty("s_id", State.id(address));
        for (String k : new String[]{"province", "city", "area", "particular"}) order.add(k, address.get(k));
        order.add("user_name", address.get("name"));
        order.add("phone", address.get("phone"));
    }

    /** type 1: paid at once with credits and the pay password; type 2: unpaid, answered with a pay request. */
    private static JsonElement goodsOrder(Req req) {
        JsonObject g = goods(req);
        int qty = req.num("amount", 0);
        if (qty < 1) throw new Refused(4001, "请选择购买数量");
        String spec = req.str("details");
        List<String> specs = Arrays.asList(str(g, "spec").split(","));
        if (!str(g, "spec").isEmpty() && !specs.contains(spec)) throw new Refused(4001, "请选择规格");
        if (num(g, "inventory") < qty) throw new Refused(2014, "库存不足");
        JsonObject address = myAddressOrRefuse(req, "请选择收货地址");
        int payType = req.num("type", 2);
        int credits = num(g, "credit_hour") * qty;
        if (payType == 1) spendCredits(req, credits);
        JsonObject o = newOrder(req, "goods", State.id(g), str(g, "name"), str(g, "main_image"));
        o.addProperty("type", payType);
        o.addProperty("details", spec);
        o.addProperty("amount", String.valueOf(qty));
        o.addProperty("p_price", str(g, "price"));
        o.addProperty("price", money(State.dbl(g, "price") * qty));
        o.addProperty("credit_hour", String.valueOf(num(g, "credit_hour")));
        o.addProperty("credit", String.valueOf(credits));
        shipTo(o, address);
        if (payType == 1) {
            settle(req.state, o);
            JsonObject d = new JsonObject();
            d.addProperty("id", State.id(o));
            return d;
        }
        return payRequest(req, o);
    }

    /** Open class paid with credits (pay password); the teacher is credited. */
    private static JsonElement videoOrder(Req req) {
        JsonObject v = Content.video(req, req.id("id"));
        if (num(v, "type") != 3) throw new Refused(4001, "该课程无需报名");
        if (req.state.hasPaid(req.user, "video", State.id(v))) throw new Refused(2015, "您已报名该课程");
        int credits = (int) State.dbl(v, "credit_hour");
        spendCredits(req, credits);
        JsonObject o = newOrder(req, "video", State.id(v), str(v, "name"), str(v, "image"));
        o.addProperty("type", 1);
        o.addProperty("amount", "1");
        o.addProperty("credit_hour", String.valueOf(credits));
        o.addProperty("credit", String.valueOf(credits));
        o.addProperty("price", "0");
        settle(req.state, o);
        JsonObject d = new JsonObject();
        d.addProperty("id", State.id(o));
        return d;
    }

    private static JsonElement memberOrder(Req req) {
        JsonObject vip = req.state.find("vips", req.id("id"));
        if (vip == null) throw new Refused(4004, "会员套餐不存在");
        JsonObject o = newOrder(req, "vip", State.id(vip), str(vip, "name"), "");
        o.addProperty("price", str(vip, "price"));
        o.addProperty("amount", "1");
        o.addProperty("memberAmount", num(vip, "months"));
        return payRequest(req, o);
    }

    private static JsonElement curriculumOrder(Req req) {
        JsonObject c = Content.curriculum(req, req.id("id"));
        if (num(c, "audit") != 1) throw new Refused(4001, "课程审核中");
        int ds = Content.applyDateState(c);
        if (ds == 1) throw new Refused(2016, "报名开始时间还没到");
        if (ds == 2) throw new Refused(2016, "已过课程报名截止时间");
        if (req.state.hasPaid(req.user, "curriculum", State.id(c))) throw new Refused(2015, "您已报名该课程");
        JsonObject o = newOrder(req, "curriculum", State.id(c), str(c, "name"), str(c, "image"));
        o.addProperty("price", money(State.dbl(c, "price") * State.dbl(c, "duration")));
        o.addProperty("amount", "1");
        if (num(c, "mail_state") == 1) shipTo(o, myAddressOrRefuse(req, "请选择地址"));
        return payRequest(req, o);
    }

    private static JsonElement creditHourList(Req req) {
        int type = req.num("type", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : req.state.where("creditHours", p -> type < 0 || num(p, "type") == type)) {
            JsonObject o = p.deepCopy();
            o.addProperty("isSelect", false);
            rows.add(o);
        }
        return req.paged(rows);
    }

    private static JsonElement creditHourOrder(Req req) {
        JsonObject p = req.state.find("creditHours", req.id("id"));
        if (p == null || num(p, "type") != 1) throw new Refused(4004, "学分套餐不存在");
        JsonObject o = newOrder(req, "credithour", State.id(p), num(p, "amount") + "学分", "");
        o.addProperty("price", str(p, "price"));
        o.addProperty("credit", String.valueOf(num(p, "amount")));
        o.addProperty("amount", "1");
        return payRequest(req, o);
    }

    /** Teacher turns credits into money: pay password, enough credits; recorded as a pending withdrawal. */
    private static JsonElement withdraw(Req req) {
        JsonObject p = req.state.find("creditHours", req.id("id"));
        if (p == null || num(p, "type") != 0) throw new Refused(4004, "提现套餐不存在");
        if (str(req.user, "bank_account").isEmpty()) throw new Refused(2017, "请先绑定银行卡");
        spendCredits(req, num(p, "amount"));
        income(req.state, req.uid(), "提现" + str(p, "price") + "元", "-" + num(p, "amount"), 5, 0);
        return null;
    }

    /** Effects of a paid order: stock and sales, membership days, bought credits, the teacher's share. */
    static void settle(State state, JsonObject o) {
        o.addProperty("state", 1);
        JsonObject user = state.find("users", num(o, "user_id"));
        int target = num(o, "target_id");
        switch (str(o, "kind")) {
            case "goods": {
                JsonObject g = state.find("goods", target);
                int qty = num(o, "amount");
                if (g != null) {
                    g.addProperty("inventory", num(g, "inventory") - qty);
                    g.addProperty("sales", num(g, "sales") + qty);
                }
                break;
            }
            case "vip": {
                JsonObject vip = state.find("vips", target);
                long from = Math.max(System.currentTimeMillis(), State.lng(user, "member_until"));
                user.addProperty("member_until", from + num(vip, "days") * State.DAY);
                break;
            }
            case "credithour":
                user.addProperty("credit", num(user, "credit") + num(o, "credit"));
                break;
            case "video": {
                JsonObject v = state.find("videos", target);
                JsonObject t = v == null ? null : state.find("users", num(v, "teacher_id"));
                if (t != null) {
                    t.addProperty("credit", num(t, "credit") + num(o, "credit"));
                    income(state, State.id(t), "《" + str(v, "name") + "》报名", "+" + num(o, "credit"), 1, 1);
                }
                break;
            }
            default:
                break;
        }
        Account.message(state, num(o, "user_id"), 1, "订单支付成功",
                "您的订单" + str(o, "order_number") + "已支付", State.id(o));
    }

    private static JsonObject myOrder(Req req) {
        JsonObject o = req.state.find("orders", req.id("id"));
        if (o == null || num(o, "user_id") != req.uid()) throw new Refused(4004, "订单不存在");
        return o;
    }

    private static JsonObject orderOut(Req req, JsonObject o) {
        JsonObject out = o.deepCopy();
        out.remove("user_id");
        if ("video".equals(str(o, "kind"))) {
            JsonObject v = req.state.find("videos", num(o, "target_id"));
            if (v != null) {
                out.add("video", v.get("video"));
                out.add("video_time", v.get("video_time"));
                out.addProperty("v_id", State.id(v));
            }
        }
        return out;
    }

    /** type 1 goods (all), 2 open classes and 3 VIP (paid ones). */
    private static JsonElement ordersList(Req req) {
        String kind;
        switch (req.num("type", 1)) {
            case 2: kind = "video"; break;
            case 3: kind = "vip"; break;
            default: kind = "goods"; break;
        }
        boolean paidOnly = !kind.equals("goods");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : State.newestFirst(req.state.where("orders", x -> num(x, "user_id") == req.uid()
                && kind.equals(str(x, "kind")) && (!paidOnly || num(x, "state") >= 1)))) {
            rows.add(orderOut(req, o));
        }
        return req.paged(rows);
    }

    // ---- addresses (state 1 = default) ----

    private static JsonObject myAddress(Req req, int id) {
        JsonObject a = req.state.find("addresses", id);
        if (a == null || num(a, "user_id") != req.uid()) throw new Refused(4004, "地址不存在");
        return a;
    }

    private static void makeDefault(Req req, JsonObject a) {
        for (JsonObject x : req.state.where("addresses", x -> num(x, "user_id") == req.uid())) {
            x.addProperty("state", x == a ? 1 : 0);
        }
    }

    private static JsonElement saveAddress(Req req, JsonObject a) {
        for (String k : new String[]{"name", "phone", "particular", "province", "city", "area"}) {
            a.addProperty(k, req.str(k));
        }
        a.addProperty("state", req.num("state", 0));
        if (!a.has("id")) {
            a.addProperty("user_id", req.uid());
            req.state.insert("addresses", a);
        }
        if (num(a, "state") == 1) makeDefault(req, a);
        return null;
    }

    private static JsonElement defaultAddress(Req req) {
        JsonObject a = myAddress(req, req.id("id"));
        if (req.num("state", 1) == 1) makeDefault(req, a); else a.addProperty("state", 0);
        return null;
    }

    private static JsonElement addressList(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : State.newestFirst(req.state.where("addresses", x -> num(x, "user_id") == req.uid()))) {
            JsonObject o = a.deepCopy();
            o.remove("user_id");
            if (num(a, "state") == 1) rows.add(0, o); else rows.add(o);
        }
        return req.paged(rows);
    }
}
