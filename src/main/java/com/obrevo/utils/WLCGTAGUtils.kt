/*
 * Builds log tags by joining a category prefix and the caller's key with a colon, so
 * buildHttpLogTAG("Login") yields "Http:Login".
 */
package com.obrevo.utils

import androidx.annotation.Keep

@Keep
object WLCGTAGUtils {
    private val TAG_COMMON = ""
    private val TAG_APP = "App"
    private val TAG_WLCG = "WLCG"
    private val TAG_MEDIA = "Media"
    private val TAG_GAME_PLUGIN = "Plug"
    private val TAG_GAME_LIBRARY = "Lib"
    private val TAG_HTTP = "Http"
    private val TAG_STORAGE = "Store"
    /**
     * Set when the object initializes, after TAG_COMMON above; moving this line higher would read
     * that field before it is assigned.
     */
    val TAG_DEPRECATED = buildLogTAG("Deprecated")

    fun buildLogTAG(key: String) = "$TAG_COMMON:$key"

    fun buildAPPLogTAG(key: String) = "$TAG_APP:$key"

    fun buildWLCGLogTAG(key: String) = "$TAG_WLCG:$key"

    fun buildPluginLogTAG(key: String) = "$TAG_GAME_PLUGIN:$key"

    fun buildGameSdkLogTAG(key: String) = "$TAG_GAME_LIBRARY:$key"

    /**
     * The template renders a null key as "null", giving "Http:null".
     */
    fun buildHttpLogTAG(key: String?) = "$TAG_HTTP:$key"

    fun buildStorageLogTAG(key: String) = "$TAG_STORAGE:$key"

    fun buildMediaLogTAG(key: String) = "$TAG_MEDIA:$key"
}
