/*
 * sendOtp checks the number, shows the waiting dialog and asks Firebase to send an SMS to +91 plus
 * the number. onCodeSent stores verificationId, locks resend and starts ResendCountDownTimer mode
 * 3. When Firebase verifies the number without a typed code, onVerificationCompleted signs in
 * directly. verifyOtp checks the typed code and builds a credential from the stored id. Both paths
 * end in signIn, where AuthCompleteListener mode 1 receives the result and the phone. The four
 * hide helpers all dismiss the single responseDialog.
 */
package com.milerel.fensafen.signup

import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import app.fensafen.callbacks.AuthCompleteListener
import app.fensafen.util.ResendCountDownTimer
import app.signup.VerifyCallbackDispatcher
import app.signup.VerifyReceivingTask
import com.google.firebase.FirebaseException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.milerel.fensafen.R
import com.milerel.fensafen.comman.BaseActivity
import java.util.concurrent.TimeUnit

/** Views of activity_verify_receiving_app. */
class VerifyReceivingAppBinding(val root: View) {
    val toolbar: View = root.findViewById(R.id.toolbar)
    val phoneInput: EditText = root.findViewById(R.id.phoneInput)
    val otpInput: EditText = root.findViewById(R.id.otpInput)
    val tvResend: TextView = root.findViewById(R.id.tvResend)
    val verifyButton: TextView = root.findViewById(R.id.verifyButton)
}

/** Signup's receiving-account check: the UPI number gets an OTP, the server verifies it (OtpVerifyCallback 14). */
class VerifyReceivingAppActivity : BaseActivity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var binding: VerifyReceivingAppBinding
    val auth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Stays null until onCodeSent, and verifyOtp refuses to proceed while it is null.
     */
    var verificationId: String? = null
    var countDownTimer: CountDownTimer? = null
    @JvmField var responseDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VerifyReceivingAppBinding(layoutInflater.inflate(R.layout.activity_verify_receiving_app, null, false))
        setContentView(binding.root)
        // VerifyCallbackDispatcher(0) handles window insets for the toolbar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar, VerifyCallbackDispatcher(0))
        binding.root.findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("TOOLBAR_NAME")
        binding.root.findViewById<View>(R.id.ivBack).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.root.findViewById<View>(R.id.sendOtpButton).setOnClickListener { sendOtp() }
        // Resend runs the same send path, and a disabled tvResend receives no clicks.
        binding.tvResend.setOnClickListener { sendOtp() }
        binding.verifyButton.setOnClickListener { verifyOtp() }
    }

    private fun phone(): String? {
        val phone = binding.phoneInput.text.toString().trim()
        // Only the trimmed 10-digit form is returned, so " 9876543210 " yields "9876543210"; any
        // other input shows a toast and returns null.
        if (phone.matches(Regex("[6-9]\\d{9}"))) return phone
        showMessage("Enter a valid 10-digit mobile number", true)
        return null
    }

    private fun sendOtp() {
        val phone = phone() ?: return
        showDialog(null, false)
        // The 60 s timeout bounds auto-retrieval, and setActivity ties the callbacks to this
        // activity.
        PhoneAuthProvider.verifyPhoneNumber(
            PhoneAuthOptions.newBuilder(auth).setPhoneNumber("+91$phone").setTimeout(60L, TimeUnit.SECONDS)
                .setActivity(this).setCallbacks(object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    override fun onCodeSent(id: String, token: PhoneAuthProvider.ForceResendingToken) {
                        verificationId = id
                        hideDialog()
                        showMessage("OTP Sent Successfully", false)
                        binding.tvResend.isEnabled = false
                        binding.tvResend.alpha = 0.5f
                        // "60s" is shown before the timer's first tick.
                        binding.tvResend.text = "60s"
                        // The old timer is cancelled first, so two timers never write the label
                        // together.
                        countDownTimer?.cancel()
                        countDownTimer = ResendCountDownTimer(this@VerifyReceivingAppActivity, 3).start()
                    }

                    override fun onVerificationCompleted(credential: PhoneAuthCredential) = signIn(credential, phone)

                    // Routing through showStatus hides the dialog and re-enables the verify
                    // button.
                    override fun onVerificationFailed(e: FirebaseException) = showStatus(e.localizedMessage, true)
                }).build()
        )
    }

    private fun verifyOtp() {
        val phone = phone() ?: return
        val otp = binding.otpInput.text.toString().trim()
        // The first failing check wins: "12345" gives "OTP must be 6 digits", and "12a456" gives
        // "OTP must contain only digits".
        val error = when {
            otp.isEmpty() -> "Please input OTP"
            otp.length != 6 -> "OTP must be 6 digits"
            !otp.all { it.isDigit() } -> "OTP must contain only digits"
            verificationId == null -> "OTP not requested"
            else -> null
        }
        if (error != null) return showMessage(error, true)
        showDialog(null, false)
        // verificationId cannot be null here, because the when above rejected null.
        signIn(PhoneAuthProvider.getCredential(verificationId!!, otp), phone)
    }

    private fun signIn(credential: PhoneAuthCredential, phone: String) {
        // The activity-scoped listener is removed when the activity stops.
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this, AuthCompleteListener<AuthResult>(1, this, phone))
    }

    fun showMessage(message: String, isError: Boolean) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    /** null: work in progress (the waiting dialog); a message ends it and is shown. */
    fun showStatus(message: String?, isError: Boolean) {
        // A null message only opens the waiting dialog and returns.
        if (message == null) return showDialog(null, false)
        hideDialog()
        binding.verifyButton.isEnabled = true
        binding.verifyButton.alpha = 1f
        showMessage(message, isError)
    }

    /** The response dialog: waiting (null message) or the error view with the message, closed after a moment. */
    fun showDialog(message: String?, isError: Boolean) {
        // One dialog instance is reused, and each call resets it to the waiting view.
        val dialog = responseDialog ?: Dialog(this).apply { setContentView(R.layout.dialog_response) }
        responseDialog = dialog
        dialog.findViewById<View>(R.id.cl_get_responce).visibility = View.VISIBLE
        dialog.findViewById<View>(R.id.cl_error_responce).visibility = View.GONE
        dialog.show()
        if (isError) {
            dialog.findViewById<TextView>(R.id.tvErrorMessage).text = message
            // On error, VerifyReceivingTask 1 runs at once and task 0 runs 2500 ms later on the
            // window's view.
            VerifyReceivingTask(this, 1).run()
            window.decorView.postDelayed(VerifyReceivingTask(this, 0), 2500)
        }
    }

    fun handleResponse() = hideDialog()

    fun hideDialog() {
        responseDialog?.dismiss()
    }

    fun hideProgress() = hideDialog()

    fun hideLoading() = hideDialog()

    /**
     * The timer and dialog are released so neither outlives the window.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        hideDialog()
        super.onDestroy()
    }
}
