/*
 * Robolectric tests of the Flutter-hosted screens. route builds a screen with string extras and
 * checks that its text begins with its initial route, where extras appear as a JSON object after
 * "?" and a screen with no extras has the bare route. The other tests check the launcher entry,
 * the events WelcomeActivity passes on to Flutter, the LOGIN_SUCCESS post when the login screen
 * stops, and how ActivityManager's current activity follows creation and destruction.
 */
package com.velrarel.activity;

import android.content.Intent;
import android.os.Looper;

import com.velrarel.MainApplication;
import com.velrarel.MainFlutterActivity;
import com.velrarel.utils.ActivityManager;
import com.velrarel.utils.RxManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.velrarel.TestUtil.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlutterScreensTest {

    /**
     * Extras come in key, value pairs, read two at a time; an odd count throws
     * ArrayIndexOutOfBoundsException on the missing value.
     */
    private static String route(Class<? extends BaseFlutterActivity> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        BaseFlutterActivity activity = Robolectric.buildActivity(cls, intent).setup().get();
        assertTrue(screenText(activity).startsWith(activity.getInitialRoute()));
        return activity.getInitialRoute();
    }

    @Test
    public void appStartsWithWelcomeOnSplash() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // The package's launch intent must point at WelcomeActivity, which opens on the splash
        // route.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("flutter/splash", route(WelcomeActivity.class));
    }

    @Test
    public void flutterScreensStartOnTheRoutesOfTheirExtras() {
        assertEquals("flutter/webView?{\"url\":\"https://a.example/p\",\"title\":\"T\"}",
                route(FlutterWebViewActivity.class, FlutterWebViewActivity.URL, "https://a.example/p", FlutterWebViewActivity.TITLE, "T"));
        assertEquals("flutter/login", route(LoginFlutterActivity.class));
        assertEquals("flutter/login?{\"from_channel\":\"vip\"}", route(LoginFlutterActivity.class, "from_channel", "vip"));
        assertEquals("flutter/OrderList?{\"index\":\"2\"}", route(OrderListActivity.class, "index", "2"));
        assertEquals("flutter/businessDetail?{\"business_id\":\"7\"}", route(BusinessDetailFlutterActivity.class, "business_id", "7"));
        assertEquals("flutter/main?{\"business_id\":\"7\"}", route(MainFlutterActivity.class, "business_id", "7"));
    }

    @Test
    public void welcomeHandsBusEventsAndResumeToFlutter() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        RxManager.RxBus bus = RxManager.RxBus.getInstance();
        // Each of the four posts must appear in the screen text as a "<- " line passed on to
        // Flutter.
        bus.post("LOGIN_SUCCESS", true);
        bus.post("refresh", true);
        bus.post("gotoMain", true);
        bus.post("refreshBusinessBackground", true);
        controller.pause().resume();
        String text = screenText(controller.get());
        for (String event : new String[]{"<- login", "<- refreshBusinessHome", "<- home:index", "<- refreshAtlasOrVideo"}) {
            assertTrue(event + " in\n" + text, text.contains(event));
        }
        // Splitting with limit -1 keeps trailing empty parts, so the piece count minus one is the
        // number of "<- onResume" lines. For example, "a<- onResumeb<- onResume" splits into 3
        // pieces, giving 2: one from setup and one from resume().
        assertEquals(2, text.split("<- onResume", -1).length - 1);
    }

    @Test
    public void loginScreenStopPostsLoginSuccess() {
        List<Boolean> seen = new ArrayList<>();
        RxManager listener = new RxManager();
        // Subscribes before the login screen stops. Idling delivers the post, and clear() drops
        // the subscription before the asserts.
        listener.<Boolean>on("LOGIN_SUCCESS", seen::add);
        Robolectric.buildActivity(LoginFlutterActivity.class).setup().pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        listener.clear();
        assertEquals(1, seen.size());
        assertTrue(seen.get(0));
    }

    @Test
    public void activityStackFollowsCreateAndDestroy() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        ActivityController<LoginFlutterActivity> login = Robolectric.buildActivity(LoginFlutterActivity.class).setup();
        // The last screen created is current. Destroying it makes the earlier one current again,
        // and once both are destroyed no WelcomeActivity is found.
        assertSame(login.get(), ActivityManager.newInstance().currentActivity());
        login.pause().stop().destroy();
        assertSame(welcome.get(), ActivityManager.newInstance().currentActivity());
        welcome.pause().stop().destroy();
        assertNull(ActivityManager.newInstance().getActivityByClass(WelcomeActivity.class));
    }
}
