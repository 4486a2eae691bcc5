/*
 * Deserializes JSON into a reified T through TypeToken, keeping generic type arguments.
 */
package com.brimemex.cloudgame.client_core.biz

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <reified T> Gson.fromJson(json: String): T =
    this.fromJson(json, object: TypeToken<T>() {}.type)
