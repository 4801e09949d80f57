// Part of the stand-in for the app's server: users, image upload, the Qiniu upload token and share configs.
package stubserver;

import org.json.JSONObject;

class CommonRoutes {
    static void register(StubServer s) {
        s.route("/user/info", r -> {
            JSONObject user = s.user(r);
            return user == null ? StubServer.needLogin() : StubServer.ok(user);
        });
        s.route("/common/img/upload", r -> {
            byte[] file = r.files.get("upfile");
            if (file == null) {
                return StubServer.fail(400, "没有上传文件");
            }
            return StubServer.ok(new JSONObject().put("imgUrl", s.store(r.fileNames.get("upfile"), file)));
        });
        s.route("/common/get_qiniu_token", r -> {
            if (s.user(r) == null) {
                return StubServer.needLogin();
            }
            String key = r.param("folder", "file") + "/" + System.nanoTime();
            // The uptoken is only a made-up string, not a signed Qiniu upload token, so Qiniu's
            // own service would refuse it; this server's /qiniu/upload only checks that some token
            // is present.
            return StubServer.ok(new JSONObject().put("uptoken", "stub-" + Long.toHexString(System.nanoTime()))
                    .put("access_domain", s.baseUrl + "/files/").put("video_key", key + ".mp4").put("video_old_key", key + ".mp4"));
        });
        s.route("/common/get_share_config", r -> {
            String module = r.param("module", "");
            JSONObject subject = "news".equals(module) ? s.find("news", "id", r.param("news_id", ""))
                    : s.find("articles", "id", r.param("article_id", ""));
            String title = subject != null ? subject.optString("title") : "分享";
            String link = s.baseUrl + "/share/" + module + "/" + r.param("news".equals(module) ? "news_id" : "article_id", "");
            return StubServer.ok(new JSONObject().put("title", title).put("desc", title + "，快来看看")
                    .put("img", s.baseUrl + "/files/logo.png").put("link", link));
        });
    }
}
