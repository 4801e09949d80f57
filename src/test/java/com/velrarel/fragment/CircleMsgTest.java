/*
 * Tests the circle message screen's two tabs, messages (CircleNewsFragment) and notices
 * (CircleNoticeFragment), against one stub server shared by every test in the class. by1002 posts
 * comments, replies and likes as user 1002; the test then signs in as user 1001 and opens the
 * screen. The helpers read lists as text: row scrolls a position into view and waits for its
 * holder, collect gathers the shown TextViews, and at finds the row that holds a text. The tests
 * check paging, the id kept in preferences, the page cache in the database with its history
 * divider, where taps lead, long-press deletion on the server or in the cache, and when loads
 * happen.
 */
package com.velrarel.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarel.activity.BusinessOrderManagerActivity;
import com.velrarel.activity.CircleDetailActivity;
import com.velrarel.activity.CircleHomeActivity;
import com.velrarel.activity.LoginFlutterActivity;
import com.velrarel.activity.OrderListActivity;
import com.velrarel.activity.CircleMsgActivity;
import com.velrarel.activity.WelcomeActivity;
import com.velrarel.db.DbHelper;
import com.velrarel.db.entity.CircleNews;
import com.velrarel.model.CircleCategory;
import com.velrarel.model.FlutterSaveModel;
import com.velrarel.model.Circle;
import com.velrarel.utils.AppSpUtil;
import com.velrarel.utils.MD5;
import com.velrarel.utils.MethodChannelUtil;
import com.velrarel.zzonline.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static com.velrarel.TestUtil.await;
import static com.velrarel.TestUtil.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleMsgTest {
    /**
     * Static, so every test shares its tables; rows left by earlier tests stay, which is why
     * several tests remove what they add.
     */
    private static final StubServer server = StubServer.start();

    /** User 1002, on another device, posts to a circle endpoint: a comment, reply or like on user 1001's articles. */
    private static String by1002(String path, Object... params) throws Exception {
        // Seconds since the epoch; zz_secret is the MD5 of the fixed secret text followed by this
        // timestamp.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        StringBuilder form = new StringBuilder("uid=1002&zz_timestamp=" + time + "&zz_secret=" + MD5.getMD5("YOUR_API_SECRET" + time));
        // params are name, value pairs; an odd count throws when params[i + 1] is read. Values are
        // URL-encoded, names are not.
        for (int i = 0; i < params.length; i += 2) form.append('&').append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl + path).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = post.getInputStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Only an answer containing code 200 passes; the answer text is the failure message.
            assertTrue(answer, answer.contains("\"code\":200"));
            return answer;
        }
    }

    /** User 1002 comments on article 3 of user 1001. */
    private static void comment(String text) throws Exception {
        // Article 3 is the article the tap test later expects CircleDetailActivity to open.
        by1002("/housecircle/comment/add", "article_id", 3, "content", text);
    }

    private static void settle() {
        // Runs main-looper tasks due within the next 100 ms, giving posted layout, scroll and
        // answer work a chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** From the top down to the last row, as a finger would, so that the list asks for the next page. */
    private static void scrollDown(RecyclerView list) {
        // Starting from the top lets the smooth scroll cross the whole list the way a finger
        // would, which triggers the request for the next page.
        list.scrollToPosition(0);
        settle();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    private static CircleMsgActivity open() {
        CircleMsgActivity screen = Robolectric.buildActivity(CircleMsgActivity.class).setup().get();
        settle();
        return screen;
    }

    private static RecyclerView list(CircleMsgActivity screen, Class<? extends Fragment> tab) {
        // Finds the attached fragment of the tab's class and returns its recview; if there is
        // none, the AssertionError names the tab.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.recview);
        }
        throw new AssertionError(tab.getSimpleName());
    }

    /** The shown texts of all the list's rows, one a line, scrolling each row into view. */
    private static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) collect(row(list, i), out);
        return out.toString();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        RecyclerView.ViewHolder holder = null;
        // Up to 20 settles, 2 s of looper time in total, while the position is still inside the
        // adapter; the loop stops early if the list shrinks.
        for (int k = 0; holder == null && k < 20 && position < list.getAdapter().getItemCount(); k++) {
            settle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        // a row that an answer took away meanwhile shows nothing
        return holder == null ? new View(list.getContext()) : holder.itemView;
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden views and everything under them are skipped, so text that is present but not
        // shown is left out.
        if (!view.isShown()) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The view with the given id in the row that shows the text. */
    private static View at(RecyclerView list, String text, int id) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            StringBuilder out = new StringBuilder();
            collect(row, out);
            // Returns the row itself when it carries the id, otherwise a descendant with that id,
            // or null if there is none.
            if (out.toString().contains(text)) return row.getId() == id ? row : row.findViewById(id);
        }
        throw new AssertionError(text + " not in\n" + rows(list));
    }

    private static void longPressAndConfirm(RecyclerView list, String text, int id) {
        // The long press must open a dialog whose ll_del confirms the delete, and confirming must
        // close it.
        at(list, text, id).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_del).performClick();
        assertFalse(dialog.isShowing());
    }

    private static JSONObject messageSaying(String text) {
        JSONArray rows = server.table("messages");
        for (int i = 0; i < rows.length(); i++) {
            // Matches on the comment text stored in each message's extra object; the first match
            // is returned, or null.
            if (rows.optJSONObject(i).optJSONObject("extra").optString("comment_content").equals(text)) return rows.optJSONObject(i);
        }
        return null;
    }

    /** The next activity started from the app or a screen, by class name, with its extras. */
    private static Intent next() {
        // Each call takes one started activity off the application's queue, or returns null when
        // the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void tapNotice(RecyclerView list, String text) {
        at(list, text, R.id.ll_layout).performClick();
        // Lets the work posted by the tap run before the caller looks for a started activity or a
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int newestMessageId() {
        JSONArray rows = server.table("messages");
        int id = 0;
        // The id of the last row for user 1001 in the table's order, or 0 when there is none.
        for (int i = 0; i < rows.length(); i++) if (rows.optJSONObject(i).optString("uid").equals("1001")) id = rows.optJSONObject(i).optInt("id");
        return id;
    }

    @Test
    public void messagesPageByPageThenHistoryFromTheCache() throws Exception {
        WelcomeActivity flutter = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Map<String, Object> args = new HashMap<>();
        args.put("class", CircleMsgActivity.class.getName());
        // Flutter's startNative with a class name must start that native screen.
        flutter.getFlutterEngine().getDartExecutor().callFromDart(MethodChannelUtil.CHANNEL, "startNative", args);
        assertEquals(CircleMsgActivity.class.getName(), shadowOf(flutter).getNextStartedActivity().getComponent().getClassName());

        // More comments than fit on the first page, as shown by the first page lacking comment 2.
        for (int i = 1; i <= 12; i++) comment("第" + i + "条评论");
        // The like call toggles the like; if its answer reports is_good 0 the call removed a like,
        // so a second call puts it back.
        if (by1002("/housecircle/article/good", "order_id", 2).contains("\"is_good\":0")) by1002("/housecircle/article/good", "order_id", 2);
        // Replies to comment 12, looked up by its content in the comments table.
        by1002("/housecircle/comment/reply", "comment_id", server.find("comments", "content", "第12条评论").getInt("id"), "content", "一条回复");
        signIn("1001");
        CircleMsgActivity screen = open();
        RecyclerView list = list(screen, CircleNewsFragment.class);
        await(() -> rows(list).contains("第12条评论"));
        // After the first load, the kept id equals user 1001's newest message id, and exactly one
        // page is cached.
        assertEquals(newestMessageId(), AppSpUtil.getCircleMsgId("last_message_id"));
        assertEquals(1, DbHelper.getInstance(screen).getCircleNews().size());
        String firstPage = rows(list);
        assertTrue(firstPage, firstPage.contains("李设计 回复了你文章下的评论\n") && firstPage.contains("李设计 赞了你的文章\n"));
        assertFalse(firstPage, firstPage.contains("第2条评论"));

        scrollDown(list);
        await(() -> rows(list).contains("第1条评论"));
        // the second page may be full too (earlier tests' messages count): scrolling down again loads the rest
        scrollDown(list);
        await(() -> rows(list).contains("- 没有更多了 -"));

        // Posted after the first visit, so reopening shows it above the history divider and the
        // cached page below it.
        comment("新的评论");
        RecyclerView again = list(open(), CircleNewsFragment.class);
        await(() -> rows(again).contains("新的评论"));
        String shown = rows(again);
        assertTrue(shown, shown.indexOf("新的评论") < shown.indexOf("以下为历史消息"));
        assertTrue(shown, shown.indexOf("以下为历史消息") < shown.indexOf("第12条评论"));
    }

    @Test
    public void messageTapOpensItsArticleAndLongPressDeletesOnTheServerOrFromTheCache() throws Exception {
        // The first visit caches this comment; the second visit shows the next comment from the
        // server and this one from the cache.
        comment("缓存中的评论");
        signIn("1001");
        RecyclerView first = list(open(), CircleNewsFragment.class);
        await(() -> rows(first).contains("缓存中的评论"));
        comment("要打开的评论");
        CircleMsgActivity screen = open();
        RecyclerView list = list(screen, CircleNewsFragment.class);
        await(() -> rows(list).contains("缓存中的评论"));

        // Tapping the article area opens article 3 without x_key1; tapping the row itself opens it
        // with x_key1 set to true.
        at(list, "要打开的评论", R.id.ll_article_layout).performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(3, ((Circle) article.getSerializableExtra("x_model")).getId());
        assertFalse(article.hasExtra("x_key1"));
        at(list, "要打开的评论", R.id.rl_layout).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getBooleanExtra("x_key1", false));

        // Deleting a cached message shows the success toast and removes it from the list and from
        // every cached page, while the server row stays.
        longPressAndConfirm(list, "缓存中的评论", R.id.rl_layout);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(rows(list).contains("缓存中的评论"));
        for (CircleNews page : DbHelper.getInstance(screen).getCircleNews()) assertFalse(page.getData().contains("缓存中的评论"));
        assertNotNull(messageSaying("缓存中的评论"));

        // A message loaded from the server is deleted on the server, asynchronously, so both
        // results are awaited.
        longPressAndConfirm(list, "要打开的评论", R.id.ll_article_layout);
        await(() -> messageSaying("要打开的评论") == null);
        await(() -> !rows(list).contains("要打开的评论"));
    }

    @Test
    public void noticesOpenByTheirType() throws Exception {
        // No one is signed in, yet the notices still load.
        CircleMsgActivity screen = open();
        RecyclerView list = list(screen, CircleNoticeFragment.class);
        await(() -> rows(list).contains("你的订单已发货"));
        String shown = rows(list);
        // The shipped-order notice is above the followed-author notice; the circle title shows and
        // no delete text is shown.
        assertTrue(shown, shown.indexOf("你的订单已发货") < shown.indexOf("你关注的作者发布了新文章"));
        assertTrue(shown, shown.contains("客厅吊顶怎么选") && !shown.contains("删除"));
        // signed out, the messages tab's list answers "log in" and the login screen opens
        await(() -> LoginFlutterActivity.class.getName().equals(next().getComponent().getClassName()));

        // While signed out, both order notices open the login screen.
        tapNotice(list, "你的订单已发货");
        assertEquals(LoginFlutterActivity.class.getName(), next().getComponent().getClassName());
        tapNotice(list, "你的店铺有一笔新订单");
        assertEquals(LoginFlutterActivity.class.getName(), next().getComponent().getClassName());

        signIn("1001");
        tapNotice(list, "你的订单已发货");
        Intent orders = next();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("0", orders.getStringExtra("index"));
        tapNotice(list, "你的店铺有一笔新订单");
        // With no business id saved, the shop-order notice shows a toast and opens nothing; once
        // id 1 is saved it opens BusinessOrderManagerActivity with business_id "1".
        assertEquals("数据异常！请联系客服", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        FlutterSaveModel flutter = new FlutterSaveModel();
        flutter.setBusinessId("1");
        AppSpUtil.saveFlutterData(flutter);
        tapNotice(list, "你的店铺有一笔新订单");
        Intent business = next();
        assertEquals(BusinessOrderManagerActivity.class.getName(), business.getComponent().getClassName());
        assertEquals("1", business.getStringExtra("business_id"));

        // A notice for a deleted circle shows a toast and opens nothing; the others open circle
        // home for category 1 and the detail page for article 1.
        tapNotice(list, "旧房改造");
        assertEquals("该圈子已经删除", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        tapNotice(list, "装修日记");
        Intent circle = next();
        assertEquals(CircleHomeActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals(1, ((CircleCategory) circle.getSerializableExtra("x_model")).getId());
        tapNotice(list, "你关注的作者发布了新文章");
        Intent article = next();
        assertEquals(CircleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1, ((Circle) article.getSerializableExtra("x_model")).getId());
    }

    @Test
    public void noticesKeepTheFirstIdAndCacheThePageUnderANewOne() throws Exception {
        signIn("1001"); // signed out, the messages tab's "请先登录" answer clears the kept id
        CircleMsgActivity screen = open();
        RecyclerView first = list(screen, CircleNoticeFragment.class);
        await(() -> rows(first).contains("你的订单已发货"));
        // The kept id is 5, the first notice shown, and one page is cached.
        assertEquals(5, AppSpUtil.getCircleMsgId("last_notify_id"));
        assertEquals(1, DbHelper.getInstance(screen).getCircleNotice().size());

        // A copy of notice 3 with id 6 and a new title; it is removed before the assert, so the
        // shared server is cleaned up even if the assert fails.
        server.insert("notices", new JSONObject(server.find("notices", "id", 3).toString()).put("id", 6).put("title", "新的通知"));
        RecyclerView again = list(open(), CircleNoticeFragment.class);
        await(() -> rows(again).contains("新的通知"));
        String shown = rows(again);
        server.remove("notices", "id", 6);
        assertTrue(shown, shown.contains("以下为历史消息") && shown.indexOf("新的通知") < shown.indexOf("你的订单已发货"));
    }

    @Test
    public void noticeLongPressDeletesItOnTheServer() throws Exception {
        // User 1002 deletes; the server keeps the row and records the user in deleted_by, and the
        // other notice stays listed.
        signIn("1002");
        RecyclerView list = list(open(), CircleNoticeFragment.class);
        await(() -> rows(list).contains("你的订单已发货"));
        longPressAndConfirm(list, "你的订单已发货", R.id.ll_layout);
        await(() -> server.find("notices", "id", 5).toString().contains("\"deleted_by\":[\"1002\"]"));
        await(() -> !rows(list).contains("你的订单已发货"));
        assertTrue(rows(list).contains("你的店铺有一笔新订单"));
    }

    @Test
    public void deletingTheOnlyMessageEmptiesTheList() throws Exception {
        signIn("1001");
        // With the kept id at the newest message, the comment posted next should be the list's
        // only row, so deleting it must leave no child views.
        AppSpUtil.saveCircleMsgId("last_message_id", newestMessageId());
        comment("唯一的评论");
        RecyclerView list = list(open(), CircleNewsFragment.class);
        await(() -> rows(list).contains("唯一的评论"));
        longPressAndConfirm(list, "唯一的评论", R.id.rl_layout);
        await(() -> list.getChildCount() == 0);
    }

    @Test
    public void deletingTheOnlyNoticeEmptiesTheList() throws Exception {
        signIn("1001");
        AppSpUtil.saveCircleMsgId("last_notify_id", 6);
        // Notice 7 is above the kept id 6, so it is the only one shown; it is removed at the end
        // for the shared server.
        server.insert("notices", new JSONObject(server.find("notices", "id", 5).toString()).put("id", 7).put("uid", "1001").put("title", "唯一的通知"));
        RecyclerView list = list(open(), CircleNoticeFragment.class);
        await(() -> rows(list).contains("唯一的通知"));
        longPressAndConfirm(list, "唯一的通知", R.id.ll_layout);
        await(() -> list.getChildCount() == 0);
        server.remove("notices", "id", 7);
    }

    @Test
    public void messagesAskedForBeforeTheViewsAreBoundLoadOnceTheyAre() throws Exception {
        signIn("1001");
        CircleNewsFragment news = new CircleNewsFragment();
        // Asked before the fragment has views; the second call, after commitNow binds them, must
        // still fill the list.
        news.initLoadData();
        open().getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        news.initLoadData();
        RecyclerView list = news.getView().findViewById(R.id.recview);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void messagesAskForAPendingPageOnce() throws Exception {
        signIn("1001");
        AppSpUtil.saveCircleMsgId("last_message_id", newestMessageId());
        // Eleven new messages above the kept id; the first load shows all 11 before the list is
        // rested at its end.
        for (int i = 1; i <= 11; i++) comment("待加载" + i);
        RecyclerView list = list(open(), CircleNewsFragment.class);
        await(() -> list.getAdapter().getItemCount() == 11);
        com.velrarel.activity.CirclesTest.restAtEnd(list, 2);
        await(() -> list.getAdapter().getItemCount() >= 12);
        // Gives any second request for the same page time to land, so the exact count of 12 shows
        // the page was asked for once.
        Thread.sleep(300);
        settle();
        // The test comments are removed before the assert, so the shared server is cleaned up even
        // if it fails.
        for (int i = 1; i <= 11; i++) server.remove("messages", "id", messageSaying("待加载" + i).getInt("id"));
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aNoticeFromTheCacheIsDeletedFromTheCache() throws Exception {
        signIn("1001");
        RecyclerView first = list(open(), CircleNoticeFragment.class);
        await(() -> rows(first).contains("你的订单已发货"));
        CircleMsgActivity screen = open();
        RecyclerView list = list(screen, CircleNoticeFragment.class);
        await(() -> rows(list).contains("你的订单已发货"));
        longPressAndConfirm(list, "你的订单已发货", R.id.ll_layout);
        // Deleting a notice that came from the cache rewrites the first cached page without it.
        assertFalse(DbHelper.getInstance(screen).getCircleNotice().get(0).getData().contains("你的订单已发货"));
    }
}
