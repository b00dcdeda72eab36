/*
 * The activity serves as the shared target of ReceivingAppClickListener. onCreate builds one view
 * tree, shows either the UPI layout or the other layout depending on the "VIEWS" extra, and gives
 * each of ten views a listener whose action is that view's index in the list. The remaining
 * members are helpers: validators that show a toast and return false on bad input, a single
 * progress dialog held in progressDialog, alerts, and a status line. showDialog(null, …) stamps
 * sendTimeMillis whenever work starts. onDestroy cancels countDownTimer and dismisses the progress
 * dialog so that neither outlives the window.
 */
package com.milerel.fensafen.home

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.fensafen.callbacks.ReceivingAppClickListener
import app.fensafen.util.SettingsSyncContinuation
import com.google.firebase.auth.FirebaseAuth
import com.milerel.fensafen.R
import com.milerel.fensafen.comman.BaseActivity

/** Verifies a receiving account: phone and name, an OTP by SMS, then the server adds the UPI account. */
class MyBankReceivingAppActivity : BaseActivity() {

    /**
     * Each field is looked up once in the inflated root, and construction fails if the layout
     * lacks any of these ids.
     */
    class Binding(val root: View) {
        val phoneInput: EditText = root.findViewById(R.id.phoneInput)
        val phoneNumberInput: EditText = root.findViewById(R.id.phoneNumberInput)
        val nameInput: EditText = root.findViewById(R.id.nameInput)
        val otpInput: EditText = root.findViewById(R.id.otpInput)
        val tvResend: TextView = root.findViewById(R.id.tvResend)
        // The Send OTP button shows the resend countdown itself.
        val resendButton: TextView get() = tvResend
        val verifyButton: TextView = root.findViewById(R.id.verifyButton)
        val tvStatus: TextView = root.findViewById(R.id.tvStatus)
        val tvProvider: TextView = root.findViewById(R.id.tvProvider)
    }

    /**
     * Assigned in onCreate, so any helper that reads binding must not run before onCreate.
     */
    lateinit var binding: Binding
    val auth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Stays null until an OTP request supplies an id.
     */
    var verificationId: String? = null
    /**
     * Set to the current time each time showDialog(null, …) opens the progress dialog.
     */
    var sendTimeMillis = 0L
    val resendTimeoutMillis = 1000L
    /**
     * At most one progress dialog exists, because showDialog(null, …) hides the previous one
     * before creating a new one.
     */
    var progressDialog: Dialog? = null
    var countDownTimer: CountDownTimer? = null
    /**
     * Starts empty, and loadProviders copies it into tvProvider as it stands.
     */
    var selectedProvider = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding and setContentView use the same inflated tree, so Binding fields and the later
        // findViewById calls return the same views.
        binding = Binding(layoutInflater.inflate(R.layout.activity_my_bank_receiving_app, null))
        setContentView(binding.root)
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("TOOLBAR_NAME")
        // Any value other than exactly "UPI", including a missing extra, shows mobikwikLayout.
        val upi = intent.getStringExtra("VIEWS") == "UPI"
        findViewById<View>(R.id.upiLayout).visibility = if (upi) View.VISIBLE else View.GONE
        findViewById<View>(R.id.mobikwikLayout).visibility = if (upi) View.GONE else View.VISIBLE
        // Click actions 0..9 of ReceivingAppClickListener, in this order of views.
        listOf(R.id.ivBack, R.id.ivSupport, R.id.tvCancel, R.id.tvProvider, R.id.tvGetApp, R.id.btnSubmit,
            R.id.tvResend, R.id.verifyButton, R.id.tvHelp, R.id.tvClose)
            .forEachIndexed { action, id -> findViewById<View>(id).setOnClickListener(ReceivingAppClickListener(this, action)) }
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        hideProgress()
        super.onDestroy()
    }

    fun showMessage(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    fun showMessage(message: String, isError: Boolean) = showDialog(message, isError)

    /**
     * A null message hides the line. Otherwise the message is shown in red for errors, or in dark
     * gray, for example ("Sent", false).
     */
    fun showStatus(message: String?, isError: Boolean) {
        binding.tvStatus.visibility = if (message == null) View.GONE else View.VISIBLE
        binding.tvStatus.text = message
        binding.tvStatus.setTextColor(if (isError) Color.RED else Color.DKGRAY)
    }

    /** null shows the progress dialog; a message shows in an alert. */
    fun showDialog(message: String?, isError: Boolean) {
        if (message == null) {
            hideProgress()
            sendTimeMillis = System.currentTimeMillis()
            progressDialog = Dialog(this).apply {
                setContentView(ProgressBar(context))
                // Back presses cannot close this dialog; only hideProgress closes it.
                setCancelable(false)
                show()
            }
        } else {
            // The "Error" title appears only when isError is true, and OK just closes the alert.
            AlertDialog.Builder(this).setTitle(if (isError) "Error" else null).setMessage(message)
                .setPositiveButton("OK", null).show()
        }
    }

    fun hideProgress() {
        progressDialog?.dismiss()
        // Clearing the field keeps a later hideProgress from dismissing the same dialog again.
        progressDialog = null
    }

    fun hideDialog() = hideProgress()

    fun hideLoading() = hideProgress()

    fun showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    fun isValidPhone(phone: String): Boolean {
        // The whole string must match, so "9876543210" passes but "5876543210" and "+919876543210"
        // fail.
        val ok = phone.matches(Regex("[6-9][0-9]{9}"))
        if (!ok) showToast("Please enter a valid 10-digit mobile number")
        return ok
    }

    fun isValidName(name: String): Boolean {
        // "A. K" passes, while "A", "Al1" and the empty string fail.
        val ok = name.length >= 2 && name.all { it.isLetter() || it == ' ' || it == '.' }
        if (!ok) showToast("Please enter a valid name")
        return ok
    }

    fun finishScreen() = finish()

    fun loadProviders() {
        binding.tvProvider.text = selectedProvider
        binding.phoneInput.visibility = View.VISIBLE
        findViewById<View>(R.id.btnSubmit).visibility = View.VISIBLE
    }

    suspend fun addPrefToUpi() {
        SettingsSyncContinuation(1, this).run()
    }
}
