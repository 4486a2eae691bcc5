/*
 * Gathers Android device, app and hardware facts: decoder support, ABI, IDs, display traits, TV
 * detection, root file checks and the chip (SoC) name. When the object is first accessed, a
 * background task scans MediaCodecList and fills infoList and the decoder list. The codec getters
 * read those lists under locks, so callers that run before the scan ends get an H.264-only answer
 * or false. SoC lookup runs collectSocCandidates, then resolveSocInfo, which first pulls chip
 * codes out of each text and then tries platform aliases, checking tenant patterns and mappings as
 * well as the built-in tables. isTV caches the score-based verdict of isTvImpl, and getDeviceType
 * and getDeviceInfo reuse it.
 */
package com.obrevo.utils

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.core.content.pm.PackageInfoCompat
import com.obrevo.solid.entity.SocInfo
import com.obrevo.solid.entity.SocMappingEntity
import com.obrevo.solid.entity._enum.CodecTypeEnum
import com.obrevo.utils.log.WLLog
import java.io.File
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject

@Keep
object WLCGDeviceUtil {
    /**
     * Class looked up by reflection in getProperty, whose static get(String, String) reads system
     * properties.
     */
    private const val CLASS_NAME = "android.os.SystemProperties"
    private val TAG = WLCGTAGUtils.buildLogTAG("WLCGDeviceUtil")
    /**
     * Holds every codec from the background scan, encoders included, and is empty until the scan
     * finishes. The code shown here reads and writes it only inside synchronized(infoList), and
     * readers copy it first.
     */
    val infoList = LinkedList<MediaCodecInfo>()
    /**
     * Holds the distinct CodecTypeEnum values of all decoders found by the scan. Each write and
     * read locks on the list itself, and readers work on a copy or snapshot.
     */
    private val supportCodecList = ArrayList<Int>()
    /**
     * Extra regex patterns that resolveByExplicitCode adds after its built-in ones on every call,
     * all matched case-insensitively. A pattern that fails to compile throws; getSocInfo catches
     * that and returns an empty SocInfo.
     */
    var tenantSocRegexList: List<String> = ArrayList()
    /**
     * Tenant chip mappings, checked in list order, so the first entity whose map has the key wins.
     * buildSocInfoFromCode looks up the upper-cased code at confidence 100, and
     * resolveByPlatformAlias looks up the lower-cased alias at 90.
     */
    val tenantSocMappingList = ArrayList<SocMappingEntity>()
    /**
     * Runs once, when the object is first initialized. The scan is handed to WLCGAsyncTask, so the
     * caller is not blocked, and codec getters called before it finishes fall back to H.264 or
     * false.
     */
    init {
        WLCGAsyncTask.run({
            WLLog.debug_d(TAG, "start MediaCodecList")
            val mediaCodecList = MediaCodecList(MediaCodecList.REGULAR_CODECS)
            val mediaCodecInfos = mediaCodecList.codecInfos
            // Copies the codec array into the shared list under its lock, so a reader never
            // iterates it while it is being filled.
            synchronized(infoList) { Collections.addAll(infoList, *mediaCodecInfos) }
            WLLog.debug_d(TAG, "end MediaCodecList ${infoList.size}")
            try {
                // A set, so a MIME type reported by several decoders adds its enum value only
                // once.
                val set = mutableSetOf<Int>()
                // Encoders are skipped, so only decode support reaches supportCodecList.
                infoList.forEach { info ->
                    if (info.isEncoder) {
                        return@forEach
                    }
                    info.supportedTypes.forEach {
                        // MIME types that CodecTypeEnum.create does not map, or that map to a null
                        // value, are dropped.
                        CodecTypeEnum.create(it)?.value?.apply { set.add(this) }
                    }
                }
                // Clear then addAll run under one lock, so a reader sees either the old list or
                // the full new one. A failure earlier in the scan leaves the list empty, and the
                // H.264 fallback then applies.
                synchronized(supportCodecList) {
                    supportCodecList.clear()
                    supportCodecList.addAll(ArrayList(set))
                }
            } catch (tr: Exception) {
                tr.printStackTrace()
            }

        }, 101)
    }

    /**
     * Infers the ABI from the JVM library search path instead of Build.SUPPORTED_ABIS. Example:
     * "/system/lib64:/vendor/lib64" gives "arm64". "/system/lib:/vendor/lib" gives "arm_v7a" if
     * armeabi-v7a is supported, otherwise "arm". A path that lists both lib and lib64 fails the
     * first test and goes to the second branch.
     */
    fun getAbiRuntime(): String {
        val libraryPath: String? = System.getProperty("java.library.path", "/system/lib")
        var abi = "arm"
        if (libraryPath != null) {
            // Matches whole path entries split on ':', so "/system/lib64" does not count as
            // "/system/lib".
            val paths = HashSet(libraryPath.split(":"))
            if (paths.contains("/system/lib64") && !paths.contains("/system/lib")) {
                abi = "arm64"
            } else if (paths.contains("/system/lib") && isSupportCpuAbi("armeabi-v7a")) {
                abi = "arm_v7a"
            }
        }
        return abi
    }

