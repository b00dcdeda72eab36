/*
 * Posts the user id to getEarningMode and waits for the reply. On an HTTP success with status
 * true, it writes "earning_mode" into the fragment's preferences. Any exception is printed and
 * leaves the stored value as it was.
 */
package app.fensafen.util

import android.content.SharedPreferences
import com.milerel.fensafen.network.RetrofitClient

suspend fun EarningModeFetcher(userId: Int, fragment: HomeFragment) {
    try {
        val apiService = RetrofitClient.apiService
        val requestData = mapOf("user_id" to userId)
        val response = apiService.getEarningMode(requestData)

        if (response.isSuccessful && response.body()?.status == true) {
            // Only the value 1 is stored as true; 0 or any other number is stored as false.
            val earningMode = response.body()!!.earning_mode
            (fragment.prefManager.store as SharedPreferences).edit()
                .putBoolean("earning_mode", earningMode == 1).apply()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
