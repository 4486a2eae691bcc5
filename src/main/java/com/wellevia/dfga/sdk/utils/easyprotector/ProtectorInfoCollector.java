/*
 * Builds a new map on every call from Build constants, the ro.kernel.qemu property, the
 * SensorManager and the PackageManager. Every value is a string, so EmulatorDetector can store the
 * map as JSON and read it back as strings.
 */
package com.wellevia.dfga.sdk.utils.easyprotector;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.wellevia.dfga.sdk.utils.ShellExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the device facts an emulator check looks at: build strings, the qemu property, and
 * whether a light sensor, Bluetooth and a camera are present ("1"/"0").
 */
public class ProtectorInfoCollector {

    public static Map<String, String> collectInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        // String.valueOf turns a null Build field into the text "null", so every key is present
        // with a non-null value.
        info.put("fingerprint", String.valueOf(Build.FINGERPRINT));
        info.put("model", String.valueOf(Build.MODEL));
        info.put("manufacturer", String.valueOf(Build.MANUFACTURER));
        info.put("brand", String.valueOf(Build.BRAND));
        info.put("hardware", String.valueOf(Build.HARDWARE));
        info.put("product", String.valueOf(Build.PRODUCT));
        info.put("qemu", String.valueOf(ShellExecutor.getInstance().getSystemProperty("ro.kernel.qemu")));
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing SensorManager counts the same as having no light sensor: "0".
        info.put("lightSensor", sm != null && sm.getDefaultSensor(Sensor.TYPE_LIGHT) != null ? "1" : "0");
        PackageManager pm = context.getPackageManager();
        info.put("bluetooth", pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH) ? "1" : "0");
        // FEATURE_CAMERA_ANY matches any camera, whether front, back or external.
        info.put("camera", pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) ? "1" : "0");
        return info;
    }
}
