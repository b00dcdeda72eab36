/*
 * Shows a screen with three switchable tab panels and fills them from the network. onCreateView
 * looks up every required child view and builds a FragmentRecordBinding, which is held in
 * `_binding`. onViewCreated then wires the click handlers, restores the selected tab, shows the
 * cached balance and starts the earnings, wallet-history and wallet-balance requests. The history
 * and balance calls are kept in fields, so a repeated request or onDestroyView can cancel the
 * pending one. Every method that reads `_binding!!` may run only while the view exists.
 */
package app.fensafen.util

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.Glide
import com.milerel.fensafen.R
import com.milerel.fensafen.network.RetrofitClient
import com.milerel.fensafen.network.WalletHistoryRequest

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

import retrofit2.Call

import app.adapter.MixedAdapter
import app.adapter.TransactionAdapter
import app.fensafen.common.WalletBalanceCallback
import app.core.ActionDispatcher
import app.prefs.AppPreferences
import ui.FragmentRecordBinding
import ui.UpiListCallback

/**
 * Listener and callback objects are given this fragment itself, together with an int code, so the
 * public members here are the ones they can reach.
 */
class RecordFragment : Fragment() {
    private var _binding: FragmentRecordBinding? = null
    /**
     * Valid only from onCreateView until onDestroyView clears `_binding`. Outside that window it
     * reads null.
     */
    val binding: FragmentRecordBinding? get() = _binding
    /**
     * Assigned at the start of onViewCreated; any earlier read of getUserId or getWalletBalance
     * throws UninitializedPropertyAccessException.
     */
    lateinit var prefManager: AppPreferences
    /**
     * These three start as null; the load methods below take their range and UPI as parameters and
     * do not read these fields.
     */
    var startDate: String? = null
    var endDate: String? = null
    var selectedUpiId: String? = null
    /**
     * Both adapters are created in onViewCreated, so they are uninitialized until the view has
     * been set up at least once.
     */
    lateinit var earningAdapter: MixedAdapter
    lateinit var adapter: TransactionAdapter
    /**
     * Keeping the in-flight calls lets the next request cancel the previous one and lets
     * onDestroyView cancel whatever is still pending.
     */
    var walletHistoryCall: Call<*>? = null
    var walletBalanceCall: Call<*>? = null

