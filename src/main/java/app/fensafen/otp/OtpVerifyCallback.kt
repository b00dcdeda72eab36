/*
 * Retrofit callback for a UPI OTP verification, shared by two screens, with kind choosing which
 * one the activity is cast to. An answer with status true closes the progress, opens the matching
 * code screen and finishes the current one. Any other answer, or a network failure, goes through
 * fail. fail closes the progress, enables Verify again and shows the message as a status.
 */
package app.fensafen.otp

import android.content.Intent
import com.milerel.fensafen.comman.BaseActivity
import com.milerel.fensafen.home.MyBankReceivingAppActivity
import com.milerel.fensafen.home.MyBankVerifyCodeActivity
import com.milerel.fensafen.network.UpiVerifyOtpResponse
import com.milerel.fensafen.signup.VerifyReceivingAppActivity
import com.milerel.fensafen.signup.VerifyReceivingCodeActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Answer of verifyUpiOtp. kind 4 serves MyBankReceivingAppActivity, 14 VerifyReceivingAppActivity:
 * on success the screen after the code opens, else Verify is enabled again and the reason shown.
 */
class OtpVerifyCallback(
    private val activity: BaseActivity,
    private val otp: String,
    private val mobile: String,
    private val kind: Int
) : Callback<UpiVerifyOtpResponse> {

    override fun onResponse(call: Call<UpiVerifyOtpResponse>, response: Response<UpiVerifyOtpResponse>) {
        val body = response.body()
        // status must be exactly true. A null body, status false or an HTTP error all count as
        // failure.
        if (response.isSuccessful && body?.status == true) {
            hideProgress()
            // Kind 4 leads to MyBankVerifyCodeActivity, and any other kind, such as 14, leads to
            // VerifyReceivingCodeActivity.
            val next = if (kind == 4) MyBankVerifyCodeActivity::class.java else VerifyReceivingCodeActivity::class.java
            activity.startActivity(Intent(activity, next))
            activity.finish()
        } else {
            // The server's message is preferred, and the fixed text is used only when the body or
            // its message is null.
            fail(body?.message ?: "OTP Verification Failed")
        }
    }

    override fun onFailure(call: Call<UpiVerifyOtpResponse>, t: Throwable) {
        fail(t.message ?: "Something went wrong")
    }

    private fun hideProgress() {
        // Each screen declares its own hideProgress, so the activity is cast to its concrete type
        // to reach it.
        if (kind == 4) (activity as MyBankReceivingAppActivity).hideProgress()
        else (activity as VerifyReceivingAppActivity).hideProgress()
    }

    private fun fail(message: String) {
        hideProgress()
        // Both branches take the same steps and differ only in the cast, because the binding and
        // showStatus live on each screen separately.
        if (kind == 4) {
            val a = activity as MyBankReceivingAppActivity
            a.binding.verifyButton.isEnabled = true
            a.binding.verifyButton.alpha = 1f
            a.showStatus(message, true)
        } else {
            val a = activity as VerifyReceivingAppActivity
            a.binding.verifyButton.isEnabled = true
            a.binding.verifyButton.alpha = 1f
            a.showStatus(message, true)
        }
    }
}
