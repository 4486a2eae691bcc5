// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.kit.internal.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager

/** Device facts for analytics. */
object DeviceUtils {
    @JvmStatic
    fun getDeviceBrand(): String = Build.BRAND

    @JvmStatic
    fun getDeviceModel(): String = Build.MODEL

    @JvmStatic
    fun getDeviceSize(context: Context): IntArray {
        val metrics = context.resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }

    @JvmStatic
    fun getOS(): String = Build.VERSION.RELEASE

    @JvmStatic
    fun getOSType(): String = "Android"

    @JvmStatic
    fun getCarrier(context: Context): String? =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName

    @JvmStatic
    fun getPackageVersion(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

    @JvmStatic
    fun getCPUAbi(): String = Build.SUPPORTED_ABIS.firstOrNull() ?: ""

    @JvmStatic
    fun getCPUHardware(): String = Build.HARDWARE

    @JvmStatic
    fun getRemainingRomSize(): Long = StatFs(Environment.getDataDirectory().path).availableBytes

    @JvmStatic
    fun getDeviceTotalRom(context: Context): Long = StatFs(Environment.getDataDirectory().path).totalBytes

    private fun memory(context: Context): ActivityManager.MemoryInfo {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return info
    }

    @JvmStatic
    fun getRemainingRamSize(context: Context): Long = memory(context).availMem

    @JvmStatic
    fun getDeviceTotalRam(context: Context): Long = memory(context).totalMem

    /** No phone ids are read. */
    @JvmStatic
    fun getIMEI(context: Context): String? = null
}
