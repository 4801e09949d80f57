package com.velrarel.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * The device's built-in SD card, as the mount table (/system/etc/vold.fstab) names it.
 */
public class DevMountUtil {
    private static DevMountUtil instance;

    public static synchronized DevMountUtil getInstance() {
        if (instance == null) {
            instance = new DevMountUtil();
        }
        return instance;
    }

    /** The mount point of the first "dev_mount" line that exists, or null. */
    public String getInternalSDCardPath() {
        try (BufferedReader in = new BufferedReader(new FileReader("/system/etc/vold.fstab"))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length > 2 && "dev_mount".equals(parts[0]) && new File(parts[2].split(":")[0]).isDirectory()) {
                    return parts[2].split(":")[0];
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
