package com.milerel.fensafen.home

import android.os.Bundle
import android.widget.TextView
import com.milerel.fensafen.R
import com.milerel.fensafen.comman.BaseActivity

/** Limit screen of one receiving UPI account, opened with "upi_id". */
class MyLimitActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_limit)
        findViewById<TextView>(R.id.tvUpiId).text = intent.getStringExtra("upi_id")
    }
}
