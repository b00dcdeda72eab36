/*
 * Shows the screen that follows receiving-code verification. onCreate sets the layout and pads the
 * toolbar. It runs SettingsSyncContinuation(5, …) in lifecycleScope, so that work is cancelled
 * with the activity. The continue button opens VerifyAccountActivity.
 */
package com.milerel.fensafen.signup

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import app.fensafen.util.SettingsSyncContinuation
import app.prefs.AppPreferences
import app.signup.VerifyCallbackDispatcher
import com.milerel.fensafen.R
import com.milerel.fensafen.comman.BaseActivity
import kotlinx.coroutines.launch

/** The receiving account is verified; syncs the app settings and goes on to the account payment. */
class VerifyReceivingCodeActivity : BaseActivity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var prefManager: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = AppPreferences(this)
        setContentView(R.layout.activity_verify_receiving_code)
        // VerifyCallbackDispatcher(1) sets the toolbar's top padding to the status-bar inset and
        // keeps its other padding.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.toolbar), VerifyCallbackDispatcher(1))
        lifecycleScope.launch { SettingsSyncContinuation(5, this@VerifyReceivingCodeActivity).run() }
        findViewById<View>(R.id.btnContinue).setOnClickListener {
            startActivity(Intent(this, VerifyAccountActivity::class.java))
            // finish() drops this screen, so going back from VerifyAccountActivity does not return
            // here.
            finish()
        }
    }
}
