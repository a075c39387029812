/*
 * Provides four separate emulator checks: no Bluetooth adapter, no light sensor, build properties
 * typical of emulator images, and qemu device or library files on disk. Each check returns true
 * when it finds its sign, and callers decide how to combine them.
 */
package com.ellara.light.publicutils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.io.File;

/**
 * 判断是不是模拟器
 */
public class DeviceCheckUtils {

    public static boolean notHasBlueTooth() {
        return BluetoothAdapter.getDefaultAdapter() == null;
    }

    public static boolean notHasLightSensorManager(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing SensorManager counts the same as a missing light sensor.
        return manager == null || manager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
    }

    /**
     * 编译信息带有模拟器特征
     */
    public static boolean isFeatures() {
        // Each test is a plain prefix or substring match, and a single hit is enough. FINGERPRINT
        // is lowercased only for the vbox test.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * 存在模拟器的驱动或管道文件
     */
    public static boolean checkIsNotRealPhone() {
        String[] files = {"/dev/qemu_pipe", "/dev/socket/qemud", "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props"};
        for (String path : files) {
            // Returns on the first path that exists. exists() also reports false for a path it
            // cannot check.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
