/*
 * Receives phone-verification events for SignupActivity and writes the results into the activity's
 * shared fields: the verification id, the loading dialog, the resend button and its timer.
 * Automatic completion signs in with the same listener that manual OTP entry uses.
 */
package app.signup

import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.milerel.fensafen.signup.SignupActivity
import app.fensafen.util.ResendCountDownTimer
import app.listener.SignInCompleteListener

internal class PhoneVerificationCallbacks(private val activity: SignupActivity) : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

    override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
        // SignupClickListener refuses to check an OTP while this id is null, so it only accepts
        // codes after this point.
        activity.verificationId = verificationId

        val elapsed = System.currentTimeMillis() - activity.startTime
        // Keeps the loading dialog up until timeoutMillis after startTime. With a timeout of 3000
        // and 1200 ms elapsed, it hides after 1800 ms, and once past the timeout the delay is 0.
        val remaining = if (elapsed >= activity.timeoutMillis) 0L else activity.timeoutMillis - elapsed

        if (activity.progressDialog?.window?.decorView != null) {
            activity.progressDialog!!.window?.decorView?.postDelayed(
                {
                    activity.hideLoading()
                },
                remaining
            )
        }

        activity.showMessage("OTP Sent Successfully")

        // Disable the resend button while the countdown runs
        activity.binding.empty.isEnabled = false
        activity.binding.empty.alpha = 0.5f
        activity.binding.empty.text = "60s"

        // Cancelling first stops any earlier countdown, so two timers never drive the button at
        // once.
        activity.timer?.cancel()
        activity.timer = ResendCountDownTimer(activity, 2).start()
    }

    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
        // Auto-retrieval succeeded, sign in directly
        activity.auth.signInWithCredential(credential)
            .addOnCompleteListener(activity, SignInCompleteListener(activity, 3))
    }

    override fun onVerificationFailed(e: FirebaseException) {
        activity.hideLoading()
        activity.setStatus(e.localizedMessage, true)
    }
}