    /**
     * Maps one extracted code to a SocInfo, returning the first hit in this order: tenant maps,
     * the fixed tables at confidence 100, then prefix guesses where the name is the code itself.
     * Example: "sm8550" becomes "SM8550", a Qualcomm "Snapdragon 8 Gen 2" at 100. "SM9999" is in
     * no table and becomes Qualcomm, name "SM9999", at 70. A null result makes
     * resolveByExplicitCode try its next pattern.
     */
    private fun buildSocInfoFromCode(code: String, source: String): SocInfo? {
        val normalizedCode = code.uppercase(Locale.getDefault())
        // Tenant maps are keyed here by the upper-cased code, which differs from the lower-case
        // alias lookup in resolveByPlatformAlias.
        tenantSocMappingList.forEach { entity ->
            entity.map?.get(normalizedCode)?.let { marketingName ->
                return SocInfo(entity.manufacturer, normalizedCode, marketingName, source, 100)
            }
        }
        // 硬编码映射表查询
        qualcommCodeMarketingMap[normalizedCode]?.let { name ->
            return SocInfo("Qualcomm", normalizedCode, name, source, 100)
        }
        mediatekCodeMarketingMap[normalizedCode]?.let { name ->
            return SocInfo("MediaTek", normalizedCode, name, source, 100)
        }
        samsungCodeMarketingMap[normalizedCode]?.let { name ->
            return SocInfo("Samsung", normalizedCode, name, source, 100)
        }
        kirinCodeMarketingMap[normalizedCode]?.let { name ->
            return SocInfo("Huawei", normalizedCode, name, source, 100)
        }
        unisocCodeMarketingMap[normalizedCode]?.let { name ->
            return SocInfo("Unisoc", normalizedCode, name, source, 100)
        }
        // 弱规则兜底（放在完整映射表之后）
        return when {
            // Prefix guesses, reached only when no table knows the code. "MT9999" becomes MediaTek
            // at 70. A "T" code whose source is "build.model" returns null.
            normalizedCode.startsWith("SM") || normalizedCode.startsWith("SDM") || normalizedCode.startsWith("MSM") ->
                SocInfo("Qualcomm", normalizedCode, normalizedCode, source, 70)
            normalizedCode.startsWith("MT") ->
                SocInfo("MediaTek", normalizedCode, normalizedCode, source, 70)
            normalizedCode.startsWith("EXYNOS") || normalizedCode.startsWith("S5E") ->
                SocInfo("Samsung", normalizedCode, normalizedCode, source, 70)
            normalizedCode.startsWith("KIRIN") ->
                SocInfo("Huawei", normalizedCode, normalizedCode, source, 70)
            // Any code starting with "T", except one taken from the model name, lands here at 60.
            // Keep it last so longer prefixes such as nothing above are shadowed.
            normalizedCode.startsWith("T") && source != "build.model" ->
                SocInfo("Unisoc", normalizedCode, normalizedCode, source, 60)
            else -> null
        }
    }
    /**
     * Builds an insertion-ordered map from source label to raw text. That order decides which
     * source resolveByExplicitCode tries first, so Build fields come before system properties.
     * Blank values are left out and the rest are trimmed.
     */
    private fun collectSocCandidates(): LinkedHashMap<String, String> {
        // The map receives no entry for a missing or blank value, so later stages never see empty
        // strings.
        fun putIfNotBlank(target: LinkedHashMap<String, String>, key: String, value: String?) {
            if (!value.isNullOrBlank()) {
                target[key] = value.trim()
            }
        }

        val candidates = linkedMapOf<String, String>()
        // SOC_MANUFACTURER and SOC_MODEL exist only from API 31, so older devices start at
        // build.hardware.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            putIfNotBlank(candidates, "build.soc_manufacturer", Build.SOC_MANUFACTURER)
            putIfNotBlank(candidates, "build.soc_model", Build.SOC_MODEL)
        }
        putIfNotBlank(candidates, "build.hardware", Build.HARDWARE)
        putIfNotBlank(candidates, "build.board", Build.BOARD)
        putIfNotBlank(candidates, "build.product", Build.PRODUCT)
        putIfNotBlank(candidates, "build.device", Build.DEVICE)
        putIfNotBlank(candidates, "build.brand", Build.BRAND)
        putIfNotBlank(candidates, "build.manufacturer", Build.MANUFACTURER)
        putIfNotBlank(candidates, "build.model", Build.MODEL)

