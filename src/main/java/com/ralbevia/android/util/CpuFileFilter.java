/*
 * String.matches needs the whole name to match, so cpu0 and cpu12 pass while cpufreq and cpuidle
 * fail.
 */
package com.ralbevia.android.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the per-core entries cpu0, cpu1, ... of /sys/devices/system/cpu/.
 */
class CpuFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return file.getName().matches("cpu[0-9]+");
    }
}
