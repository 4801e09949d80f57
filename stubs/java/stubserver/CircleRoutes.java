// Part of the stand-in for the app's server: circles (categories), their articles, likes, follows, search,
// a user's own articles and circle page, and comments with their replies. Seeded from seed/categories.json,
// articles.json, comments.json and comment_replies.json; the images that the seed articles name are drawn
// here as plain coloured PNGs.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

class CircleRoutes {
    private final StubServer s;

    private CircleRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        new CircleRoutes(s).routes();
    }

    private void routes() {
        // ---- categories ----
        s.route("/housecircle/category/info", r -> {
            JSONObject category = s.find("categories", "id", r.param("category_id", ""));
            return category == null ? StubServer.fail(404, "圈子不存在") : StubServer.ok(category(category, uid(r)));
        });
        s.route("/housecircle/category/follow", r -> {
            if (s.user(r) == null) return StubServer.needLogin();
            JSONObject category = s.find("categories", "id", r.param("order_id", ""));
            if (category == null) return StubServer.fail(404, "圈子不存在");
            boolean on = toggle("category_follows", "category_id", category.getInt("id"), uid(r));
            category.put("follow_num", category.optInt("follow_num") + (on ? 1 : -1));
            return StubServer.ok(new JSONObject().put("is_follow", on ? 1 : 0));
        });
        s.route("/housecircle/category/article_list", r -> {
            String category = r.param("category_id", "");
            String order = "comment_num".equals(r.param("orders", "")) ? "comment_num" : "created_at";
            List<JSONObject> rows = articles(a -> a.optInt("is_verify") == 1 && a.optString("category_id").equals(category));
            rows.sort(Comparator.comparing((JSONObject a) -> a.optString(order), order.equals("comment_num")
                    ? Comparator.comparingInt(Integer::parseInt) : Comparator.<String>naturalOrder()).reversed());
            return StubServer.page(out(rows, r), r);
        });
        // ---- articles ----
        s.route("/housecircle/article/article", r -> {
            JSONObject article = s.find("articles", "id", r.param("article_id", ""));
            return article == null ? StubServer.fail(404, "文章不存在") : StubServer.ok(article(article, uid(r)));
        });
        s.route("/housecircle/article/good", r -> {
            if (s.user(r) == null) return StubServer.needLogin();
            JSONObject article = s.find("articles", "id", r.param("order_id", ""));
            if (article == null) return StubServer.fail(404, "文章不存在");
            boolean on = toggle("article_likes", "article_id", article.getInt("id"), uid(r));
            article.put("good_num", article.optInt("good_num") + (on ? 1 : -1));
            if (on) MessageRoutes.record(s, article, s.user(r), MessageRoutes.LIKE, "");
            return StubServer.ok(new JSONObject().put("is_good", on ? 1 : 0).put("good_num", article.optInt("good_num")));
        });
        s.route("/housecircle/article/related", r -> {
            JSONObject article = s.find("articles", "id", r.param("article_id", ""));
            if (article == null) return StubServer.fail(404, "文章不存在");
            List<JSONObject> rows = articles(a -> a.optInt("is_verify") == 1 && a.optInt("id") != article.optInt("id"));
            rows.sort(Comparator.comparing((JSONObject a) -> a.optInt("category_id") != article.optInt("category_id"))
                    .thenComparing(a -> a.optString("created_at"), Comparator.reverseOrder()));
            return StubServer.ok(out(rows.subList(0, Math.min(rows.size(), r.intParam("num", 5))), r));
        });
        s.route("/housecircle/article/search", r -> {
            String keyword = r.param("keyword", "");
            if (keyword.trim().isEmpty()) return StubServer.fail(400, "请输入搜索词");
            List<JSONObject> rows = articles(a -> a.optInt("is_verify") == 1 && (a.optString("title") + " " + a.optString("article_description")
                    + " " + a.optString("article_content") + " " + a.optString("video_desc")).contains(keyword));
            rows.sort(Comparator.comparing((JSONObject a) -> a.optString("created_at")).reversed());
            return StubServer.page(out(rows, r), r);
        });
        // ---- a user's own articles ----
        s.route("/housecircle/user/article/lists", r -> {
            if (s.user(r) == null) return StubServer.needLogin();
            List<JSONObject> rows = articles(a -> a.optInt("uid") == uid(r));
            rows.sort(Comparator.comparing((JSONObject a) -> a.optString("created_at")).reversed());
            return StubServer.page(out(rows, r), r);
        });
        s.route("/housecircle/user/article/delete", r -> {
            if (s.user(r) == null) return StubServer.needLogin();
            JSONObject article = s.find("articles", "id", r.param("article_id", ""));
            if (article == null || article.optInt("uid") != uid(r)) return StubServer.fail(403, "只能删除自己的发布");
            s.remove("articles", "id", article.getInt("id"));
            return StubServer.ok(null);
        });
        // ---- a user's circle page ----
        s.route("/housecircle/index/info", r -> {
            JSONObject user = s.find("users", "uid", r.param("user_id", ""));
            if (user == null) return StubServer.fail(404, "用户不存在");
            int id = user.getInt("uid");
            return StubServer.ok(new JSONObject().put("uid", id).put("nickname", user.optString("nickname"))
                    .put("avatar", avatar(user)).put("background", "")
                    .put("works_num", articles(a -> a.optInt("uid") == id && a.optInt("is_verify") == 1).size())
                    .put("fans_num", count("user_follows", "follow_uid", id)).put("follow_num", count("user_follows", "uid", id))
                    .put("is_follow", has("user_follows", "follow_uid", id, uid(r)) ? 1 : 0));
        });
        s.route("/housecircle/index/article_list", r -> {
            int id = r.intParam("user_id", -1);
            List<JSONObject> rows = articles(a -> a.optInt("uid") == id && a.optInt("is_verify") == 1);
            rows.sort(Comparator.comparing((JSONObject a) -> a.optString("created_at")).reversed());
            return StubServer.page(out(rows, r), r);
        });
        s.route("/housecircle/index/follow", r -> {
            if (s.user(r) == null) return StubServer.needLogin();
            JSONObject user = s.find("users", "uid", r.param("order_id", ""));
            if (user == null) return StubServer.fail(404, "用户不存在");
            if (user.getInt("uid") == uid(r)) return StubServer.fail(400, "不能关注自己");
            return StubServer.ok(new JSONObject().put("is_follow", toggle("user_follows", "follow_uid", user.getInt("uid"), uid(r)) ? 1 : 0));
        });
        // ---- comments ----
        s.route("/housecircle/comment/lists", r -> {
            String article = r.param("article_id", "");
            List<JSONObject> rows = rows("comments", c -> c.optString("article_id").equals(article));
            rows.sort(Comparator.comparing((JSONObject c) -> c.optString("created_at")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject c : rows) list.put(comment(c, uid(r)));
            return StubServer.page(list, r);
        });
        s.route("/housecircle/comment/good", r -> {
            if (s.user(r) == null) return StubServer.needLogin();
            JSONObject comment = s.find("comments", "id", r.param("order_id", ""));
            if (comment == null) return StubServer.fail(404, "评论不存在");
            boolean on = toggle("comment_likes", "comment_id", comment.getInt("id"), uid(r));
            comment.put("good_num", comment.optInt("good_num") + (on ? 1 : -1));
            return StubServer.ok(new JSONObject().put("is_good", on ? 1 : 0));
        });
        s.route("/housecircle/comment/add", r -> {
            if (s.user(r) == null) return StubServer.needLogin();
            JSONObject article = s.find("articles", "id", r.param("article_id", ""));
            if (article == null) return StubServer.fail(404, "文章不存在");
            String content = r.param("content", "");
            if (content.trim().isEmpty()) return StubServer.fail(400, "请输入评论内容");
            JSONObject c = s.insert("comments", new JSONObject().put("article_id", article.getInt("id")).put("uid", uid(r))
                    .put("content", content).put("created_at", now()).put("good_num", 0));
            article.put("comment_num", article.optInt("comment_num") + 1);
            MessageRoutes.record(s, article, s.user(r), MessageRoutes.COMMENT, content);
            return StubServer.ok(comment(c, uid(r)));
        });
        s.route("/housecircle/comment/reply", r -> {
            if (s.user(r) == null) return StubServer.needLogin();
            JSONObject comment = s.find("comments", "id", r.param("comment_id", ""));
            if (comment == null) return StubServer.fail(404, "评论不存在");
            String content = r.param("content", "");
            if (content.trim().isEmpty()) return StubServer.fail(400, "请输入回复内容");
            JSONObject reply = s.insert("comment_replies", new JSONObject().put("comment_id", comment.getInt("id"))
                    .put("article_id", comment.getInt("article_id")).put("uid", uid(r)).put("content", content).put("created_at", now()));
            MessageRoutes.record(s, s.find("articles", "id", comment.getInt("article_id")), s.user(r), MessageRoutes.REPLY, content);
            return StubServer.ok(reply(reply, uid(r)));
        });
        s.route("/housecircle/comment/reply_lists", r -> {
            List<JSONObject> rows = replies(r.intParam("comment_id", -1));
            JSONArray list = new JSONArray();
            for (JSONObject reply : rows) list.put(reply(reply, uid(r)));
            return StubServer.page(list, r);
        });
        s.route("/housecircle/comment/delete", r -> {
            if (s.user(r) == null) return StubServer.needLogin();
            JSONObject comment = s.find("comments", "id", r.param("id", ""));
            if (comment == null || comment.optInt("uid") != uid(r)) return StubServer.fail(403, "只能删除自己的评论");
            s.remove("comments", "id", comment.getInt("id"));
            for (JSONObject reply : replies(comment.getInt("id"))) s.remove("comment_replies", "id", reply.getInt("id"));
            JSONObject article = s.find("articles", "id", comment.getInt("article_id"));
            if (article != null) article.put("comment_num", Math.max(0, article.optInt("comment_num") - 1));
            return StubServer.ok(null);
        });
        s.route("/housecircle/comment/reply/delete", r -> {
            if (s.user(r) == null) return StubServer.needLogin();
            JSONObject reply = s.find("comment_replies", "id", r.param("id", ""));
            if (reply == null || reply.optInt("uid") != uid(r)) return StubServer.fail(403, "只能删除自己的回复");
            s.remove("comment_replies", "id", reply.getInt("id"));
            return StubServer.ok(null);
        });
        // ---- the pictures that the seed articles name ----
        for (JSONObject a : list(s.table("articles"))) {
            for (JSONObject image : list(a.optJSONArray("images"))) {
                String path = image.optString("url");
                s.rawRoute(path, r -> new StubServer.Raw(200, "image/png", png(path)));
            }
        }
    }

    // ---- rows as the app reads them ----

    private static int uid(StubServer.Request r) {
        return r.intParam("uid", -1);
    }

    private String abs(String url) {
        return url != null && url.startsWith("/") ? s.baseUrl + url : url;
    }

    private JSONObject category(JSONObject row, int uid) throws Exception {
        return new JSONObject(row.toString()).put("img_url", abs(row.optString("img_url")))
                .put("is_follow", has("category_follows", "category_id", row.getInt("id"), uid) ? 1 : 0);
    }

    private JSONObject article(JSONObject row, int uid) throws Exception {
        JSONObject a = new JSONObject(row.toString());
        JSONObject author = s.find("users", "uid", row.optInt("uid"));
        a.put("user_nickname", author == null ? "" : author.optString("nickname")).put("user_avatar", avatar(author));
        JSONObject category = s.find("categories", "id", row.optInt("category_id"));
        if (category != null) a.put("category", category(category, uid));
        a.put("is_good", has("article_likes", "article_id", row.getInt("id"), uid) ? 1 : 0);
        a.put("is_follow", has("user_follows", "follow_uid", row.optInt("uid"), uid) ? 1 : 0);
        a.put("img_url", abs(row.optString("img_url"))).put("video_url", abs(row.optString("video_url")));
        a.put("article_content", row.optString("article_content").replace("src=\"/", "src=\"" + s.baseUrl + "/"));
        JSONArray images = new JSONArray();
        for (JSONObject image : list(row.optJSONArray("images"))) images.put(new JSONObject().put("url", abs(image.optString("url"))));
        return a.put("images", images);
    }

    private JSONArray out(List<JSONObject> rows, StubServer.Request r) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject row : rows) list.put(article(row, uid(r)));
        return list;
    }

    private JSONObject comment(JSONObject row, int uid) throws Exception {
        JSONObject c = withAuthor(row, uid).put("is_good", has("comment_likes", "comment_id", row.getInt("id"), uid) ? 1 : 0);
        List<JSONObject> replies = replies(row.getInt("id"));
        JSONArray last = new JSONArray();
        for (int i = replies.size() - 1; i >= Math.max(0, replies.size() - 2); i--) last.put(reply(replies.get(i), uid));
        return c.put("reply_num", replies.size()).put("last_reply", last);
    }

    private JSONObject reply(JSONObject row, int uid) throws Exception {
        return withAuthor(row, uid);
    }

    private JSONObject withAuthor(JSONObject row, int uid) throws Exception {
        JSONObject author = s.find("users", "uid", row.optInt("uid"));
        return new JSONObject(row.toString()).put("user_nickname", author == null ? "" : author.optString("nickname"))
                .put("user_avatar", avatar(author)).put("is_self", row.optInt("uid") == uid ? 1 : 0);
    }

    private static String avatar(JSONObject user) {
        JSONObject profile = user == null ? null : user.optJSONObject("profile");
        return profile == null ? "" : profile.optString("avatar");
    }

    // ---- tables ----

    private List<JSONObject> rows(String table, Predicate<JSONObject> filter) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : list(s.table(table))) if (filter.test(row)) rows.add(row);
        return rows;
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) rows.add(array.optJSONObject(i));
        return rows;
    }

    private List<JSONObject> articles(Predicate<JSONObject> filter) {
        return rows("articles", filter);
    }

    /** The replies of a comment, oldest first. */
    private List<JSONObject> replies(int commentId) {
        List<JSONObject> rows = rows("comment_replies", x -> x.optInt("comment_id") == commentId);
        rows.sort(Comparator.comparing((JSONObject x) -> x.optString("created_at")).thenComparingInt(x -> x.optInt("id")));
        return rows;
    }

    private boolean has(String table, String key, int value, int uid) {
        return !rows(table, x -> x.optInt(key) == value && x.optInt("uid") == uid).isEmpty();
    }

    private int count(String table, String key, int value) {
        return rows(table, x -> x.optInt(key) == value).size();
    }

    /** Adds the user's row (uid, key=value) or takes it away; true when it is there afterwards. */
    private boolean toggle(String table, String key, int value, int uid) throws Exception {
        JSONArray rows = s.table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optInt(key) == value && row.optInt("uid") == uid) {
                rows.remove(i);
                return false;
            }
        }
        s.insert(table, new JSONObject().put(key, value).put("uid", uid));
        return true;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A plain picture, its colour taken from its name. */
    private static byte[] png(String name) throws Exception {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.85f)));
        g.fillRect(0, 0, 120, 80);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
