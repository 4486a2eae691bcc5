package app.storage

import android.content.SharedPreferences

/** Puts a Set into a SharedPreferences editor as a set of strings. */
object StringSetWriter {
    @JvmStatic
    fun write(editor: SharedPreferences.Editor, key: String, value: Set<*>) {
        editor.putStringSet(key, value.mapNotNull { it?.toString() }.toSet())
    }
}
