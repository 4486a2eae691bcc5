/*
 * Backs the storage interface with an Android SharedPreferences file named storeName, which open
 * opens in private mode. Until init has run open, prefs is null, so getters return their defaults
 * and writes do nothing. Doubles have no native SharedPreferences type, so both save overloads
 * write them as strings and getDouble parses them back. Each save overload gathers its puts in one
 * editor and applies it once.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog

/**
 * SharedPrefs实现存储能力
 */
class SharedPrefsStorage(name: String) : BaseStorage(name) {
    private var prefs: SharedPreferences? = null

    override fun open(context: Context) {
        prefs = context.getSharedPreferences(storeName, Context.MODE_PRIVATE)
    }

    init {
        logTag = WLCGTAGUtils.buildStorageLogTAG("Sp")
    }

    override fun clearAll() {
        WLLog.d(logTag, "[$storeName]clearAll")
        prefs?.edit()?.clear()?.apply()
    }

    override fun getBoolean(key: String): Boolean {
        return getBoolean(key, false)
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return prefs?.getBoolean(key, defaultValue) ?: defaultValue
    }

    override fun getDouble(key: String): Double {
        return getDouble(key, 0.0)
    }

    override fun getDouble(key: String, defaultValue: Double): Double {
        // When the key is absent, the default is turned into text and parsed back; for example,
        // default 2.5 gives "2.5" and then 2.5.
        val value = prefs?.getString(key, defaultValue.toString())
        try {
            return value?.toDouble() ?: defaultValue
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultValue
    }

    override fun getFloat(key: String): Float {
        return prefs?.getFloat(key, 0F) ?: 0F
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        return prefs?.getFloat(key, defaultValue) ?: defaultValue
    }

    override fun getInt(key: String): Int {
        return prefs?.getInt(key, 0) ?: 0
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return prefs?.getInt(key, defaultValue) ?: defaultValue
    }

    override fun getLong(key: String): Long {
        return prefs?.getLong(key, 0L) ?: 0
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return prefs?.getLong(key, defaultValue) ?: defaultValue
    }

    override fun getSet(key: String): Set<String>? {
        return getSet(key, null)
    }

    override fun getSet(key: String, defaultValue: Set<String>?): Set<String>? {
        return prefs?.getStringSet(key, defaultValue) ?: defaultValue
    }

    override fun getString(key: String): String {
        return getString(key, "")
    }

    override fun getString(key: String, defaultValue: String): String {
        return prefs?.getString(key, defaultValue) ?: defaultValue
    }

    override fun remove(key: String) {
        WLLog.d(logTag, "[$storeName]remove key=$key")
        prefs?.edit()?.remove(key)?.apply()
    }

    override fun save(key: String, value: Any) {
        // With prefs null the editor is null, so every put and the final apply are skipped.
        val edit = prefs?.edit()
        when (value) {
            is Boolean -> edit?.putBoolean(key, value)
            is Int -> edit?.putInt(key, value)
            is Long -> edit?.putLong(key, value)
            is Float -> edit?.putFloat(key, value)
            is Double -> edit?.putString(key, value.toString())
            is String -> edit?.putString(key, value)
            is Set<*> -> {
                edit?.let {
                    // The set goes through StringSetWriter with this same editor, before the
                    // single apply below.
                    StringSetWriter.write(it, key, value)
                }
            }
            else -> {
                // Unsupported types are logged; apply still runs, on an editor with no changes.
                WLLog.d(logTag, "unknown type: ${value.javaClass}")
            }
        }
        edit?.apply()
    }

    override fun save(map: Map<String, Any>) {
        // All entries share one editor and are applied together by one apply call; unlike the MMKV
        // version, keys are not checked for emptiness here.
        val edit = prefs?.edit()
        for (item in map) {
            val value = item.value
            val key = item.key
            when (value) {
                is Boolean -> edit?.putBoolean(key, value)
                is Int -> edit?.putInt(key, value)
                is Long -> edit?.putLong(key, value)
                is Float -> edit?.putFloat(key, value)
                is Double -> edit?.putString(key, value.toString())
                is String -> edit?.putString(key, value)
                is Set<*> -> {
                    edit?.let {
                        StringSetWriter.write(it, key, value)
                    }
                }
                else -> {
                    // An unsupported entry is only logged; the remaining entries are still
                    // written.
                    WLLog.d(logTag, "unknown type: ${value.javaClass}")
                }
            }
        }
        edit?.apply()
    }

}
