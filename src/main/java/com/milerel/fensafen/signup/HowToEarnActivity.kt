package com.milerel.fensafen.signup

import android.os.Bundle
import android.view.View
import app.fensafen.util.UniversalClickListener
import com.milerel.fensafen.R
import com.milerel.fensafen.comman.BaseActivity

/** First screen of signup: how earning works, then on to SignupActivity. */
class HowToEarnActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to_earn)
        findViewById<View>(R.id.btnGetStarted).setOnClickListener(UniversalClickListener(this, 4))
    }
}
