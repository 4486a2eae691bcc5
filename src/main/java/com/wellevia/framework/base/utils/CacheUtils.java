/*
 * Id values go through get and put against one private preferences file. A missing key reads as
 * "", and writes are applied asynchronously. The device id file sits in the external files folder,
 * or in the internal one when external storage is unavailable, and is read back trimmed. The OAID
 * source lives only in a static field, so it starts as null in each process and is not persisted.
 */
package com.wellevia.framework.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellevia.framework.base.device.OAIDSourceType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Cache of the device ids: advertising ids and the device id in the "CORE_DEVICE" preferences, a
 * copy of the device id in a file in the app's external files folder, and the OAID source chosen
 * for this process.
 */
public class CacheUtils {

    private static final String PREFS = "CORE_DEVICE";
    private static final String KEY_ADID = "CORE_ADID";
    private static final String KEY_OAID = "CORE_MIIT_OAID";
    private static final String KEY_VAID = "CORE_MIIT_VAID";
    private static final String KEY_AAID = "CORE_MIIT_AAID";
    private static final String KEY_NDID = "CORE_NDID";
    private static final String KEY_MIIT_ERROR = "CORE_MIIT_ERROR_CODE";
    private static final String DEVICE_ID_FILE = "core_device_id";

    /**
     * Volatile, so a source set on one thread is seen by others.
     */
    private static volatile OAIDSourceType oaidSource;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        // With the "" default, a key never stored reads the same as one stored as empty.
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        // apply updates the in-memory copy at once, so a get straight after sees the new value
        // even before the disk write.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getAdid(Context context) {
        return get(context, KEY_ADID);
    }

    public static void setAdid(Context context, String value) {
        put(context, KEY_ADID, value);
    }

    public static String getMiitOAID(Context context) {
        return get(context, KEY_OAID);
    }

    public static void setMiitOAID(Context context, String value) {
        put(context, KEY_OAID, value);
    }

    public static String getMiitVAID(Context context) {
        return get(context, KEY_VAID);
    }

    public static void setMiitVAID(Context context, String value) {
        put(context, KEY_VAID, value);
    }

    /**
     * The AAID is only stored; no getter reads it back.
     */
    public static void setMiitAAID(Context context, String value) {
        put(context, KEY_AAID, value);
    }

    public static String getNdid(Context context) {
        return get(context, KEY_NDID);
    }

    public static void setNdid(Context context, String value) {
        put(context, KEY_NDID, value);
    }

    public static String getCoreMiitErrorCode(Context context) {
        return get(context, KEY_MIIT_ERROR);
    }

    public static void setCoreMiitErrorCode(Context context, String value) {
        put(context, KEY_MIIT_ERROR, value);
    }

    public static OAIDSourceType getOAIDSource() {
        return oaidSource;
    }

    public static void setOAIDSource(OAIDSourceType source) {
        oaidSource = source;
    }

    private static File deviceIdFile(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable. The fallback means
        // the path can differ between calls, so an id saved to one folder is not found while the
        // other is in use.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, DEVICE_ID_FILE);
    }

    /**
     * The id kept in the file, or "" when there is none or it cannot be read.
     */
    public static String readDeviceId(Context context) {
        File file = deviceIdFile(context);
        if (!file.isFile()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length at this moment, and the int cast bounds
            // that size.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            // read may return fewer bytes than asked, so the loop continues until the buffer is
            // full or the stream ends. If the file shrank, only the bytes actually read are
            // decoded.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            // trim drops surrounding whitespace and line breaks, so "abc\n" reads as "abc".
            return new String(data, 0, off, StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static void saveDeviceId(Context context, String deviceId) {
        File file = deviceIdFile(context);
        // Opening the stream truncates the file, so the new id replaces the old one. Any failure
        // is swallowed, including a null deviceId, which leaves the file truncated and empty.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(deviceId.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }
}
