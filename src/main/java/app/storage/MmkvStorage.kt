/*
 * Backs the storage interface with MMKV under the name storeName. The base init calls open, which
 * starts MMKV, gets the instance for that name and moves any data from a SharedPreferences file of
 * the same name into it. Until open has run, mmkv is null, so every getter returns its default and
 * every write does nothing. save picks the encoding from the value's runtime type, and the map
 * overload feeds each entry to it.
 */
package app.storage

import android.content.Context
import android.text.TextUtils
import com.tencent.mmkv.MMKV
import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog

/**
 * 基于腾讯mmkv的存储能力
 */
class MmkvStorage(name: String) : BaseStorage(name) {
    private var mmkv: MMKV? = null
    override fun open(context: Context) {
        MMKV.initialize(context)
        mmkv = MMKV.mmkvWithID(storeName)
        //将SpFile的数据全部迁移到mmkv(if needed)
        val oldMmkv = context.getSharedPreferences(storeName, Context.MODE_PRIVATE)
        // Migration runs only when the old file holds data, and that file is cleared afterwards,
        // so a second open does not import the same entries again.
        if (oldMmkv != null) {
            val allData = oldMmkv.all
            if (allData != null && allData.isNotEmpty()) {
                // The count is nullable because mmkv is read through a safe call.
                val migrateCount = mmkv?.importFromSharedPreferences(oldMmkv)
                oldMmkv.edit().clear().apply()
                WLLog.d(logTag, "init,importFromSharedPreferences $migrateCount")
            }
        }
    }

    init {
        // This runs after the base constructor has set an empty tag, so this value replaces it for
        // every log call in this class.
        logTag = WLCGTAGUtils.buildStorageLogTAG("MMKV")
    }

    override fun clearAll() {
        WLLog.d(logTag, "[$storeName]clearAll")
        mmkv?.clearAll()
    }

    override fun getBoolean(key: String): Boolean {
        return getBoolean(key, false)
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return mmkv?.decodeBool(key, defaultValue) ?: defaultValue

    }

    override fun getDouble(key: String): Double {
        return mmkv?.decodeDouble(key, 0.0) ?: 0.0
    }

    override fun getDouble(key: String, defaultValue: Double): Double {
        return mmkv?.decodeDouble(key, defaultValue) ?: defaultValue
    }

    override fun getFloat(key: String): Float {
        return mmkv?.decodeFloat(key, 0.0f) ?: 0.0f
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        return mmkv?.decodeFloat(key, defaultValue) ?: defaultValue
    }

    override fun getInt(key: String): Int {
        return mmkv?.decodeInt(key, 0) ?: 0
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return mmkv?.decodeInt(key, defaultValue) ?: defaultValue
    }

    override fun getLong(key: String): Long {
        return mmkv?.decodeLong(key, 0L) ?: 0
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return mmkv?.decodeLong(key, defaultValue) ?: defaultValue
    }

    override fun getSet(key: String): Set<String>? {
        return getSet(key, null)
    }

    override fun getSet(key: String, defaultValue: Set<String>?): Set<String>? {
        return mmkv?.decodeStringSet(key, defaultValue) ?: defaultValue
    }

    override fun getString(key: String): String {
        return getString(key, "")
    }

    override fun getString(key: String, defaultValue: String): String {
        return mmkv?.decodeString(key, defaultValue) ?: defaultValue
    }

    override fun remove(key: String) {
        WLLog.d(logTag, "[$storeName]remove key=$key")
        mmkv?.remove(key)
    }

    override fun save(key: String, value: Any) {
        when (value) {
            is Boolean -> mmkv?.encode(key, value)
            is Int -> mmkv?.encode(key, value)
            is Long -> mmkv?.encode(key, value)
            is Float -> mmkv?.encode(key, value)
            is Double -> mmkv?.encode(key, value)
            is String -> mmkv?.encode(key, value)
            is Set<*> -> {
                // 只保留字符串元素
                val dataSet = mutableSetOf<String>()
                // Non-string elements are dropped; for example, setOf("a", 1) is stored as {"a"}.
                for (item in value) {
                    if (item is String) {
                        dataSet.add(item)
                    }
                }
                // When nothing is left, as with an empty set or setOf(1, 2), nothing is written
                // and any value already under key stays.
                if (dataSet.isNotEmpty()) {
                    mmkv?.encode(key, dataSet)
                }
            }
            else -> {
                // Other types are logged and not stored.
                WLLog.d(logTag, "unknown type: ${value.javaClass}")
            }
        }
    }

    override fun save(map: Map<String, Any>) {
        for (item in map) {
            // Entries with an empty key are skipped; each other entry is written by its own save
            // call, not in one batch.
            if (TextUtils.isEmpty(item.key)) {
                continue
            }
            save(item.key, item.value)
        }
    }
}
