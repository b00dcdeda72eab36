/*
 * Tests the home screen hosted in MainActivity: the earning-mode toggle with its three-second
 * countdown and confirm dialog, the balance and earnings, the terms page and the purchase tab.
 * Each test signs in, seeds the stored mode and a cached balance of 5, builds MainActivity and
 * waits out the start-up requests before taking the fragment from its container. Timed steps are
 * driven by idling the main looper for set durations, and network results by polling with
 * TestEnv.waitUntil. The failure cases, a server status of false or an unreachable server, check
 * that cached values stay shown and the mode stays off.
 */
package com.milerel.fensafen

import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.ScrollView
import app.fensafen.util.HomeFragment
import app.fensafen.util.PurchaseFragment
import com.milerel.fensafen.home.TermsAndConditionsActivity
import com.milerel.fensafen.network.RetrofitClient
import com.milerel.fensafen.purchase.ViaUsdtActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.TestEnv
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("app_prefs", 0)
    /**
     * Set by home() and used later to idle its looper and read the activities it started.
     */
    private lateinit var main: MainActivity

    @Before fun setUp() { TestEnv.startBackend() }

    /** Opens Home as the launcher does, with a stored earning mode. */
    private fun home(userId: Int, mode: Boolean = false): HomeFragment {
        TestEnv.signIn(app, userId)
        // commit() writes synchronously, so both values are stored before MainActivity is built
        // and reads them.
        prefs.edit().putBoolean("earning_mode", mode).putString("wallet_balance", "5").commit()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestEnv.waitUntil(500) { false } // lets the start-up requests answer
        return main.supportFragmentManager.findFragmentById(R.id.flHomeFragmentContainer) as HomeFragment
    }

    private fun toast(text: String) = assertTrue(TestEnv.waitUntil { ShadowToast.getTextOfLatestToast() == text })

    @Test fun showsCommissionBalanceAndStoredMode() {
        val b = home(1, mode = true).binding!!
        assertEquals("EARNING MONEY NOW~", b.onOffStatus.text)
        // The cached "5" gives way to the server balance, shown grouped with two decimals as
        // 1,250.00, while the cache is rewritten as plain 1250.00.
        assertTrue(TestEnv.waitUntil { b.walletBalance.text == "1,250.00" && b.totalEarningText.text == "₹ 110" })
        assertEquals("₹ 15", b.todayEarningText.text)
        assertEquals("1250.00", prefs.getString("wallet_balance", null))
    }

    @Test fun goOnlineCountsDownAndSendsMode() {
        val h = home(1)
        val b = h.binding!!
        // Going online starts a countdown rather than switching the mode at once.
        b.mainOnOffLayout.performClick()
        // as on a device, the first tick runs a moment after start
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1)
        shadowOf(main.mainLooper).idle()
        // The countdown starts at 3 with the earning layout hidden, and each idled second lowers
        // it by one.
        assertEquals("3" to View.INVISIBLE, b.tvCountdown.text to b.layoutEarningMode.visibility)
        shadowOf(main.mainLooper).idleFor(Duration.ofMillis(1000))
        assertEquals("2", b.tvCountdown.text)
        // Two more seconds end the countdown: the mode is on, both pulse animators exist and the
        // countdown view is gone.
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(2))
        assertTrue(h.earningMode && h.pulseAnimator1 != null && h.pulseAnimator2 != null)
        assertEquals(View.GONE to View.VISIBLE, b.tvCountdown.visibility to b.layoutEarningMode.visibility)
        assertEquals("EARNING MONEY NOW~", b.onOffStatus.text)
        toast("You are online")
        assertTrue(prefs.getBoolean("earning_mode", false))
    }

    @Test fun goOfflineAsksFirst() {
        val h = home(1, mode = true)
        h.binding!!.mainOnOffLayout.performClick()
        // Cancel closes the dialog and leaves the mode on. Only Confirm turns it off.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCancel).performClick()
        assertTrue(h.earningMode && !ShadowDialog.getLatestDialog().isShowing)
        h.binding!!.mainOnOffLayout.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        assertFalse(h.earningMode)
        assertEquals("GO ONLINE TO EARN MONEY!", h.binding!!.onOffStatus.text)
        toast("You are offline")
        assertFalse(prefs.getBoolean("earning_mode", true))
    }

    @Test fun termsSectionsScrollAndBackCloses() {
        home(1).binding!!.tcImage.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(TermsAndConditionsActivity::class.java.name, open.component?.className)
        val t = Robolectric.buildActivity(TermsAndConditionsActivity::class.java, open).setup().get()
        val sv: ScrollView = t.binding.scrollView
        // Each section button should scroll until that section's top equals scrollY. Section 3
        // comes first and section 1 after it, so the view scrolls down and then back up.
        listOf(R.id.btnSection3 to t.binding.section3, R.id.btnSection1 to t.binding.section1).forEach { (id, section) ->
            t.findViewById<View>(id).performClick()
            shadowOf(t.mainLooper).idleFor(Duration.ofSeconds(1))
            // computeScroll advances the scroller, so scrollY can be read after the idled second.
            sv.computeScroll()
            assertEquals(section.top, sv.scrollY)
        }
        // Rules out a pass where every top is 0 and scrollY never moves.
        assertTrue(t.binding.section3.top > 0)
        t.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(t.isFinishing)
    }

    @Test fun purchaseTabShowsBalanceStoresSettingsAndOpensLinks() {
        home(1)
        main.binding.tabs[1].performClick()
        shadowOf(main.mainLooper).idle()
        val p = main.supportFragmentManager.findFragmentById(R.id.flHomeFragmentContainer) as PurchaseFragment
        // Waiting for the stored transfer QR as well ensures the settings have been written before
        // the rate and link are read below.
        assertTrue(TestEnv.waitUntil { p._binding!!.tvWalletBalance.text == "1,250.00" && prefs.contains("KEY_TRANSFER_QR") })
        assertEquals("90", prefs.getString("KEY_USDT_RATE", null))
        assertEquals("TStubDepositAddressForTests1234567", prefs.getString("KEY_TRANSFER_LINK", null))
        p._binding!!.purchaseSupportImg.performClick()
        val chat = shadowOf(main).nextStartedActivity
        assertTrue(chat.action == Intent.ACTION_VIEW && chat.dataString!!.startsWith("https://wa.me/"))
        p._binding!!.purchaseViaUsdtImage.performClick()
        assertEquals(ViaUsdtActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    /**
     * User 99 gets a status of false, so the mode request fails while the cached values remain.
     */
    @Test fun serverStatusFalseKeepsCachedValues() = failsKeepingCache(home(99))

    private fun failsKeepingCache(h: HomeFragment) {
        h.binding!!.mainOnOffLayout.performClick()
        // Four seconds covers the three-second countdown, after which the mode request is sent and
        // fails.
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(4))
        toast("Failed to update earning mode")
        // With no server numbers, the cached "5" is shown as 5.00 and today's earning as ₹ 0.
        assertEquals("5.00" to "₹ 0", h.binding!!.walletBalance.text to h.binding!!.todayEarningText.text)
        assertFalse(prefs.getBoolean("earning_mode", false))
    }

    @Test fun networkFailureKeepsCachedValues() {
        RetrofitClient.baseUrl = "http://127.0.0.1:1/"
        failsKeepingCache(home(1))
    }
}
