// Stand-in for the Play Games real-time message callback interface.
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {

    void onRealTimeMessageReceived(RealTimeMessage message);
}
