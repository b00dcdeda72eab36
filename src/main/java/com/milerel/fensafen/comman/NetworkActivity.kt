package com.milerel.fensafen.comman

import android.os.Bundle
import app.fensafen.util.UniversalClickListener
import com.milerel.fensafen.R

/** "No internet" screen: Retry closes it once the network has internet. */
class NetworkActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network)
        findViewById<android.view.View>(R.id.btnRetry).setOnClickListener(UniversalClickListener(this, -1))
    }
}
