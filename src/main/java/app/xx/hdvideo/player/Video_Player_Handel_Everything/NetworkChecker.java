/*
 * Reports whether the device has any connected network, using the Context given at construction to
 * reach the connectivity service.
 */
package app.xx.hdvideo.player.Video_Player_Handel_Everything;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChecker {
    private Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    /**
     * Scans every network the ConnectivityManager lists and returns true at the first one in
     * CONNECTED state, logging its type name. A missing service, a null array or no connected
     * entry yields false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.d("Network",
                                "NETWORKnAME: " + info[i].getTypeName());
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
