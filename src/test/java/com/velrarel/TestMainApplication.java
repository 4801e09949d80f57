package com.velrarel;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * Robolectric's application for tests and the start command: the stand-in server runs before the app, and
 * external storage is mounted, so that the app's files stay inside Robolectric's folders.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
