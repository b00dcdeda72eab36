package com.milerel.fensafen.signup

import android.os.Bundle
import android.view.View
import app.signup.ReceivingMethodClickListener
import com.milerel.fensafen.R
import com.milerel.fensafen.comman.BaseActivity

/** Picks how the new user receives payments: UPI or PhonePe go on to verification, the rest are unavailable. */
class ReceivingMethodActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receiving_method)
        val ids = intArrayOf(R.id.ivBack, R.id.btnMobikwik, R.id.btnUpi, R.id.btnPhonePe, R.id.ivSupport)
        ids.forEachIndexed { type, id -> findViewById<View>(id).setOnClickListener(ReceivingMethodClickListener(this, type)) }
    }
}
