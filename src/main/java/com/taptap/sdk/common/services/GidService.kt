/*
 * Service contract returning two identifier strings, each through a plain getter and a suspending
 * getter.
 */
package com.taptap.sdk.common.services

import com.taptap.sdk.servicemanager.ServiceManager

interface GidService : ServiceManager.Service {

    fun getCurrentGid(): String

    fun getCurrentTdid():String

    suspend fun getGid(): String

    suspend fun getTdid():String
}
