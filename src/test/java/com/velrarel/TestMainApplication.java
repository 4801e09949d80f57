package com.velrarel;

import android.os.Environment;

import com.android.volley.RequestQueue;
import com.velrarel.http.RequestQueueHelper;
import com.velrarel.utils.ActivityManager;
import com.velrarel.utils.BaseTaskSwitch;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Stack;

import stubserver.StubServer;

/**
 * Robolectric's application for tests and the start command: the stand-in server runs before the app, and
 * external storage is mounted, so that the app's files stay inside Robolectric's folders; Robolectric's MediaPlayer
 * decodes nothing, so each source it is given plays as a one-minute clock. Each test starts the
 * app anew in the same JVM: the activity stack and BaseTaskSwitch's one-time registration start over, and the
 * answers to an earlier test's requests are dropped, as in a new process.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ReflectionHelpers.setStaticField(BaseTaskSwitch.class, "mBaseLifecycle", null);
        ReflectionHelpers.<Stack<?>>getStaticField(ActivityManager.class, "activityStack").clear();
        RequestQueueHelper queue = ReflectionHelpers.getStaticField(RequestQueueHelper.class, "instance");
        if (queue != null) ReflectionHelpers.<RequestQueue>getField(queue, "requestQueue").cancelAll(request -> true);
        super.onCreate();
    }
}
