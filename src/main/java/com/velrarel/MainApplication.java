package com.velrarel;

import android.app.Application;
import android.content.Context;

import com.velrarel.utils.BaseTaskSwitch;

public class MainApplication extends Application {

    private static MainApplication instance;
    public static Context applicationContext;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        BaseTaskSwitch.init(this);
    }
}
