/*
 * Builds the map of predefined properties attached to an event: device, OS, app, network and
 * identifier values, plus per-event values taken from the EventContext. PredefinedProvider reads
 * its settings from TapTapSdkOptions and an optional GidService, which is looked up once at
 * construction. Each call to provide fills a fresh map. Each call also advances the event index
 * shared through the EventContext, so every call uses up one index.
 */
package com.taptap.sdk.db.properties

import android.os.Build
import android.util.Log
import com.taptap.sdk.common.services.GidService
import com.taptap.sdk.db.EventContext
import com.taptap.sdk.db.TapDB
import com.taptap.sdk.initializer.api.model.RegionType
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.identifier.TapIdentifierUtil
import com.taptap.sdk.kit.internal.utils.DeviceUtils
import com.taptap.sdk.kit.internal.utils.NetworkUtil
import com.taptap.sdk.kit.internal.utils.OSUtil
import com.taptap.sdk.servicemanager.ServiceManager
import java.util.HashMap
import java.util.Locale
import java.util.UUID

class PredefinedProvider(
    private val options: TapTapSdkOptions
) {

    /**
     * Looked up once when the provider is built. If no service is registered, this is null and gid
     * and tdid are stored as null.
     */
    private val gidService: GidService? = ServiceManager.getService(GidService::class.java)

    suspend fun provide(
        eventContext: EventContext,
        isAutomatically: Boolean,
    ): Map<String, Any?> {
        // A new map is made per call, so changing one returned map does not affect later events.
        val propMap = HashMap<String, Any?>()
        propMap["os"] = "Android"
        propMap["dv"] = DeviceUtils.getDeviceBrand()
        propMap["md"] = DeviceUtils.getDeviceModel()
        propMap["install_uuid"] = TapIdentifierUtil.getInstallUUID()

        val sizeInfo = DeviceUtils.getDeviceSize(options.context)
        // The first two entries of the returned array are taken as width and height.
        propMap["width"] = sizeInfo[0]
        propMap["height"] = sizeInfo[1]
        propMap["sv"] = DeviceUtils.getOS()
        propMap["provider"] = DeviceUtils.getCarrier(options.context)
        // A non-empty gameVersion from the options wins. A null or empty value falls back to the
        // package version read from the context.
        propMap["app_version"] = if (options.gameVersion.isNullOrEmpty()) {
            DeviceUtils.getPackageVersion(options.context)
        } else {
            options.gameVersion
        }
        propMap["sdk_version"] = "4.7.0"

        propMap["network_type"] = NetworkUtil.getConnectedType(options.context)
        propMap["mobile_type"] = NetworkUtil.getNetworkType(options.context)
        propMap["cpu"] = DeviceUtils.getCPUAbi()
        propMap["rom"] = DeviceUtils.getRemainingRomSize()
        propMap["ram"] = DeviceUtils.getRemainingRamSize(options.context)
        propMap["total_rom"] = DeviceUtils.getDeviceTotalRom(options.context)
        propMap["total_ram"] = DeviceUtils.getDeviceTotalRam(options.context)
        propMap["hardWare"] = DeviceUtils.getCPUHardware()
        propMap["lang_system"] = Locale.getDefault().language
        propMap["os_type"] = DeviceUtils.getOSType()

        val brand = Build.BRAND
        propMap["mos"] = OSUtil.getCustomOS(brand)
        propMap["mosv"] = OSUtil.getCustomOSVersion(brand)
        propMap["device_id5"] = TapIdentifierUtil.getUniqueDeviceId(options.context)
        propMap["channel"] = options.channel

        propMap["device_id1"] = DeviceUtils.getIMEI(options.context)
        propMap["android_id"] = TapIdentifierUtil.getAndroidID(options.context)
        propMap["gid"] = gidService?.getGid()
        propMap["tdid"] = gidService?.getTdid()

        // The region chooses which advertising identifier is added: CN adds "oaid" and GLOBAL adds
        // "device_id2", so the other key is absent from the map. Either value may be null and is
        // logged as it is.
        when (options.region) {
            RegionType.CN -> {
                val oaid: String? = TapDB.getInstance().getOAID()
                Log.i("PredefinedProvider", "oaid: $oaid")
                propMap["oaid"] = oaid
            }

            RegionType.GLOBAL -> {
                val gaid: String? = TapDB.getInstance().getGAID()
                Log.i("PredefinedProvider", "gaid: $gaid")
                propMap["device_id2"] = gaid
            }
        }

        propMap["open_id"] = TapIdentifierUtil.getOpenId()
        propMap["android_id"] = TapIdentifierUtil.getAndroidID(options.context)
        // A fresh random UUID is made on every call, so each map gets its own t_log_id.
        propMap["t_log_id"] = UUID.randomUUID().toString()
        propMap["session_uuid"] = eventContext.sessionId
        propMap["timestamp"] = System.currentTimeMillis()
        // incrementAndGet returns the updated value, so a context at index 4 gives this event 5.
        propMap["event_index"] = eventContext.eventIndex.incrementAndGet()
        // The key is added only for automatic events. For other events it is left out rather than
        // stored as false.
        if (isAutomatically) {
            propMap["is_automatically_log"] = true
        }

        return propMap
    }
}
