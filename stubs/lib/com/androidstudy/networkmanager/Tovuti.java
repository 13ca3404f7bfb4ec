// Replacement for Tovuti of the network-monitoring library com.androidstudy.networkmanager (not
// served by any registry here): reports the device's real connectivity, now and on each change,
// to the screen that asked, until that screen stops it.
package com.androidstudy.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class Tovuti {

    private static final WeakHashMap<Context, Tovuti> INSTANCES = new WeakHashMap<>();

    private final Context context;
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    private Tovuti(Context context) {
        this.context = context;
    }

    public static synchronized Tovuti from(Context context) {
        Tovuti tovuti = INSTANCES.get(context);
        if (tovuti == null) {
            tovuti = new Tovuti(context);
            INSTANCES.put(context, tovuti);
        }
        return tovuti;
    }

    public void monitor(final Monitor.ConnectivityListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                report(listener);
            }
        };
        receivers.add(receiver);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        report(listener);
    }

    public void stop() {
        for (BroadcastReceiver receiver : receivers) {
            context.unregisterReceiver(receiver);
        }
        receivers.clear();
    }

    private void report(Monitor.ConnectivityListener listener) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        int type = connected ? info.getType() : -1;
        // Every mobile connection counts as slow here and every other connected type as fast; the
        // library's Tovuti judges a mobile link by its network subtype, so a fast mobile network
        // reports isFast true there.
        boolean fast = connected && type != ConnectivityManager.TYPE_MOBILE;
        listener.onConnectivityChanged(type, connected, fast);
    }
}
