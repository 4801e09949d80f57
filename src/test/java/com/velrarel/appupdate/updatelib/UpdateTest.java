/*
 * Drives the in-app update check end to end in Robolectric against the stub server. setUp takes
 * the first row of the stub's app_version table, which the tests edit in place to change the
 * server's answer, and keeps its text so restore can put the two edited fields back after each
 * test. check starts the check through the Flutter method channel, then polls for a started
 * activity and builds the update screen from its intent. The tests cover skipping a version, a
 * forced download and install that back cannot leave, no newer version, and AppInfo's version
 * rules.
 */
package com.velrarel.appupdate.updatelib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;

import com.velrarel.TestUtil;
import com.velrarel.activity.WelcomeActivity;
import com.velrarel.httpinstance.HttpCheckUpdate;
import com.velrarel.utils.MethodChannelUtil;
import com.velrarel.zzonline.R;
import com.velrarel.zzonline.wxpay.Constant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import stubserver.StubServer;

import static com.velrarel.TestUtil.screenText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The live version row; the tests change version_code or force_min_version here before calling
     * check.
     */
    private JSONObject version;
    /**
     * The row's text before any test edits it, so restore can read the original values back.
     */
    private String saved;
    private WelcomeActivity welcome;

    @Before
    public void setUp() throws Exception {
        version = StubServer.start().table("app_version").getJSONObject(0);
        saved = version.toString();
        // Hosts the Flutter engine whose channel starts the check; the forced-update test also
        // checks that this screen finishes.
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Constant.APP_ROOT_PATH is fixed when the class first loads, in an earlier test's sandbox: this test's
        // external storage is made that same folder, as it is in one run of the app
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constant.APP_ROOT_PATH).getParent());
    }

    @After
    public void restore() throws Exception {
        // Only the two fields that tests change are put back, each read from a fresh parse of the
        // saved text.
        version.put("version_code", new JSONObject(saved).get("version_code")).put("force_min_version", new JSONObject(saved).get("force_min_version"));
    }

    /** The Flutter side asks for the check; the update screen it opens, or null when none opens in a while. */
    private CheckUpdateAcitivty check(boolean opens) {
        // warms the connection up, so that a screen that is to open opens within the wait
        HttpCheckUpdate.getInstance(welcome.getApplication()).onCheckUpdate().blockingFirst();
        // The channel call carries no arguments, so the check relies only on the app's state and
        // the server's answer.
        welcome.getFlutterEngine().getDartExecutor().callFromDart(MethodChannelUtil.CHANNEL, "checkUpdate", null);
        Intent[] next = new Intent[1];
        // A screen that should open gets up to 10 s; a check expected to open nothing waits only 2
        // s, which bounds how long a passing negative check takes.
        long end = System.currentTimeMillis() + (opens ? 10000 : 2000);
        while (next[0] == null && System.currentTimeMillis() < end) {
            TestUtil.await(() -> true);
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Whatever activity was started is taken as the update screen and built from its intent;
        // its class is not checked here.
        return next[0] == null ? null : Robolectric.buildActivity(CheckUpdateAcitivty.class, next[0]).setup().get();
    }

    @Test
    public void newerVersionOpensTheScreenAndCancelRemembersTheSkippedVersion() {
        CheckUpdateAcitivty screen = check(true);
        String text = screenText(screen);
        // The whole screen text is the failure message, so a failing run shows what was actually
        // on screen.
        assertTrue(text, text.contains("版本：1.1.0") && text.contains("圈子支持发布视频"));
        screen.findViewById(R.id.umeng_update_id_cancel).performClick();
        assertTrue(screen.isFinishing());
        // Cancel stores the server's version code, 2 here, under "igoreversion"; the next check
        // with that same server version opens nothing.
        assertEquals(2, screen.getSharedPreferences("updateData", Context.MODE_PRIVATE).getInt("igoreversion", 0));
        assertNull(check(false));
    }

    @Test
    public void forcedUpdateDownloadsWithProgressInstallsAndCannotBeLeftByBack() throws Exception {
        // With a minimum of 2 the update becomes forced, so the cancel button must be hidden.
        version.put("force_min_version", "2");
        CheckUpdateAcitivty screen = check(true);
        assertFalse(screen.findViewById(R.id.umeng_update_id_cancel).isShown());
        Button ok = screen.findViewById(R.id.umeng_update_id_ok);
        ok.performClick();
        // The label changes right after the click, before the download has finished.
        assertEquals("已暂停", ok.getText().toString());
        Intent[] install = new Intent[1];
        // The installer intent appears only once the download is done, so the test waits for it.
        TestUtil.await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Runs the progress updates still posted to the main thread, so the button shows 100%
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正下载100%", ok.getText().toString());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // Android's installer takes it only from an app that declares it may ask to install packages
        assertTrue(Arrays.asList(welcome.getPackageManager().getPackageInfo(welcome.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions).contains(Manifest.permission.REQUEST_INSTALL_PACKAGES));
        byte[] served;
        // Fetches the same download_url directly, so the saved file can be compared byte for byte
        // with what the server serves.
        try (InputStream in = new URL(version.getString("download_url")).openStream()) {
            served = in.readAllBytes();
        }
        // The installer intent's URI ends in the file name used under the app root's download
        // folder.
        String name = install[0].getData().getLastPathSegment();
        assertArrayEquals(served, Files.readAllBytes(Paths.get(Constant.APP_ROOT_PATH, "downlaod", name)));

        // On a forced update, back finishes the update screen and also the welcome screen behind
        // it.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void noNewerVersionOpensNothing() throws Exception {
        // The server's version_code is set to 1, so the check finds nothing newer to offer.
        version.put("version_code", "1");
        assertNull(check(false));
    }

    @Test
    public void versionRules() throws Exception {
        // Server version 13 with forced minimum 11: installed 12 is newer but not forced since 12
        // ≥ 11; installed 10 is below 11, so forced; installed 13 is not newer.
        JSONObject json = new JSONObject().put(Vconst.UPDATE_VERSION_CODE, "13").put(Vconst.UPDATE_FORCE_MIN_VERSION, "11");
        AppInfo info = new AppInfo(json, 12);
        assertTrue(info.isNewVersion);
        assertFalse(info.isForcedUpdate);
        info = new AppInfo(json, 10);
        assertTrue(info.isNewVersion && info.isForcedUpdate);
        assertFalse(new AppInfo(json, 13).isNewVersion);

        // An intent with only an unrelated extra gives the screen nothing to show, so it finishes
        // at once.
        Activity bare = Robolectric.buildActivity(CheckUpdateAcitivty.class, new Intent().putExtra("x", 1)).setup().get();
        assertTrue(bare.isFinishing());
    }
}
