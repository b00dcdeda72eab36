/*
 * Runs one of several coroutine bodies on target, chosen by kind. Kinds 0, 2, 3 and 5 fetch app
 * settings and, only when the response is successful and reports status true, write the values
 * into the target's prefManager. Kinds 1 and 4 yield, then hide the target's loading indicator and
 * show a fixed message. Any other kind reads a value from a SuspendHolder and returns it. In every
 * other case the method returns Unit.
 */
package app.fensafen.util

import com.milerel.fensafen.home.MyBankReceivingAppActivity
import com.milerel.fensafen.network.RetrofitClient
import com.milerel.fensafen.purchase.ViaUsdtActivity
import com.milerel.fensafen.signup.VerifyAccountActivity
import com.milerel.fensafen.signup.VerifyReceivingAppActivity
import com.milerel.fensafen.signup.VerifyReceivingCodeActivity
import kotlinx.coroutines.yield

/** Coroutine bodies launched by several screens; most sync app settings (USDT rate, deposit/transfer config) into AppPreferences. */
class SettingsSyncContinuation(
    private val kind: Int,
    private val target: Any,
) {
    // `kind` selects the type of `target` and the body that runs for it.
    suspend fun run(): Any? {
        // Each branch casts target before any try block, so a kind paired with the wrong target
        // type throws ClassCastException, and that exception is not caught.
        when (kind) {
            0 -> {
                val f = target as PurchaseFragment
                try {
                    val r = RetrofitClient.apiService.getAppSettings()
                    // Both an HTTP success and status == true are required; a missing body or a
                    // false or null status leaves the stored settings unchanged.
                    if (r.isSuccessful && r.body()?.status == true) {
                        // A non-null body is already established by the check above.
                        val body = r.body()!!
                        f.prefManager.setUsdtRate(body.usdt_rate)
                        f.prefManager.setTransferLink(body.transfer_link)
                        f.prefManager.setTransferQr(body.transfer_qr)
                    }
                } catch (e: Exception) { e.printStackTrace() }
            }
            1 -> {
                val activity = target as MyBankReceivingAppActivity
                // yield checks for cancellation and throws if the job was cancelled, so the UI
                // calls below are skipped for a cancelled coroutine.
                yield()
                activity.hideLoading()
                activity.showMessage("This number is not registered. Kindly try another payment method.", true)
            }
            2 -> {
                val activity = target as ViaUsdtActivity
                try {
                    val r = RetrofitClient.apiService.getAppSettings()
                    if (r.isSuccessful && r.body()?.status == true) {
                        val body = r.body()!!
                        activity.prefManager.setUsdtRate(body.usdt_rate)
                        // Unlike kinds 0, 3 and 5, this branch stores no transfer link or QR; it
                        // stores the rate plus the deposit details.
                        val dep = body.usdt_deposit
                        if (dep != null) {
                            // Writes go straight to the store under these keys, each in its own
                            // edit and apply; when usdt_deposit is null, the values stored earlier
                            // are kept.
                            activity.prefManager.store.edit().putString("KEY_USDT_DEPOSIT_NOTE", dep.note).apply()
                            activity.prefManager.store.edit().putString("KEY_USDT_DEPOSIT_NETWORK", dep.network).apply()
                            activity.prefManager.store.edit().putString("KEY_USDT_MIN_DEPOSIT", dep.min_deposit).apply()
                        }
                    }
                } catch (e: Exception) { e.printStackTrace() }
            }
            3 -> {
                val activity = target as VerifyAccountActivity
                try {
                    val r = RetrofitClient.apiService.getAppSettings()
                    if (r.isSuccessful && r.body()?.status == true) {
                        val body = r.body()!!
                        activity.prefManager.setUsdtRate(body.usdt_rate)
                        activity.prefManager.setTransferLink(body.transfer_link)
                        activity.prefManager.setTransferQr(body.transfer_qr)
                    }
                } catch (e: Exception) { e.printStackTrace() }
            }
            4 -> {
                val activity = target as VerifyReceivingAppActivity
                yield()
                activity.hideLoading()
                activity.showMessage("This number is not registered. Kindly try another payment method.", true)
            }
            5 -> {
                val activity = target as VerifyReceivingCodeActivity
                try {
                    val r = RetrofitClient.apiService.getAppSettings()
                    if (r.isSuccessful && r.body()?.status == true) {
                        val body = r.body()!!
                        activity.prefManager.setUsdtRate(body.usdt_rate)
                        activity.prefManager.setTransferLink(body.transfer_link)
                        activity.prefManager.setTransferQr(body.transfer_qr)
                    }
                } catch (e: Exception) { e.printStackTrace() }
            }
            else -> return (target as coroutines.SuspendHolder).source.get()
        }
        return Unit
    }
}
