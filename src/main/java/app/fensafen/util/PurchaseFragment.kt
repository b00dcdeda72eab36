/*
 * Shows the user's wallet balance, first from the stored value and then from a balance request,
 * and sets up the purchase screen's click handlers, toolbar insets and status bar. onCreateView
 * must run first: it finds the required views and stores them in the binding that onViewCreated
 * reads. onViewCreated also starts a background settings refresh that writes into prefManager, so
 * prefManager is assigned before that coroutine is launched. onDestroyView cancels any pending
 * balance request and drops the binding.
 */
package app.fensafen.util

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.fensafen.common.WalletBalanceCallback
import com.milerel.fensafen.R
import com.milerel.fensafen.network.RetrofitClient
import databinding.FragmentPurchaseBinding
import kotlinx.coroutines.launch
import app.prefs.AppPreferences
import retrofit2.Call
import java.text.NumberFormat
import java.util.HashMap
import java.util.Locale

class PurchaseFragment : Fragment() {

    /**
     * Non-null only between a successful onCreateView and onDestroyView; reading binding outside
     * that window throws.
     */
    var _binding: FragmentPurchaseBinding? = null
    private val binding get() = _binding!!
    /**
     * Holds the pending balance request so it can be cancelled before a new one starts and when
     * the view is destroyed.
     */
    var walletCall: Call<*>? = null
    /**
     * Assigned at the start of onViewCreated; SettingsSyncContinuation kind 0 reads it through
     * this fragment.
     */
    lateinit var prefManager: AppPreferences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        prefManager = AppPreferences(requireContext())

        // Shows the stored balance at once, so the screen is not blank while the request is
        // pending.
        val cached = prefManager.getWalletBalance()
        binding.tvWalletBalance.text = formatBalance(cached)

        val uid = prefManager.getUserId()
        // A user id of 0 is treated as no user: no request is sent and the balance reads "0.00".
        if (uid == 0) {
            binding.tvWalletBalance.text = "0.00"
        } else {
            val body = HashMap<String, Any>().apply { put("user_id", uid) }
            walletCall?.cancel()
            // The callback receives the fragment and the stored balance string along with the
            // response.
            val walletBalance = RetrofitClient.apiService.getWalletBalance(body)
            walletCall = walletBalance
            walletBalance?.enqueue(WalletBalanceCallback(11, this, cached))
        }

        // Refresh app settings in the background.
        lifecycleScope.launch {
            // Runs in the fragment's lifecycleScope, so it is cancelled when the fragment's
            // lifecycle is destroyed.
            SettingsSyncContinuation(0, this@PurchaseFragment).run()
        }
        binding.purchaseViaUsdtImage.setOnClickListener(SupportClickListener(this, 0))

        ViewCompat.setOnApplyWindowInsetsListener(binding.clPurchasToolbar, DispatchHandler(17))
        activity?.window?.let { WindowCompat.setDecorFitsSystemWindows(it, true) }
        val w = activity?.window
        if (w != null) {
            // A dark status bar paired with isAppearanceLightStatusBars = false, so the status bar
            // icons are drawn light.
            w.statusBarColor = ContextCompat.getColor(
                requireContext(), R.color.sb_blue_dark2
            )
            WindowInsetsControllerCompat(w, w.decorView).isAppearanceLightStatusBars = false
        }

        binding.purchaseSupportImg.setOnClickListener(SupportClickListener(this, 1))
    }

    /**
     * Falls back to 0.0 for text that does not parse, and Locale.US fixes the separators whatever
     * the device locale; for example "1234.5" gives "1,234.50" and "abc" gives "0.00".
     */
    fun formatBalance(raw: String): String {
        val num = raw.toDoubleOrNull() ?: 0.0
        val nf = NumberFormat.getNumberInstance(Locale.US)
        nf.minimumFractionDigits = 2
        nf.maximumFractionDigits = 2
        return nf.format(num)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view.
        val view = inflater.inflate(R.layout.fragment_purchase, container, false)
        // Bind the required views; the first missing one is reported by its resource name.
        var id = R.id.clPurchasToolbar
        val clPurchasToolbar = ViewBindings.findChildViewById<View>(view, R.id.clPurchasToolbar) as ConstraintLayout?
        if (clPurchasToolbar != null) {
            id = R.id.purchase_coins_layout
            // This view and the rupee image must be present, but the binding does not keep them.
            if ((ViewBindings.findChildViewById<View>(view, R.id.purchase_coins_layout) as LinearLayout?) != null) {
                id = R.id.purchase_support_img
                val purchaseSupportImg = ViewBindings.findChildViewById<View>(view, R.id.purchase_support_img) as ImageView?
                if (purchaseSupportImg != null) {
                    id = R.id.purchase_via_rupee_image
                    if ((ViewBindings.findChildViewById<View>(view, R.id.purchase_via_rupee_image) as ImageView?) != null) {
                        id = R.id.purchase_via_usdt_image
                        val purchaseViaUsdtImage = ViewBindings.findChildViewById<View>(view, R.id.purchase_via_usdt_image) as ImageView?
                        if (purchaseViaUsdtImage != null) {
                            id = R.id.tvWalletBalance
                            val tvWalletBalance = ViewBindings.findChildViewById<View>(view, R.id.tvWalletBalance) as TextView?
                            if (tvWalletBalance != null) {
                                // The cast assumes the layout's root is a LinearLayout and throws
                                // if it is not.
                                val root = view as LinearLayout
                                val newBinding = FragmentPurchaseBinding()
                                newBinding.clPurchasToolbar = clPurchasToolbar
                                newBinding.purchaseSupportImg = purchaseSupportImg
                                newBinding.purchaseViaUsdtImage = purchaseViaUsdtImage
                                newBinding.tvWalletBalance = tvWalletBalance
                                _binding = newBinding
                                return root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returns null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any pending balance request and clears the binding once the views are gone.
        walletCall?.cancel()
        walletCall = null
        _binding = null
    }
}
