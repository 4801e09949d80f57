package com.velrarel;

import stubserver.StubServer;

/** Robolectric's application for tests and the start command: the stand-in server runs before the app. */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        StubServer.start();
        super.onCreate();
    }
}
