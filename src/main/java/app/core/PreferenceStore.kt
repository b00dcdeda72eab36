package app.core

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.locks.ReentrantLock

/**
 * The saved sign-in data: one shared store whose reads and clearing hold lock.
 */
class PreferenceStore private constructor(context: Context) {
    val lock = ReentrantLock()
    val preferences: SharedPreferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)

    /** The saved default account's data, or null when no default account is saved. */
    fun loadDefaultAccount(): String? = readString("defaultGoogleSignInAccount")?.let { readString(keyFor("googleSignInAccount", it)) }

    fun readString(key: String): String? {
        lock.lock()
        try {
            return preferences.getString(key, null)
        } finally {
            lock.unlock()
        }
    }

    companion object {
        private var instance: PreferenceStore? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PreferenceStore =
            instance ?: PreferenceStore(context.applicationContext).also { instance = it }

        @JvmStatic
        fun keyFor(prefix: String, id: String?): String = "$prefix:$id"
    }
}
