package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import java.util.UUID;

/**
 * Stand-in for the GeTui push SDK (com.igexin): the push service. Starting it registers
 * the app: it gives this install a client id, kept from then on, and hands it to each
 * GTIntentService the app's manifest declares. It connects to no server.
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences store = getSharedPreferences("igexin", MODE_PRIVATE);
        String clientId = store.getString(GTIntentService.CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString(GTIntentService.CLIENT_ID, clientId).apply();
        }
        try {
            ServiceInfo[] services = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo service : services == null ? new ServiceInfo[0] : services) {
                if (GTIntentService.class.isAssignableFrom(Class.forName(service.name))) {
                    startService(new Intent().setClassName(this, service.name).putExtra(GTIntentService.CLIENT_ID, clientId));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
