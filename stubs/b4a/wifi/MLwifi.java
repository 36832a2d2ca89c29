// Stand-in for the MLwifi library (written from this app's callers): the wifi's state through Android's
// WifiManager and ConnectivityManager.
package wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import anywheresoftware.b4a.BA;

public class MLwifi {
    private static WifiManager wifi() {
        return (WifiManager) BA.applicationContext.getSystemService(Context.WIFI_SERVICE);
    }

    /** True only while the wifi is on and it is the active network. */
    @SuppressWarnings("deprecation")
    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) BA.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        return wifi().isWifiEnabled() && active != null && active.isConnected()
                && active.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @SuppressWarnings("deprecation")
    public void EnableWifi(boolean enabled) {
        wifi().setWifiEnabled(enabled);
    }

    /** The signal, 0 to 100. */
    @SuppressWarnings("deprecation")
    public int WifiStrength() {
        return WifiManager.calculateSignalLevel(wifi().getConnectionInfo().getRssi(), 101);
    }
}
