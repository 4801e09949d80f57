/*
 * Checks the share sheet from ShareCustomUtils: a tap on each of the four targets closes it,
 * starts a chooser around an ACTION_SEND intent carrying the link, and reports "<- shareSuccess"
 * to Flutter.
 */
package com.velrarel.utils;

import android.app.Dialog;
import android.content.Intent;

import com.velrarel.activity.WelcomeActivity;
import com.velrarel.zzonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.velrarel.TestUtil.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {

    @Test
    public void eachTargetHandsTheLinkOnAndTellsFlutter() {
        WelcomeActivity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int target : new int[]{R.id.ll_wechat, R.id.ll_circle, R.id.ll_qq, R.id.ll_qqzone}) {
            // The sheet is shown anew each round, since a tap closes it.
            ShareCustomUtils.showShareDialog(screen, "https://share.example/a/1", "", "好房子", "看看这个");
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(target).performClick();
            assertFalse(sheet.isShowing());
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            // The started activity is a chooser; the send intent itself sits in its EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://share.example/a/1"));
        }
        // With limit -1, n lines give n + 1 pieces, so four taps give 5 pieces and a count of 4.
        assertEquals(4, screenText(screen).split("<- shareSuccess", -1).length - 1);
    }
}
