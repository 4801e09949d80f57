/*
 * Robolectric tests of FreePaperActivity against StubServer, with behaviour set by the is_vip flag
 * in user 1001's profile. A non-VIP user gets a dialog: its confirm button starts
 * VipUpgradeActivity and its cancel button finishes the screen. A VIP user gets an XListView
 * filled page by page, and tapping a row starts a view intent for that drawing's download URL. The
 * VIP test changes a profile that every test shares, so it sets the flag back in a finally block.
 */
package com.velrarel.activity;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.velrarel.TestUtil;
import com.velrarel.extendlistview.XListView;
import com.velrarel.zzonline.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.velrarel.TestUtil.await;
import static com.velrarel.activity.VipUpgradeTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreePaperTest {
    private static final String BECOME = "您还不是VIP会员，升级会员即可解锁免费图纸！";

    /**
     * Unwraps the HeaderViewListAdapter that the XListView puts around its own adapter, so counts
     * cover only data rows and leave out header and footer views.
     */
    private static ListAdapter rows(FreePaperActivity screen) {
        return ((HeaderViewListAdapter) ((XListView) screen.findViewById(R.id.xlist)).getAdapter()).getWrappedAdapter();
    }

    @Test
    public void aUserWhoIsNotVipGetsTheBecomeAMemberDialog() throws Exception {
        TestUtil.signIn("1001");
        FreePaperActivity screen = Robolectric.buildActivity(FreePaperActivity.class).setup().get();
        // The dialog shows only after the server answers, so the test polls dialogText until the
        // message appears.
        await(() -> dialogText().contains(BECOME));
        ShadowDialog.getLatestDialog().findViewById(R.id.default_custom_ok).performClick();
        assertEquals(VipUpgradeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        FreePaperActivity other = Robolectric.buildActivity(FreePaperActivity.class).setup().get();
        // The first screen's dialog can carry the same text, so the await also checks that the
        // latest dialog belongs to this second screen.
        await(() -> dialogText().contains(BECOME) && ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == other);
        ShadowDialog.getLatestDialog().findViewById(R.id.default_custom_not).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void aVipUserGetsTheListPageByPageAndARowOpensItsDownload() throws Exception {
        JSONObject profile = StubServer.start().find("users", "uid", "1001").getJSONObject("profile");
        profile.put("is_vip", 1);
        try {
            TestUtil.signIn("1001");
            FreePaperActivity screen = Robolectric.buildActivity(FreePaperActivity.class).setup().get();
            // The first page brings ten rows. Selecting position 10 moves to the list's end, which
            // loads the next page, and the test expects twelve rows in all.
            await(() -> rows(screen).getCount() == 10);
            XListView list = screen.findViewById(R.id.xlist);
            list.setSelection(10);
            await(() -> rows(screen).getCount() == 12);
            shadowOf(Looper.getMainLooper()).idle();
            // ListView positions count the header at position 0, so position 1 is the first data
            // row; the test expects it to be the drawing with id 1.
            list.performItemClick(null, 1, 0);
            Intent open = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(StubServer.start().find("free_drawings", "id", 1).getString("download_url"), open.getDataString());
            // A VIP user must see no dialog; dialogText returns an empty string when none is
            // showing.
            assertEquals("", dialogText());
        } finally {
            // Restores the shared profile, so user 1001 is non-VIP for the other tests.
            profile.put("is_vip", 0);
        }
    }
}
