/*
 * Reacts to a finished Firebase task and picks one of three flows from kind, casting owner and
 * payload to the types that flow needs. For kind 0 and the fallback branch, a successful phone
 * sign-in leads to a forced ID-token refresh whose result goes to UpiTokenCompleteListener with
 * mode 0 or 1. A failed sign-in closes the progress dialog and shows an error. For kind 2 the task
 * is treated as the token fetch itself. Its token, the user's phone number and the referral field
 * are sent to the verify-OTP endpoint, whose reply goes to WalletBalanceCallback with code 23.
 */
package app.fensafen.callbacks

import app.fensafen.common.WalletBalanceCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.milerel.fensafen.home.MyBankReceivingAppActivity
import com.milerel.fensafen.network.RetrofitClient
import com.milerel.fensafen.network.UserVerifyOtpRequest
import com.milerel.fensafen.signup.SignupActivity
import com.milerel.fensafen.signup.VerifyReceivingAppActivity
import android.widget.EditText

/**
 * kind decides what owner and payload must be. With 0 they are a MyBankReceivingAppActivity and a
 * phone String, with 2 a FirebaseUser and a SignupActivity, and with any other value, 1 included,
 * a VerifyReceivingAppActivity and a phone String. A mismatch throws ClassCastException at the
 * cast.
 */
class AuthCompleteListener<TResult>(
    private val kind: Int,
    private val owner: Any,
    private val payload: Any
) : OnCompleteListener<TResult> {

    override fun onComplete(task: Task<TResult>) {
        when (kind) {
            0 -> {
                val activity = owner as MyBankReceivingAppActivity
                val phone = payload as String
                if (task.isSuccessful) {
                    val currentUser = activity.auth.currentUser
                    if (currentUser != null) {
                        // Passing true forces a fresh token from the server rather than a cached
                        // one. If currentUser is null after a successful task, nothing further is
                        // done.
                        currentUser.getIdToken(true)
                            ?.addOnCompleteListener(UpiTokenCompleteListener(
                                phone,
                                currentUser,
                                activity,
                                0
                            ))
                    }
                } else {
                    activity.hideDialog()
                    activity.showDialog("OTP Verification Failed", true)
                }
            }

            2 -> {
                val user = owner as FirebaseUser
                val activity = payload as SignupActivity
                if (task.isSuccessful) {
                    // A missing result or token becomes an empty string and is still sent. For
                    // example, phoneNumber "+919876543210" gives mobile "9876543210", and a null
                    // number gives "".
                    val token = (task.result as GetTokenResult?)?.token ?: ""
                    val mobile = user.phoneNumber?.replace("+91", "") ?: ""
                    activity.showDialog(null, false)
                    val enteredCode = (activity.binding.referralCodeInput as EditText).text.toString().trim()
                    val referralCode = enteredCode.trim()
                    val request = UserVerifyOtpRequest(mobile, token, referralCode.takeIf { !it.isNullOrBlank() })
                    RetrofitClient.apiService.verifyUserOtp(request)
                        .enqueue(WalletBalanceCallback(
                            23,
                            activity,
                            mobile
                        ))
                } else {
                    activity.hideProgress()
                    activity.showDialog("Token fetch failed", true)
                }
            }

            else -> {
                val activity = owner as VerifyReceivingAppActivity
                val phone = payload as String
                if (task.isSuccessful) {
                    val currentUser = activity.auth.currentUser
                    if (currentUser != null) {
                        currentUser.getIdToken(true)
                            ?.addOnCompleteListener(UpiTokenCompleteListener(
                                phone,
                                currentUser,
                                activity,
                                1
                            ))
                    }
                } else {
                    activity.hideDialog()
                    activity.showDialog("OTP Verification Failed", true)
                }
            }
        }
    }
}
