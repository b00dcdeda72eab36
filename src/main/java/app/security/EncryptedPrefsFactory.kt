/*
 * Opens the "secure_prefs" SharedPreferences with AES256_SIV-encrypted keys and
 * AES256_GCM-encrypted values under the given master key alias.
 */
package app.security

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences

object EncryptedPrefsFactory {
    /**
     * Each call builds a new SharedPreferences object over the same file.
     */
    @JvmStatic
    fun createEncryptedPrefs(context: Context, masterKey: String): SharedPreferences =
        EncryptedSharedPreferences.create(
            "secure_prefs",
            masterKey,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
}
