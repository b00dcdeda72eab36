/*
 * Shows a USDT payment screen that displays amounts passed in the launching intent, plus a stored
 * transfer address as both text and a QR image. onCreate inflates the layout and checks that every
 * required child view exists. It then builds the binding by hand, makes it the content view, and
 * sets up the status and navigation bars. Next it attaches a PurchaseClickListener to each button
 * and fills in the text fields. onRequestPermissionsResult reads the binding and prefManager that
 * onCreate assigned, and when request 101 is granted it runs the same listener code used by the
 * save-QR button.
 */
package com.milerel.fensafen.purchase

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import bindings.ActivityPurchaseChipsViaUsdtBinding
import androidx.core.view.WindowCompat
import com.google.zxing.BarcodeFormat
import com.milerel.fensafen.R
import com.milerel.fensafen.comman.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.qr.QrUtils
import app.prefs.AppPreferences
import app.brivelor.PurchaseClickListener
import app.fensafen.util.DispatchHandler

class PurchaseChipsViaUsdtActivity : BaseActivity() {

    /**
     * Assigned only in onCreate; reading it earlier, including from onRequestPermissionsResult,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityPurchaseChipsViaUsdtBinding

    lateinit var prefManager: AppPreferences

    companion object {
        const val ZERO_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        prefManager = AppPreferences(this)

        // Inflated with no parent and without attaching, so the view stays detached until
        // setContentView(root) below.
        val view = layoutInflater.inflate(R.layout.activity_purchase_chips_via_usdt, null, false)

        // Looks up a required child view and fails the same way generated view bindings do
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        // Each lookup throws before anything is shown if its ID is missing; IDs checked only for
        // presence, such as btnTransfer, indicator1 and the toolbar title, are not kept.
        val btnCopy = requireChild<TextView>(R.id.btnCopy)
        val btnSaveQr = requireChild<LinearLayout>(R.id.btnSaveQr)
        requireChild<TextView>(R.id.btnTransfer)
        val btnTransferNow = requireChild<FrameLayout>(R.id.btnTransferNow)
        val imgQr = requireChild<ImageView>(R.id.imgQr)
        requireChild<View>(R.id.indicator1)
        val purchaseUsdtToolbar = requireChild<ConstraintLayout>(R.id.purchase_usdt_toolbar)
        val purchaseUsdtToolbarBackImg = requireChild<ImageView>(R.id.purchase_usdt_toolbar_back_img)
        requireChild<TextView>(R.id.purchase_usdt_toolbar_titletext)
        val tvExtraChips = requireChild<TextView>(R.id.tvExtraChips)
        val tvPayChips = requireChild<TextView>(R.id.tvPayChips)
        val tvTipsCost = requireChild<TextView>(R.id.tvTipsCost)
        val tvTotalChips = requireChild<TextView>(R.id.tvTotalChips)
        val tvTransferLink = requireChild<TextView>(R.id.tvTransferLink)
        val tvUsdtAmount = requireChild<TextView>(R.id.tvUsdtAmount)

        // The cast requires the layout's root element to be a ConstraintLayout, otherwise
        // ClassCastException is thrown.
        val root = view as ConstraintLayout
        // Only the fields assigned below are populated; later code reads all of them through
        // binding, so binding must be set before that code runs.
        val newBinding = ActivityPurchaseChipsViaUsdtBinding(0)
        newBinding.btnCopy = btnCopy
        newBinding.btnSaveQr = btnSaveQr
        newBinding.btnTransferNow = btnTransferNow
        newBinding.imgQr = imgQr
        newBinding.purchaseUsdtToolbar = purchaseUsdtToolbar
        newBinding.purchaseUsdtToolbarBackImg = purchaseUsdtToolbarBackImg
        newBinding.tvExtraChips = tvExtraChips
        newBinding.tvPayChips = tvPayChips
        newBinding.tvTipsCost = tvTipsCost
        newBinding.tvTotalChips = tvTotalChips
        newBinding.tvTransferLink = tvTransferLink
        newBinding.tvUsdtAmount = tvUsdtAmount
        binding = newBinding
        setContentView(root)


        // Inset handling for the toolbar is handed to DispatchHandler(17).
        ViewCompat.setOnApplyWindowInsetsListener(binding.purchaseUsdtToolbar, DispatchHandler(17))
        // With decor fitting system windows, content is laid out inside the system bars rather
        // than behind them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true)
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.sb_blue_dark2))

        val window = getWindow()
        val decorView = getWindow().getDecorView()
        // WindowInsetsControllerCompat picks the controller for the SDK level.
        val insetsController = WindowInsetsControllerCompat(window, decorView)
        insetsController.isAppearanceLightStatusBars = false


        // Navigation bars start hidden; a swipe shows them transiently and they hide again.
        val barsController = WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView())
        barsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        barsController.hide(WindowInsetsCompat.Type.navigationBars())


        // Each control gets its own listener instance with a distinct integer (3, 0, 1, 2); the
        // value 2 is reused in onRequestPermissionsResult for the QR image.
        binding.btnTransferNow.setOnClickListener(
            PurchaseClickListener(this, 3)
        )
        binding.purchaseUsdtToolbarBackImg.setOnClickListener(
            PurchaseClickListener(this, 0)
        )
        binding.btnCopy.setOnClickListener(
            PurchaseClickListener(this, 1)
        )

        binding.btnSaveQr.setOnClickListener(
            PurchaseClickListener(this, 2)
        )


        // Missing extras default to zero, so the screen shows "0.00 USDT" and "0"; for example,
        // 12.5 is formatted as "12.50 USDT" using the default locale's decimal separator.
        val usdtAmount = intent.getDoubleExtra("usdt_amount", 0.0)

        val totalChips = intent.getIntExtra("total_chips", 0)
        val payChips = intent.getIntExtra("pay_chips", 0)
        val extraChips = intent.getIntExtra("extra_chips", 0)

        binding.tvUsdtAmount.text = "%.2f USDT".format(usdtAmount)
        binding.tvTotalChips.text = totalChips.toString()
        binding.tvPayChips.text = payChips.toString()
        binding.tvExtraChips.text = extraChips.toString()


        // The rate is stored as text; "83.5" parses to 83.5, while a non-numeric value falls back
        // to 0.0.
        val rate = prefManager.getUsdtRate().toDoubleOrNull() ?: 0.0
        val tronAddress = prefManager.getTronAddress()

        binding.tvTransferLink.text = tronAddress

        // The QR code encodes the same text shown in tvTransferLink.
        val qrContent = tronAddress.toString()
        val qrImage = binding.imgQr
        // An encoding failure is only logged, so the screen still opens with imgQr left without a
        // generated bitmap.
        try {
            qrImage.setImageBitmap(QrUtils.encodeQr(qrContent, BarcodeFormat.QR_CODE))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The rate is printed with Double.toString, so 83.5 shows as "₹83.5" and the fallback
        // shows as "₹0.0".
        binding.tvTipsCost.text =
            "Tips: Buy USDT below the rate ( 1 USDT = \u20b9$rate ) to lower your cost."
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 101 with its first result granted proceeds; a denial, an empty result
        // (cancelled request) or any other request code shows the toast.
        if (requestCode == 101 && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {

            prefManager.sharedPreferences.getString("KEY_TRANSFER_QR", "")
            val imageView = binding.imgQr

            // A new listener with code 2 is invoked on the IO dispatcher, passing imgQr as the
            // clicked view.
            lifecycleScope.launch(
                Dispatchers.IO,
                block = { PurchaseClickListener(this@PurchaseChipsViaUsdtActivity, 2).onClick(imageView) }
            )
        } else {
            Toast.makeText(this, "Storage permission required to save QR", Toast.LENGTH_SHORT)
                .show()
        }
    }
}
