/*
 * Tests the article detail and comment screens against the articles, users and comments seeded in
 * StubServer. The helpers read the detail list's adapter past its header views. Each CircleDetail
 * row has a data type, and the tests use type 1 for comments, 2 for related articles and 3 for the
 * load-more tip row. rowView inflates a fresh view for one item so its click handlers can be
 * driven directly, and signOut runs after each test so the next one starts signed out.
 */
package com.velrarel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrarel.TestUtil;
import com.velrarel.model.Circle;
import com.velrarel.model.CircleComment;
import com.velrarel.model.CircleDetail;
import com.velrarel.model.json.JsonTools;
import com.velrarel.utils.AppSpUtil;
import com.velrarel.utils.LoginManage;
import com.velrarel.zzonline.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.velrarel.TestUtil.await;
import static com.velrarel.TestUtil.screenText;
import static com.velrarel.activity.CirclesTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Circles: an article's detail page, its comments and their replies. */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailTest {

    @After
    public void signOut() {
        idle(); // lets ButterKnife's click debouncer enable clicks again
        // Clearing the saved user keeps one test's sign-in from leaking into the next.
        AppSpUtil.cleanUser();
    }

    /**
     * Collects the adapter items of one data type in list order after the headers; for example,
     * type 1 gives the comments.
     */
    static List<CircleDetail> rows(ListView list, int type) {
        List<CircleDetail> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            CircleDetail row = (CircleDetail) list.getAdapter().getItem(i);
            if (row.getDataType() == type) rows.add(row);
        }
        return rows;
    }

    /** The row view of the list's item that holds the given comment (or the tip row when comment is null). */
    static View rowView(ListView list, int type, int commentId) {
        // Only comment rows (type 1) are matched by id. For any other type the first row of that
        // type is taken, so callers pass 0 there.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            CircleDetail row = (CircleDetail) list.getAdapter().getItem(i);
            if (row.getDataType() == type && (type != 1 || row.getCircleComment().getId() == commentId)) {
                // getView with a null convertView inflates a new view bound to that item, outside
                // the list, and its clicks run the adapter's listeners.
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row");
    }

    /** The comment bar under the list (the related articles' rows hold views of the same id). */
    static View bottomBar(CircleDetailActivity detail) {
        // This climbs two parents from the list and takes the third child there, so it depends on
        // the layout's nesting.
        return ((android.view.ViewGroup) detail.findViewById(R.id.xlist).getParent().getParent()).getChildAt(2);
    }

    static void idle() {
        // Runs the tasks already queued on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailShowsTheArticleCommentsPageByPageAndRelatedOnce() {
        CircleDetailActivity detail = start(CircleDetailActivity.class, "id", "1");
        ListView list = detail.findViewById(R.id.xlist);
        // Article 1 has 6 comments, 5 of which fit on the first page, and it has 5 related
        // articles.
        await(() -> screenText(detail).contains("评论（6）") && rows(list, 2).size() == 5 && rows(list, 1).size() == 5);
        String text = screenText(detail);
        assertTrue(text.contains("李设计") && text.contains("2026-12-01 10:00:00") && text.contains("装修日记") && text.contains("石膏板"));
        TextView html = detail.findViewById(R.id.htv_text);
        ImageSpan image = ((Spanned) html.getText()).getSpans(0, html.length(), ImageSpan.class)[0];
        // A bounds width above 1 is taken to mean the body's image has loaded into its span.
        await(() -> image.getDrawable().getBounds().width() > 1);

        // a page that failed (no network) is asked for again by the next tap
        TestUtil.offline(() -> rowView(list, 3, 0).findViewById(R.id.ll_comment_more).performClick());
        // With the network back, the same tap loads the sixth comment, and the tip row then stops
        // offering more.
        rowView(list, 3, 0).findViewById(R.id.ll_comment_more).performClick();
        await(() -> rows(list, 1).size() == 6);
        assertTrue(!rows(list, 3).get(0).isCommentMore());

        // back from login the article reloads: the related articles are not appended twice
        detail.findViewById(R.id.ll_like).performClick();
        // receiveResult delivers RESULT_OK as if the login screen had returned, and the detail
        // reloads with comments back to the first page of 5.
        shadowOf(detail).receiveResult(new Intent(detail, LoginFlutterActivity.class), Activity.RESULT_OK, null);
        await(() -> rows(list, 1).size() == 5);
        // The extra idle lets the related-articles answer land before its rows are counted.
        idle();
        assertEquals(5, rows(list, 2).size());
        // the first related article is a video: drawn as one by its own type
        assertEquals(View.VISIBLE, rowView(list, 2, 0).findViewById(R.id.ll_video).getVisibility());
        // a tap on the video row goes up to its content, which opens that article
        View tapped = rowView(list, 2, 0).findViewById(R.id.tv_desc_video);
        while (!tapped.hasOnClickListeners()) tapped = (View) tapped.getParent();
        // The listener found by climbing from the description opens the related article, passed as
        // x_model.
        tapped.performClick();
        Intent related = shadowOf(detail).getNextStartedActivity();
        assertEquals(rows(list, 2).get(0).getCircle().getId(), ((Circle) related.getSerializableExtra("x_model")).getId());

        // The circle name opens the circle's home page, and the avatar opens the author's page.
        detail.findViewById(R.id.tv_circle_name).performClick();
        assertEquals(CircleHomeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.iv_avatar).performClick();
        assertEquals(CircleUserActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Article 2 is a video article, so its detail shows the player view.
        CircleDetailActivity video = start(CircleDetailActivity.class, "id", "2");
        await(() -> screenText(video).contains("水电改造全过程视频"));
        assertEquals(View.VISIBLE, video.findViewById(R.id.jc_video).getVisibility());

        // x_key1 scrolls down to the comments once they are in
        Intent toComments = new Intent(detail, CircleDetailActivity.class).putExtra("id", "1").putExtra("x_key1", true);
        // x_key1 asks the page to scroll to the comments once they load. Advancing the looper
        // clock by one second lets a delayed scroll run.
        ListView scrolled = Robolectric.buildActivity(CircleDetailActivity.class, toComments).setup().get().findViewById(R.id.xlist);
        await(() -> rows(scrolled, 1).size() == 5);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(scrolled.getChildAt(0).getTop() < 0 || scrolled.getFirstVisiblePosition() > 0);
        // The first detail, opened without x_key1, stays at the top.
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void likeFollowAndCommentSignedInOrThroughLogin() throws Exception {
        // The server handle lets the test read back the rows that the app's requests changed.
        StubServer server = StubServer.start();
        CircleDetailActivity detail = start(CircleDetailActivity.class, "id", "3");
        ListView list = detail.findViewById(R.id.xlist);
        await(() -> screenText(detail).contains("评论（0）"));
        detail.findViewById(R.id.ll_like).performClick();
        // When signed out, a like tap starts login with the login request code instead of liking.
        assertEquals(LoginManage.REQ_CODE_TO_LOGIN, shadowOf(detail).getNextStartedActivityForResult().requestCode);
        TestUtil.signIn("1002");
        // the reload's article answer replaces mCircle; a like sent before it lands would be overwritten
        Object loaded = ReflectionHelpers.getField(detail, "mCircle");
        shadowOf(detail).receiveResult(new Intent(detail, LoginFlutterActivity.class), Activity.RESULT_OK, null);
        // A new mCircle object shows that the reload's answer has replaced the old article.
        await(() -> ReflectionHelpers.getField(detail, "mCircle") != loaded);

        detail.findViewById(R.id.ll_like).performClick();
        await(() -> ((TextView) detail.findViewById(R.id.tv_like)).getText().toString().equals("1"));
        // Article 3 starts with no likes, so one like leaves good_num at 1 on the server.
        assertEquals(1, server.find("articles", "id", 3).getInt("good_num"));
        detail.findViewById(R.id.tv_to_follow).performClick();
        await(() -> detail.findViewById(R.id.tv_followed).getVisibility() == View.VISIBLE);
        // Following adds a user_follows row for the author, user 1001.
        assertNotNull(server.find("user_follows", "follow_uid", 1001));

        bottomBar(detail).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_rel).performClick();
        // An empty comment is not sent: after the tap, the article's comment count on the server
        // is still 0.
        idle();
        assertEquals(0, server.find("articles", "id", 3).getInt("comment_num"));
        ((EditText) sheet.findViewById(R.id.et_content)).setText("墙面防水也要做");
        sheet.findViewById(R.id.tv_rel).performClick();
        // The new comment shows both in the header count and as the only comment row.
        await(() -> screenText(detail).contains("评论（1）") && rows(list, 1).size() == 1);
        CircleComment mine = rows(list, 1).get(0).getCircleComment();
        assertEquals("墙面防水也要做", mine.getContent());

        rowView(list, 1, mine.getId()).findViewById(R.id.tv_comment_txt).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        // Tapping a comment opens a reply sheet whose hint names the comment's author.
        assertEquals("回复@李设计", ((TextView) reply.findViewById(R.id.tv_hint_txt)).getText().toString());
        ((EditText) reply.findViewById(R.id.et_content)).setText("补充一下");
        reply.findViewById(R.id.tv_rel).performClick();
        // A reply keeps the list at one comment row and raises that comment's reply_num to 1.
        await(() -> rows(list, 1).size() == 1 && rows(list, 1).get(0).getCircleComment().getReply_num() == 1);

        // Reading the count first makes the check independent of how many likes the comment
        // started with.
        int before = rows(list, 1).get(0).getCircleComment().getGood_num();
        rowView(list, 1, mine.getId()).findViewById(R.id.ll_like).performClick();
        await(() -> rows(list, 1).get(0).getCircleComment().getGood_num() == before + 1);
        assertEquals(before + 1, server.find("comments", "id", mine.getId()).getInt("good_num"));
    }

    @Test
    public void fullScreenEditorPostsAndTheDetailReloads() throws Exception {
        TestUtil.signIn("1001");
        CircleDetailActivity detail = start(CircleDetailActivity.class, "id", "4");
        await(() -> screenText(detail).contains("评论（0）"));
        // Signed in as 1001, the comment bar opens the sheet, and its fullscreen icon carries the
        // draft to the editor.
        bottomBar(detail).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("草稿");
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_fullscreen).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(1, intent.getIntExtra("x_key2", 0));
        assertEquals("草稿", ((CircleComment) intent.getSerializableExtra("x_model")).getContent());

        // The editor is built from the same intent the detail started, so it opens holding the
        // draft.
        CommentFullscreenActivity editor = Robolectric.buildActivity(CommentFullscreenActivity.class, intent).setup().get();
        assertTrue(screenText(editor).contains("看了想评论点啥"));
        ((EditText) editor.findViewById(R.id.et_content)).setText("全屏写的评论");
        editor.findViewById(R.id.title_right_textview).performClick();
        // Posting is asynchronous; the editor finishes with RESULT_OK once the server has stored
        // the comment.
        await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertNotNull(StubServer.start().find("comments", "content", "全屏写的评论"));

        // Returning RESULT_OK to the detail reloads it, and the new comment shows up in the count.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, null);
        await(() -> screenText(detail).contains("评论（1）"));
    }

    @Test
    public void commentDetailListsRepliesRepliesLikesAndReturnsOk() throws Exception {
        TestUtil.signIn("1002");
        JSONObject row = StubServer.start().find("comments", "id", 6);
        // A copy of the stored row is parsed with a nickname and an empty last_reply array added,
        // so the server's own row stays unchanged.
        CircleComment comment = (CircleComment) JsonTools.jsonParseCollection(new JSONObject(row.toString())
                .put("user_nickname", "张工").put("last_reply", "[]"), CircleComment.class);
        CommentDetailActivity screen = start(CommentDetailActivity.class, "x_model", comment);
        ListView list = screen.findViewById(R.id.xlist);
        // Comment 6 has three seeded replies, and the header views are left out of the count.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 3);
        assertTrue(screenText(screen).contains("回复1：同意"));

        screen.findViewById(R.id.ll_comment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_content)).setText("我也这么想");
        sheet.findViewById(R.id.tv_rel).performClick();
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 4);
        // The idle lets ButterKnife's debouncer accept the next click.
        idle();
        screen.findViewById(R.id.ll_like).performClick();
        await(() -> ((TextView) screen.findViewById(R.id.tv_like)).getText().toString().equals("1"));

        screen.findViewById(R.id.title_left).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void longPressOffersDeleteOnOwnCommentsAndCopyOnAll() throws Exception {
        StubServer server = StubServer.start();
        // Two comments on article 5: one by user 1001, who signs in, and an older one by user
        // 1002.
        int own = server.insert("comments", new JSONObject().put("article_id", 5).put("uid", 1001).put("content", "我的评论")
                .put("created_at", "2026-12-21 00:00:00").put("good_num", 0)).getInt("id");
        int other = server.insert("comments", new JSONObject().put("article_id", 5).put("uid", 1002).put("content", "别人的评论")
                .put("created_at", "2026-12-20 00:00:00").put("good_num", 0)).getInt("id");
        TestUtil.signIn("1001");
        CircleDetailActivity detail = start(CircleDetailActivity.class, "id", "5");
        ListView list = detail.findViewById(R.id.xlist);
        await(() -> rows(list, 1).size() == 2);

        rowView(list, 1, other).findViewById(R.id.tv_comment_txt).performLongClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // On another user's comment the popup hides the delete entry, while its other entry copies
        // the text.
        assertEquals(View.GONE, popup.findViewById(R.id.popupWindow_consult).getVisibility());
        popup.findViewById(R.id.popupWindow_setting).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("别人的评论", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        rowView(list, 1, own).findViewById(R.id.tv_comment_txt).performLongClick();
        popup = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.popupWindow_consult).getVisibility());
        popup.findViewById(R.id.popupWindow_consult).performClick();
        // Deleting removes the row from the list and from the server.
        await(() -> rows(list, 1).size() == 1);
        assertNull(server.find("comments", "id", own));
        // the server deletes only the signed-in user's own comments
        assertEquals(403, com.velrarel.httpinstance.HttpDeleteComment.getInstance(RuntimeEnvironment.getApplication())
                .onDeleteComment(other).blockingFirst().getCode());
        assertNotNull(server.find("comments", "id", other));
    }
}
