// Part of the stand-in for the app's server: the newest app version (with its package to download), the user
// centre's counts, and WeChat's sign-in service (its access token and user info calls, which the app's WeChat
// host setting points here) with the app's own WeChat sign-in.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

class UpdateRoutes {
    static void register(StubServer s) {
        s.route("/sys/app/version", r -> {
            JSONObject version = s.table("app_version").getJSONObject(0);
            if (!version.has("download_url")) {
                byte[] apk = ("stand-in package of version " + version.getString("version_name")).getBytes(StandardCharsets.UTF_8);
                version.put("download_url", s.store("zzonline_" + version.getString("version_code") + ".apk", apk));
            }
            return StubServer.ok(version);
        });
        s.route("/user/index/count", r -> {
            JSONObject user = s.user(r);
            if (user == null) {
                return StubServer.needLogin();
            }
            return StubServer.ok(new JSONObject().put("total_collect", String.valueOf(count(s.table("article_likes"), user)))
                    .put("total_viewlog", "0").put("total_subscribe", String.valueOf(count(s.table("category_follows"), user))));
        });
        // WeChat: a sign-in code of a seeded WeChat account gives an access token; the token gives the account.
        s.rawRoute("/sns/oauth2/access_token", r -> {
            JSONObject account = s.find("weixin_accounts", "code", r.param("code", "-"));
            if (account == null) {
                return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
            }
            account.put("access_token", UUID.randomUUID().toString());
            return new JSONObject().put("access_token", account.get("access_token")).put("expires_in", 7200)
                    .put("openid", account.get("openid")).put("unionid", account.get("unionid")).put("scope", "snsapi_userinfo");
        });
        s.rawRoute("/sns/userinfo", r -> {
            JSONObject account = s.find("weixin_accounts", "access_token", r.param("access_token", "-"));
            if (account == null || !account.optString("openid").equals(r.param("openid", ""))) {
                return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential");
            }
            JSONObject info = new JSONObject(account.toString());
            info.remove("code");
            info.remove("access_token");
            return info;
        });
        // The app's WeChat sign-in: the user bound to the WeChat unionid, made on first sign-in.
        s.rawRoute("/appapi.php", r -> {
            if (!"Login".equals(r.param("c", "")) || !"weixin_login".equals(r.param("a", ""))) {
                return StubServer.fail(404, "no such action");
            }
            String unionId = r.param("weixin_union_id", "");
            if (unionId.isEmpty()) {
                return StubServer.fail(400, "缺少微信信息");
            }
            JSONObject user = s.find("users", "weixin_union_id", unionId);
            if (user == null) {
                int uid = 1000;
                JSONArray users = s.table("users");
                for (int i = 0; i < users.length(); i++) {
                    uid = Math.max(uid, users.getJSONObject(i).optInt("uid"));
                }
                // The same shape as the seeded users, unpaid.
                JSONObject profile = new JSONObject().put("avatar", r.param("avatar", "")).put("is_vip", 0)
                        .put("vip_expire_date", "").put("vip_type", 0).put("follow_num", 0);
                user = new JSONObject().put("uid", String.valueOf(uid + 1)).put("weixin_union_id", unionId)
                        .put("realname", "").put("phone", "").put("logo_url", "").put("is_vip", 0)
                        .put("vip_expire_date", "").put("profile", profile).put("business", JSONObject.NULL);
                s.table("users").put(user);
            }
            user.put("weixin_open_id", r.param("weixin_open_id", "")).put("nickname", r.param("nickname", ""))
                    .put("avatar", r.param("avatar", "")).put("sex", r.param("sex", "0"));
            return StubServer.ok(user);
        });
    }

    private static int count(JSONArray rows, JSONObject user) throws Exception {
        int n = 0;
        for (int i = 0; i < rows.length(); i++) {
            if (user.optString("uid").equals(rows.getJSONObject(i).optString("uid"))) n++;
        }
        return n;
    }
}
