/*
 * Scans network interfaces that are up and not loopback and returns, as text, the first address
 * whose family matches the request; errors are logged and give an empty string.
 */
package com.velrarel.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {
    /** 本机的非回环 IP 地址，useIPv4 为 true 时取 IPv4；没有时返回空串 */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Comparing the instanceof result with useIPv4 picks an IPv4 address when true
                    // and any other family, such as IPv6, when false.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogcatUtil.println(e.getMessage());
        }
        return "";
    }
}
