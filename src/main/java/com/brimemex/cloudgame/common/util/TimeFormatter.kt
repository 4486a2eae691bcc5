/*
 * Formats minute counts as hours and minutes, and epoch milliseconds as a local date, through one
 * shared instance.
 */
package com.brimemex.cloudgame.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Durations are minutes (as the user-info times are); dates are epoch milliseconds.
 */
class TimeFormatter private constructor() {

    /**
     * A new SimpleDateFormat per call, using the default locale and time zone.
     */
    fun formatDate(time: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))

    object DateFormatter {
        fun formatDuration(minutes: Long): String = TimeFormatter.formatDuration(minutes)
    }

    companion object {
        @JvmStatic
        val instance = TimeFormatter()

        @JvmStatic
        fun formatDuration(minutes: Long): String {
            val hours = minutes / 60
            val rest = minutes % 60
            // 135 gives 2 and 15, so "2h 15min"; 60 gives "1h 0min"; under an hour only the
            // minutes show.
            return if (hours > 0) "${hours}h ${rest}min" else "${rest}min"
        }

        fun formatDate(time: Long): String = instance.formatDate(time)
    }
}
