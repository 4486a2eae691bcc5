/*
 * Collects device, network, locale and process details as strings for reporting. Most getters
 * catch their own failures, log a warning through Logger and return the literal "NULL" for missing
 * or empty values, which nullIfEmpty supplies. A few use other fallbacks such as "no", "+8" or an
 * empty string. getIpAddress and getOaid return "NULL" up front when DataCollectSettings reports
 * collection disabled, and process figures come from /proc entries of the current process id.
 */
package com.wellevia.dfga.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.wellevia.dfga.sdk.manager.DataCollectSettings;
import com.wellevia.dfga.sdk.manager.PreferenceHelper;
import com.wellevia.framework.base.device.DeviceUtils;
import com.wellevia.framework.base.device.DeviceUtilsExtra;
import com.wellevia.framework.base.utils.CacheUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public final class DeviceInfoUtils {

    /**
     * Returned by getTimeZoneHours when no context is given or the lookup throws.
     */
    private static final String defaultTimeOffset = "+8";
    /**
     * Sentinel from getNetworkType for no active or unclassified connection; getWifiSsid compares
     * against it to skip the Wi-Fi lookup.
     */
    private static final String noNetwork = "no";

    /**
     * Locale.US keeps digits and names the same whatever the device locale.
     */
    public static String formatDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /**
     * Maps both null and empty to the literal "NULL" used across this class.
     */
    private static String nullIfEmpty(String value) {
        return TextUtils.isEmpty(value) ? "NULL" : value;
    }

    /**
     * Reports root when the ro.secure property read through ShellExecutor is "0", or when an su
     * binary exists at any listed path; only existence is checked.
     */
    public static boolean isRooted() {
        if ("0".equals(ShellExecutor.getInstance().getSystemProperty("ro.secure"))) {
            return true;
        }
        String[] suPaths = {"/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su",
                "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"};
        for (String path : suPaths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The stored preference wins, and its default is the "NULL" literal itself; CacheUtils is
     * asked only when ExceptionUtils.isNullOrEmpty flags the stored value.
     */
    public static String getAdId(Context context) {
        String adId = PreferenceHelper.getString(context,
                "preference_ad_id",
                "NULL");
        if (ExceptionUtils.isNullOrEmpty(adId)) {
            adId = CacheUtils.getAdid(context);
        }
        return nullIfEmpty(adId);
    }

    public static String getAfId(Context context) {
        String result = PreferenceHelper.getString(context, "preference_af_id", "NULL");
        return nullIfEmpty(result);
    }

    public static String getBoard() {
        String result = "NULL";
        try {
            result = Build.BOARD;
        } catch (Exception e) {
            Logger.w(e.toString());
        }
        return nullIfEmpty(result);
    }

    public static String getBrand() {
        String result = "NULL";
        try {
            result = Build.BRAND;
        } catch (Exception e) {
            Logger.w(e.toString());
        }
        return result;
    }

    public static String getCarrierName(Context context) {
        String strReturnValue = "NULL";

        try {
            TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            // Three operator codes map to one fixed carrier name, 46001 and 46003 each to another,
            // and any other code falls back to the name the SIM reports.
            if (tm.getSimOperator().equals("46000") || tm.getSimOperator().equals("46002") || tm.getSimOperator().equals("46007")) {
                strReturnValue = "中国移动";
            } else if (tm.getSimOperator().equals("46001")) {
                strReturnValue = "中国联通";
            } else if (tm.getSimOperator().equals("46003")) {
                strReturnValue = "中国电信";
            } else {
                strReturnValue = tm.getSimOperatorName();
            }
        } catch (Exception e) {
            Logger.w(e.toString());
        }
        return nullIfEmpty(strReturnValue);
    }

    public static String getCountry(Context context) {
        String country = Locale.getDefault().getCountry();
        return nullIfEmpty(country);
    }

    public static String getOsType() {
        String strReturnValue = "NULL";
        try {
            // A platform code of 0 from PlatformUtils is reported as 2; any other code is returned
            // as its decimal string.
            int cpu = PlatformUtils.getPlatform();
            if (cpu == 0) {
                cpu = 2;
            }
            strReturnValue = String.valueOf(cpu);
        } catch (Exception e) {
            Logger.w(e.toString());
        }

        return strReturnValue;
    }

    public static String getCurrentDateTime() {
        return formatDate("yyyy-MM-dd HH:mm:ss.SSS");
    }

    public static String getDeviceUuid(Context context) {
        return nullIfEmpty(DeviceUtils.getDeviceUUID(context));
    }

    public static String getDfgaUdid(Context context, String usedIDs, String removedIDs) {
        // The "NULL" sentinel is turned back into an empty string before DeviceUtils.getDfgaUdid
        // sees either ID list.
        if ("NULL".equals(usedIDs)) {
            usedIDs = "";
        }
        if ("NULL".equals(removedIDs)) {
            removedIDs = "";
        }

        try {
            return DeviceUtils.getDfgaUdid(context, usedIDs, removedIDs);
        } catch (Exception e) {
            Logger.w(e.toString());
        }

        return "NULL";
    }

    @Deprecated
    public static String getOldDeviceUuid(Context context) {
        String uuid = "NULL";
        try {
            uuid = DeviceUtilsExtra.getOldDeviceUUID(context);
        } catch (Exception e) {
            Logger.w(e.toString());
        }
        return nullIfEmpty(uuid);
    }

    /**
     * Counts the entries in /proc/<pid>/fd, this process's open file descriptors; "NULL" when the
     * directory cannot be listed.
     */
    public static String getFdCount() {
        File dir = new File("/proc/" + Process.myPid() + "/fd");
        File[] files = dir.listFiles();

        return String.valueOf((files == null) ? "NULL" : files.length);
    }

    public static String getManufacturer() {
        String result = "NULL";
        try {
            result = Build.MANUFACTURER;
        } catch (Exception e) {
            Logger.w(e.toString());
        }
        return nullIfEmpty(result);
    }

    public static long getTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    public static String getMaxOpenFiles() {
        try (RandomAccessFile reader = new RandomAccessFile("/proc/" + Process.myPid() + "/limits", "r")) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("Max open files")) {
                    // A row such as "Max open files 32768 65536 files" splits on whitespace into
                    // Max, open, files, 32768 and so on, so index 3 is the soft limit.
                    String[] parts = line.split("\\s+");
                    return parts[3];
                }
            }
        } catch (IOException e) {
            Logger.w(e.toString());
        }
        return "NULL";
    }

    public static String getModel() {
        String result = "NULL";
        try {
            result = Build.MODEL;
        } catch (Exception e) {
            Logger.w(e.toString());
        }
        return nullIfEmpty(result);
    }

    public static String getIpAddress() {
        DataCollectSettings dataCollectSettings = DataCollectSettings.getInstance();
        if (dataCollectSettings.isCollectionDisabled()) {
            return "NULL";
        }

        String ip = "NULL";
        try {
            Enumeration<NetworkInterface> enumerationNi = NetworkInterface
                    .getNetworkInterfaces();
            while (enumerationNi.hasMoreElements()) {
                NetworkInterface networkInterface = enumerationNi
                        .nextElement();
                // Only wlan0 and eth0 are considered. Loopback and link-local addresses are
                // skipped; the first IPv4 address returns at once, while a non-IPv4 one is kept in
                // ip and replaced by later ones, so without IPv4 the result is the last such
                // address.
                if (!(networkInterface.getDisplayName().equals("wlan0") || networkInterface
                        .getDisplayName().equals("eth0"))) {
                    continue;
                }
                Enumeration<InetAddress> enumIpAddr = networkInterface
                        .getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    boolean isIPv4 = inetAddress instanceof Inet4Address;
                    boolean isLoopbackAddress = inetAddress.isLoopbackAddress();
                    boolean isLinkLocalAddress = inetAddress.isLinkLocalAddress();
                    if (!isLoopbackAddress && !isLinkLocalAddress) {
                        ip = inetAddress.getHostAddress();
                        if (isIPv4) {
                            return ip;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.w(e.toString());
        }

        // Reached only when no IPv4 address was returned, so the log shows the fallback.
        Logger.w("ip = " + ip);
        return nullIfEmpty(ip);
    }

    /**
     * Classifies the active connection as "wifi", "4G", "3G" or "2G"; no active network, other
     * connection types and unlisted mobile subtypes all yield "no".
     */
    public static String getNetworkType(Context context) {
        String result = DeviceInfoUtils.noNetwork;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null) {
                return noNetwork;
            }
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                result = "wifi";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                int subType = info.getSubtype();
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // LTE, EVDO_0 and CDMA count only when not roaming, otherwise they keep "no";
                // UMTS, HSDPA, GPRS and EDGE ignore roaming.
                if (subType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) {
                    result = "4G";
                } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS ||
                        subType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                        (subType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming())) {
                    result = "3G";
                } else if (subType == TelephonyManager.NETWORK_TYPE_GPRS ||
                        subType == TelephonyManager.NETWORK_TYPE_EDGE ||
                        (subType == TelephonyManager.NETWORK_TYPE_CDMA && !telephonyManager.isNetworkRoaming())) {
                    result = "2G";
                }
            }
        } catch (Exception e) {
            Logger.w(e.toString());
        }

        return nullIfEmpty(result);
    }

    public static String getOaid(Context context) {
        DataCollectSettings dataCollectSettings = DataCollectSettings.getInstance();
        if (dataCollectSettings.isCollectionDisabled()) {
            return "NULL";
        }
        return nullIfEmpty(DeviceUtils.getOAID(context));
    }

    public static String getOsVersion() {
        String result = "NULL";
        try {
            result = Build.VERSION.RELEASE;
        } catch (Exception e) {
            Logger.w(e.toString());
        }
        return nullIfEmpty(result);
    }

    public static String getRandomId(Context context) {
        Random rand = new Random();
        String result = "NULL";
        try {
            // currentTimeMillis and nextInt are added as numbers before the empty string turns the
            // sum into text, so 1000 and 5 are hashed as "1005".
            result = DigestUtils.hash(System.currentTimeMillis() + rand.nextInt() + "");
        } catch (Exception e) {
            Logger.w(e.toString());
        }
        return nullIfEmpty(result);
    }

    public static String getScreenResolution(Context context) {
        String result = "NULL";
        try {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            result = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
        } catch (Exception e) {
            Logger.w(e.toString());
        }
        return nullIfEmpty(result);
    }

    public static String getSimOperator(Context context) {
        String result = "NULL";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            result = telephonyManager.getSimOperator();
        } catch (Exception e) {
            Logger.w(e.toString());
        }
        return nullIfEmpty(result);
    }

    public static String getThreadCount() {
        return getProcStatusValue("Threads");
    }

    /**
     * Returns the first line of /proc/sys/kernel/threads-max, the system-wide thread limit,
     * unchanged.
     */
    public static String getThreadsMax() {
        String result = "NULL";
        try (RandomAccessFile reader = new RandomAccessFile("/proc/sys/kernel/threads-max", "r")) {
            String line = reader.readLine();
            if (line != null) {
                reader.close();
                return line;
            }
            reader.close();
        } catch (IOException e) {
            Logger.w(e.toString());
        }

        return result;
    }

    public static String getUniqueId(Context context) {
        Random rand = new Random();
        String result = "NULL";
        try {
            // Here the leading String makes + concatenate, so the old UUID, the millisecond time
            // and the random int are joined as text before hashing.
            result = DigestUtils.hash(getOldDeviceUuid(context) + System.currentTimeMillis() + rand.nextInt());
        } catch (Exception e) {
            Logger.w(e.toString());
        }
        return nullIfEmpty(result);
    }

    public static String getVmSize() {
        return getProcStatusValue("VmSize");
    }

    private static String getProcStatusValue(String key) {
        try (RandomAccessFile reader = new RandomAccessFile("/proc/" + Process.myPid() + "/status", "r")) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains(key)) {
                    // The first line containing key is split at the colon and the rest returned
                    // untrimmed, so a VmSize line yields the tab, spaces and "kB" unit along with
                    // the number.
                    return line.trim().split(":")[1];
                }
            }
        } catch (IOException e) {
            Logger.w(e.toString());
        }
        return "NULL";
    }

    /**
     * Uses the first system locale, not the app's configuration: "en-US" with a country, "en"
     * without one, and an empty string when no language is set.
     */
    public static String getLanguageTag(Context context) {
        Configuration configuration = Resources.getSystem().getConfiguration();
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            return "";
        }

        String countryCode = locale.getCountry();
        if (TextUtils.isEmpty(countryCode)) {
            return language;
        }

        return language + "-" + countryCode;
    }

    public static String getTimeZoneOffset() {
        TimeZone timeZone = TimeZone.getDefault();
        int timeZoneOffset = timeZone.getOffset(System.currentTimeMillis());
        // getOffset includes daylight saving at the current instant. Hours use truncating division
        // and minutes the absolute remainder, so 19800000 ms gives "+5:30" and -12600000 ms gives
        // "-3:30"; the sign flag always prints + or -.
        return String.format(Locale.getDefault(), "%+02d:%02d", timeZoneOffset / (1000 * 60 * 60),
                Math.abs(timeZoneOffset / (1000 * 60) % 60));
    }

    public static String getTimeZoneId() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getID();
    }

    /**
     * Reads the locale from the system settings configuration; a null context, a failure or a null
     * locale all fall back to Locale.getDefault().
     */
    private static Locale getLocale(Context context) {
        if (context == null) {
            return Locale.getDefault();
        }
        Locale ret = null;
        try {
            Configuration config = new Configuration();
            config.setToDefaults();
            Settings.System.getConfiguration(context.getContentResolver(), config);
            ret = config.locale;
        } catch (Throwable e) {
            Logger.w("getLocale: fail to read user config locale", e);
        }
        if (ret == null) {
            ret = Locale.getDefault();
        }
        return ret;
    }

    /**
     * Whole hours of the default zone's raw offset, without daylight saving and with fractions
     * truncated: 19800000 ms gives "+5", 0 gives "0", and a negative offset keeps its own minus
     * sign. The locale only picks the calendar, not the zone.
     */
    public static String getTimeZoneHours(Context context) {
        if (context != null) {
            try {
                Calendar cal = Calendar.getInstance(getLocale(context));
                if (cal != null) {
                    TimeZone tz = cal.getTimeZone();
                    int c = tz.getRawOffset() / (1000 * 60 * 60);
                    if (c > 0) {
                        return "+" + c;
                    }
                    return "" + c;
                }
            } catch (Throwable e) {
                Logger.w("getTimeZone: error in getTimeZone", e);
                return defaultTimeOffset;
            }
        }
        return defaultTimeOffset;
    }

    public static String normalizeSsid(String ssid) {
        String result = ssid;
        // The match ignores case; any other value passes through unchanged.
        if (TextUtils.equals("<unknown ssid>", ssid.toLowerCase())) {
            result = "NULL";
        }
        return result;
    }

    public static String getWifiSsid(Context context) {
        String result = "NULL";
        if (context == null) {
            return result;
        }

        // With no classified connection the Wi-Fi lookup is skipped and "NULL" returned.
        String network_type = getNetworkType(context);
        if (TextUtils.equals(network_type, noNetwork)) {
            return result;
        }

        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null) {
                    String ssid = info.getSSID();
                    // Strips the double quotes the platform puts around a readable SSID, so a
                    // quoted home becomes home; two characters or fewer are kept as they are.
                    if (ssid.length() > 2 && ssid.charAt(0) == '\"' && ssid.charAt(ssid.length() - 1) == '\"') {
                        ssid = ssid.substring(1, ssid.length() - 1);
                    }
                    result = ssid;
                }
            }
        } catch (Exception e) {
            Logger.w(e.toString());
        }
        return normalizeSsid(result);
    }

    public static String getMiitVaid(Context context) {
        return DeviceUtilsExtra.getMiitVAID(context);
    }
}
