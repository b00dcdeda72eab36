/*
 * Drives the signup screen's buttons, chosen by type: 0 sends an OTP, 1 checks the typed OTP and
 * signs in, 2 to 4 resend, and any other value opens the support chat. Sending and checking share
 * state through SignupActivity. PhoneVerificationCallbacks sets verificationId when the code is
 * sent, and type 1 needs that id.
 */
package app.signup

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.milerel.fensafen.network.RetrofitClient
import com.milerel.fensafen.network.UserOtpRequest
import com.milerel.fensafen.signup.SignupActivity
import java.util.concurrent.TimeUnit
import app.callback.NoOpCallbacks
import app.listener.SignInCompleteListener

internal class SignupClickListener(private val activity: SignupActivity, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when(type){
            0 -> {
                val rawPhone = activity.binding.phone.text.toString().trim()

                if (activity.validatePhone(rawPhone)) {
                    activity.setStatus(null, false)

                    // The number is typed without a country code and +91 is added here, so
                    // 9876543210 becomes +919876543210. The provider waits up to 60 seconds for
                    // automatic code retrieval.
                    val options = PhoneAuthOptions.newBuilder(activity.auth)
                        .setPhoneNumber("+91$rawPhone")
                        .setTimeout(60L, TimeUnit.SECONDS)
                        .setActivity(activity)
                        .setCallbacks(PhoneVerificationCallbacks(activity))
                        .build()

                    PhoneAuthProvider.verifyPhoneNumber(options)

                    // The backend request gets the number without the +91 prefix.
                    val request = UserOtpRequest(rawPhone)
                    RetrofitClient.apiService
                        .sendUserOtp(request)
                        .enqueue(NoOpCallbacks(28))
                }
            }

            1 -> {
                val rawPhone = activity.binding.phone.text.toString().trim()
                val otp = activity.binding.otp.text.toString().trim()
                val referralCode = activity.binding.extra.text.toString().trim()

                if (!activity.validatePhone(rawPhone)) {
                    return
                }

                if (TextUtils.isEmpty(otp)) {
                    activity.showMessage("Please input OTP")
                    return
                }

                // Length is checked before digits, so 12a45 reports the length and 12a456 reports
                // the non-digit.
                if (otp.length != 6 || !otp.all { it.isDigit() }) {
                    activity.showMessage(if (otp.length != 6) "OTP must be 6 digits" else "OTP must contain only digits")
                    return
                }

                if (activity.verificationId == null) {
                    activity.showMessage("OTP not requested")
                    return
                }

                activity.setStatus(null, false)

                // The !! holds because the null case returned above.
                val credential = PhoneAuthProvider.getCredential(activity.verificationId!!, otp)
                activity.auth.signInWithCredential(credential)
                    .addOnCompleteListener(activity, SignInCompleteListener(activity, 3))
            }

            // Three type values share the resend action.
            2,3,4 -> {
                activity.resendOtp()
            }

            else -> {
                // If no installed app can handle the link, startActivity throws and the toast is
                // shown instead.
                try {
                    val url = "https://wa.me/910000000000?text=" + Uri.encode("Hello Support Team, I need help.")
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(activity, "WhatsApp not installed", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}
