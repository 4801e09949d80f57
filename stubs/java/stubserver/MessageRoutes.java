// Part of the stand-in for the app's server: circle messages (comments, replies and likes on a user's
// articles: the circle part's endpoints call record()) and notices (from seed/notices.json), listed after
// last_id and deleted.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class MessageRoutes {
    /** Message types: what was done to the user's article. */
    static final int COMMENT = 1, REPLY = 2, LIKE = 3;

    static void register(StubServer s) {
        s.route("/housecircle/message/lists", r -> {
            JSONObject user = s.user(r);
            return user == null ? StubServer.needLogin() : StubServer.page(after(s.table("messages"), user.optString("uid"), r), r);
        });
        s.route("/housecircle/message/notify_lists", r -> {
            JSONObject user = s.user(r);
            return StubServer.page(after(s.table("notices"), user == null ? "" : user.optString("uid"), r), r);
        });
        s.route("/housecircle/message/delete", r -> {
            JSONObject user = s.user(r);
            if (user == null) {
                return StubServer.needLogin();
            }
            JSONObject message = s.find("messages", "id", r.param("message_id", ""));
            if (message == null || !message.optString("uid").equals(user.optString("uid"))) {
                return StubServer.fail(404, "消息不存在");
            }
            s.remove("messages", "id", message.optInt("id"));
            return StubServer.ok(null);
        });
        s.route("/housecircle/message/notify_delete", r -> {
            JSONObject user = s.user(r);
            if (user == null) {
                return StubServer.needLogin();
            }
            JSONObject notice = s.find("notices", "id", r.param("notify_id", ""));
            if (notice == null || !visible(notice, user.optString("uid"))) {
                return StubServer.fail(404, "通知不存在");
            }
            notice.append("deleted_by", user.optString("uid"));
            return StubServer.ok(null);
        });
    }

    /** The rows the user sees with an id above last_id, newest first. */
    private static JSONArray after(JSONArray rows, String uid, StubServer.Request r) throws Exception {
        int lastId = r.intParam("last_id", 0);
        JSONArray out = new JSONArray();
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optInt("id") > lastId && visible(row, uid)) {
                out.put(row);
            }
        }
        return out;
    }

    /** A row without uid is for everyone; a deleted one is gone for whoever deleted it. */
    private static boolean visible(JSONObject row, String uid) {
        JSONArray deletedBy = row.optJSONArray("deleted_by");
        for (int i = 0; deletedBy != null && i < deletedBy.length(); i++) {
            if (deletedBy.optString(i).equals(uid)) {
                return false;
            }
        }
        return !row.has("uid") || row.optString("uid").equals(uid);
    }

    /** Tells the article's author that actor commented on it, replied under it or liked it (not their own doings). */
    static void record(StubServer s, JSONObject article, JSONObject actor, int type, String text) throws Exception {
        if (article == null || actor == null || article.optString("uid").equals(actor.optString("uid"))) {
            return;
        }
        String owner = article.optString("uid");
        String nick = actor.optString("nickname");
        String did = type == COMMENT ? "评论了你的文章" : type == REPLY ? "回复了你文章下的评论" : "赞了你的文章";
        JSONArray images = article.optJSONArray("images");
        String img = article.optString("img_url", "");
        if (img.isEmpty() && images != null && images.length() > 0) {
            img = images.getJSONObject(0).optString("url");
        }
        img = img.startsWith("/") ? s.baseUrl + img : img;
        String content = article.optString("type").equals("1") ? article.optString("video_desc") : article.optString("title");
        JSONObject extra = new JSONObject().put("type", type).put("order_id", article.optInt("id"))
                .put("article_type", article.optInt("type")).put("img_url", img).put("images", images == null ? new JSONArray() : images)
                .put("content", content).put("comment_content", text == null ? "" : text)
                .put("user", new JSONObject().put("uid", actor.optString("uid")).put("nickname", nick).put("profile", actor.optJSONObject("profile")));
        s.insert("messages", new JSONObject().put("uid", owner).put("type", type)
                .put("title", "<font color=\"#3A7BD5\">" + nick + "</font> " + did)
                .put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()))
                .put("is_del", 0).put("extra", extra));
    }
}
