// Part of the stand-in for the app's server: circle categories, publishing a video post (a new article in the
// shared "articles" table, not yet reviewed) and user feedback.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class PublishRoutes {
    static void register(StubServer s) {
        s.route("/housecircle/category/lists", r -> StubServer.ok(s.table("categories")));
        s.route("/housecircle/article/video_add", r -> {
            JSONObject user = s.user(r);
            if (user == null) {
                return StubServer.needLogin();
            }
            if (s.find("categories", "id", r.param("category_id", "")) == null) {
                return StubServer.fail(400, "请选择圈子分类");
            }
            if (r.param("video_url", "").isEmpty() || r.param("video_desc", "").isEmpty()) {
                return StubServer.fail(400, "请上传视频并填写简介");
            }
            JSONObject article = s.insert("articles", new JSONObject().put("uid", user.getInt("uid"))
                    .put("category_id", r.intParam("category_id", 0)).put("type", 1).put("title", "")
                    .put("article_description", r.param("video_desc", "")).put("video_desc", r.param("video_desc", "")).put("video_url", r.param("video_url", ""))
                    .put("video_duration", r.intParam("video_duration", 0)).put("img_url", r.param("img_url", ""))
                    .put("images", new JSONArray()).put("good_num", 0).put("comment_num", 0)
                    .put("is_verify", 0).put("is_verify_name", "未审核")
                    .put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            return StubServer.ok(new JSONObject().put("id", article.getInt("id")));
        });
        s.route("/user/feedback/add", r -> {
            if (r.param("content", "").isEmpty()) {
                return StubServer.fail(400, "请输入内容");
            }
            JSONObject user = s.user(r);
            s.insert("feedback", new JSONObject().put("uid", user == null ? 0 : user.getInt("uid"))
                    .put("content", r.param("content", "")).put("phone", r.param("phone", ""))
                    .put("qq_number", r.param("qq_number", "")).put("pic", r.param("pic", "")));
            return StubServer.ok(null);
        });
    }
}
