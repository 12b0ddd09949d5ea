/*
 * Counts CPU cores from sysfs, falling back to 1.
 */
package com.ralbevia.android.util;

import java.io.File;

/**
 * 获取CPU信息
 */
public class CpuInfo {

    /**
     * 获取CPU核心数
     * @return 核心数
     */
    public static int getCoreCount(){
        int coreCount = 1;
        try {
            // Counts the entries CpuFileFilter accepts; if listFiles returns null, the exception
            // is caught and 1 remains.
            coreCount = new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter()).length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coreCount;
    }
}
