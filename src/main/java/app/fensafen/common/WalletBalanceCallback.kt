/*
 * Retrofit callback shared by two requests, chosen by kind. Kind 23 handles the signup OTP
 * verification answer, and every other kind handles a wallet balance answer. For balances, both
 * onResponse and onFailure end in showBalance. It writes the text on the owning fragment and saves
 * the balance to preferences only when the server confirmed it. owner is cast to the type that
 * kind implies, so a mismatched pair fails with a ClassCastException.
 */
package app.fensafen.common

import android.content.Intent
import androidx.fragment.app.Fragment
import app.prefs.AppPreferences
import com.milerel.fensafen.MainActivity
import com.milerel.fensafen.network.UserVerifyOtpResponse
import com.milerel.fensafen.signup.ReceivingMethodActivity
import com.milerel.fensafen.signup.SignupActivity
import com.milerel.fensafen.signup.VerifyAccountActivity
import app.fensafen.util.HomeFragment
import app.fensafen.util.PurchaseFragment
import app.fensafen.util.RecordFragment
import com.milerel.fensafen.network.WalletBalanceResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Kinds 10, 11 and 12 show the fetched wallet balance on Home, Purchase and Record and store it;
 * value is the cached balance, kept on screen when the server fails or answers status false.
 */
class WalletBalanceCallback<T>(val kind: Int, val owner: Any, val value: String) : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        when (kind) {
            // Kind 23's owner is a SignupActivity, and neither of its branches reaches
            // showBalance, which casts owner to Fragment.
            23 -> {
                // signup: verifyUserOtp answer; the user is stored and the first unmet step opens
                val activity = owner as SignupActivity
                // The nullable cast lets a missing body stay null, so the check below reports it
                // through the dialog.
                val body = response.body() as UserVerifyOtpResponse?
                if (!response.isSuccessful || body == null || !body.status) return activity.showDialog(body?.message ?: "Verification failed", true)
                // All five values go in one edit that apply writes asynchronously. Each flag is
                // true only for 1, and any other number gives false.
                AppPreferences(activity).store.edit().putInt("user_id", body.user_id).putString("tron_address", body.tron_address)
                    .putBoolean("is_upi_verified", body.is_upi_verified == 1).putBoolean("is_payment_verified", body.is_payment_verified == 1)
                    .putBoolean("earning_mode", body.earning_mode == 1).apply()
                activity.handleResponse()
                // The first unmet step wins. With is_upi_verified 1 and is_payment_verified 0 the
                // user goes to VerifyAccountActivity. With both 1, the user goes to MainActivity.
                val next = when {
                    body.is_upi_verified != 1 -> ReceivingMethodActivity::class.java
                    body.is_payment_verified != 1 -> VerifyAccountActivity::class.java
                    else -> MainActivity::class.java
                }
                activity.startActivity(Intent(activity, next))
                // Finishing takes signup off the back stack, so Back from the next screen does not
                // return to it.
                activity.finish()
            }
            else -> {
                val body = response.body() as WalletBalanceResponse?
                if (response.isSuccessful && body != null && body.status) {
                    // A confirmed answer with no balance shows and stores "0.00" rather than the
                    // cached value.
                    showBalance(body.balance ?: "0.00", true)
                } else {
                    // fresh false keeps the cached value on screen without writing it back to
                    // preferences.
                    showBalance(value, false)
                }
            }
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        when (kind) {
            // A network failure during signup shows the throwable's message, or a generic text
            // when it has none.
            23 -> (owner as SignupActivity).showDialog(t.message ?: "Something went wrong", true)
            else -> showBalance(value, false)
        }
    }

    private fun showBalance(balance: String, fresh: Boolean) {
        // A fragment whose view is gone is left alone.
        if (!(owner as Fragment).isAdded) return
        // Kind 10 is Home and 11 is Purchase. Kind 12, and any other kind except 23, is treated as
        // Record.
        when (kind) {
            10 -> {
                val fragment = owner as HomeFragment
                if (fresh) fragment.prefManager.setWalletBalance(balance)
                // The preference is saved before the binding check, so a cleared binding skips
                // only the text. Home formats with formatAmount, while the other two use
                // formatBalance.
                fragment.binding?.walletBalance?.text = fragment.formatAmount(balance)
            }
            11 -> {
                val fragment = owner as PurchaseFragment
                if (fresh) fragment.prefManager.setWalletBalance(balance)
                // Purchase reaches its views through _binding, not binding.
                fragment._binding?.tvWalletBalance?.text = fragment.formatBalance(balance)
            }
            else -> {
                val fragment = owner as RecordFragment
                if (fresh) fragment.prefManager.setWalletBalance(balance)
                fragment.binding?.tvWalletBalance?.text = fragment.formatBalance(balance)
            }
        }
    }
}
