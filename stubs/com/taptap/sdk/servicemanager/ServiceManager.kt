// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.servicemanager

import java.util.concurrent.ConcurrentHashMap

/** Services of the SDK modules by interface; none is registered unless a module does. */
object ServiceManager {
    interface Service

    private val services = ConcurrentHashMap<Class<*>, Service>()

    @JvmStatic
    fun <T : Service> getService(clazz: Class<T>): T? = clazz.cast(services[clazz])

    @JvmStatic
    fun <T : Service> registerService(clazz: Class<T>, service: T) {
        services[clazz] = service
    }
}
