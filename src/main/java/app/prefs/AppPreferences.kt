/*
 * Wraps one key-value store that keeps a user id, a tron address, a USDT rate, a wallet balance,
 * and transfer link and QR values. The store is built once per instance. It uses encrypted
 * preferences under a master key, or plain private preferences named app_prefs if building those
 * throws. Every getter and setter reads or writes that same store.
 */
package app.prefs

import android.content.Context
import androidx.security.crypto.MasterKeys
import app.security.EncryptedPrefsFactory

class AppPreferences(context: Context) {
    val store: android.content.SharedPreferences = try {
        val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        EncryptedPrefsFactory.createEncryptedPrefs(
            context = context,
            masterKey = masterKey
        )
    } catch (e: Exception) {
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    }
    /**
     * prefs, preferences and sharedPreferences all return the same store.
     */
    val prefs get() = store
    val preferences get() = store
    val sharedPreferences get() = store

    fun getString(key: String): String? = prefs.getString(key, null)

    fun getUserId(): Int = prefs.getInt("user_id", 0)

    fun getTronAddress(): String? = prefs.getString("tron_address", null)
    /**
     * Returns "0.00" both when the key is missing and when it holds null.
     */
    fun getUsdtRate(): String = prefs.getString("KEY_USDT_RATE", "0.00")?:"0.00"
    fun setUsdtRate(rate: String) = prefs.edit().putString("KEY_USDT_RATE",rate).apply()
    fun getWalletBalance(): String = prefs.getString("wallet_balance", "0.00") ?: "0.00"
    fun setWalletBalance(walletAddress: String?){
        prefs.edit().putString("wallet_balance",walletAddress).apply()
    }

    fun setTransferLink(link: String) {
        prefs.edit().putString("KEY_TRANSFER_LINK", link).apply()
    }

    fun setTransferQr(qr: String) {
        prefs.edit().putString("KEY_TRANSFER_QR", qr).apply()
    }
}
