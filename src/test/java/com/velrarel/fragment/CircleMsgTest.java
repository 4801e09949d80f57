package com.velrarel.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarel.activity.CircleDetailActivity;
import com.velrarel.activity.CircleMsgActivity;
import com.velrarel.activity.WelcomeActivity;
import com.velrarel.db.DbHelper;
import com.velrarel.model.Circle;
import com.velrarel.utils.AppSpUtil;
import com.velrarel.utils.MethodChannelUtil;
import com.velrarel.zzonline.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.MessageRoutes;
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
    private static final StubServer server = StubServer.start();

    /** User 1002 comments on an article of user 1001. */
    private static void comment(String text) throws Exception {
        JSONObject article = new JSONObject().put("id", 1).put("uid", "1001").put("type", 2).put("title", "小户型收纳");
        MessageRoutes.record(server, article, server.find("users", "uid", "1002"), MessageRoutes.COMMENT, text);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static CircleMsgActivity open() {
        CircleMsgActivity screen = Robolectric.buildActivity(CircleMsgActivity.class).setup().get();
        settle();
        return screen;
    }

    private static RecyclerView list(CircleMsgActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.recview);
        }
        throw new AssertionError(tab.getSimpleName());
    }

    /** The shown texts of all the list's rows, one a line, scrolling each row into view. */
    private static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            collect(list.findViewHolderForAdapterPosition(i).itemView, out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The view with the given id in the row that shows the text. */
    private static View at(RecyclerView list, String text, int id) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            StringBuilder out = new StringBuilder();
            collect(row, out);
            if (out.toString().contains(text)) return row.getId() == id ? row : row.findViewById(id);
        }
        throw new AssertionError(text + " not in\n" + rows(list));
    }

    private static void longPressAndConfirm(RecyclerView list, String text, int id) {
        at(list, text, id).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_del).performClick();
        assertFalse(dialog.isShowing());
    }

    private static JSONObject newestMessage() throws Exception {
        JSONArray rows = server.table("messages");
        return rows.getJSONObject(rows.length() - 1);
    }

    @Test
    public void messagesPageByPageThenHistoryFromTheCache() throws Exception {
        WelcomeActivity flutter = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Map<String, Object> args = new HashMap<>();
        args.put("class", CircleMsgActivity.class.getName());
        flutter.getFlutterEngine().getDartExecutor().callFromDart(MethodChannelUtil.CHANNEL, "startNative", args);
        assertEquals(CircleMsgActivity.class.getName(), shadowOf(flutter).getNextStartedActivity().getComponent().getClassName());

        for (int i = 1; i <= 12; i++) comment("第" + i + "条评论");
        signIn("1001");
        CircleMsgActivity screen = open();
        RecyclerView list = list(screen, CircleNewsFragment.class);
        await(() -> rows(list).contains("第12条评论"));
        assertEquals(newestMessage().getInt("id"), AppSpUtil.getCircleMsgId("last_message_id"));
        assertEquals(1, DbHelper.getInstance(screen).getCircleNews().size());
        assertFalse(rows(list).contains("第2条评论"));

        list.scrollToPosition(0);
        settle();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> rows(list).contains("第1条评论"));
        await(() -> rows(list).contains("- 没有更多了 -"));

        comment("新的评论");
        RecyclerView again = list(open(), CircleNewsFragment.class);
        await(() -> rows(again).contains("新的评论"));
        String shown = rows(again);
        assertTrue(shown, shown.indexOf("新的评论") < shown.indexOf("以下为历史消息"));
        assertTrue(shown, shown.indexOf("以下为历史消息") < shown.indexOf("第12条评论"));
    }
}
