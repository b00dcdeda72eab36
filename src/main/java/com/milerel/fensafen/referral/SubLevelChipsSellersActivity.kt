/*
 * This static screen only sets its layout and gives the back button a UniversalClickListener with
 * mode 3.
 */
package com.milerel.fensafen.referral

import android.os.Bundle
import android.view.View
import app.fensafen.util.UniversalClickListener
import com.milerel.fensafen.R
import com.milerel.fensafen.comman.BaseActivity

class SubLevelChipsSellersActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_level_chips_sellers)
        findViewById<View>(R.id.btnBack).setOnClickListener(UniversalClickListener(this, 3))
    }
}
