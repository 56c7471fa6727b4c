/*
 * Works out the device's current IP address and network kind, and fills a NetWork result.
 * getIpAddress first asks ConnectivityManager, through reflection, for an Ethernet IPv4 address.
 * If there is none, it walks every network interface and classifies each IPv4 address by interface
 * name prefix as Ethernet, Wi-Fi or Wi-Fi Direct. Wi-Fi name and BSSID come from WifiManager.
 * getIpAddress and getEthernetIpAddress are synchronized on the class.
 */
package com.talvavo.cast.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.talvavo.cast.R;
import com.talvavo.magiconnectsdk.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class NetUtils {

    private static final String TAG = "NetUtils";
    private static final Object mLockPwd=new Object();

    /**
     * Type codes stored in NetWork. A type of 0 or below means no usable network, which is what
     * getIpAddress checks before resetting the result.
     */
    public final static int typeEth=1;
    public final static int typeWifi=2;
    public final static int typeP2p=3;

    /**
     * Calls getLinkProperties(int) and getAllLinkAddresses by reflection and returns the first
     * IPv4 address found. It returns an empty string when the properties are null, when no IPv4
     * address exists, or when one of the caught reflection exceptions is thrown.
     */
    private synchronized static String getEthernetIpAddress(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            LinkProperties linkProperties = (LinkProperties) connectivityManager.getClass()
                    .getMethod("getLinkProperties",int.class).invoke(connectivityManager,ConnectivityManager.TYPE_ETHERNET);
            if(null ==  linkProperties){
                Logger.d(TAG, "getEthernetIpAddress "+" linkProperties==null");
                return "";
            }
            List<LinkAddress> linkAddresses = (List<LinkAddress>) linkProperties.getClass()
                    .getMethod("getAllLinkAddresses").invoke(linkProperties);

            for (LinkAddress linkAddress : linkAddresses) {
                InetAddress inetAddress = linkAddress.getAddress();
                if (inetAddress instanceof Inet4Address) {
                    return inetAddress.getHostAddress();
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Logger.d(TAG, "getEthernetIpAddress " + " NoSuchMethodException=" + e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger.d(TAG, "getEthernetIpAddress "+" IllegalAccessException="+e);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Logger.d(TAG, "getEthernetIpAddress "+" IllegalArgumentException="+e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Logger.d(TAG, "getEthernetIpAddress "+" InvocationTargetException="+e);
        }
        return "";
    }

    public synchronized static NetWork getIpAddress(Context context,boolean isDebug) {
        final NetWork netWork=new NetWork();
        // A non-empty Ethernet address wins outright. The interfaces are scanned only when that
        // lookup yields nothing.
        final String ethip=getEthernetIpAddress(context);
        if(isDebug) {
            Logger.d(TAG, "getIpAddress ethip=" +ethip);
        }
        if(null!=ethip && !ethip.equals("")){
            if(isDebug) {
                Logger.d(TAG, "getIpAddress ethip=================");
            }
            netWork.setConnect(true);
            netWork.setIp(ethip);
            netWork.setName(context.getString(R.string.ethernet));
            netWork.setType(typeEth);
            netWork.setBssid("");
            return netWork;
        }
        try {
            // Only non-loopback IPv4 addresses on interfaces not named "usb…" are considered.
            // Later matches overwrite earlier ones, so the last qualifying interface mostly wins.
            // Two exceptions apply: a connected "eth" address returns at once, and a Wi-Fi result
            // is not replaced by p2p or unrecognized names.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if ((!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address))
                            && !intf.getName().toLowerCase().startsWith("usb")) {
                        String ipaddress = inetAddress.getHostAddress();

                        Logger.d(TAG, "getIpAddress ethip===========name======" + intf.getName().toLowerCase() + "  ip:" + ipaddress);
                        // An "eth" address counts only when ConnectivityManager reports Ethernet
                        // connected. Otherwise it is ignored and scanning continues.
                        if (intf.getName().toLowerCase().startsWith("eth")) {
                            //ETH
                            boolean isEth=checkEthernet(context);
                            if(isEth){
                                netWork.setConnect(true);
                                netWork.setIp(ipaddress);
                                netWork.setName(context.getString(R.string.ethernet));
                                netWork.setType(typeEth);
                                netWork.setBssid("");
                                return netWork;
                            }
                        } else if (intf.getName().toLowerCase().startsWith("wlan")) {
                            //WIFI
                            netWork.setConnect(true);
                            netWork.setIp(ipaddress);
                            netWork.setType(typeWifi);
                            // Name and BSSID describe the current Wi-Fi connection as WifiManager
                            // reports it, not this particular interface.
                            String [] wifiNameAndBssid= getWifiName(context);
                            netWork.setName(wifiNameAndBssid[0]);
                            netWork.setBssid(wifiNameAndBssid[1]);
                        } else if (intf.getName().toLowerCase().startsWith("p2p")) {
                            // A p2p address does not override an earlier Wi-Fi result; for
                            // example, wlan0 followed by p2p0 keeps the wlan0 address. A later
                            // wlan address does replace a p2p one.
                            if (netWork.getType() != typeWifi) {
                                //WiFi-Direct
                                netWork.setConnect(true);
                                netWork.setIp(ipaddress);
                                netWork.setName(context.getString(R.string.p2p));
                                netWork.setType(typeP2p);
                            }
                        } else if (netWork.getType() != typeWifi) {
                            //WIFI
                            netWork.setConnect(true);
                            netWork.setIp(ipaddress);
                            netWork.setType(typeWifi);
                            String [] wifiNameAndBssid= getWifiName(context);
                            netWork.setName(wifiNameAndBssid[0]);
                            netWork.setBssid(wifiNameAndBssid[1]);
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
            Logger.d(TAG, "WifiPreference IpAddress" + e);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(TAG, "WifiPreference IpAddress" + e);
        }
        // A type of 0 or below means nothing matched, so every field is reset to the disconnected
        // state with empty strings.
        if(netWork.getType()<=0){
            netWork.setConnect(false);
            netWork.setIp("");
            netWork.setName("");
            netWork.setType(0);
            netWork.setBssid("");
        }
        return netWork;
    }

    /**
     * Whether the ethernet network is connected.
     */
    private static boolean checkEthernet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

        return ni.isConnected();
    }

    /**
     * Reports only whether the Wi-Fi radio is enabled, not whether it is connected. A missing
     * WifiManager gives false.
     */
    public static boolean isWiFiActive(Context inContext) {
        Context context = inContext.getApplicationContext();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if(wifiManager==null){
            return false;
        }
        if(wifiManager.isWifiEnabled()){
            return true;
        }
        return false;

    }

    /**
     * Returns the SSID and BSSID of the current connection, in that order. Each slot starts as an
     * empty string but holds whatever WifiInfo returns, which may be null.
     */
    private static String[] getWifiName(Context context){
        String[] s=new String[]{"",""};
        // 需要 android.permission.ACCESS_WIFI_STATE 权限
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        s[0] = wifiInfo.getSSID();
        s[1] = wifiInfo.getBSSID();
        // Strips one pair of surrounding double quotes, so a quoted SSID "Home" becomes Home. The
        // length check keeps a lone quote character from reaching substring(1, 0), which would
        // throw.
        if (null!=s[0] && s[0].startsWith("\"") && s[0].endsWith("\"")
                && s[0].length() > 1) {
            s[0] = s[0].substring(1, s[0].length() - 1);
        }
        Logger.d(TAG,s[0]+"    "+s[1]);
        return s;
    }

}
