package com.milerel.fensafen.home

import android.os.Bundle
import android.view.View
import app.fensafen.callbacks.VerifyCodeClickListener
import com.milerel.fensafen.R
import com.milerel.fensafen.comman.BaseActivity

/** Shown once the server has added the verified account; Done returns to My Bank Account. */
class MyBankVerifyCodeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_bank_verify_code)
        // Click actions 0 (Done), 1 (back), 2 (support).
        listOf(R.id.btnDone, R.id.ivBack, R.id.ivSupport)
            .forEachIndexed { mode, id -> findViewById<View>(id).setOnClickListener(VerifyCodeClickListener(this, mode)) }
    }
}
