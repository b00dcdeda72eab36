/*
 * Shows a screen for buying chips with USDT. It inflates the layout by hand, fails early if any
 * expected view is missing, and wraps the views it uses in an ActivityViaUsdtBinding. It then
 * reads the USDT rate, wallet balance and a Tron address from AppPreferences, derives three
 * purchase tiers from fixed INR amounts, and draws the address as a QR image. Clicks go to
 * PurchaseClick and ViaUsdtClick objects that carry this activity and an index. A storage
 * permission result with code 101 triggers saving the QR view on the IO dispatcher.
 */
package com.milerel.fensafen.purchase

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BarcodeFormat
import com.milerel.fensafen.R
import com.milerel.fensafen.comman.BaseActivity
import app.fensafen.util.DispatchHandler
import app.core.ActionDispatcher as ViewUtils
import app.prefs.AppPreferences
import app.qr.QrUtils
import app.brivelor.saveViaUsdtQr
import app.brivelor.PurchaseClick
import app.fensafen.util.SettingsSyncContinuation
import app.brivelor.ViaUsdtClick
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class ViaUsdtActivity : BaseActivity() {

    /**
     * Built by hand in onCreate; reading it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityViaUsdtBinding
    /**
     * Assigned first in onCreate, before any preference read below.
     */
    lateinit var prefManager: AppPreferences
    /**
     * Only permission results carrying this code can trigger the QR save in
     * onRequestPermissionsResult.
     */
    private val STORAGE_PERMISSION_CODE = 101

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        prefManager = AppPreferences(this)
        // Initialize ViewBinding
        val inflater = layoutInflater
        // With a null parent, the root's layout_ attributes take effect only once setContentView
        // attaches it.
        val rootView = inflater.inflate(R.layout.activity_via_usdt, null, false)

        // Every view of the layout must be present, otherwise fail with its resource name
        fun <T : View> requireView(id: Int): T =
            rootView.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val btnCopy = requireView<TextView>(R.id.btnCopy)
        val btnSaveQr = requireView<LinearLayout>(R.id.btnSaveQr)
        val imgQr = requireView<ImageView>(R.id.imgQr)
        // These lookups keep no reference; they only make a layout mismatch throw here, naming the
        // missing resource.
        requireView<ConstraintLayout>(R.id.item1)
        requireView<ConstraintLayout>(R.id.item2)
        requireView<ConstraintLayout>(R.id.item3)
        requireView<TextView>(R.id.lblPurchase1)
        requireView<TextView>(R.id.lblPurchase2)
        requireView<TextView>(R.id.lblPurchase3)
        requireView<TextView>(R.id.lblValue1)
        requireView<TextView>(R.id.lblValue2)
        requireView<TextView>(R.id.lblValue3)
        requireView<TextView>(R.id.lblchips1)
        requireView<TextView>(R.id.lblchips2)
        requireView<TextView>(R.id.lblchips3)
        val llPerchesUsdt1 = requireView<LinearLayout>(R.id.llPerchesUsdt1)
        val llPerchesUsdt2 = requireView<LinearLayout>(R.id.llPerchesUsdt2)
        val llPerchesUsdt3 = requireView<LinearLayout>(R.id.llPerchesUsdt3)
        val tvPurchase1 = requireView<TextView>(R.id.tvPurchase1)
        val tvPurchase2 = requireView<TextView>(R.id.tvPurchase2)
        val tvPurchase3 = requireView<TextView>(R.id.tvPurchase3)
        val tvPurchaseInr1 = requireView<TextView>(R.id.tvPurchaseInr1)
        val tvPurchaseInr2 = requireView<TextView>(R.id.tvPurchaseInr2)
        val tvPurchaseInr3 = requireView<TextView>(R.id.tvPurchaseInr3)
        requireView<LinearLayout>(R.id.tvTip)
        val tvTipsCost = requireView<TextView>(R.id.tvTipsCost)
        val tvTransferLink = requireView<TextView>(R.id.tvTransferLink)
        val tvUsdtRate = requireView<TextView>(R.id.tvUsdtRate)
        val tvWalletBalance = requireView<TextView>(R.id.tvWalletBalance)
        requireView<LinearLayout>(R.id.via_usdt_coins_layout)
        val toolBar = requireView<ConstraintLayout>(R.id.via_usdt_toolbar)
        val toolbarBackImg = requireView<ImageView>(R.id.via_usdt_toolbar_back_img)
        requireView<TextView>(R.id.via_usdt_toolbar_titletext)

        // The cast throws ClassCastException if the layout's root element is not a
        // ConstraintLayout.
        binding= ActivityViaUsdtBinding(
            root = rootView as ConstraintLayout,
            btnCopy = btnCopy,
            btnSaveQr = btnSaveQr,
            imgQr = imgQr,
            llPerchesUsdt1 = llPerchesUsdt1,
            llPerchesUsdt2= llPerchesUsdt2,
            llPerchesUsdt3 = llPerchesUsdt3,
            tvPurchase1 = tvPurchase1,
            tvPurchase2 = tvPurchase2,
            tvPurchase3 = tvPurchase3,
            tvPurchaseInr1= tvPurchaseInr1,
            tvPurchaseInr2 = tvPurchaseInr2,
            tvPurchaseInr3 = tvPurchaseInr3,
            tvTipsCost  = tvTipsCost,
            tvTransferLink = tvTransferLink,
            tvUsdtRate = tvUsdtRate,
            tvWalletBalance = tvWalletBalance,
            toolBar=toolBar,
            toolbarBackImg=toolbarBackImg

        )
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, DispatchHandler(18))
        // Keep space for system bars
        WindowCompat.setDecorFitsSystemWindows(window, true)

        window.statusBarColor = ContextCompat.getColor(this, R.color.sb_blue_dark2)

        // Light status bar icons for the dark background
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // False selects light icons, which suit the dark blue status bar colour set above.
        controller.isAppearanceLightStatusBars = false
        // The navigation bar is hidden, and a swipe shows it only briefly.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.navigationBars())

        // lifecycleScope cancels this job when the activity is destroyed. The code below does not
        // wait for it, so it reads whatever preference values are already stored.
        lifecycleScope.launch{
            SettingsSyncContinuation(2, this@ViaUsdtActivity).run()

        }

        // USDT price rate from preferences
        val rate = prefManager.getUsdtRate()
        // A missing or non-numeric rate becomes 0.0. That hides the rate line and turns every
        // tier's USDT amount into 0.
        val usdtRate:Double =  rate.toDoubleOrNull() ?: 0.0

        if (usdtRate > 0.0) {
            // 1 Chip costs 1/rate USDT
            val usdtRateTwoDecimal = String.format("%.2f", usdtRate)

            // Example: rate 90 gives 1/90, formatted as "0.0111", so the label reads "(Rate:
            // 1USDT=₹90.00; 1Chips=0.0111 USDT)". String.format uses the default locale, so the
            // decimal separator can differ.
            val usdToChips = 1 / usdtRate
            val usdToChipsTwoDecimal = String.format("%.4f", usdToChips)

            // Format and update the TextView
            binding.tvUsdtRate.text = "(Rate: 1USDT=₹$usdtRateTwoDecimal; 1Chips=$usdToChipsTwoDecimal USDT)"
        }


        val parsedRate = usdtRate
        // Each tier's gross INR amount is divided by 1.05 to get the net cost. The fee is the
        // remainder. Example: 10,000 / 1.05 = 9,523.81 net and 476.19 fee; 20,000 gives 19,047.62
        // and 952.38; 50,000 gives 47,619.05 and 2,380.95.
        val baseUsdt1 = 10_000.0
        val totalInr1 = baseUsdt1 / 1.05
        val totalInrT1 = 20_000.0
        val totalInrT2 = totalInrT1 / 1.05
        val totalInrT3 = 50_000.0
        val totalInrT5 = totalInrT3 / 1.05

        val serviceFee1 =  baseUsdt1 - totalInr1
        val serviceFee2 =  totalInrT1 - totalInrT2
        val serviceFee3 =  totalInrT3 - totalInrT5

        // The guard avoids dividing by a zero rate. Example: rate 90 makes tier 1 worth 9,523.81 /
        // 90 = 105.82 USDT.
        val usdtValue1 = if (parsedRate > 0.0) totalInr1 / parsedRate else 0.0
        val usdtValue2 = if (parsedRate > 0.0) totalInrT2 / parsedRate else 0.0
        val usdtValue3 = if (parsedRate > 0.0) totalInrT5 / parsedRate else 0.0


        // USDT amounts
        binding.tvPurchase1.text = "${String.format("%.2f", usdtValue1)} USDT"
        binding.tvPurchase2.text = "${String.format("%.2f", usdtValue2)} USDT"
        binding.tvPurchase3.text = "${String.format("%.2f", usdtValue3)} USDT"

        // INR costs
        binding.tvPurchaseInr1.text = "Estimated Cost: ₹${ViewUtils.formatAmount(totalInr1)}"
        binding.tvPurchaseInr2.text = "Estimated Cost: ₹${ViewUtils.formatAmount(totalInrT2)}"
        binding.tvPurchaseInr3.text = "Estimated Cost: ₹${ViewUtils.formatAmount(totalInrT5)}"

        // Tips
        binding.tvTipsCost.text = "Tips: Buy USDT below the rate ( 1 USDT = ₹$usdtRate ) to lower your cost."


        // Each tier passes its USDT amount, net INR, fee and a tier index of 0, 1 or 2. The tier 3
        // values are stored in totalInrT5.
        binding.llPerchesUsdt1.setOnClickListener(PurchaseClick(this,usdtValue1,totalInr1,serviceFee1,0))
        binding.llPerchesUsdt2.setOnClickListener(PurchaseClick(this,usdtValue2,totalInrT2,serviceFee2,1))
        binding.llPerchesUsdt3.setOnClickListener(PurchaseClick(this,usdtValue3,totalInrT5,serviceFee3,2))



        // Retrieve and display the wallet balance
        val balanceDouble = prefManager.getWalletBalance().toDoubleOrNull() ?: 0.0
        // The US locale with two fixed decimals turns 12345.6 into "12,345.60". An unparseable
        // balance shows "0.00".
        val formatter = NumberFormat.getNumberInstance(Locale.US).apply {
            minimumFractionDigits = 2
            maximumFractionDigits = 2
        }
        val formattedBalance = formatter.format(balanceDouble)
        binding.tvWalletBalance.text = "$formattedBalance"



        // Index 0 is used for the back arrow; the copy and save buttons below use 1 and 2.
        binding.toolbarBackImg.setOnClickListener(ViaUsdtClick(this, 0))

        val address = prefManager.getTronAddress()
        // A null or empty address leaves the label with the text from the layout.
        address?.takeIf { it.isNotEmpty() }?.let {
            binding.tvTransferLink.text = it
        }

          val shareAddress  = address.toString()
        val qrImage = binding.imgQr
        // An encoding failure is only printed, so the screen still opens and imgQr keeps its
        // current image.
        try {
            qrImage.setImageBitmap(QrUtils.encodeQr(shareAddress, BarcodeFormat.QR_CODE))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.btnCopy.setOnClickListener(ViaUsdtClick(this, 1))
        binding.btnSaveQr.setOnClickListener(ViaUsdtClick(this, 2))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked. A denial, an empty result or any other request
        // code all reach the toast branch.
        if (requestCode == STORAGE_PERMISSION_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission granted, retry saving QR
            prefManager.getString("KEY_TRANSFER_QR")
            val qrImage = binding.imgQr
            // The save runs on the IO dispatcher with the ImageView and this activity. It is
            // cancelled if the activity's lifecycle ends first.
            lifecycleScope.launch(Dispatchers.IO) {
                saveViaUsdtQr(qrImage,this@ViaUsdtActivity)
            }
        } else {
            Toast.makeText(this, "Storage permission required to save QR", Toast.LENGTH_SHORT).show()
        }
    }




}
