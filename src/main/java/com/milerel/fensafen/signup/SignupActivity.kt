/*
 * In this phone signup screen, SignupClickListener receives mode 0 for send, 1 for verify, 2 for
 * resend and 5 for support, and reads and writes the shared fields declared here. There are two
 * waiting UIs. setStatus(null, …) shows a plain progress dialog that is created once and reused.
 * showDialog shows the reusable dialog_response dialog and, on error, runs SignupResponseTask 1 at
 * once and task 0 after 2500 ms. resendOtp replays mode 0 only while tvResend is enabled.
 * onDestroy cancels the timer and dismisses both dialogs.
 */
package com.milerel.fensafen.signup

import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.signup.SignupClickListener
import app.signup.SignupResponseTask
import com.google.firebase.auth.FirebaseAuth
import com.milerel.fensafen.R
import com.milerel.fensafen.comman.BaseActivity

/** Views of activity_signup; the resend button is read as both empty and tvResend, the referral field as extra and referralCodeInput. */
class SignupBinding(val root: View) {
    val phone: EditText = root.findViewById(R.id.etPhone)
    val otp: EditText = root.findViewById(R.id.etOtp)
    val extra: EditText = root.findViewById(R.id.etReferralCode)
    val referralCodeInput: View = extra
    val tvResend: TextView = root.findViewById(R.id.tvResend)
    val empty: TextView = tvResend
}

class SignupActivity : BaseActivity() {
    lateinit var binding: SignupBinding
    val auth: FirebaseAuth = FirebaseAuth.getInstance()
    var verificationId: String? = null
    /**
     * Set to the current time by setStatus(null, …) whenever work starts.
     */
    var startTime = 0L
    val timeoutMillis = 1500L
    var progressDialog: Dialog? = null
    var timer: CountDownTimer? = null
    @JvmField var responseDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SignupBinding(layoutInflater.inflate(R.layout.activity_signup, null, false))
        setContentView(binding.root)
        binding.root.findViewById<View>(R.id.btnSendOtp).setOnClickListener(SignupClickListener(this, 0))
        binding.root.findViewById<View>(R.id.btnVerify).setOnClickListener(SignupClickListener(this, 1))
        binding.tvResend.setOnClickListener(SignupClickListener(this, 2))
        binding.root.findViewById<View>(R.id.ivSupport).setOnClickListener(SignupClickListener(this, 5))
    }

    /** A 10-digit Indian mobile number starting 6-9, given without +91. */
    fun validatePhone(phone: String): Boolean {
        // An empty input gives "Please enter mobile number", and "12345" gives the 10-digit
        // message.
        val ok = phone.matches(Regex("[6-9]\\d{9}"))
        if (!ok) setStatus(if (phone.isEmpty()) "Please enter mobile number" else "Enter a valid 10-digit mobile number", true)
        return ok
    }

    /** null shows the progress dialog (work started); a message is shown instead of it. */
    fun setStatus(message: String?, isError: Boolean) {
        if (message == null) {
            startTime = System.currentTimeMillis()
            // The progress dialog is created on first use only, and later calls show the same
            // instance again.
            if (progressDialog == null) {
                progressDialog = Dialog(this).apply { setContentView(ProgressBar(context)); setCancelable(false) }
            }
            progressDialog!!.show()
        } else {
            // The progress dialog is hidden before the message toast appears.
            hideLoading()
            showMessage(message)
        }
    }

    fun showMessage(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    fun hideLoading() {
        // The dialog is dismissed but kept, so the next setStatus(null, …) reshows it.
        progressDialog?.dismiss()
    }

    fun hideProgress() = hideLoading()

    /** The response dialog: waiting (null message) or the error view with the message, closed after a moment. */
    fun showDialog(message: String?, isError: Boolean) {
        // The progress dialog is closed first, so the two dialogs never show together.
        hideLoading()
        val dialog = responseDialog ?: Dialog(this).apply { setContentView(R.layout.dialog_response) }
        responseDialog = dialog
        // Every call resets the dialog to its waiting view before any error handling runs.
        dialog.findViewById<View>(R.id.cl_get_responce).visibility = View.VISIBLE
        dialog.findViewById<View>(R.id.cl_error_responce).visibility = View.GONE
        dialog.show()
        if (isError) {
            dialog.findViewById<TextView>(R.id.tvErrorMessage).text = message
            SignupResponseTask(this, 1).run()
            window.decorView.postDelayed(SignupResponseTask(this, 0), 2500)
        }
    }

    fun handleResponse() {
        responseDialog?.dismiss()
    }

    fun resendOtp() {
        // The resend view is passed as the clicked view into mode 0, the same path as Send OTP.
        if (binding.tvResend.isEnabled) SignupClickListener(this, 0).onClick(binding.tvResend)
    }

    override fun onDestroy() {
        timer?.cancel()
        progressDialog?.dismiss()
        responseDialog?.dismiss()
        super.onDestroy()
    }
}
