// Part of the stand-in for the app's server: adverts, the VIP fee config, VIP orders for users and businesses
// with their WeChat pay params and Alipay order string, a business's detail and the free drawings. An order
// stays unpaid: no payment reaches this server, so nothing here makes anyone VIP.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

class VipRoutes {
    /** The shop's keys for signing pay params; they stand in for the merchant keys of WeChat pay and Alipay. */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_PARTNER_ID = "1900000109";
    private static final String PAY_KEY = "stub-pay-key";

    static void register(StubServer s) {
        JSONArray adverts = s.table("adverts");
        JSONArray drawings = s.table("free_drawings");
        try (InputStream in = VipRoutes.class.getResourceAsStream("seed/advert.png")) {
            String image = s.store("advert.png", StubServer.readAll(in));
            for (int i = 0; i < adverts.length(); i++) {
                adverts.getJSONObject(i).put("img_url", image);
            }
            for (int i = 0; i < drawings.length(); i++) {
                JSONObject row = drawings.getJSONObject(i);
                row.put("img_url", image);
                row.put("download_url", s.store("drawing-" + row.getInt("id") + ".pdf", row.getString("title").getBytes(StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed", e);
        }

        s.route("/advert/getlist", r -> {
            JSONArray rows = new JSONArray();
            for (int i = 0; i < adverts.length() && rows.length() < r.intParam("page_size", 10); i++) {
                if (adverts.getJSONObject(i).optString("advert_type").equals(r.param("advert_type", ""))) {
                    rows.put(adverts.getJSONObject(i));
                }
            }
            return StubServer.ok(rows);
        });
        s.route("/sys/config", r -> {
            JSONObject config = s.find("sys_config", "name", r.param("name", ""));
            if (config == null) {
                return StubServer.fail(404, "配置不存在");
            }
            return StubServer.ok(new JSONObject().put("name", config.getString("name")).put("value", config.get("value").toString()));
        });
        s.route("/user/grade_order/create", r -> {
            JSONObject user = s.user(r);
            if (user == null) {
                return StubServer.needLogin();
            }
            JSONObject fees = fees(s, "user_grade_fee", null);
            return createOrder(s, r, user, "user", 0, fees);
        });
        s.route("/business/grade_order/create", r -> {
            JSONObject user = s.user(r);
            if (user == null) {
                return StubServer.needLogin();
            }
            JSONObject business = user.optJSONObject("business");
            int businessId = r.intParam("business_id", 0);
            if (business == null || businessId == 0 || business.optInt("business_id") != businessId) {
                return StubServer.fail(400, "商家不存在");
            }
            JSONObject fees = fees(s, "business_grade_fee", r.param("vip_type", ""));
            return createOrder(s, r, user, "business", businessId, fees);
        });
        for (String kind : new String[]{"user", "business"}) {
            s.route("/pay/" + kind + "/grade/wechat/pay", r -> {
                JSONObject order = unpaidOrder(s, r, kind);
                if (order.has("code")) {
                    return order;
                }
                Map<String, String> pay = new TreeMap<>();
                pay.put("appid", WECHAT_APP_ID);
                pay.put("partnerid", WECHAT_PARTNER_ID);
                // Unlike WeChat pay, where the prepay id comes back from the unified order call to
                // WeChat's server, this stub makes it locally from an MD5 of the order number and
                // the time.
                pay.put("prepayid", "wx" + md5(order.getString("order_no") + System.nanoTime()).substring(0, 28));
                pay.put("package", "Sign=WXPay");
                pay.put("noncestr", md5(String.valueOf(System.nanoTime())).substring(0, 16));
                pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.put("sign", sign(pay));
                order.put("prepayid", pay.get("prepayid"));
                return StubServer.ok(new JSONObject(pay));
            });
            s.route("/pay/" + kind + "/grade/alipay/pay", r -> {
                JSONObject order = unpaidOrder(s, r, kind);
                if (order.has("code")) {
                    return order;
                }
                JSONObject biz = new JSONObject().put("out_trade_no", order.getString("order_no"))
                        .put("total_amount", order.getString("amount")).put("subject", order.getString("subject"))
                        .put("product_code", "QUICK_MSECURITY_PAY");
                Map<String, String> pay = new TreeMap<>();
                pay.put("app_id", "2021000000000000");
                pay.put("method", "alipay.trade.app.pay");
                pay.put("charset", "utf-8");
                pay.put("version", "1.0");
                // Alipay expects this timestamp as a "yyyy-MM-dd HH:mm:ss" string; this stub sends
                // epoch seconds.
                pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.put("biz_content", biz.toString());
                StringBuilder content = new StringBuilder();
                for (Map.Entry<String, String> e : pay.entrySet()) {
                    content.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
                }
                // Alipay signs an app order string with the merchant's RSA or RSA2 private key and
                // names the scheme in a sign_type param; this stub instead reuses WeChat's MD5
                // signing with the shared PAY_KEY, computed over the unencoded values, and sends
                // no sign_type.
                return StubServer.ok(new JSONObject().put("content", content.append("sign=").append(sign(pay))));
            });
        }
        s.route("/business/detail", r -> {
            JSONArray users = s.table("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                JSONObject business = user.optJSONObject("business");
                if (business != null && business.optInt("business_id") == r.intParam("business_id", 0)) {
                    return StubServer.ok(new JSONObject().put("business_id", business.getInt("business_id"))
                            .put("realname", user.optString("realname")).put("logo_url", user.optString("logo_url"))
                            .put("is_vip", business.optInt("is_vip")).put("vip_expire_date", business.optString("vip_expire_date")));
                }
            }
            return StubServer.fail(404, "商家不存在");
        });
        s.route("/drawing/free_list", r -> StubServer.page(drawings, r));
    }

    /** The plans of a fee config: the first entry's for users, the vip_type entry's for businesses. */
    private static JSONObject fees(StubServer s, String name, String vipType) throws Exception {
        JSONObject value = s.find("sys_config", "name", name).getJSONObject("value");
        if (vipType == null) {
            return value.getJSONObject(value.keys().next());
        }
        return value.optJSONObject(vipType);
    }

    private static JSONObject createOrder(StubServer s, StubServer.Request r, JSONObject user, String kind, int businessId, JSONObject fees) throws Exception {
        JSONObject plan = null;
        JSONArray plans = fees == null ? new JSONArray() : fees.getJSONArray("grade_date_type");
        for (int i = 0; i < plans.length(); i++) {
            if (plans.getJSONObject(i).getString("date_type").equals(r.param("date_type", ""))) {
                plan = plans.getJSONObject(i);
            }
        }
        String payWay = r.param("pay_way", "");
        if (plan == null || !(payWay.equals("wechat") || payWay.equals("alipay"))) {
            return StubServer.fail(400, "套餐或支付方式不存在");
        }
        String orderNo = kind.substring(0, 1).toUpperCase() + System.currentTimeMillis() + s.table("grade_orders").length();
        s.insert("grade_orders", new JSONObject().put("order_no", orderNo).put("kind", kind).put("uid", user.getString("uid"))
                .put("business_id", businessId).put("vip_type", r.param("vip_type", "")).put("date_type", plan.getString("date_type"))
                .put("pay_way", payWay).put("amount", plan.getString("price")).put("subject", plan.getString("date_type_title"))
                .put("status", "unpaid"));
        return StubServer.ok(new JSONObject().put("order_no", orderNo).put("user_info", new JSONArray()));
    }

    /** The request's order when it is the signed-in user's, of this kind and unpaid; else the failure to answer. */
    private static JSONObject unpaidOrder(StubServer s, StubServer.Request r, String kind) throws Exception {
        JSONObject user = s.user(r);
        if (user == null) {
            return StubServer.needLogin();
        }
        JSONObject order = s.find("grade_orders", "order_no", r.param("order_no", "-"));
        if (order == null || !order.getString("kind").equals(kind) || !order.getString("uid").equals(user.getString("uid"))) {
            return StubServer.fail(404, "订单不存在");
        }
        if (!order.getString("status").equals("unpaid")) {
            return StubServer.fail(400, "订单已支付");
        }
        return order;
    }

    /** WeChat pay's MD5 signature: the params sorted by name as key=value&..., then &key=the shop's key. */
    private static String sign(Map<String, String> params) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return md5(text.append("key=").append(PAY_KEY).toString()).toUpperCase();
    }

    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }
}
