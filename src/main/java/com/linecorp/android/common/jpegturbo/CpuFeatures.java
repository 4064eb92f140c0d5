/*
 * Decides whether the device can run ARMv7 NEON code by reading /proc/cpuinfo once, in the static
 * initializer, and searching the lowercased text for feature words. Every call of
 * isArmV7NeonSupported shares that cached cpuInfo string. The method first rejects x86 and mips
 * ABIs using Build.CPU_ABI, then requires both the armv7 and neon substrings, and finally defers
 * to CpuQuirks.hasNeonBug.
 */
package com.linecorp.android.common.jpegturbo;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import unnamed.CpuQuirks;
import unnamed.DebugConfig;
import unnamed.Logger;
import unnamed.TimeLogger;

public final class CpuFeatures {
    protected static final Logger LOG = new Logger("njapp_native");
    private static String x86Abi = "x86";
    private static String mipsAbi = "mips";
    private static String neonFeature = "neon";
    private static String armV7Feature = "armv7";
    private static String cpuInfo = null;

    static {
        TimeLogger sw = new TimeLogger(LOG);
        // Lowercasing lets the substring checks match any case. If reading fails, whatever was
        // read before the failure is used, possibly an empty string, on which every feature check
        // fails.
        cpuInfo = readCpuInfo().toLowerCase();
        if (DebugConfig.isDebug()) {
            sw.logElapsed("ReadCPUinfo");
        }
    }

    public static boolean isArmV7NeonSupported() {
        // Only exact ABI names are rejected, so a value such as x86_64 does not match here and
        // falls through to the cpuinfo checks.
        if (Build.CPU_ABI.toLowerCase().equals(x86Abi)
                || Build.CPU_ABI.toLowerCase().equals(mipsAbi)) {
            return false;
        }

        boolean isArmv7Supported = false;
        // This is a plain substring test, so armv7 appearing anywhere in the text counts, for
        // example inside a processor model line.
        if (cpuInfo.contains(armV7Feature)) {
            LOG.debug("isArmV7Supported is true");
            isArmv7Supported = true;
        } else {
            LOG.debug("isArmV7Supported is false");
        }

        if (isArmv7Supported == false)
            return false;

        boolean isNeonSupported = false;
        if (cpuInfo.contains(neonFeature)) {
            LOG.debug("isNeonSupported is true");
            isNeonSupported = true;
        } else {
            LOG.debug("isNeonSupported is false");
        }

        if (isNeonSupported == false)
            return false;

        if (CpuQuirks.hasNeonBug()) {
            return false;
        }

        return true;
    }

    private static String readCpuInfo() {

        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            File cpuinfo = new File("/proc/cpuinfo");
            br = new BufferedReader(new FileReader(cpuinfo));
            String aLine;
            while ((aLine = br.readLine()) != null) {
                // Lines are joined with no separator, so the end of one line and the start of the
                // next run together in the searched text.
                sb.append(aLine);
            }
        } catch (IOException e) {
            LOG.info(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LOG.warn(e);
                }
            }
        }
        return sb.toString();
    }
}
