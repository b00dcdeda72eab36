/*
 * Continues OTP verification once a Firebase ID token request finishes. On success it builds an
 * UpiVerifyOtpRequest from the token, the mobile number, the typed OTP and the stored user id. It
 * then disables the verify button and sends the request through RetrofitClient, with
 * OtpVerifyCallback handling the response. On failure it hides progress and shows an error. Mode 0
 * works with MyBankReceivingAppActivity and callback mode 4; any other mode works with
 * VerifyReceivingAppActivity and callback mode 14, and the two branches are otherwise identical
 * step for step.
 */
package app.fensafen.callbacks

import app.fensafen.otp.OtpVerifyCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.milerel.fensafen.comman.BaseActivity
import com.milerel.fensafen.home.MyBankReceivingAppActivity
import com.milerel.fensafen.network.RetrofitClient
import com.milerel.fensafen.network.UpiVerifyOtpRequest
import com.milerel.fensafen.signup.VerifyReceivingAppActivity
import androidx.security.crypto.MasterKeys
import app.security.EncryptedPrefsFactory

class UpiTokenCompleteListener(
    private val mobile: String?,
    private val user: FirebaseUser,
    private val activity: BaseActivity,
    private val mode: Int
) : OnCompleteListener<GetTokenResult> {

    override fun onComplete(task: Task<GetTokenResult>) {
        when (mode) {
            0 -> {
                // If mode 0 is paired with another activity type, this cast throws
                // ClassCastException, so the caller must match mode to activity.
                val myBankReceivingAppActivity = activity as MyBankReceivingAppActivity
                if (task.isSuccessful) {
                    // A missing token becomes an empty string and is still sent.
                    val idToken = task.result?.token ?: ""
                    // Prefers the passed mobile. Otherwise it removes every "+91" from the
                    // Firebase number, normally just the country prefix, and falls back to an
                    // empty string if neither is available.
                    val mobileNumber = mobile ?: user.phoneNumber?.replace("+91", "") ?: ""
                    // The OTP is read from the field when the token arrives, not when verify was
                    // tapped.
                    val trim = myBankReceivingAppActivity.binding.otpInput.text.toString().trim()
                    // Falls back to plain preferences when encrypted storage is unavailable
                    val sharedPreferences = try {
                        val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
                        EncryptedPrefsFactory.createEncryptedPrefs(myBankReceivingAppActivity, masterKey)
                    } catch (e: Exception) {
                        myBankReceivingAppActivity.getSharedPreferences("app_prefs", 0)
                    }
                    // userId falls back to 0 when the opened store holds no user_id entry.
                    val request = UpiVerifyOtpRequest(
                        userId = sharedPreferences.getInt("user_id", 0),
                        mobile = mobileNumber,
                        otp = trim,
                        token = idToken
                    )
                    myBankReceivingAppActivity.showStatus(null, false)
                    // The button is disabled and dimmed while the request is in flight, so a
                    // second tap can't send a duplicate.
                    myBankReceivingAppActivity.binding.verifyButton.isEnabled = false
                    myBankReceivingAppActivity.binding.verifyButton.alpha = 0.6f
                    // enqueue runs the call asynchronously; OtpVerifyCallback also receives the
                    // OTP and mobile number that were sent.
                    RetrofitClient.apiService.verifyUpiOtp(request)
                        .enqueue(OtpVerifyCallback(myBankReceivingAppActivity, trim, mobileNumber, 4))
                } else {
                    // No request is sent when the token could not be fetched.
                    myBankReceivingAppActivity.hideProgress()
                    myBankReceivingAppActivity.showStatus("Token fetch failed", true)
                }
            }
            else -> {
                // Every mode except 0 lands here, so an unexpected mode with another activity type
                // throws on this cast.
                val verifyReceivingAppActivity = activity as VerifyReceivingAppActivity
                if (task.isSuccessful) {
                    val idToken = task.result?.token ?: ""
                    val mobileNumber = mobile ?: user.phoneNumber?.replace("+91", "") ?: ""
                    val trim = verifyReceivingAppActivity.binding.otpInput.text.toString().trim()
                    // Falls back to plain preferences when encrypted storage is unavailable
                    val sharedPreferences = try {
                        val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
                        EncryptedPrefsFactory.createEncryptedPrefs(verifyReceivingAppActivity, masterKey)
                    } catch (e: Exception) {
                        verifyReceivingAppActivity.getSharedPreferences("app_prefs", 0)
                    }
                    val request = UpiVerifyOtpRequest(
                        userId = sharedPreferences.getInt("user_id", 0),
                        mobile = mobileNumber,
                        otp = trim,
                        token = idToken
                    )
                    verifyReceivingAppActivity.showStatus(null, false)
                    verifyReceivingAppActivity.binding.verifyButton.isEnabled = false
                    verifyReceivingAppActivity.binding.verifyButton.alpha = 0.6f
                    // Same request as the mode 0 branch, except that OtpVerifyCallback gets mode
                    // 14 instead of 4.
                    RetrofitClient.apiService.verifyUpiOtp(request)
                        .enqueue(OtpVerifyCallback(verifyReceivingAppActivity, trim, mobileNumber, 14))
                } else {
                    verifyReceivingAppActivity.hideProgress()
                    verifyReceivingAppActivity.showStatus("Token fetch failed", true)
                }
            }
        }
    }
}