    /**
     * The key written here is read back in onViewCreated, which falls back to tab 1 when the key
     * is absent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("selected_tab", selectedTab)
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is inflated without attaching it, because the fragment manager attaches the
        // returned view itself.
        val view = inflater.inflate(R.layout.fragment_record, container, false)
        // Every required child is looked up in turn; the first missing id is reported below
        var id = R.id.btnChipsClose
        // Each failed lookup leaves the run block through return@run while `id` still names the
        // view that failed; some lookups discard their result, yet those views must still exist in
        // the layout.
        run {
            val btnChipsClose = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.btnClose
            val btnClose = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.clFilter
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.dateChipContainer
            val dateChipContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.dateContainer
            val dateContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.ivChipsCalander
            val ivChipsCalander = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.ivEarningCalander
            val ivEarningCalander = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.ivEditIcon
            val ivEditIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.llChipsNoDataView
            val llChipsNoDataView = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.llChipsRefreshingView
            val llChipsRefreshingView = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.llEarningNoDataFound
            val llEarningNoDataFound = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.llRefreshingView
            val llRefreshingView = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.loadGifImage
            val loadGifImage = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.loadGifImageEarning
            val loadGifImageEarning = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.recode_purchase_layout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.recode_toolbar
            val recodeToolbar = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.record_chips_header_row_layout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.record_chips_layout
            val recordChipsLayout = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            id = R.id.record_chips_text
            val recordChipsText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.record_chips_view
            val recordChipsView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.record_chips_view_layout
            val recordChipsViewLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.record_earings_layout
            val recordEaringsLayout = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            id = R.id.record_earings_text
            val recordEaringsText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.record_earings_view
            val recordEaringsView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.record_earnings_by_total_layout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.record_earnings_header_row_layout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.record_earnings_view_layout
            val recordEarningsViewLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.record_referral_by_total_layout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.record_referral_header_row_layout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.record_referral_layout
            val recordReferralLayout = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            id = R.id.record_referral_text
            val recordReferralText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.record_referral_view
            val recordReferralView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.record_referral_view_layout
            val recordReferralViewLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.record_tab_layout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.rowUpi
            val rowUpi = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.rvChipsDataView
            val rvChipsDataView = ViewBindings.findChildViewById<androidx.recyclerview.widget.RecyclerView>(view, id) ?: return@run
            id = R.id.rvEarningDataShow
            val rvEarningDataShow = ViewBindings.findChildViewById<androidx.recyclerview.widget.RecyclerView>(view, id) ?: return@run
            id = R.id.tvAccountEarningBtn
            val tvAccountEarningBtn = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tvByBankEarningBtn
            val tvByBankEarningBtn = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tvByBankReferralBtn
            val tvByBankReferralBtn = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tvByTotalEarningReferralBtn
            val tvByTotalEarningReferralBtn = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tvChipsDateRange
            val tvChipsDateRange = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tvEaningDateRange
            val tvEaningDateRange = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tvShowUpiSelected
            val tvShowUpiSelected = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tvWalletBalance
            val tvWalletBalance = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            // The cast throws ClassCastException if fragment_record's root is not a
            // ConstraintLayout.
            val root = view as ConstraintLayout
            _binding = FragmentRecordBinding(
                root, btnChipsClose, btnClose, dateChipContainer, dateContainer, ivChipsCalander,
                ivEarningCalander, ivEditIcon, llChipsNoDataView, llChipsRefreshingView, llEarningNoDataFound,
                llRefreshingView, loadGifImage, loadGifImageEarning, recodeToolbar, recordChipsLayout,
                recordChipsText, recordChipsView, recordChipsViewLayout, recordEaringsLayout,
                recordEaringsText, recordEaringsView, recordEarningsViewLayout, recordReferralLayout,
                recordReferralText, recordReferralView, recordReferralViewLayout, rowUpi, rvChipsDataView,
                rvEarningDataShow, tvAccountEarningBtn, tvByBankEarningBtn, tvByBankReferralBtn,
                tvByTotalEarningReferralBtn, tvChipsDateRange, tvEaningDateRange, tvShowUpiSelected,
                tvWalletBalance
            )
            // Because run is inline, this returns from onCreateView itself, so the lines after the
            // block run only when a lookup failed.
            return root
        }
        // Example: if rowUpi is missing, `id` is still R.id.rowUpi and the message carries its
        // full resource name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This must come first, because loadWalletHistory and the balance code below read the user
        // id through prefManager.
        prefManager = AppPreferences(requireContext())
        // The force unwrap holds because onCreateView either set `_binding` or threw.
        val binding = _binding!!
        binding.recordEaringsLayout.setOnClickListener(RecordClickListener(this, 0))
        binding.recordReferralLayout.setOnClickListener(RecordClickListener(this, 7))
        binding.recordChipsLayout.setOnClickListener(RecordClickListener(this, 8))
        // On a fresh start the field keeps its initial value of 1; after recreation the saved tab
        // wins, and a missing key also yields 1.
        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt("selected_tab", 1)
        }
        selectTab(selectedTab)
        // The earnings list starts empty and the adapter exists before getEarnings launches below.
        earningAdapter = MixedAdapter().apply { items = emptyList() }
                binding.rvEarningDataShow.adapter = earningAdapter
        binding.rvEarningDataShow.layoutManager = LinearLayoutManager(requireContext())
        ViewCompat.setOnApplyWindowInsetsListener(binding.recodeToolbar, DispatchHandler(17))
        // With decor fitting the system windows, content is laid out inside the status and
        // navigation bars, so the toolbar sits below a white status bar whose light appearance
        // gives dark icons.
        activity?.window?.let { WindowCompat.setDecorFitsSystemWindows(it, true) }
        activity?.window?.let { window ->
            window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.white)
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        }
                // Null dates and UPI mean the first load requests no range and no UPI.
                getEarnings(fromDate = null, toDate = null, upi = null)
        // This call hides the chips list and shows the refreshing view until a response arrives.
        loadWalletHistory(startDate = null, endDate = null)
        binding.tvByBankEarningBtn.setOnClickListener(RecordClickListener(this, 9))
        binding.tvAccountEarningBtn.setOnClickListener(RecordClickListener(this, 10))
        binding.ivEditIcon.setOnClickListener(RecordClickListener(this, 11))
        binding.ivEarningCalander.setOnClickListener(RecordClickListener(this, 1))
        binding.btnClose.setOnClickListener(RecordClickListener(this, 2))
        binding.tvByTotalEarningReferralBtn.setOnClickListener(RecordClickListener(this, 3))
        binding.tvByBankReferralBtn.setOnClickListener(RecordClickListener(this, 4))
        adapter = TransactionAdapter(requireContext(), ArrayList<com.milerel.fensafen.network.DateGroup>())
        binding.rvChipsDataView.layoutManager = LinearLayoutManager(requireContext())
        binding.rvChipsDataView.adapter = adapter
// The cached balance is shown at once, formatted, so the field is not blank while the request
// runs.
val savedBalance = prefManager.getWalletBalance()
        binding.tvWalletBalance.text = formatBalance(savedBalance)
val userId = prefManager.getUserId()
        // A user id of 0 skips the request and shows a zero balance, overriding the cached value
        // written just above.
        if (userId == 0) {
binding.tvWalletBalance.text = "0.00"
        } else {
            val body = HashMap<String, Any>()
            body["user_id"] = userId
                // Cancelling first means that only the newest balance request can remain pending
                // when onViewCreated runs again for a recreated view.
                walletBalanceCall?.cancel()
            val walletBalance = RetrofitClient.apiService.getWalletBalance(body)
            walletBalanceCall = walletBalance
            // The callback also receives the cached balance; the safe call enqueues only when the
            // service returned a non-null call.
            walletBalance?.enqueue(WalletBalanceCallback(12, this, savedBalance))
        }
        binding.ivChipsCalander.setOnClickListener(RecordClickListener(this, 5))
        binding.btnChipsClose.setOnClickListener(RecordClickListener(this, 6))
        Glide.with(this)
            .load(R.drawable.load_gif_image)
            .into(binding.loadGifImage)
        Glide.with(this).load(R.drawable.load_gif_image).into(binding.loadGifImageEarning)
    }
    /**
     * The refreshing view is always hidden first; then exactly one of the list and the no-data
     * view is shown, for example false leaves only llChipsNoDataView visible.
     */
    fun setListVisibility(hasData: Boolean) {
        val binding = _binding!!
        binding.llChipsRefreshingView.setVisibility(View.GONE)
        if (hasData) {
            binding.rvChipsDataView.setVisibility(View.VISIBLE)
            binding.llChipsNoDataView.setVisibility(View.GONE)
        } else {
            binding.rvChipsDataView.setVisibility(View.GONE)
            binding.llChipsNoDataView.setVisibility(View.VISIBLE)
        }
    }
    private var selectedTab = 1 // 1 = Earnings, 2 = Referral, 3 = Chip
    /**
     * The tab is stored even if it is outside 1 to 3, but then no branch runs and the views stay
     * as they were; the stored value is still what onSaveInstanceState writes.
     */
    fun selectTab(tab: Int) {
        selectedTab = tab
        val binding = _binding!!
        // Each branch gives the chosen tab's label the recode_new_text color and the other two
        // recode_new_text2, and shows only the chosen tab's underline view and content layout.
        when (tab) {
            1 -> {
        binding.recordEaringsText.setTextColor(ContextCompat.getColor(requireContext(), R.color.recode_new_text))
        binding.recordReferralText.setTextColor(ContextCompat.getColor(requireContext(), R.color.recode_new_text2))
        binding.recordChipsText.setTextColor(ContextCompat.getColor(requireContext(), R.color.recode_new_text2))
        binding.recordEaringsView.visibility = View.VISIBLE
        binding.recordReferralView.visibility = View.GONE
        binding.recordChipsView.visibility = View.GONE
        binding.recordEarningsViewLayout.visibility = View.VISIBLE
        binding.recordReferralViewLayout.visibility = View.GONE
            binding.recordChipsViewLayout.visibility = View.GONE
        }
            2 -> {
        binding.recordEaringsText.setTextColor(ContextCompat.getColor(requireContext(), R.color.recode_new_text2))
        binding.recordReferralText.setTextColor(ContextCompat.getColor(requireContext(), R.color.recode_new_text))
        binding.recordChipsText.setTextColor(ContextCompat.getColor(requireContext(), R.color.recode_new_text2))
        binding.recordEaringsView.visibility = View.GONE
        binding.recordReferralView.visibility = View.VISIBLE
        binding.recordChipsView.visibility = View.GONE
        binding.recordEarningsViewLayout.visibility = View.GONE
        binding.recordReferralViewLayout.visibility = View.VISIBLE
            binding.recordChipsViewLayout.visibility = View.GONE
        }
            3 -> {
        binding.recordEaringsText.setTextColor(ContextCompat.getColor(requireContext(), R.color.recode_new_text2))
        binding.recordReferralText.setTextColor(ContextCompat.getColor(requireContext(), R.color.recode_new_text2))
        binding.recordChipsText.setTextColor(ContextCompat.getColor(requireContext(), R.color.recode_new_text))
        binding.recordEaringsView.visibility = View.GONE
        binding.recordReferralView.visibility = View.GONE
        binding.recordChipsView.visibility = View.VISIBLE
        binding.recordEarningsViewLayout.visibility = View.GONE
        binding.recordReferralViewLayout.visibility = View.GONE
        binding.recordChipsViewLayout.visibility = View.VISIBLE
            }
        }
    }
    /**
     * The parameters shadow the startDate and endDate fields, so the request uses exactly the
     * values passed in.
     */
    fun loadWalletHistory(startDate: String?, endDate: String?) {
        val binding = _binding!!
        // The list and no-data views are hidden and the spinner is shown until the response
        // handler switches visibility, for example through setListVisibility.
        binding.rvChipsDataView.visibility = View.GONE
        binding.llChipsNoDataView.visibility = View.GONE
        binding.llChipsRefreshingView.visibility = View.VISIBLE
val userId = prefManager.getUserId()
                val request = WalletHistoryRequest(userId, startDate, endDate)
                // Cancelling the previous call before replacing it means that only the latest date
                // range can deliver results; two quick calls leave only the second pending.
                walletHistoryCall?.cancel()
        val walletHistory = RetrofitClient.apiService.getWalletHistory(request)
        // The stored call is cast unchecked to Call<Any?> so that it can be enqueued with
        // ActionDispatcher code 9.
        walletHistoryCall = walletHistory
        (walletHistory as Call<Any?>).enqueue(ActionDispatcher(this, 9))
    }
    // The earnings tab's controls ask for (upi, from, to); the chips tab's date range for (from, to).
    fun loadWalletHistory(upi: String?, from: String?, to: String?) = getEarnings(from, to, upi)
    /**
     * Despite its name, this forwards to the two-argument overload, so it reloads the wallet
     * history and not the earnings.
     */
    fun loadEarningHistory(from: String?, to: String?) = loadWalletHistory(from, to)
    companion object {
        // This gives code holding only a fragment reference a static-style entry point to
        // setListVisibility.
        fun updateEmptyState(fragment: RecordFragment, hasData: Boolean) = fragment.setListVisibility(hasData)
    // The date is formatted in the device's default time zone; for example, millis 0 gives
    // "01/01/1970" in UTC but "31/12/1969" in a zone behind UTC.
    fun formatDisplayDate(millis: Long): String {
val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        return sdf.format(Date(millis))
    }
    // This uses the same time-zone rule as formatDisplayDate, so millis 0 gives "1970-01-01" in
    // UTC.
    fun formatApiDate(millis: Long): String {
val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return sdf.format(Date(millis))
    }
    }
    /**
     * Example: "1234.5" gives "1,234.50" and "7" gives "7.00"; fixing Locale.US keeps the comma
     * grouping and dot decimal whatever the device locale is.
     */
    fun formatBalance(balance: String): String {
// Input that is not numeric, such as "" or "abc", is shown as "0.00" rather than failing.
val amount = balance.toDoubleOrNull() ?: 0.0
        val format = NumberFormat.getNumberInstance(Locale.US)
        format.minimumFractionDigits = 2
        format.maximumFractionDigits = 2
        return format.format(amount)
    }
    fun getEarnings(fromDate: String?, toDate: String?, upi: String?) {
        // The job runs in the fragment's lifecycleScope, which is cancelled when the fragment is
        // destroyed, not in onDestroyView. A job can therefore still run after `_binding` has been
        // cleared.
        lifecycleScope.launch(block = EarningsFetchJob(this, fromDate, toDate, upi, null))
    }
    fun showUpiDialog() {
        val binding = _binding!!
        // Opening the dialog restyles the two earnings toggles: the by-bank button gets a
        // black-text style and the account button white text.
        binding.tvByBankEarningBtn.setBackgroundResource(R.drawable.record_by_bank)
        binding.tvByBankEarningBtn.setTextColor(
            requireContext().getColor(R.color.black)
        )
        binding.tvAccountEarningBtn.setBackgroundResource(R.drawable.home_online_exit_cancel)
        binding.tvAccountEarningBtn.setTextColor(
            requireContext().getColor(R.color.white)
        )
// Each call builds a new dialog and sends a new UPI request; nothing reuses an earlier dialog.
val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.popup_upi_list)
        dialog.setCancelable(true)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
// The dismiss listener is attached after show(), so it applies only to a dismissal that happens
// after this line.
dialog.setOnDismissListener(UpiDismissListener(this))
        // These three views must exist in popup_upi_list, because each one is dereferenced right
        // below without a null check.
        val progressBar = dialog.findViewById<ProgressBar>(R.id.progressBar)
        val scrollView = dialog.findViewById<ScrollView>(R.id.scrollView)
        val radioGroup = dialog.findViewById<RadioGroup>(R.id.radioGroupType)
        // The spinner stays visible and the options stay hidden until UpiListCallback handles the
        // response.
        progressBar.visibility = View.VISIBLE
        scrollView.visibility = View.GONE
val userId = prefManager.getUserId()
        val request = mapOf("user_id" to userId)
        val apiService = RetrofitClient.apiService
        val call = apiService.getUserUpiList(request)
        // Unlike the balance and history calls, this call is not kept in a field, so onDestroyView
        // does not cancel it.
        call.enqueue(UpiListCallback(progressBar, scrollView, this, radioGroup, dialog))
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The pending balance and history requests are cancelled before `_binding` is cleared.
        walletBalanceCall?.cancel()
        // Clearing the fields leaves a recreated view with no stale call to cancel on its first
        // request.
        walletBalanceCall = null
        walletHistoryCall?.cancel()
        walletHistoryCall = null
        // From here on, every `binding` access reads null, including from code that runs late.
        _binding = null
    }
}
