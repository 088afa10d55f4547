/*
 * Static helpers that describe the device's network for the SDK: whether a network is up and what
 * kind it is, the SIM operator code and name, a local IP address and the Wi-Fi MAC address.
 * Connectivity checks go through NetworkUtil2, while the other lookups ask TelephonyManager,
 * NetworkInterface or WifiManager directly. The methods share no state and can be called in any
 * order, from any caller holding a Context.
 */
package com.meta.android.sdk.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import app.sdk.common.util.NetworkUtil2;

/**
 * 网络信息工具类
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil2.isNetworkAvailable(context);
    }

    /**
     * "none" without a connected network, else "wifi", "2g", "3g", "4g", "5g", or "unknown" for
     * any other kind.
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkStateStr(Context context) {
        // A null result means there is no active network; isConnected also rules out a network
        // that is still connecting, so both give "none".
        NetworkInfo info = NetworkUtil2.activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Connections that are neither Wi-Fi nor mobile, such as ethernet or Bluetooth tethering,
        // get no generation label.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        // The subtype is the mobile radio technology, mapped to a generation: for example HSPAP
        // gives "3g" and LTE gives "4g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN, which carries the mobile connection over Wi-Fi, is counted as 4g.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // NETWORK_TYPE_UNKNOWN and any radio type not listed above fall here.
            default:
                return "unknown";
        }
    }

    /**
     * The SIM's operator code (MCC + MNC), for example "46000"; null without a telephony service.
     */
    public static String getTelOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getSimOperator();
    }

    /**
     * The SIM's operator name; null without a telephony service.
     */
    public static String getTelOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getSimOperatorName();
    }

    /**
     * The first non-loopback address of an interface that is up: IPv4 when useIPv4 is true, else
     * IPv6 without its zone suffix. null when there is none.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces are searched in the order the system lists them, so on a device with
                // both Wi-Fi and mobile data up, the first matching address wins.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    if (useIPv4 && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                    if (!useIPv4 && address instanceof Inet6Address) {
                        String host = address.getHostAddress();
                        // An IPv6 link-local address such as "fe80::1%wlan0" carries a zone after
                        // '%'; cutting there gives "fe80::1".
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (SocketException e) {
            // On failure the trace is printed and the method goes on to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The Wi-Fi MAC address as WifiManager reports it (Android 6 and later report
     * 02:00:00:00:00:00); null without Wi-Fi service or the ACCESS_WIFI_STATE permission.
     */
    @SuppressLint("HardwareIds")
    @SuppressWarnings("deprecation")
    public static String getMacAddress(Context context) {
        try {
            // WIFI_SERVICE is taken from the application context, so the manager is not tied to an
            // activity's lifetime.
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager == null ? null : manager.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (SecurityException e) {
            return null;
        }
    }
}
