/*
 * Maps an error string to a typed ApiErr: the four known codes become singleton objects, and any
 * other text is kept inside UNKNOWN_ERROR.
 */
package com.taptap.sdk.common.network.throwable

interface ApiErr {
    val err: String

    object JSON_PARSE_ERROR : ApiErr {
        override val err = "json parse error"
    }

    object INVALID_TIME : ApiErr {
        override val err = "invalid_time"
    }

    object INVALID_CLIENT : ApiErr {
        override val err = "invalid_client"
    }

    object INVALID_REQUEST : ApiErr {
        override val err = "invalid_request"
    }

    data class UNKNOWN_ERROR(override val err: String) : ApiErr

    companion object {
        fun from(error: String): ApiErr {
            // The lookup map is rebuilt on every call, and matching is exact: "invalid_time" gives
            // INVALID_TIME, but "Invalid_Time" gives UNKNOWN_ERROR("Invalid_Time").
            val acknowError = DEFINED.associateBy { it.err }
            return acknowError[error] ?: UNKNOWN_ERROR(error)
        }

        private val DEFINED =
            listOf(JSON_PARSE_ERROR, INVALID_TIME, INVALID_CLIENT, INVALID_REQUEST)
    }
}