        // Each property is read through the reflective getProperty with "" as the default, so a
        // property that is absent or cannot be read is skipped as blank.
        val propKeys = listOf(
            "ro.soc.manufacturer",
            "ro.soc.model",
            "ro.board.platform",
            "ro.mediatek.platform",
            "ro.vendor.mediatek.platform",
            "ro.hardware",
            "ro.boot.hardware",
            "ro.product.board",
            "ro.product.platform",
            "ro.vendor.qti.soc_model",
            "ro.vendor.qcom.platform",
            "ro.chipname"
        )
        propKeys.forEach { key ->
            putIfNotBlank(candidates, key, getProperty(key, ""))
        }
        return candidates
    }

    /**
     * Only logs. Calling it forces the object to initialize, which starts the codec scan in the
     * init block.
     */
    fun init() {
        WLLog.d(TAG, "init")
    }
    /**
     * Joins Build fields after the literal prefix and returns the string as is, without hashing
     * it.
     */
    @SuppressLint("HardwareIds")
    fun generateDeviceInfo(): String? {
        var devIDShort = "obrevo"
        try {
            // Fields are joined with no separator. If building the string throws, "obrevo" alone
            // is returned.
            devIDShort = "obrevo" +
                    Build.BOARD +
                    Build.BRAND +
                    Build.DEVICE +
                    Build.HARDWARE +
                    Build.MODEL +
                    Build.ID +
                    Build.PRODUCT +
                    Build.VERSION.RELEASE +
                    Build.SERIAL
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return devIDShort
    }

    fun getAbiList(): String? {
        return TextUtils.join(",", Build.SUPPORTED_ABIS)
    }

    /**
     * Returns "" for a null context or a failed lookup. Settings may itself return null, and that
     * null is passed back to the caller.
     */
    @SuppressLint("HardwareIds")
    fun getAndroidID(context: Context?): String? {
        if (context == null) {
            return ""
        }
        var id_android: String? = ""
        try {
            id_android = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any value equal to this fixed constant is turned into "", so callers treat it as having
        // no ID.
        if ("9774d56d682e549c".equals(id_android)) {
            id_android = ""
        }
        return id_android
    }

    fun getAppPackageName(context: Context): String? {
        return context.packageName
    }

    /**
     * Returns the long version code as a decimal string, or null if the package cannot be found.
     * Only NameNotFoundException is caught.
     */
    fun getAppVersionCode(context: Context): String? {
        var appVersionCode: String? = null
        try {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
            appVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return appVersionCode
    }

    /**
     * versionName may be null even when the package is found, and null is also returned if the
     * lookup fails.
     */
    fun getAppVersionName(context: Context): String? {
        var appVersionName: String? = null
        try {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
            appVersionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return appVersionName
    }

    /**
     * The context is used only for the TV check, and a null context yields "Phone" unless isTV
     * already holds a cached result.
     */
    fun getDeviceInfo(context: Context?, version: String): MutableMap<String, String> {
        val deviceMap = HashMap<String, String>()
        deviceMap["osCategory"] = "ANDROID"
        deviceMap["os"] = "Android"
        deviceMap["btype"] = Build.MODEL
        deviceMap["deviceType"] = getDeviceType(context)
        deviceMap["clientVer"] = version
        // Joins release and API level, for example "13_33".
        deviceMap["osVer"] = Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT
        deviceMap["isOneLine"] = "1"
        return deviceMap
    }

    /**
     * Serializes Build fields, the Android ID and the given oaid and ua into one JSON string.
     * deviceType defaults to -1, so it is left out unless a caller passes a value of 0 or more.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceInfoStr(context: Context, oaid: String, ua: String = "", deviceType: Int = -1): String {
        val json = JSONObject()
        try {
            json.put("manufacturer", Build.MANUFACTURER)
            json.put("model", Build.MODEL)
            json.put("product", Build.PRODUCT)
            json.put("buildid", Build.ID)
            // org.json removes a key when put is given null, so a null Android ID means no
            // "android_id" field at all.
            json.put("android_id", getAndroidID(context))
            json.put("board", Build.BOARD)
            json.put("oaid", oaid)
            json.put("brand", Build.BRAND)
            json.put("ua", ua)
            json.put("display", Build.DISPLAY)
            json.put("device", Build.DEVICE)
            json.put("hardware", Build.HARDWARE)
            json.put("serial", Build.SERIAL)
            // 负数表示不上报设备类型
            if (deviceType >= 0) {
                json.put("deviceType", deviceType)
            }
        } catch (e: JSONException) {
            // JSON errors are rethrown unchecked, so callers get a RuntimeException instead of a
            // partial string.
            throw RuntimeException(e)
        }
        return json.toString()
    }

    /**
     * Depends on the cached isTV result, so the first call with a non-null context fixes the
     * answer for the rest of the process.
     */
    fun getDeviceType(context: Context?): String {
        return if (isTV(context)) "TV" else "Phone"
    }

    /**
     * 111011
     * 110100
     * 只是差别的字符  这里是在中间出现的空格问题 和相同字符问题
     */
    fun getDiffString(s1: String, s2: String): String {
        val listSrc = ArrayList<Char>()
        val listDes = ArrayList<Char>()
        listSrc.addAll(s1.toList())
        listDes.addAll(s2.toList())
        val listResult = ArrayList<Char>()
        // Computes a multiset difference: each character of s1 uses up one matching character of
        // s2 if one is left, and is kept otherwise. Worked example from the KDoc: s1 "111011" and
        // s2 "110100" (three 1s and three 0s). The first three 1s and the 0 use up matches, the
        // last two 1s find none, and the result is "11". Order follows s1, and characters found
        // only in s2 are ignored.
        for (item in listSrc) {
            if (listDes.contains(item)) {
                listDes.remove(item)
            } else {
                listResult.add(item)
            }
        }

        return String(listResult.toCharArray())
    }

    /**
     * Reads a system property by reflection and returns defaultValue on any failure. The inner
     * catch handles Exceptions, including a null result, where the cast to String throws. The
     * outer catch handles other Throwables, such as linkage errors.
     */
    @SuppressLint("PrivateApi")
    fun getProperty(key: String?, defaultValue: String): String {
        return try {
            try {
                val spClz = Class.forName(CLASS_NAME)
                val method = spClz.getMethod("get", String::class.java, String::class.java)
                // get is static, so the receiver passed to invoke plays no part in the call.
                val value = method.invoke(spClz, key, defaultValue)
                value as String
            } catch (e: Exception) {
                e.printStackTrace()
                defaultValue
            }
        } catch (e: Throwable) {
            defaultValue
        }
    }

    /**
     * Starts from 60 and returns that when the context is null, the API level is below 23, or any
     * step throws; for example, the !! fails when no WindowManager is returned. Rates are
     * truncated, so 59.94 Hz gives 59 and 90.0 gives 90.
     */
    fun getRefreshRate(context: Context?): Int {
        var refreshRate = 60
        return try {
            if (context != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                val windowManager = context.getSystemService(WindowManager::class.java)!!
                val display = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R)
                    context.display
                else
                    windowManager.defaultDisplay
                refreshRate =
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        // On API 30 and up, a context without a display gives 0, not the 60
                        // default.
                        display?.refreshRate?.toInt() ?: 0
                    } else {
                        @Suppress("DEPRECATION")
                        windowManager.defaultDisplay.refreshRate.toInt()
                    }
                WLLog.e(WLCGTAGUtils.buildLogTAG("getRefreshRate"), "当前设备的刷新率是 --->>>> $refreshRate")
            }
            refreshRate
        } catch (e: Exception) {
            e.printStackTrace()
            refreshRate
        }
    }

    /**
     * 根据多来源硬件标识解析最终展示名称
     */
    private fun resolveSocInfo(candidates: LinkedHashMap<String, String>): SocInfo {
        // Trims every value again, so callers may pass maps that were not produced by
        // collectSocCandidates.
        val normalizedCandidates = linkedMapOf<String, String>()
        candidates.forEach { (key, value) ->
            normalizedCandidates[key] = value.trim()
        }
        // Code extraction runs before alias lookup, so a code found in any candidate beats any
        // platform alias. If neither finds anything, a default SocInfo is returned.
        resolveByExplicitCode(normalizedCandidates)?.let { return it.copy() }
        resolveByPlatformAlias(normalizedCandidates)?.let { return it.copy() }
        return SocInfo()
    }
    /**
     * 第1层：从候选文本中提取显式 SoC 代号，并做精确映射
     */
    private fun resolveByExplicitCode(candidates: Map<String, String>): SocInfo? {
        // Built-in patterns are matched against upper-cased text. \b treats '_' as a word
        // character, so "QCOM_SM8550" gives no SM match while "qcom sm8550" does. EXYNOS and KIRIN
        // allow one optional space, which is removed later.
        val regexList = mutableListOf(
            Regex("""\bSM\d{4,5}(?:-?AC|P)?\b""", RegexOption.IGNORE_CASE),
            Regex("""\bSDM\d{3,4}[A-Z]?\b""", RegexOption.IGNORE_CASE),
            Regex("""\bAPQ\d{4}\b""", RegexOption.IGNORE_CASE),
            Regex("""\bMSM\d{4}(?:A[A-C])?\b""", RegexOption.IGNORE_CASE),
            Regex("""\bMT\d{4,5}\b""", RegexOption.IGNORE_CASE),
            Regex("""\bEXYNOS\s?\d{3,4}\b""", RegexOption.IGNORE_CASE),
            Regex("""\bS5E\d{4}\b""", RegexOption.IGNORE_CASE),
            Regex("""\bKIRIN\s?\d{3,4}[A-Z]?\b""", RegexOption.IGNORE_CASE),
            Regex("""\bT\d{3,4}\b""", RegexOption.IGNORE_CASE)
        )
        // 追加租户自定义正则（放在内置正则之后）
        tenantSocRegexList.forEach { pattern ->
            regexList.add(Regex(pattern, RegexOption.IGNORE_CASE))
        }
        // The outer loop runs over sources in map order and the inner loop over patterns, so an
        // earlier source matched only by a tenant pattern still beats a later source matched by a
        // built-in one.
        candidates.forEach { (source, content) ->
            val normalizedText = content.uppercase(Locale.getDefault())
            regexList.forEach { regex ->
                val rawCode = regex.find(normalizedText)?.value ?: return@forEach
                // Removing the space turns "EXYNOS 990" into the table key "EXYNOS990".
                val code = rawCode.replace(" ", "")
                // Returns on the first code that gives a SocInfo. A code rejected as null lets
                // later patterns and sources still try.
                buildSocInfoFromCode(code, source)?.let { return it }
            }
        }
        return null
    }
    /**
     * 第2层：从平台别名字段（如 lahaina）做映射，优先级在代号精确提取之后
     */
    private fun resolveByPlatformAlias(candidates: Map<String, String>): SocInfo? {
        // Unlike layer 1, this uses a fixed key order in which build.soc_model comes first, and it
        // skips the Build hardware, board, product, device, brand and model fields.
        val aliasKeys = listOf(
            "build.soc_model",
            "ro.soc.model",
            "ro.board.platform",
            "ro.mediatek.platform",
            "ro.vendor.mediatek.platform",
            "ro.hardware",
            "ro.boot.hardware",
            "ro.product.board",
            "ro.product.platform",
            "ro.vendor.qti.soc_model",
            "ro.vendor.qcom.platform",
            "ro.chipname"
        )
        // Each key is tried against tenant maps (90), Qualcomm codenames (85), MediaTek and
        // Samsung codes (95) and Kirin platform names (95), in that order. Example:
        // ro.board.platform "lahaina" gives Qualcomm "Snapdragon 888" at 85, with the code kept as
        // "lahaina".
        aliasKeys.forEach { key ->
            val value = candidates[key] ?: return@forEach
            val lowerValue = value.lowercase(Locale.getDefault())
            val upperValue = value.uppercase(Locale.getDefault())
            // 先查租户完整映射（优先级最高，放在平台别名映射之前）
            tenantSocMappingList.forEach { entity ->
                entity.map?.get(lowerValue)?.let { marketingName ->
                    return SocInfo(entity.manufacturer, value, marketingName, key, 90)
                }
            }
            // Qualcomm and Kirin platform names are stored in lower case and matched against the
            // lowered value. The returned code keeps the original spelling.
            qualcommPlatformMarketingMap[lowerValue]?.let {
                return SocInfo("Qualcomm", value, it, key, 85)
            }
            // MediaTek and Samsung keys are upper-case codes, so only a value that is exactly such
            // a code matches, and the returned code is upper-cased.
            mediatekCodeMarketingMap[upperValue]?.let {
                return SocInfo("MediaTek", upperValue, it, key, 95)
            }
            samsungCodeMarketingMap[upperValue]?.let {
                return SocInfo("Samsung", upperValue, it, key, 95)
            }
            kirinPlatformMarketingMap[lowerValue]?.let {
                return SocInfo("Huawei", value, it, key, 95)
            }
        }
        return null
    }

    /** 语义化获取设备 SoC 信息 */
    fun getSocInfo(): SocInfo {
        // No exception from collection or resolution, bad tenant regexes included, reaches the
        // caller; the result is a default SocInfo.
        return try {
            resolveSocInfo(collectSocCandidates())
        } catch (e: Exception) {
            e.printStackTrace()
            SocInfo()
        }
    }

    /** 获取设备支持的解码器 */
    fun getSupportCodecList(): List<Int> = synchronized(supportCodecList) { if (supportCodecList.isEmpty()) listOf(CodecTypeEnum.H264.value)
    else ArrayList(supportCodecList) }
    /** 获取 SDP 请求可以携带的解码器 */
    fun getSupportCodecListWithSDP(dispatchCodecType: CodecTypeEnum) : List<Int> {
        // The snapshot is taken under the lock. An empty list gives H.264 alone, but a list that
        // is not empty and has no allowed codec gives an empty result.
        val snapshot = synchronized(supportCodecList) { ArrayList(supportCodecList) }
        if (snapshot.isEmpty()) {
            return listOf(CodecTypeEnum.H264.value)
        }
        // Keeps codecs no newer than the dispatch type, in snapshot order. H264 allows H.264. H265
        // allows H.265 and H.264. AV1 allows all three. Any other dispatch type removes
        // everything.
        return snapshot.filter {
            return@filter when {
                (dispatchCodecType == CodecTypeEnum.H264 && it == CodecTypeEnum.H264.value) -> { true }
                (dispatchCodecType == CodecTypeEnum.H265 && (it == CodecTypeEnum.H265.value || it == CodecTypeEnum.H264.value)) -> { true }
                (dispatchCodecType == CodecTypeEnum.AV1 && (it == CodecTypeEnum.AV1.value || it == CodecTypeEnum.H265.value || it == CodecTypeEnum.H264.value)) -> { true }
                else -> { false }
            }
        }
    }

    /**
     * Builds a new WebView on each call only to read its default user agent, so it must be called
     * on the main thread.
     */
    fun getUA(context: Context): String {
        return  WebView(context).settings.userAgentString
    }

    /**
     * Returns true at the first decoder whose MIME type equals the H.265 type, ignoring case. It
     * returns false before the scan finishes, when no decoder matches, or on any exception.
     */
    fun isCanUseH265Codec(): Boolean {
        try {
            // Copies the list under the lock, then loops over the copy without holding it.
            val snapshot = synchronized(infoList) { ArrayList(infoList) }
            if (snapshot.isNotEmpty()) {
                run here@{
                    snapshot.forEach { info ->
                        if (info.isEncoder) {
                            return@forEach
                        }
                        info.supportedTypes.forEach {
                            // The return inside the inline forEach leaves isCanUseH265Codec itself
                            // and logs the matching decoder's name.
                            if (it.equals(CodecTypeEnum.H265.mimeType, true)) {
                                WLLog.i("selectCodec", "SelectCodec : " + info.name)
                                return true
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Uses the physical size (getRealSize), so system bars do not shrink the result, and min/max
     * make it independent of orientation.
     */
    fun is8K(context: Context): Boolean {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val point = Point()
        display.getRealSize(point)
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val minWidth = min(point.x, point.y)
        val maxWidth = max(point.x, point.y)
        // 7680x4320 passes (4320 > 4000, 7680 > 7000), while 3840x2160 fails.
        return minWidth > 4000 && maxWidth > 7000
    }

    /**
     * Caches the TV verdict: null until the first isTV call with a non-null context, then fixed.
     */
    var modelIsTv: Boolean? = null

    /**
     * A null context before anything is cached returns false and caches nothing, so a later call
     * with a context still computes the verdict.
     */
    fun isTV(context: Context?): Boolean {
        if (modelIsTv == null && context != null) {
            modelIsTv = isTvImpl(context)
        }
        return modelIsTv ?: false
    }

    /**
     * FEATURE_TELEPHONY stands for calling ability, and a device without it counts toward the TV
     * score.
     */
    private fun hasSimFeature(context: Context) = context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)

    /** 当前设备 是否是TV 设备 */
    private fun isTvImpl(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // Collects a text trace next to the score, but only the score decides the result. Each
        // "text".apply { score += n } adds n and hands back the text to append.
        val sb = StringBuilder()

        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        var score = 0
        // The threshold is 20, so UI mode TV, leanback, leanback-only, television, an HDMI-CEC
        // feature, a mitv feature or an 8K screen is enough on its own. Two 10-point signals are
        // also enough.
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            sb.append("\n UI_MODE : TYPE_TELEVISION \n score += 20".apply { score += 20 })
        } else {
            sb.append("\n UI_MODE : ")
        }
        val packageManager = context.packageManager
        val systemAvailableFeatures = packageManager.systemAvailableFeatures
        sb.append(" \n FEATURE_LEANBACK : ")
        // The leanback, leanback-only and television features each add 20, so they stack.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            sb.append(" true ").append(" \n score += 20".apply { score += 20 })
        }
        sb.append(" \n FEATURE_LEANBACK_ONLY : ")
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK_ONLY)) {
            sb.append(" true ").append(" \n score += 20".apply { score += 20 })
        }
        sb.append(" \n FEATURE_TELEVISION : ")
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
            sb.append(" true ").append(" \n score += 20".apply { score += 20 })
        }
        // 1.首先 获取 我们的设备的所有 的 FEATURE
        systemAvailableFeatures.forEach {
            it?.name?.apply {
                val tempValue = lowercase(Locale.getDefault())
            }
        }
        // Points are added for every feature name, so several HDMI or freesync features stack. A
        // name with "hdmi.cec" earns 10 for "hdmi" plus 20 for CEC, 30 in all.
        systemAvailableFeatures.forEach {
            it?.name?.apply {
                if (this.lowercase(Locale.getDefault()).contains("hdmi")) {
                    sb.append("FEATURE_HDMI = ${it.name}").append(" \n score += 10".apply { score += 10 })
                }
                // Matches CEC written with '.', '-', '_' or no separator.
                if (this.lowercase(Locale.getDefault()).contains("hdmi.cec") || this.lowercase(Locale.getDefault())
                        .contains("hdmi-cec") || this.lowercase(Locale.getDefault())
                        .contains("hdmi_cec") || this.lowercase(Locale.getDefault()).contains("hdmicec")
                ) {
                    sb.append(" \n FEATURE_HDMI_CEC = true ").append(" \n score += 20".apply { score += 20 })
                }
                if (this.lowercase(Locale.getDefault()).contains("freesync")) {
                    sb.append("freesync = ${it.name}").append(" \n score += 10".apply { score += 10 })
                }
            }
        }
        // The loop breaks after the first "mitv" feature, so this check adds at most 20. A name
        // that contains "mitv" always passes the contains test, whatever it starts with.
        for (feature in systemAvailableFeatures) {
            val name = feature?.name ?: continue
            if (name.lowercase(Locale.getDefault()).startsWith("mitv") || name.lowercase(Locale.getDefault())
                    .contains("mitv")
            ) {
                sb.append("FEATURE_START_WITH_TV : true ${feature.name}")
                    .append(" \n score += 20".apply { score += 20 })
                break
            }
        }
        // 2.其次 Build.BRAND
        sb.append("Build.BRAND =  ${Build.BRAND}")
        // Substring match on the lower-cased brand, so "TCL" and "Hisense" each add 10 once.
        if (Build.BRAND.lowercase(Locale.getDefault()).let { brand ->
                listOf(
                    "skyworth",
                    "hisense",
                    "tcl",
                    "changhong",
                    "leiniaoos",
                    "konka",
                    "coocaa",
                    "aoc",
                    "panasonic",
                    "toshiba"
                ).any { brand.contains(it) }
            }
        ) {
            sb.append(" \n score += 10".apply { score += 10 }).append(" \n")
        }
        // 3.Build.MODEL
        sb.append("Build.MODEL =  ${Build.MODEL}")
        // Both branches add 10, so a model containing "mitv" scores the same as one containing
        // only "tv", and only one branch runs.
        if (Build.MODEL.lowercase(Locale.getDefault()).contains("mitv")) {
            sb.append(" \n score += 10".apply { score += 10 })
        } else if (Build.MODEL.lowercase(Locale.getDefault()).contains("tv")) {
            sb.append(" \n score += 10".apply { score += 10 })
        }
        // 4.系统属性 ro.build.characteristics
        val getProperty = getProperty("ro.build.characteristics", "")
        sb.append(" \n ro.build.characteristics : ${getProperty}")
        // Contains "tv" as a substring, for example "tv" or "tv,nosdcard"; "default" adds nothing.
        if (getProperty.lowercase(Locale.getDefault()).contains("tv")) {
            sb.append(" \n score += 10".apply { score += 10 })
        }
        // Queries the display size; the context is known to be non-null here.
        if (is8K(context)) {
            sb.append("8K屏幕 : true").append(" \n score += 20".apply { score += 20 })
        }
        // A phone without telephony, such as a Wi-Fi-only tablet, gets 10 here. That alone stays
        // below 20, but it reaches 20 with any other 10-point signal.
        if (!hasSimFeature(context)) {
            sb.append("打电话的能力 : false").append(" \n score += 10".apply { score += 10 })
        }

        return score >= 20
    }

    // 常见 su 路径列表
    private val suPathname = arrayOf(
        "/data/local/su",
        "/data/local/bin/su",
        "/data/local/xbin/su",
        "/system/xbin/su",
        "/system/bin/su",
        "/system/bin/.ext/su",
        "/system/bin/failsafe/su",
        "/system/sd/xbin/su",
        "/system/usr/we-need-root/su",
        "/sbin/su",
        "/su/bin/su"
    )

    /**
     * True as soon as any listed su path exists. An exception while checking, such as a
     * SecurityException, makes it return false.
     */
    fun isRoot(): Boolean {
        return  try {
            for (path in suPathname) {
                val file = File(path)
                if (file.exists()) {
                    return true
                }
            }
            false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Exact, case-sensitive match against Build.SUPPORTED_ABIS, for example "armeabi-v7a".
     * getAbiRuntime depends on it.
     */
    fun isSupportCpuAbi(abi: String): Boolean {
        val abiList = mutableSetOf<String>()

        abiList.addAll(Build.SUPPORTED_ABIS.asList())

        return abiList.contains(abi)
    }

    // ---------- 厂商分布表（Qualcomm=高通, MediaTek=联发科, Samsung=三星, Huawei=华为麒麟, Unisoc=紫光展锐） ----------
    /** 高通型号-营销名称映射表 */ // Qualcomm
    private val qualcommCodeMarketingMap = mapOf(
        // ---- 骁龙 800 系列 ----
        "MSM8974" to "Snapdragon 800",
        "MSM8974AA" to "Snapdragon 801",
        "MSM8974AB" to "Snapdragon 801",
        "MSM8974AC" to "Snapdragon 801",
        "MSM8974AC" to "Snapdragon 801",
        "APQ8084" to "Snapdragon 805",
        "MSM8984" to "Snapdragon 805",
        "MSM8992" to "Snapdragon 808",
        "MSM8994" to "Snapdragon 810",
        "MSM8996" to "Snapdragon 820",
        "MSM8998" to "Snapdragon 835",
        // ---- 中端主力 4/6/7/8 系列 ----
        "SDM660" to "Snapdragon 660",
        "SDM710" to "Snapdragon 710",
        "SDM730" to "Snapdragon 730",
        "SDM730G" to "Snapdragon 730G",
        "SDM765" to "Snapdragon 765 / 765G",
        "SDM845" to "Snapdragon 845",
        "SM4350" to "Snapdragon 480 / 480+",
        "SM4375" to "Snapdragon 4 Gen 1",
        "SM4450" to "Snapdragon 4 Gen 2",
        "SM4635" to "Snapdragon 4s Gen 2",
        "SM6115" to "Snapdragon 662",
        "SM6125" to "Snapdragon 665",
        "SM6150" to "Snapdragon 675",
        "SM6225" to "Snapdragon 680",
        "SM6250" to "Snapdragon 690",
        "SM6350" to "Snapdragon 690",
        "SM6370" to "Snapdragon 695 / 6s Gen 3",
        "SM6375" to "Snapdragon 695",
        "SM6450" to "Snapdragon 6 Gen 1",
        "SM6475" to "Snapdragon 6 Gen 3",
        "SM7150" to "Snapdragon 730 / 730G / 732G",
        "SM7225" to "Snapdragon 750G",
        "SM7250" to "Snapdragon 765 / 765G / 768G",
        "SM7315" to "Snapdragon 780G",
        "SM7325" to "Snapdragon 778G",
        "SM7350" to "Snapdragon 780G",
        "SM7450" to "Snapdragon 7 Gen 1",
        "SM7435" to "Snapdragon 7s Gen 2",
        "SM7475" to "Snapdragon 7+ Gen 2",
        "SM7550" to "Snapdragon 7 Gen 3",
        "SM7635" to "Snapdragon 7s Gen 3",
        "SM7675" to "Snapdragon 7+ Gen 3",
        // ---- 旗舰端 8 系列 ----
        "SM8150" to "Snapdragon 855",
        "SM8150P" to "Snapdragon 855+",
        "SM8150-AC" to "Snapdragon 860",
        "SM8250" to "Snapdragon 865",
        "SM8250AC" to "Snapdragon 870",
        "SM8350" to "Snapdragon 888",
        "SM8450" to "Snapdragon 8 Gen 1",
        "SM8475" to "Snapdragon 8+ Gen 1",
        "SM8550" to "Snapdragon 8 Gen 2",
        "SM8635" to "Snapdragon 8s Gen 3",
        "SM8650" to "Snapdragon 8 Gen 3",
        "SM8750" to "Snapdragon 8 Elite",
        "SM8850" to "Snapdragon 8 Elite 2",
    )
    /** 高通型号-营销名称映射表(平台码) */
    private val qualcommPlatformMarketingMap = mapOf(
        // 旗舰端
        "msmnile" to "Snapdragon 855",
        "kona" to "Snapdragon 865",
        "lahaina" to "Snapdragon 888",
        "taro" to "Snapdragon 8 Gen 1",
        "waipio" to "Snapdragon 8 Gen 1",
        "cape" to "Snapdragon 8+ Gen 1",
        "kalama" to "Snapdragon 8 Gen 2",
        "pineapple" to "Snapdragon 8 Gen 3",
        "sun" to "Snapdragon 8 Elite",
        "volcano" to "Snapdragon 8 Elite",
        // 中高端主流
        "shima" to "Snapdragon 7 Gen 1",
        "yupik" to "Snapdragon 778G",
        "crow" to "Snapdragon 7 Gen 3",
        "parrot" to "Snapdragon 7s Gen 2",
        "blair" to "Snapdragon 6 Gen 1",
        // 中端主力
        "holi" to "Snapdragon 695",
        "bengal" to "Snapdragon 460 / 662",
        "trinket" to "Snapdragon 665",
        "atoll" to "Snapdragon 720G / 730G / 732G",
        "lito" to "Snapdragon 765 / 765G / 768G",
        // 4G/通用平台
        "khaje" to "Snapdragon 6 / 7 series",
    )
    /** 联发科型号-营销名称映射表 */ // MediaTek
    private val mediatekCodeMarketingMap = mapOf(
        // 中低端
        "MT6761" to "Helio A22",
        "MT6762" to "Helio P22 / A22 / G25",
        "MT6765" to "Helio P35 / G35",
        "MT6768" to "Helio G70 / G80 / G85",
        "MT6781" to "Helio G96",
        "MT6785" to "Helio G90 / G90T",
        "MT6789" to "Helio G99",
        // Dimensity 主力
        "MT6833" to "Dimensity 700",
        "MT6853" to "Dimensity 720 / 800U / 930",
        "MT6873" to "Dimensity 800 / 820",
        "MT6875" to "Dimensity 8200 / 8200-Ultra",
        "MT6877" to "Dimensity 900",
        "MT6878" to "Dimensity 8200 / 8250",
        "MT6879" to "Dimensity 920",
        "MT6880" to "Dimensity 930",
        "MT6883" to "Dimensity 1000 / 1000+",
        "MT6885" to "Dimensity 1000L",
        "MT6886" to "Dimensity 7200 / 7200-Ultra",
        "MT6889" to "Dimensity 8300 / 8300-Ultra",
        "MT6891" to "Dimensity 1100",
        "MT6893" to "Dimensity 1200",
        "MT6895" to "Dimensity 8100 / 8000",
        // 旗舰端
        "MT6983" to "Dimensity 9000",
        "MT6985" to "Dimensity 9200 / 9200+",
        "MT6989" to "Dimensity 9300 / 9300+",
        "MT6991" to "Dimensity 9400",
        "MT6993" to "Dimensity 9500 / 9500+",
    )
    /** 三星型号-营销名称映射表 */ // Samsung
    private val samsungCodeMarketingMap = mapOf(
        // 旗舰端
        "EXYNOS9810" to "Exynos 9810",
        "EXYNOS9820" to "Exynos 9820",
        "EXYNOS9825" to "Exynos 9825",
        "EXYNOS990" to "Exynos 990",
        "EXYNOS1080" to "Exynos 1080",
        "EXYNOS1280" to "Exynos 1280",
        "EXYNOS1380" to "Exynos 1380",
        "EXYNOS1480" to "Exynos 1480",
        "EXYNOS2100" to "Exynos 2100",
        "EXYNOS2200" to "Exynos 2200",
        "EXYNOS2400" to "Exynos 2400",
        // 内部代号（S5E 开头）
        "S5E5515" to "Exynos 850",  // Exynos 850
        "S5E8825" to "Exynos 1280", // Exynos 1280
        "S5E8835" to "Exynos 1380", // Exynos 1380
        "S5E8845" to "Exynos 1480", // Exynos 1480
        "S5E9840" to "Exynos 9810", // Exynos 9810
        "S5E9820" to "Exynos 9820", // Exynos 9820
        "S5E9825" to "Exynos 9825", // Exynos 9825
        "S5E9830" to "Exynos 990",  // Exynos 990
        "S5E9845" to "Exynos 2100", // Exynos 2100
        "S5E9925" to "Exynos 2200", // Exynos 2200
        "S5E9945" to "Exynos 2400", // Exynos 2400
    )
    /** 麒麟型号-营销名称映射表 */ // Kirin
    private val kirinCodeMarketingMap = mapOf(
        "KIRIN980" to "Kirin 980",
        "KIRIN985" to "Kirin 985",
        "KIRIN990" to "Kirin 990",
        "KIRIN9000" to "Kirin 9000",
        "KIRIN9000E" to "Kirin 9000E",
        "KIRIN9000S" to "Kirin 9000S",
        "KIRIN9010" to "Kirin 9010",
    )
    /** 紫光展锐型号-营销名称映射表 */ // Unisoc
    private val unisocCodeMarketingMap = mapOf(
        // 中低端 Tiger
        "T310" to "Unisoc Tiger T310",
        "T606" to "Unisoc Tiger T606",
        "T610" to "Unisoc Tiger T610",
        "T612" to "Unisoc Tiger T612",
        "T616" to "Unisoc Tiger T616",
        "T618" to "Unisoc Tiger T618",
        "T620" to "Unisoc T620",
        // 7 系列
        "T700" to "Unisoc T700",
        "T740" to "Unisoc T740",
        // 中高端
        "T750" to "Unisoc T750",
        "T760" to "Unisoc T760",
        "T770" to "Unisoc T770",
        // 旗舰端
        "T820" to "Unisoc T820",
        "T9100" to "Unisoc T9100",
    )
    /** 麒麟型号-营销名称映射表(平台名称) */ // Kirin
    private val kirinPlatformMarketingMap = mapOf(
        "kirin980" to "Kirin 980",
        "kirin985" to "Kirin 985",
        "kirin990" to "Kirin 990",
        "kirin9000" to "Kirin 9000",
        "kirin9000e" to "Kirin 9000E",
        "kirin9000s" to "Kirin 9000S",
        "kirin9010" to "Kirin 9010",
    )
}
