/*
 * Tests VipUpgradeSuccessActivity's messages to the Flutter screen hosted by WelcomeActivity, read
 * as screen text. press signs in user 1002 for the business variant or 1001 otherwise, stacks a
 * WelcomeActivity, the matching upgrade screen and the success screen, and presses one button. It
 * returns only the text Flutter gained after the success screen started. Both screens must finish,
 * and ActivityManager must no longer hold the upgrade screen.
 */
package com.velrarel.activity;

import android.app.Activity;
import android.content.Intent;

import com.velrarel.TestUtil;
import com.velrarel.utils.ActivityManager;
import com.velrarel.zzonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.velrarel.TestUtil.screenText;
import static com.velrarel.activity.VipUpgradeTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VipUpgradeSuccessTest {

    /** Opens the success screen over an upgrade screen, presses the button; returns what Flutter got after the screen's start. */
    private static String press(boolean business, int button) throws Exception {
        TestUtil.signIn(business ? "1002" : "1001");
        WelcomeActivity flutter = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Class<? extends BaseActivity> screen = business ? BusinessVipUpgradeActivity.class : VipUpgradeActivity.class;
        Activity upgrade = Robolectric.buildActivity(screen).setup().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipUpgradeSuccessActivity.class).putExtra("Business", business);
        VipUpgradeSuccessActivity success = Robolectric.buildActivity(VipUpgradeSuccessActivity.class, intent).setup().get();
        // Captured after the success screen has started, so messages it sends on start are cut
        // from the result.
        String before = screenText(flutter);
        click(success, button);
        assertTrue(upgrade.isFinishing());
        assertTrue(success.isFinishing());
        assertEquals(null, ActivityManager.newInstance().getActivityByClass(upgrade.getClass()));
        return screenText(flutter).substring(before.length());
    }

    @Test
    public void eachButtonTellsFlutterAndClosesTheUpgradeScreen() throws Exception {
        // The see button sends a different message for business and non-business users; the index
        // button sends the same one for both.
        assertTrue(press(false, R.id.tv_vip_see).contains("<- home:mine"));
        assertTrue(press(true, R.id.tv_vip_see).contains("<- refreshBusinessHome"));
        assertTrue(press(false, R.id.tv_to_index).contains("<- home:index"));
        assertTrue(press(true, R.id.tv_to_index).contains("<- home:index"));
    }

    @Test
    public void theSuccessScreenTellsFlutterTheUserChanged() {
        WelcomeActivity flutter = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Just starting the success screen sends the login message.
        Robolectric.buildActivity(VipUpgradeSuccessActivity.class).setup();
        assertTrue(screenText(flutter).contains("<- login"));
    }
}
