/*
 * Reacts to phone-number verification events for MyBankReceivingAppActivity by writing state
 * straight into that activity. When a code is sent, it stores the verification id, schedules the
 * progress dialog's dismissal and starts a fresh resend cooldown on the resend button. Automatic
 * verification signs in at once, and failure hides progress and shows the error.
 */
package app.fensafen.callbacks

import app.fensafen.util.ResendCountDownTimer
import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.milerel.fensafen.home.MyBankReceivingAppActivity

class PhoneVerificationCallbacks(
    private val activity: MyBankReceivingAppActivity,
    private val phoneNumber: String
) : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

    override fun onCodeSent(
        verificationId: String,
        resendingToken: PhoneAuthProvider.ForceResendingToken
    ) {
        activity.verificationId = verificationId
        // This is the time elapsed since the send began, not a clock reading; with a timeout of
        // 2000 and 500 elapsed, the dismissal is delayed by 1500 ms.
        val currentTimeMillis = System.currentTimeMillis() - activity.sendTimeMillis
        val resendTimeoutMillis = activity.resendTimeoutMillis
        // Keeps the progress dialog visible for at least the configured time
        activity.progressDialog?.window?.decorView?.postDelayed(
            DialogDismissRunnable(activity, 1),
            if (currentTimeMillis >= resendTimeoutMillis) 0L else resendTimeoutMillis - currentTimeMillis
        )
        activity.showMessage("OTP Sent Successfully")
        activity.binding.resendButton.isEnabled = false
        activity.binding.resendButton.alpha = 0.5f
        activity.binding.resendButton.text = "60s"
        // Cancelling the old timer first stops a resend from leaving two countdowns driving the
        // same button.
        activity.countDownTimer?.cancel()
        activity.countDownTimer = ResendCountDownTimer(activity, 1).start()
    }

    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
        // Skips manual OTP entry; AuthCompleteListener handles the sign-in result along with the
        // phone number.
        activity.auth.signInWithCredential(credential)
            .addOnCompleteListener(activity, AuthCompleteListener(0, activity, phoneNumber))
    }

    override fun onVerificationFailed(exception: FirebaseException) {
        activity.hideProgress()
        activity.showStatus(exception.localizedMessage, true)
    }
}
