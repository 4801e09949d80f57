/*
 * A Service base class that offers no binding, because onBind returns null. Before binding,
 * starting or stopping a service, it pins any Intent that has an action to this app's own package,
 * so the action resolves to a component inside the app. Intents without an action pass through
 * unchanged.
 */
package com.velrarel.appupdate.updatelib;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

public class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        if(!TextUtils.isEmpty(service.getAction())){
            service.setPackage(getPackageName());
        }
        return super.bindService(service, conn, flags);
    }

    @Override
    public ComponentName startService(Intent service) {
        if(!TextUtils.isEmpty(service.getAction())){
            service.setPackage(getPackageName());
        }
        return super.startService(service);
    }

    @Override
    public boolean stopService(Intent name) {
        if(!TextUtils.isEmpty(name.getAction())){
            name.setPackage(getPackageName());
        }
        return super.stopService(name);
    }
}
