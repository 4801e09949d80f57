// Part of the stand-in for the app's server: news items and their videos (table "news"). A news item lists
// its own video first when it has one, then the videos whose parent_id names it; each video is a news row
// of its own, whose views news/view counts. A row without a cover gets seed/news_cover.png.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

class NewsRoutes {
    static void register(StubServer s) {
        try (InputStream in = NewsRoutes.class.getResourceAsStream("seed/news_cover.png")) {
            String cover = s.store("news_cover.png", StubServer.readAll(in));
            JSONArray news = s.table("news");
            for (int i = 0; i < news.length(); i++) {
                if (news.getJSONObject(i).optString("logo_url").isEmpty()) {
                    news.getJSONObject(i).put("logo_url", cover);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed", e);
        }
        s.route("/news/detail/video", r -> {
            JSONObject news = s.find("news", "id", r.param("news_id", ""));
            if (news == null) {
                return StubServer.fail(404, "资讯不存在");
            }
            JSONArray rows = s.table("news");
            JSONArray videos = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                boolean own = row == news && row.optJSONArray("news_attr") != null && row.getJSONArray("news_attr").length() > 0;
                if (own || news.optString("id").equals(row.optString("parent_id"))) {
                    videos.put(video(s, row));
                }
            }
            return StubServer.ok(videos);
        });
        s.route("/news/view", r -> {
            JSONObject news = s.find("news", "id", r.param("news_id", ""));
            if (news == null) {
                return StubServer.fail(404, "资讯不存在");
            }
            news.put("views", news.optInt("views") + 1);
            return StubServer.ok(new JSONObject().put("views", news.getInt("views")));
        });
    }

    /** A video row as the list reads it: its time as a date, its video paths as full URLs of the server's files. */
    private static JSONObject video(StubServer s, JSONObject row) throws Exception {
        JSONArray attrs = new JSONArray();
        JSONArray given = row.optJSONArray("news_attr");
        for (int i = 0; given != null && i < given.length(); i++) {
            attrs.put(new JSONObject().put("video_old_url_full", s.baseUrl + "/files/" + given.getJSONObject(i).getString("video_old_url")));
        }
        return new JSONObject(row.toString()).put("addtime_str", row.optString("created_at").split(" ")[0]).put("news_attr", attrs);
    }
}
