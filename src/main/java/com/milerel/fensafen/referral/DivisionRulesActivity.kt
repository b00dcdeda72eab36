/*
 * This static rules screen only sets its layout and gives the back button a UniversalClickListener
 * with mode 1.
 */
package com.milerel.fensafen.referral

import android.os.Bundle
import android.view.View
import app.fensafen.util.UniversalClickListener
import com.milerel.fensafen.R
import com.milerel.fensafen.comman.BaseActivity

class DivisionRulesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_division_rules)
        findViewById<View>(R.id.btnBack).setOnClickListener(UniversalClickListener(this, 1))
    }
}
