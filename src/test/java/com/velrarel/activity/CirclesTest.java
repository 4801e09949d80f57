/*
 * Robolectric tests drive the circle screens (category home with its Latest and Hot tabs, search,
 * the signed-in user's own posts, and a user's page) against a StubServer whose tables the tests
 * read and change directly. The static helpers start an activity with one extra, wait for a
 * fragment's list, reach a laid-out row's child view, and make a list come to rest at its end,
 * either by a real touch drag or by calling its scroll listener. Sign-in state is shared through
 * AppSpUtil, so the @After method clears it after every test. Tests that add rows to the server
 * remove them again at the end.
 */
package com.velrarel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarel.TestUtil;
import com.velrarel.fragment.CircleHotFragment;
import com.velrarel.fragment.CircleLatestFragment;
import com.velrarel.model.Circle;
import com.velrarel.model.json.JsonTools;
import com.velrarel.utils.AppSpUtil;
import com.velrarel.utils.HistorySearchHelper;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.StubServer;

import static com.velrarel.TestUtil.await;
import static com.velrarel.TestUtil.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Circles: category home, its Latest and Hot lists, search, my posts, a user's page. */
@RunWith(RobolectricTestRunner.class)
public class CirclesTest {

    /**
     * Runs after every test, so the next test starts signed out whatever this one did.
     */
    @After
    public void signOut() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debouncer enable clicks again
        AppSpUtil.cleanUser();
    }

    /**
     * A String value goes in as a String extra; any other value is cast to Serializable and fails
     * with ClassCastException if it is not. setup() takes the activity through create, start and
     * resume and makes it visible.
     */
    static <T extends Activity> T start(Class<T> type, String key, Object value) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
        if (value instanceof String) intent.putExtra(key, (String) value);
        else intent.putExtra(key, (java.io.Serializable) value);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The server row is copied through toString() so that setting "images" to the literal string
     * "[]" changes only the copy, not the stored article, before it is parsed into a Circle.
     */
    static Circle article(int id) throws Exception {
        JSONObject row = StubServer.start().find("articles", "id", id);
        return (Circle) JsonTools.jsonParseCollection(new JSONObject(row.toString()).put("images", "[]"), Circle.class);
    }

    /**
     * Returns the recview inside the first fragment of the given type, after waiting until such a
     * fragment exists and has its view.
     */
    static RecyclerView list(CircleHomeActivity home, Class<? extends Fragment> type) {
        // the lists come with the category's answer
        await(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        // The await above guarantees a match, so the AssertionError is reached only if the
        // fragment went away in between.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(R.id.recview);
        }
        throw new AssertionError("no " + type);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so callers
     * scroll to the position and idle first, as with row 12 in the paging test.
     */
    static View row(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder.itemView.findViewById(id);
    }

    /** Scrolls a list to its end and drags it further up, as a finger would, so it comes to rest there. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Builds one gesture on a single clock. DOWN at the list's centre, five MOVEs each 20 px
        // higher at 200 ms steps, then UP 100 px above the start at 1200 ms. Waiting three seconds
        // afterwards lets any fling settle, so the list's scroll state returns to idle.
        long t = android.os.SystemClock.uptimeMillis();
        int x = list.getWidth() / 2, y = list.getHeight() / 2;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 200, android.view.MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1200, android.view.MotionEvent.ACTION_UP, x, y - 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The list comes to rest at its end the given number of times, before any answer is in. */
    public static void restAtEnd(RecyclerView list, int times) {
        // Scrolls to the last item and lays it out first, so a listener that checks whether the
        // end is visible sees the end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Calls the first registered scroll listener directly, reached through RecyclerView's
        // private mScrollListeners field. Nothing is idled between calls, so all of them happen
        // before any page answer arrives.
        for (int i = 0; i < times; i++) {
            ReflectionHelpers.<java.util.List<RecyclerView.OnScrollListener>>getField(list, "mScrollListeners").get(0).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    @Test
    public void categoryHomeShowsTheCircleFollowsItAndOpensSearch() throws Exception {
        // The category id goes in as the String extra "id"; category 2 is the one whose name and
        // "3粉丝" follower count are checked.
        CircleHomeActivity home = start(CircleHomeActivity.class, "id", "2");
        await(() -> screenText(home).contains("自建房问答"));
        assertTrue(screenText(home).contains("3粉丝"));
        View follow = home.findViewById(R.id.tv_to_follow_open);
        // Signed out, tapping follow starts the login screen for a result instead of following.
        follow.performClick();
        assertEquals(LoginManage.REQ_CODE_TO_LOGIN, shadowOf(home).getNextStartedActivityForResult().requestCode);

        TestUtil.signIn("1001");
        follow.setVisibility(View.GONE); // shown again by the category's reload, which must be in before the follow
        // Delivering RESULT_OK from the login screen makes the home load the category again, which
        // shows the follow button once more.
        shadowOf(home).receiveResult(new Intent(home, LoginFlutterActivity.class), Activity.RESULT_OK, null);
        await(() -> home.findViewById(R.id.tv_to_follow_open).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.tv_to_follow_open).performClick();
        await(() -> home.findViewById(R.id.tv_followed_open).getVisibility() == View.VISIBLE);
        // The follow is checked on the server side too: a category_follows row for category 2 must
        // now exist.
        assertNotNull(StubServer.start().find("category_follows", "category_id", 2));
        // coming back signed in loads the category again: still two tabs and two pages
        assertEquals(2, ((android.view.ViewGroup) home.findViewById(R.id.ctl_tabbar)).getChildCount());
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.vp_container)).getAdapter().getCount());

        home.findViewById(R.id.iv_open_search).performClick();
        assertEquals(CircleSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void latestAndHotListPageByPageLikeShareAndOpen() throws Exception {
        CircleHomeActivity home = start(CircleHomeActivity.class, "id", "1");
        RecyclerView latest = list(home, CircleLatestFragment.class);
        RecyclerView hot = list(home, CircleHotFragment.class);
        // The Latest and Hot lists of category 1 both hold 11 items once their first pages are in.
        await(() -> latest.getAdapter().getItemCount() == 11 && hot.getAdapter().getItemCount() == 11);
        assertEquals("水电改造全过程视频", ((android.widget.TextView) row(latest, 0, R.id.tv_desc_video)).getText().toString());
        assertTrue(((android.widget.TextView) row(hot, 0, R.id.tv_desc)).getText().toString().startsWith("客厅吊顶"));
        scrollToEnd(latest);
        // The drag to the end asks for the next page, which takes Latest from 11 to 13 items.
        // Position 12, the last one, is the end tip row.
        await(() -> latest.getAdapter().getItemCount() == 13);
        latest.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("- 没有更多了 -", ((android.widget.TextView) row(latest, 12, R.id.tv_tip)).getText().toString());

        latest.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 of Latest is article 2, as the detail intent below confirms. Liking it while
        // signed out asks for login first.
        row(latest, 0, R.id.ll_like).performClick();
        assertEquals(LoginManage.REQ_CODE_TO_LOGIN, shadowOf(home).getNextStartedActivityForResult().requestCode);
        TestUtil.signIn("1002");
        // The like count is read from the server after signing in, so the expected value is that
        // count plus one, both on screen and on the server.
        int likes = StubServer.start().find("articles", "id", 2).getInt("good_num");
        row(latest, 0, R.id.ll_like).performClick();
        await(() -> ((android.widget.TextView) row(latest, 0, R.id.tv_like)).getText().toString().equals(String.valueOf(likes + 1)));
        assertEquals(likes + 1, StubServer.start().find("articles", "id", 2).getInt("good_num"));

        row(latest, 0, R.id.ll_share).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss(); // the sheet is kept in a static field: close it for later tests
        // Tapping the row content opens the detail screen with the row's Circle under "x_model".
        row(latest, 0, R.id.ll_content).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, ((Circle) open.getSerializableExtra("x_model")).getId());

        // Category 3 has no articles, so its Latest list holds a single item: the empty view with
        // iv_null.
        CircleHomeActivity empty = start(CircleHomeActivity.class, "id", "3");
        RecyclerView none = list(empty, CircleLatestFragment.class);
        await(() -> none.getAdapter().getItemCount() == 1);
        assertNotNull(row(none, 0, R.id.iv_null));
        // closing the screen leaves its bound views to its own onDestroy
        Robolectric.buildActivity(CircleHomeActivity.class, home.getIntent()).setup().pause().stop().destroy();
    }

    @Test
    public void searchListsMatchesKeepsHistoryAndRefusesAnEmptyKeyword() {
        // Starts search with an empty "x_key1", so tapping search with no text only shows the
        // toast.
        CircleSearchActivity search = start(CircleSearchActivity.class, "x_key1", "");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索词", ShadowToast.getTextOfLatestToast());

        // Idles before the next click, as signOut does, so the click debouncer lets it through.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) search.findViewById(R.id.edit_top)).setText("经验");
        search.findViewById(R.id.tv_search).performClick();
        ListView list = search.findViewById(R.id.xlist);
        // The first page gives at least 10 rows beyond the header views. Selecting the last item
        // asks for the next page, and the search must end with exactly 11 data rows.
        await(() -> list.getAdapter().getCount() >= 10 + list.getHeaderViewsCount());
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> list.getAdapter().getCount() == 11 + list.getHeaderViewsCount());
        assertTrue(new HistorySearchHelper(search).hasData("经验"));
        assertEquals(View.GONE, search.findViewById(R.id.view_null).getVisibility());
        // Builds the first data row, which comes after the headers, straight from the adapter and
        // clicks it to open the detail screen.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        first.performClick();
        assertEquals(CircleDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        ((android.widget.EditText) search.findViewById(R.id.edit_top)).setText("没有这个词");
        search.findViewById(R.id.tv_search).performClick();
        await(() -> search.findViewById(R.id.view_null).getVisibility() == View.VISIBLE);
    }

    @Test
    public void myPostsShowReviewBadgesDeleteOnConfirmAndRefresh() throws Exception {
        // Signs in as user 1001, then inserts a copy of article 14 as id 900. Its later created_at
        // puts it first in the user's posts, with the "未审核" badge.
        TestUtil.signIn("1001");
        StubServer server = StubServer.start();
        server.insert("articles", new JSONObject(server.find("articles", "id", 14).toString()).put("id", 900)
                .put("title", "要删的").put("article_description", "要删的一条").put("created_at", "2026-12-09 00:00:00"));
        MyRelActivity mine = Robolectric.buildActivity(MyRelActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recview);
        await(() -> list.getAdapter().getItemCount() > 2);
        assertEquals("要删的一条", ((android.widget.TextView) row(list, 0, R.id.tv_desc)).getText().toString());
        assertEquals("未审核", ((android.widget.TextView) row(list, 0, R.id.tv_verify)).getText().toString());
        int rows = list.getAdapter().getItemCount();

        // A long press opens a confirm dialog. Confirming deletes the post on the server and
        // removes exactly one row from the list.
        row(list, 0, R.id.ll_content).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        await(() -> list.getAdapter().getItemCount() == rows - 1);
        assertNull(server.find("articles", "id", 900));

        // Adds post 901 behind the screen's back. onRefresh must reload, so the count returns to
        // rows and the new post is row 0. The post is removed again afterwards.
        server.insert("articles", new JSONObject(server.find("articles", "id", 14).toString()).put("id", 901)
                .put("article_description", "新发的一条").put("created_at", "2026-12-10 00:00:00"));
        mine.onRefresh();
        await(() -> list.getAdapter().getItemCount() == rows && list.findViewHolderForAdapterPosition(0) != null
                && "新发的一条".equals(((android.widget.TextView) row(list, 0, R.id.tv_desc)).getText().toString()));
        server.remove("articles", "id", 901);

        // resting at the end twice before the answer asks for page 2 once; a page that failed (signed out) is asked for again
        for (int id = 950; id < 965; id++) server.insert("articles", new JSONObject(server.find("articles", "id", 14).toString()).put("id", id));
        int total = 0;
        // Counts every article whose uid is 1001, which is the number of posts the list must
        // finally show.
        for (int i = 0; i < server.table("articles").length(); i++) total += server.table("articles").getJSONObject(i).optInt("uid") == 1001 ? 1 : 0;
        mine.onRefresh();
        // The refresh gives 11 items. Resting at the end twice adds one page of 10, to 21, not two
        // pages.
        await(() -> list.getAdapter().getItemCount() == 11);
        restAtEnd(list, 2);
        await(() -> list.getAdapter().getItemCount() == 21);
        // Signed out, the next page request fails and starts another activity, seen on the
        // application.
        AppSpUtil.cleanUser();
        restAtEnd(list, 1);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        // Signed in again, resting at the end asks for the failed page once more, and the list
        // ends with every post of the user plus one more item.
        TestUtil.signIn("1001");
        restAtEnd(list, 1);
        // The count is copied into a local the lambda can capture, since total was changed in the
        // loop.
        int all = total;
        await(() -> list.getAdapter().getItemCount() == all + 1);
        for (int id = 950; id < 965; id++) server.remove("articles", "id", id);
    }

    @Test
    public void aUsersPageShowsThemAndTheirArticles() throws Exception {
        // Opens the user page from article 2's Circle. It must show that author's name and video
        // title, but not the "客厅吊顶" title seen on the Hot list.
        CircleUserActivity user = start(CircleUserActivity.class, "x_model", article(2));
        await(() -> screenText(user).contains("张工") && screenText(user).contains("水电改造全过程视频"));
        assertFalse(screenText(user).contains("客厅吊顶"));

        // a row's like signs in first, then likes; its share opens the sheet with the article's link
        RecyclerView posts = user.findViewById(R.id.recview);
        row(posts, 0, R.id.ll_content).performClick();
        // The id of the first row is taken from the detail intent, so the like count and share
        // link are checked against that article.
        int first = ((Circle) shadowOf(user).getNextStartedActivity().getSerializableExtra("x_model")).getId();
        row(posts, 0, R.id.ll_like).performClick();
        assertEquals(LoginManage.REQ_CODE_TO_LOGIN, shadowOf(user).getNextStartedActivityForResult().requestCode);
        TestUtil.signIn("1002");
        int likes = StubServer.start().find("articles", "id", first).getInt("good_num");
        row(posts, 0, R.id.ll_like).performClick();
        await(() -> ((android.widget.TextView) row(posts, 0, R.id.tv_like)).getText().toString().equals(String.valueOf(likes + 1)));
        row(posts, 0, R.id.ll_share).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // In the share sheet, the WeChat item starts a chooser. Its EXTRA_INTENT carries the send
        // intent, whose text ends with the share path and the article id.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat).performClick();
        Intent send = shadowOf(user).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/housecirclearticle/" + first));
    }

    @Test
    public void latestAndHotAskForAPendingPageOnce() throws Exception {
        CircleHomeActivity home = start(CircleHomeActivity.class, "id", "1");
        // The same check runs for the Latest list and then the Hot list.
        for (RecyclerView list : new RecyclerView[] {list(home, CircleLatestFragment.class), list(home, CircleHotFragment.class)}) {
            await(() -> list.getAdapter().getItemCount() == 11);
            // Two rests while the next page is pending must load it once, taking the list from 11
            // to exactly 13.
            restAtEnd(list, 2);
            await(() -> list.getAdapter().getItemCount() >= 13);
            // Sleeps and idles so that a second, late page answer would already have arrived
            // before the count is asserted to stay 13.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(13, list.getAdapter().getItemCount());
        }
    }
}
