/*
 * Runs the home screen: it builds a view holder from the inflated layout, restores the saved
 * earning-mode flag and shows the online or offline state with two pulsing rings. It also requests
 * the earning and wallet balances and sends earning-mode updates. The binding, the in-flight
 * Retrofit calls and the animators are fields shared by these methods. onCreateView must set the
 * binding before onViewCreated reads it through binding!!, and onDestroyView cancels the calls and
 * animations before it clears the binding.
 */
package app.fensafen.util

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.SharedPreferences
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import app.core.ActionDispatcher
import app.prefs.AppPreferences
import views.HomeBinding
import app.fensafen.common.WalletBalanceCallback

import com.milerel.fensafen.network.RetrofitClient
import com.milerel.fensafen.network.UpdateEarningModeRequest

import kotlinx.coroutines.launch

import java.text.NumberFormat

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBindings
import com.milerel.fensafen.network.WalletBalanceResponse

import retrofit2.Call

class HomeFragment : Fragment() {
    /**
     * Set only at the end of onCreateView and cleared in onDestroyView, so every binding!! in this
     * class throws NullPointerException outside that window.
     */
    var binding: HomeBinding? = null
    lateinit var prefManager: AppPreferences
    /**
     * In-memory copy of the on/off state, loaded from the "earning_mode" preference in
     * onViewCreated; updateEarningMode2 sends it to the server as 1 or 0.
     */
    var earningMode = false

    /**
     * The two ring animators run the same animation 1000 ms apart; both are null after
     * resetPulseAnimations.
     */
    var pulseAnimator1: ObjectAnimator? = null
    var pulseAnimator2: ObjectAnimator? = null

    /**
     * Each request is kept as a handle so a new request of the same kind can cancel the older one
     * first, and onDestroyView can cancel whatever is still pending; the star type is cast back to
     * a concrete Call type before enqueue.
     */
    var updateEarningModeCall: Call<*>? = null
    var earningBalanceCall: Call<*>? = null
    var walletBalanceCall: Call<*>? = null
    /**
     * Cancelled and cleared in onDestroyView so no tick runs against a destroyed view.
     */
    var countdownTimer: CountDownTimer? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // prefManager is lateinit and assigned here, so updateEarningMode2 or any other use before
        // onViewCreated throws UninitializedPropertyAccessException.
        prefManager = AppPreferences(requireContext())
        val userId = prefManager.getUserId()
        // The coroutine runs in the fragment's lifecycleScope, which is tied to the fragment
        // itself rather than to its view. After it, the bank-account label keeps its existing
        // paint flags and also gets an underline, and the saved mode is drawn by applyEarningMode.
        lifecycleScope.launch { EarningModeFetcher(userId, this@HomeFragment) }

        (binding!!.myBankAccountText as TextView).paintFlags =
            (binding!!.myBankAccountText as TextView).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Restore earning mode state
        earningMode = (prefManager.store as SharedPreferences).getBoolean("earning_mode", false)
        // This restores the persisted "earning_mode" flag, defaulting to false. It needs binding,
        // so onCreateView must already have run.
        applyEarningMode()

        // Fetch earning balance
        val earningParams = hashMapOf<String, Any>("user_id" to prefManager.getUserId())
        // The earning-balance request is sent with a body that holds only user_id. Any earlier
        // call of this kind is cancelled first, so only one is tracked at a time.
        earningBalanceCall?.cancel()
        earningBalanceCall = RetrofitClient.apiService.getEarningBalance(earningParams)
        (earningBalanceCall as Call<Any?>?)?.enqueue(ActionDispatcher(this, 8))

        // Fetch wallet balance
        val cachedBalance = prefManager.getWalletBalance()
        (binding!!.walletBalance as TextView).text = formatAmount(cachedBalance)
        // The cached balance is already on screen through formatAmount. A user id of 0 is treated
        // as no user: the field is forced to "0.00" and no request is made.
        val userId1 = prefManager.getUserId()
        if (userId1 == 0) {
            (binding!!.walletBalance as TextView).text = "0.00"
        } else {
            val bodyMap1 = HashMap<String, Any>()
            bodyMap1["user_id"] = userId1
            walletBalanceCall?.cancel()
            // The cached balance goes to the callback along with the request, and the previous
            // wallet call is cancelled first as with the earning call.
            walletBalanceCall = RetrofitClient.apiService.getWalletBalance(bodyMap1)
            (walletBalanceCall as Call<WalletBalanceResponse>?)?.enqueue(WalletBalanceCallback(10, this, cachedBalance))
        }

