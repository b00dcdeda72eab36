package com.milerel.fensafen.signup

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.fensafen.util.SettingsSyncContinuation
import app.prefs.AppPreferences
import app.signup.ChipPackClickListener
import app.signup.VerifyAccountClickListener
import com.milerel.fensafen.R
import com.milerel.fensafen.comman.BaseActivity
import kotlinx.coroutines.launch

/** Verifies the account with a first chip purchase: three packs priced in USDT as ViaUsdtActivity prices its tiers. */
class VerifyAccountActivity : BaseActivity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var prefManager: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = AppPreferences(this)
        setContentView(R.layout.activity_verify_account)
        findViewById<View>(R.id.ivBack).setOnClickListener(VerifyAccountClickListener(this, 0))
        findViewById<View>(R.id.ivSupport).setOnClickListener(VerifyAccountClickListener(this, 1))
        showPacks()
        lifecycleScope.launch {
            SettingsSyncContinuation(3, this@VerifyAccountActivity).run()
            showPacks()
        }
    }

    /** Chips = price in INR; pay = price / 1.05, extra = the rest, USDT = pay / rate. */
    private fun showPacks() {
        val rate = prefManager.getUsdtRate().toDoubleOrNull() ?: 0.0
        // Without a rate the packs can't be priced; they wait for the settings sync.
        if (rate <= 0.0) return
        val packs = intArrayOf(R.id.llPack1, R.id.llPack2, R.id.llPack3)
        val labels = intArrayOf(R.id.tvPackUsdt1, R.id.tvPackUsdt2, R.id.tvPackUsdt3)
        doubleArrayOf(10_000.0, 20_000.0, 50_000.0).forEachIndexed { kind, chips ->
            val pay = chips / 1.05
            val usdt = pay / rate
            findViewById<TextView>(labels[kind]).text = "${String.format("%.2f", usdt)} USDT"
            findViewById<View>(packs[kind]).setOnClickListener(ChipPackClickListener(this, usdt, pay, chips - pay, kind))
        }
    }
}
