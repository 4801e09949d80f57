/*
 * Runs the app under Robolectric as a command-line driver. A start intent is built from system
 * properties and passed to open, which follows each activity started during setup and remembers
 * the newest Flutter screen in lastFlutter. Each -Dcalls entry is then sent to that Flutter
 * engine's MethodChannel, and a screen the call starts within five seconds becomes the current
 * one. Finally the shown texts are printed and the decor view is drawn twice, with settle between
 * the draws, into a PNG.
 */
package com.velrarel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrarel.activity.BaseFlutterActivity;
import com.velrarel.utils.MethodChannelUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would: MainApplication, then the manifest's launcher (or the
 * activity given by -Dactivity, with string extras from -Dextras=key=value,key=value). -Dcalls=method=json;...
 * makes calls on the app's MethodChannel as the Flutter side would. Each screen that opens is followed; the
 * last one's visible texts are printed and its picture is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent intent;
        String activity = System.getProperty("activity", "");
        // With no -Dactivity, the package's launcher intent is used, the one a home screen would
        // fire.
        if (activity.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), activity);
            // An unset -Dextras splits into one empty string, which has no '=' and is skipped. A
            // pair such as a==b has eq 1 and gives key a with value =b, while =x is skipped, so no
            // key is empty.
            for (String pair : System.getProperty("extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Activity screen = open(intent);
        // Calls are split on ';' before any JSON is parsed, so an argument may not contain that
        // character. A bare method name with no '=' is sent with null arguments.
        for (String call : System.getProperty("calls", "").split(";")) {
            int eq = call.indexOf('=');
            // This skips the single empty string that an unset -Dcalls splits into.
            if (call.trim().isEmpty()) continue;
            String method = eq > 0 ? call.substring(0, eq) : call;
            // toJava turns the parsed value into Maps, Lists and plain values, the shapes a
            // MethodChannel argument takes.
            Object args = eq > 0 ? toJava(new JSONTokener(call.substring(eq + 1)).nextValue()) : null;
            ((BaseFlutterActivity) flutterScreen(screen)).getFlutterEngine().getDartExecutor()
                    .callFromDart(MethodChannelUtil.CHANNEL, method, args);
            // a screen the call opens may wait for the server's answer: follow one that opens within a while
            Intent next = null;
            // The main looper is idled every 20 ms for up to 5 s. The loop stops at the first
            // started activity, so a call that opens nothing costs the full 5 s.
            for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // open follows any further launches, so screen ends up as the last screen opened.
            if (next != null) screen = open(next);
        }
        System.out.println("== " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1×1, because createBitmap rejects a zero width or
        // height from a window that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap)); // a first drawing starts what views load only when drawn (tiled images)
        settle();
        // This second draw, made after settle, paints what the first draw set loading.
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // The path is relative to the working directory, so a target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    /**
     * The newest BaseFlutterActivity opened. It is kept so that MethodChannel calls still reach a
     * Flutter engine while a native screen is on top.
     */
    private Activity lastFlutter;

    /**
     * Calls go to the current screen when it is a Flutter screen, and otherwise to the last one
     * opened; if none has been opened, this returns null.
     */
    private Activity flutterScreen(Activity screen) {
        return screen instanceof BaseFlutterActivity ? screen : lastFlutter;
    }

    private Activity open(Intent intent) throws Exception {
        // The intent must name its component explicitly. The class is loaded by name, and
        // asSubclass throws ClassCastException if it is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible, as a real launch
        // would.
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        if (screen instanceof BaseFlutterActivity) lastFlutter = screen;
        // The recursion follows a screen that starts another while starting up, and it ends at the
        // first screen that starts nothing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null ? open(next) : screen;
    }

    /** Lets the screen's requests and image loads end (3 s). */
    private static void settle() throws InterruptedException {
        // Thirty rounds of a 100 ms sleep followed by a looper idle: the sleeps let work on other
        // threads finish, and the idle runs what that work posted back.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    private static void printTexts(View view) {
        // isShown is false for any view with a hidden ancestor, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Recursive conversion: objects become HashMaps, which lose key order, and arrays become
     * ArrayLists. JSONObject.NULL becomes null, and numbers, strings and booleans pass through
     * unchanged.
     */
    private static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(toJava(((JSONArray) json).get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
