// Replacement for the Monitor type of the network-monitoring library com.androidstudy.networkmanager
// (not served by any registry here): only the listener the players implement.
package com.androidstudy.networkmanager;

public class Monitor {

    public interface ConnectivityListener {
        void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast);
    }
}
