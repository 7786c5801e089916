package com.talsaro.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * some utils functions for network
 */
public class NetUtil {
    /**
     * get local ip address in android mobile phone
     * 
     * @param ip4Only
     *            get ip v4 or v6 address
     * @return local device IP address
     */
    public static String getLocalIp(boolean ip4Only) {
        try {
            // Returns the first non-loopback address in the order the interfaces are listed, so
            // the result can vary between devices.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        // When ip4Only is false, the first non-loopback address is returned
                        // whether it is IPv4 or IPv6.
                        if (!ip4Only) {
                            LogEx.v(inetAddress.getHostAddress());
                            return inetAddress.getHostAddress();
                        }

                        // if it is ip4 address
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LogEx.w(ex.toString());
        }
        // Returns null when no address matches or when enumerating the interfaces throws.
        return null;
    }

    /**
     * get current ip which connected to wifi
     * 
     * @param context
     * @return wifi local ip address, eg. '192.168.18.19', null while failed
     */
    public static String getWifiIP(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (null == wifiManager) {
            return null;
        }

        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (null == dhcpInfo) {
            return null;
        }

        String wifiIP = Formatter.formatIpAddress(dhcpInfo.ipAddress);
        LogEx.v("ip: " + wifiIP);
        return wifiIP;
    }

    /**
     * get wifi broadcast ip
     * 
     * @param context
     * @return wifi broadcast ip, null while failed
     */
    public static String getBroadcastIP(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (null == wifiManager) {
            return null;
        }

        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (null == dhcpInfo) {
            return null;
        }

        int broadcast = dhcpInfo.ipAddress | (~dhcpInfo.netmask);
        String broadcastIP = Formatter.formatIpAddress(broadcast);
        String wifiIP = Formatter.formatIpAddress(dhcpInfo.ipAddress);
        LogEx.v("ip: " + wifiIP + ", broadcast ip: " + broadcastIP);
        return broadcastIP;
    }

    /**
     * get the type name of the active connected network
     * 
     * @return type name of the active network, null if none is connected
     */
    public static String getActiveConnectedNetworkName(Context mcontext) {
        String type = null;
        ConnectivityManager conn = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == conn) {
            LogEx.w("get CONNECTIVITY_SERVICE failed");
            return type;
        }

        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        // Only a connected network counts; an active network that is still connecting returns
        // null.
        if (null != networkInfo && networkInfo.isConnected()) {
            type = networkInfo.getTypeName();
        }
        return type;
    }

    /**
     * get current network status
     * 
     * @return true if a network is connected
     */
    public static boolean isNetWorkConnected(Context mcontext) {
        ConnectivityManager conn = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == conn) {
            LogEx.w("get CONNECTIVITY_SERVICE failed");
            return false;
        }

        try {
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            // An available active network counts as connected even if it is not yet connected;
            // after that, any connected network found by the loop also counts.
            if (networkInfo != null && networkInfo.isAvailable()) {
                // 当前网络是连接的
                LogEx.v(networkInfo.getTypeName() + " net is connected");
                return true;
            }

            NetworkInfo[] networks = conn.getAllNetworkInfo();
            if (null != networks) {
                for (NetworkInfo info : networks) {
                    // 如果其中的某一个网络是连接的
                    if (info.isConnected()) {
                        LogEx.v(info.getTypeName() + " net is connected");
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogEx.v("no net is connected");
        return false;
    }

    /**
     * get current network status is connecting or not
     * 
     * @return true if the network is connecting ...
     */
    public static boolean isNetWorkConnecting(Context mcontext) {
        ConnectivityManager conn = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == conn) {
            LogEx.w("get CONNECTIVITY_SERVICE failed");
            return false;
        }

        NetworkInfo[] networks = conn.getAllNetworkInfo();
        if (null == networks) {
            LogEx.w("getAllNetworkInfo failed");
            return false;
        }

        for (NetworkInfo info : networks) {
            LogEx.v("type: " + info.getTypeName() + ", state: " + info.getState());

            // 如果网络正在连接
            if (NetworkInfo.State.CONNECTING == info.getState()) {
                LogEx.v(info.getTypeName() + " isConnectedOrConnecting");
                return true;
            }
        }

        LogEx.v("all net is disconnected");
        return false;
    }

    /**
     * get current wifi if it is connect or not
     * 
     * @return true only if wifi is connected
     */
    public static boolean isWifiConnected(Context mcontext) {
        ConnectivityManager conn = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == conn) {
            LogEx.w("get CONNECTIVITY_SERVICE failed");
            return false;
        }

        NetworkInfo[] networks = conn.getAllNetworkInfo();
        if (null == networks) {
            LogEx.w("getAllNetworkInfo failed");
            return false;
        }

        for (NetworkInfo info : networks) {
            LogEx.v("type: " + info.getType() + ", isConnected: " + info.isConnected());
            // 如果当前的网络是wifi
            if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                return info.isConnected();
            }
        }
        return false;
    }

    /**
     * get current wifi status is connecting or not
     * 
     * @return true if wifi is connecting ...
     */
    public static boolean isWifiConnecting(Context mcontext) {
        ConnectivityManager conn = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == conn) {
            LogEx.w("get CONNECTIVITY_SERVICE failed");
            return false;
        }

        NetworkInfo[] networks = conn.getAllNetworkInfo();
        if (null == networks) {
            LogEx.w("getAllNetworkInfo failed");
            return false;
        }

        for (NetworkInfo info : networks) {
            LogEx.v("type: " + info.getType() + ", state: " + info.getState());
            // 如果当前的网络是wifi
            if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                return (NetworkInfo.State.CONNECTING == info.getState());
            }
        }

        return false;
    }
}