        // Go Online / Go Offline toggle
        (binding!!.mainOnOffLayout as LinearLayout).setOnClickListener(ActionClickListener(this, 0))

        (binding!!.tcImage as ImageView).setOnClickListener(ActionClickListener(this, 1))

        // My Bank Account
        (binding!!.myBankAccountLayout as LinearLayout).setOnClickListener(ActionClickListener(this, 2))

        ViewCompat.setOnApplyWindowInsetsListener(binding!!.toolbar as ConstraintLayout, DispatchHandler(17))
        // With true, the window lays out content inside the system bars instead of drawing behind
        // them.
        activity?.window?.let { WindowCompat.setDecorFitsSystemWindows(it, true) }
        val window1 = activity?.window
        if (window1 != null) {
            // The status bar is made white, so the light-status-bar flag below switches its icons
            // to dark to keep them visible.
            window1.statusBarColor = ContextCompat.getColor(requireContext(), com.milerel.fensafen.R.color.white)
            // WindowInsetsControllerCompat picks the implementation for the running API level.
            WindowInsetsControllerCompat(window1, window1.decorView).isAppearanceLightStatusBars = true
        }
    }

    /**
     * Turns a numeric string into a two-decimal amount with US grouping. For example, "1234.5"
     * gives "1,234.50", "7" gives "7.00", and unparsable text such as "abc" falls back to 0.0 and
     * gives "0.00".
     */
    fun formatAmount(raw: String): String {
        val value = raw.toDoubleOrNull() ?: 0.0
        // A fixed US locale keeps the comma for grouping and the dot for decimals whatever the
        // device locale is.
        return NumberFormat.getNumberInstance(java.util.Locale.US).apply {
            minimumFractionDigits = 2
            maximumFractionDigits = 2
        }.format(value)
    }

    companion object {
        @JvmStatic
        fun createPulseAnimator(view: android.view.View, startDelay: Long): ObjectAnimator {
            val scaleX = PropertyValuesHolder.ofFloat(
                android.view.View.SCALE_X, 1f, 1.5f
            )
            val scaleY = PropertyValuesHolder.ofFloat(
                android.view.View.SCALE_Y, 1f, 1.5f
            )
            val alpha = PropertyValuesHolder.ofFloat(
                android.view.View.ALPHA, 0.4f, 0f
            )
            // One animator drives all three properties together: each cycle grows the view from 1x
            // to 1.5x while fading it from 0.4 to 0 alpha over 2000 ms, then restarts from the
            // start values forever. The start delay only holds back the first cycle, so a ring
            // started with 1000 ms stays half a cycle behind one started with 0.
            return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, alpha).apply {
                duration = 2000L
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                this.startDelay = startDelay
            }
        }
    }

    fun startPulseAnimations() {
        val anim1 = pulseAnimator1
        // Only the first animator is checked. If it is still running the call does nothing, so
        // repeated calls do not stack new animators on the same views.
        if (anim1?.isRunning == true) return
        pulseAnimator1 = createPulseAnimator(binding!!.wavePulse1 as View, 0L)
        pulseAnimator1!!.start()
        pulseAnimator2 = createPulseAnimator(binding!!.wavePulse2 as View, 1000L)
        pulseAnimator2!!.start()
    }

    /**
     * Cancelling leaves each ring at whatever scale and alpha it had reached, so both are put back
     * to scale 1 and alpha 0, which hides them until the animators start again. It reads
     * binding!!, so it must run while the view exists.
     */
    fun resetPulseAnimations() {
        pulseAnimator1?.cancel()
        pulseAnimator2?.cancel()
        pulseAnimator1 = null
        pulseAnimator2 = null
        (binding!!.wavePulse1 as View).scaleX = 1f
        (binding!!.wavePulse1 as View).scaleY = 1f
        (binding!!.wavePulse1 as View).alpha = 0f
        (binding!!.wavePulse2 as View).scaleX = 1f
        (binding!!.wavePulse2 as View).scaleY = 1f
        (binding!!.wavePulse2 as View).alpha = 0f
    }

    /**
     * Sends the current earningMode for the stored user as 1 (on) or 0 (off). Any update still
     * pending is cancelled before the new one is enqueued, and the mode value is passed along to
     * the callback.
     */
    fun updateEarningMode2() {
        val userId = prefManager.getUserId()
        val modeValue = if (earningMode) 1 else 0
        val request = UpdateEarningModeRequest(userId, modeValue)
        updateEarningModeCall?.cancel()
        updateEarningModeCall = RetrofitClient.apiService.updateEarningMode(request)
        (updateEarningModeCall as Call<Any>?)?.enqueue(EarningModeCallback(this, modeValue))
    }

    /**
     * Redraws the screen from earningMode: the status text, the toggle background and both ring
     * drawables.
     */
    fun applyEarningMode() {
        // Clearing the animators first makes startPulseAnimations' running check pass, so the
        // rings restart with their new drawables.
        resetPulseAnimations()
        if (earningMode) {
            (binding!!.onOffStatus as TextView).text = "EARNING MONEY NOW~"
            (binding!!.mainOnOffLayout as LinearLayout).setBackgroundResource(com.milerel.fensafen.R.drawable.img_home_go_offline)
            (binding!!.wavePulse1 as View).setBackgroundResource(com.milerel.fensafen.R.drawable.fg_home_bg_gradient_circle)
            (binding!!.wavePulse2 as View).setBackgroundResource(com.milerel.fensafen.R.drawable.fg_home_bg_gradient_circle)
            startPulseAnimations()
        } else {
            (binding!!.onOffStatus as TextView).text = "GO ONLINE TO EARN MONEY!"
            (binding!!.mainOnOffLayout as LinearLayout).setBackgroundResource(com.milerel.fensafen.R.drawable.img_home_go_online)
            (binding!!.wavePulse1 as View).setBackgroundResource(com.milerel.fensafen.R.drawable.home_wave_circle_dark)
            (binding!!.wavePulse2 as View).setBackgroundResource(com.milerel.fensafen.R.drawable.home_wave_circle_dark)
            // Both branches start the pulse, so the rings animate in both states and only their
            // drawables differ.
            startPulseAnimations()
        }
    }

    /**
     * Inflates the layout and looks up each required child by id, one after another. A missing
     * view stops the chain and falls through to the exception at the end. A view of the wrong type
     * fails on its cast with ClassCastException instead. Several layouts are checked for presence
     * but not kept in the binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(com.milerel.fensafen.R.layout.fragment_home, container, false)
        // Tracks the id of the view being looked up, for the error message
        var i = com.milerel.fensafen.R.id.home_coin_img
        // Before each lookup, i is set to the id about to be looked up. If home_toolbar were
        // missing, for example, i would still hold home_toolbar when the chain stops, and the
        // exception would name that resource.
        val coinImg = ViewBindings.findChildViewById<View>(view, com.milerel.fensafen.R.id.home_coin_img)
        if ((coinImg as ImageView?) != null) {
            i = com.milerel.fensafen.R.id.home_earing_show_layout
            val earingShowLayout = ViewBindings.findChildViewById<View>(view, com.milerel.fensafen.R.id.home_earing_show_layout)
            if ((earingShowLayout as ConstraintLayout?) != null) {
                i = com.milerel.fensafen.R.id.home_main_on_off_layout
                val onOffLayoutView = ViewBindings.findChildViewById<View>(view, com.milerel.fensafen.R.id.home_main_on_off_layout)
                val linearLayout1 = onOffLayoutView as LinearLayout?
                if (linearLayout1 != null) {
                    i = com.milerel.fensafen.R.id.home_my_bank_account_layout
                    val bankAccountLayoutView = ViewBindings.findChildViewById<View>(view, com.milerel.fensafen.R.id.home_my_bank_account_layout)
                    val linearLayout2 = bankAccountLayoutView as LinearLayout?
                    if (linearLayout2 != null) {
                        i = com.milerel.fensafen.R.id.home_my_bank_account_text
                        val bankAccountTextView = ViewBindings.findChildViewById<View>(view, com.milerel.fensafen.R.id.home_my_bank_account_text)
                        val textView1 = bankAccountTextView as TextView?
                        if (textView1 != null) {
                            i = com.milerel.fensafen.R.id.home_on_countdown
                            val countdownView = ViewBindings.findChildViewById<View>(view, com.milerel.fensafen.R.id.home_on_countdown)
                            val countdownText = countdownView as TextView?
                            if (countdownText != null) {
                                i = com.milerel.fensafen.R.id.home_on_off_online_layout
                                val onlineLayoutView = ViewBindings.findChildViewById<View>(view, com.milerel.fensafen.R.id.home_on_off_online_layout)
                                if ((onlineLayoutView as FrameLayout?) != null) {
                                    i = com.milerel.fensafen.R.id.home_on_off_online_status
                                    val onOffStatus = ViewBindings.findChildViewById<View>(view, com.milerel.fensafen.R.id.home_on_off_online_status)
                                    val textView = onOffStatus as TextView?
                                    if (textView != null) {
                                        i = com.milerel.fensafen.R.id.home_purchase_layout
                                        val purchaseLayoutView = ViewBindings.findChildViewById<View>(view, com.milerel.fensafen.R.id.home_purchase_layout)
                                        if ((purchaseLayoutView as LinearLayout?) != null) {
                                            i = com.milerel.fensafen.R.id.home_tc_img
                                            val tcImgView = ViewBindings.findChildViewById<View>(view, com.milerel.fensafen.R.id.home_tc_img)
                                            val imageView1 = tcImgView as ImageView?
                                            if (imageView1 != null) {
                                                i = com.milerel.fensafen.R.id.home_toolbar
                                                val toolbarView = ViewBindings.findChildViewById<View>(view, com.milerel.fensafen.R.id.home_toolbar)
                                                val constraintLayout1 = toolbarView as ConstraintLayout?
                                                if (constraintLayout1 != null) {
                                                    i = com.milerel.fensafen.R.id.home_wave_pulse1
                                                    val wavePulse1View = ViewBindings.findChildViewById<View>(view, com.milerel.fensafen.R.id.home_wave_pulse1)
                                                    if (wavePulse1View != null) {
                                                        i = com.milerel.fensafen.R.id.home_wave_pulse2
                                                        val wavePulse2View = ViewBindings.findChildViewById<View>(view, com.milerel.fensafen.R.id.home_wave_pulse2)
                                                        if (wavePulse2View != null) {
                                                            i = com.milerel.fensafen.R.id.tvTodayEaring
                                                            val todayEarningView = ViewBindings.findChildViewById<View>(view, com.milerel.fensafen.R.id.tvTodayEaring)
                                                            val textView2 = todayEarningView as TextView?
                                                            if (textView2 != null) {
                                                                i = com.milerel.fensafen.R.id.tvTotalEaring
                                                                val totalEarningView = ViewBindings.findChildViewById<View>(view, com.milerel.fensafen.R.id.tvTotalEaring)
                                                                val textView3 = totalEarningView as TextView?
                                                                if (textView3 != null) {
                                                                    i = com.milerel.fensafen.R.id.tvWalletBalance
                                                                    val walletBalanceView = ViewBindings.findChildViewById<View>(view, com.milerel.fensafen.R.id.tvWalletBalance)
                                                                    val textView4 = walletBalanceView as TextView?
                                                                    if (textView4 != null) {
                                                                        // The root view must be a ConstraintLayout. It is
                                                                        // what the fragment returns as its view.
                                                                        val constraintLayout = view as ConstraintLayout
                                                                        val homeBinding = HomeBinding(0)
                                                                        homeBinding.mainOnOffLayout = linearLayout1
                                                                        homeBinding.myBankAccountLayout = linearLayout2
                                                                        homeBinding.myBankAccountText = textView1
                                                                        homeBinding.countdownText = countdownText
                                                                        homeBinding.onOffStatus = textView
                                                                        homeBinding.tcImage = imageView1
                                                                        homeBinding.toolbar = constraintLayout1
                                                                        homeBinding.wavePulse1 = wavePulse1View
                                                                        homeBinding.wavePulse2 = wavePulse2View
                                                                        homeBinding.todayEarningText = textView2
                                                                        homeBinding.totalEarningText = textView3
                                                                        homeBinding.walletBalance = textView4
                                                                        // The binding is stored before returning, so
                                                                        // onViewCreated, which runs next, finds it non-null.
                                                                        this.binding = homeBinding
                                                                        return constraintLayout
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null. getResourceName turns the id in i into its
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(i)}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countdownTimer?.cancel()
        countdownTimer = null
        earningBalanceCall?.cancel()
        earningBalanceCall = null
        walletBalanceCall?.cancel()
        walletBalanceCall = null
        // resetPulseAnimations reads binding!!, so it has to run before binding is set to null on
        // the next line.
        resetPulseAnimations()
        binding = null
        // The update call is cancelled as well, so no pending request stays tracked after the view
        // is gone.
        updateEarningModeCall?.cancel()
        updateEarningModeCall = null
    }
}
