/*
 * Fetches the connectivity and Wi-Fi managers once, in the constructor. The Wi-Fi getters ask for
 * fresh connection info on each call. The IP getters share findAddress, which walks the network
 * interfaces in the order Java enumerates them and returns the first address of the requested
 * family. The network type and the address lookups fall back to the string "None" when there is no
 * active network, no match, or a socket error.
 */
package easy.device.cpu;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The active network, the Wi-Fi connection and the device's addresses.
 */
public class NetworkInfo {
    private static final String NONE = "None";

    private final ConnectivityManager connectivityManager;
    private final WifiManager wifiManager;

    public NetworkInfo(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Wi-Fi manager is taken from the application context, so it does not depend on the
        // lifetime of the context passed in.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isNetworkAvailable() {
        // There is no active network info when the device has no default network, and that case
        // counts as unavailable.
        android.net.NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /** The active network's type, e.g. "WIFI", or "MOBILE (LTE)" with its subtype. */
    public String getNetworkType() {
        android.net.NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return info.getTypeName() + " (" + info.getSubtypeName() + ")";
        }
        return info.getTypeName();
    }

    public String getWifiBssid() {
        return wifiManager.getConnectionInfo().getBSSID();
    }

    /** e.g. "72 Mbps". */
    public String getWifiLinkSpeed() {
        return wifiManager.getConnectionInfo().getLinkSpeed() + " " + WifiInfo.LINK_SPEED_UNITS;
    }

    public String getWifiSsid() {
        // Android returns the SSID in double quotes when it decodes as UTF-8, and those quotes are
        // kept here.
        return wifiManager.getConnectionInfo().getSSID();
    }

    public String getWifiMacAddress() {
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    /** The first IPv4 address of an interface that is up, other than loopback. */
    public String getIpAddress() {
        return findAddress(false);
    }

    /** The first IPv6 address of an interface that is up, other than loopback, without its scope. */
    public String getIpv6Address() {
        return findAddress(true);
    }

    /**
     * Returns as soon as it finds the first address of the requested family, so both interface
     * order and address order decide the result.
     */
    private String findAddress(boolean ipv6) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (ipv6 ? address instanceof Inet6Address : address instanceof Inet4Address) {
                        String host = address.getHostAddress();
                        // IPv6 text can end in a scope such as "fe80::1%wlan0"; cutting at '%'
                        // leaves "fe80::1".
                        int scope = host.indexOf('%');
                        return scope < 0 ? host : host.substring(0, scope);
                    }
                }
            }
        } catch (SocketException e) {
            // After an enumeration error, the method falls through and returns "None".
            e.printStackTrace();
        }
        return NONE;
    }
}
