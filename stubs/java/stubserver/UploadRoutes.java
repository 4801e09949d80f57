// Part of the stand-in for the app's server: an order's review (with its video and photos), a news item's
// attachments (images or a video), and the storage behind the Aliyun VOD upload stand-in.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

class UploadRoutes {
    static void register(StubServer s) {
        s.route("/user/zzorder/commentadd", r -> {
            JSONObject user = s.user(r);
            if (user == null) {
                return StubServer.needLogin();
            }
            if (r.param("order_no", "").isEmpty() || r.param("content", "").isEmpty()) {
                return StubServer.fail(400, "请填写评价内容");
            }
            JSONArray images = new JSONArray();
            for (String url : r.param("images", "").split(", ")) {
                if (!url.isEmpty()) images.put(url);
            }
            return StubServer.ok(s.insert("order_comments", new JSONObject().put("uid", user.get("uid")).put("order_no", r.param("order_no", ""))
                    .put("star_num", r.intParam("star_num", 5)).put("content", r.param("content", ""))
                    .put("video_url", r.param("video_url", "")).put("video_old_url", r.param("video_old_url", "")).put("images", images)));
        });
        s.route("/business/news/perfectAttach", r -> {
            if (s.user(r) == null) {
                return StubServer.needLogin();
            }
            JSONObject news = s.find("news", "id", r.param("news_id", "-"));
            if (news == null || r.json == null) {
                return StubServer.fail(404, "资讯不存在");
            }
            if (r.json.has("attach")) {
                news.put("attach", r.json.getJSONArray("attach"));
            }
            if (r.json.has("video_list")) {
                news.put("video_list", r.json.getJSONArray("video_list"));
            }
            return StubServer.ok(news);
        });
        // Aliyun VOD's storage: a video gets a video id, an image its URL.
        s.rawRoute("/vod/upload", r -> {
            byte[] file = r.files.get("body");
            if (file == null) {
                return new JSONObject().put("code", "EmptyFile").put("msg", "The file is empty.");
            }
            // Unlike Aliyun VOD, where a client first gets an upload address and credential and
            // then puts the file into OSS storage, this stub takes the file's bytes in one request
            // and makes the VideoId from its own row id.
            String url = s.store(r.param("title", "file"), file);
            if ("image".equals(r.param("type", ""))) {
                return StubServer.ok(new JSONObject().put("ImageURL", url));
            }
            JSONObject video = s.insert("vod_videos", new JSONObject().put("title", r.param("title", "")).put("url", url));
            video.put("VideoId", "vod-" + video.get("id"));
            return StubServer.ok(new JSONObject().put("VideoId", video.get("VideoId")));
        });
    }
}
