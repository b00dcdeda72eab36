/*
 * onCreate shows the amounts from the intent extras, prints the stored TRON address, and renders
 * the address as a QR bitmap. A self-reposting runnable on the main handler enqueues
 * getPaymentStatus for the stored user id, and ActionDispatcher mode 0 handles each reply. Polling
 * starts at once and stops only when onDestroy removes the runnable.
 */
package com.milerel.fensafen.signup

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.brivelor.saveVerifyAccountQr
import app.core.ActionDispatcher
import app.prefs.AppPreferences
import app.qr.QrUtils
import com.google.zxing.BarcodeFormat
import com.milerel.fensafen.R
import com.milerel.fensafen.comman.BaseActivity
import com.milerel.fensafen.network.PaymentStatusRequest
import com.milerel.fensafen.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call

/** Pays the chosen pack to the user's TRON address and polls the server until the payment is verified. */
class VerifyAccountQrActivity : BaseActivity() {
    lateinit var prefManager: AppPreferences
    val handler = Handler(Looper.getMainLooper())
    /**
     * Because it re-posts itself after each enqueue, a request goes out every 5000 ms whether or
     * not earlier ones have answered.
     */
    val paymentCheckRunnable: Runnable = object : Runnable {
        override fun run() {
            // The unchecked cast lets the generic ActionDispatcher serve as the callback.
            @Suppress("UNCHECKED_CAST")
            (RetrofitClient.apiService.getPaymentStatus(PaymentStatusRequest(prefManager.getUserId())) as Call<Any?>)
                .enqueue(ActionDispatcher(this@VerifyAccountQrActivity as Any?, 0))
            handler.postDelayed(this, 5000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = AppPreferences(this)
        setContentView(R.layout.activity_verify_account_qr)
        // A missing extra shows "0.00 USDT". The format follows the default locale, so the decimal
        // separator may be a comma.
        findViewById<TextView>(R.id.tvUsdtAmount).text = "%.2f USDT".format(intent.getDoubleExtra("usdt_amount", 0.0))
        // Missing int extras show as 0.
        findViewById<TextView>(R.id.tvTotalChips).text = intent.getIntExtra("total_chips", 0).toString()
        findViewById<TextView>(R.id.tvPayChips).text = intent.getIntExtra("pay_chips", 0).toString()
        findViewById<TextView>(R.id.tvExtraChips).text = intent.getIntExtra("extra_chips", 0).toString()
        val address = prefManager.getTronAddress()
        findViewById<TextView>(R.id.tvTransferLink).text = address
        val qr = findViewById<ImageView>(R.id.imgQr)
        // If encoding fails, the exception is logged and the image stays empty.
        try {
            qr.setImageBitmap(QrUtils.encodeQr(address.toString(), BarcodeFormat.QR_CODE))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<View>(R.id.ivBack).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        findViewById<View>(R.id.btnSaveQr).setOnClickListener {
            // The bitmap is saved on the IO dispatcher, off the main thread.
            lifecycleScope.launch(Dispatchers.IO) { saveVerifyAccountQr(qr, this@VerifyAccountQrActivity) }
        }
        handler.post(paymentCheckRunnable)
    }

    override fun onDestroy() {
        // Without this, the runnable would keep polling after the activity is gone.
        handler.removeCallbacks(paymentCheckRunnable)
        super.onDestroy()
    }
}
