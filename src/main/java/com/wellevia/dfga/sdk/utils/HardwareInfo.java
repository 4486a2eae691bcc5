/*
 * Answers hardware and battery questions for a Context, with no cached state. Feature checks ask
 * the package manager, and sensor checks ask the sensor service for a default sensor. Battery
 * readings come from a registration with a null receiver, which returns the last sticky battery
 * broadcast without keeping a receiver. Each failure becomes false, 0 or a null intent, so a
 * caller cannot tell a missing feature from a failed lookup.
 */
package com.wellevia.dfga.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;

/**
 * Hardware features from the package manager and sensor service, and battery state from the
 * sticky battery broadcast (level in percent, temperature in tenths of a degree, voltage in mV,
 * current in microamperes).
 */
public class HardwareInfo {

    private static boolean feature(Context context, String name) {
        try {
            return context.getPackageManager().hasSystemFeature(name);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A sensor counts as present when the service has a default sensor of that type. A missing
     * service gives false.
     */
    private static boolean sensor(Context context, int type) {
        try {
            SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            return sm != null && sm.getDefaultSensor(type) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * With a null receiver, nothing stays registered; the call only returns the current sticky
     * intent, or null when there is none.
     */
    private static Intent battery(Context context) {
        try {
            return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean hasBluetooth(Context context) {
        return feature(context, PackageManager.FEATURE_BLUETOOTH);
    }

    /**
     * Counts sensors of every type through TYPE_ALL, and gives 0 when the service is absent.
     */
    public static int getSensorCount(Context context) {
        try {
            SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            return sm == null ? 0 : sm.getSensorList(Sensor.TYPE_ALL).size();
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean hasProximitySensor(Context context) {
        return sensor(context, Sensor.TYPE_PROXIMITY);
    }

    public static boolean hasStepCounter(Context context) {
        return sensor(context, Sensor.TYPE_STEP_COUNTER);
    }

    public static boolean hasAccelerometer(Context context) {
        return sensor(context, Sensor.TYPE_ACCELEROMETER);
    }

    public static boolean hasGyroscope(Context context) {
        return sensor(context, Sensor.TYPE_GYROSCOPE);
    }

    public static boolean hasMagneticSensor(Context context) {
        return sensor(context, Sensor.TYPE_MAGNETIC_FIELD);
    }

    public static boolean hasFaceId(Context context) {
        return feature(context, PackageManager.FEATURE_FACE);
    }

    public static boolean hasTouchId(Context context) {
        return feature(context, PackageManager.FEATURE_FINGERPRINT);
    }

    public static boolean hasTorch(Context context) {
        return feature(context, PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static int getBatteryLevel(Context context) {
        Intent intent = battery(context);
        if (intent == null) {
            return 0;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the level to a percent with integer division: level 45 on scale 50 gives 90, and
        // level 1 on scale 3 gives 33. A scale of zero or less gives 0 instead of dividing by
        // zero.
        return scale <= 0 ? 0 : level * 100 / scale;
    }

    public static boolean isCharging(Context context) {
        Intent intent = battery(context);
        // A missing intent maps to status -1, which matches neither status, so the result is
        // false. A full battery counts as charging.
        int status = intent == null ? -1 : intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static int getBatteryTemperature(Context context) {
        Intent intent = battery(context);
        return intent == null ? 0 : intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
    }

    public static int getBatteryVoltage(Context context) {
        Intent intent = battery(context);
        return intent == null ? 0 : intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
    }

    public static int getBatteryCurrent(Context context) {
        try {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // Unlike the other battery readings, this one comes from the battery service and not
            // from the sticky broadcast.
            return bm == null ? 0 : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        } catch (Exception e) {
            return 0;
        }
    }
}
