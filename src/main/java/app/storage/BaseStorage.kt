/*
 * Runs a subclass's open at most once per instance: init is the entry point, and any later call
 * only logs a warning.
 */
package app.storage

import android.content.Context
import com.obrevo.storage.StorageProtol
import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog

/**
 * 基础存储，提供初始化锁，避免重复初始化
 */
abstract class BaseStorage(val storeName: String) : StorageProtol {
    @Volatile
    private var ready = false
    var logTag = WLCGTAGUtils.buildStorageLogTAG("")

    abstract fun open(context: Context)

    override fun init(context: Context) {
        if (ready.not()) {
            // Locks on the runtime class, so inits of all instances of one subclass are
            // serialized; ready is checked again inside the lock.
            synchronized(this.javaClass) {
                if (ready.not()) {
                    ready = true
                    WLLog.d(logTag, "$storeName init")
                    open(context)
                }
            }
        } else {
            WLLog.w(logTag, "$storeName has initialed")
        }
    }
}
