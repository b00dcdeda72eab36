/*
 * Tests MainActivity as a shell: routing with no signed-in user, tab switching, the pending-refund
 * tag, the update dialog and the offline screen. version() writes an edited copy of the backend
 * seed JSON, points the backend at it through a system property and restarts it. tearDown clears
 * that property. launch() signs in unless the id is 0 and builds the activity through its full
 * setup. The failure cases use a server status of false or an unreachable client address, and
 * check that the shell stays usable with no dialog and no tag.
 */
package com.milerel.fensafen

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import app.fensafen.util.HomeFragment
import app.fensafen.util.PurchaseFragment
import app.fensafen.util.RecordFragment
import app.fensafen.util.ReferralFragment
import com.milerel.fensafen.comman.NetworkActivity
import com.milerel.fensafen.network.RetrofitClient
import com.milerel.fensafen.signup.HowToEarnActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import testsupport.TestEnv
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("app_prefs", 0)

    @Before fun setUp() { TestEnv.startBackend() }
    /**
     * System properties outlive a test in the same JVM, so this one is cleared here, before the
     * next test's startBackend.
     */
    @After fun tearDown() { System.clearProperty("fensafen.backendData") }

    private fun launch(userId: Int): MainActivity {
        // Id 0 skips sign-in, which the first test uses to reach the how-to-earn screen.
        if (userId != 0) TestEnv.signIn(app, userId)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Serves the seed with these text replacements. */
    private fun version(vararg r: Pair<String, String>) {
        val f = File.createTempFile("data", ".json")
        // Each pair is a plain replace of every match, applied in order to the seed text. For
        // example, "\"1.1\"" to "\"1.2\"" rewrites every quoted 1.1.
        f.writeText(r.fold(File("stubs/backend/data.json").readText()) { t, (a, b) -> t.replace(a, b) })
        System.setProperty("fensafen.backendData", f.path)
        TestEnv.startBackend()
    }

    /**
     * The condition never holds, so this always waits the full 800 ms, giving start-up requests
     * time to answer before the test checks that nothing appeared.
     */
    private fun settle() = TestEnv.waitUntil(800) { false }

    @Test fun noUserOpensHowToEarn() {
        val a = launch(0)
        assertEquals(HowToEarnActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
        assertTrue(a.isFinishing)
    }

    @Test fun tabsSwitchAndPendingRefundsShowTag() {
        val a = launch(1)
        fun shown() = a.supportFragmentManager.findFragmentById(R.id.flHomeFragmentContainer)
        assertTrue(shown() is HomeFragment && a.binding.tabs[0].isSelected)
        // Tabs 1 to 3 map to these fragment types in turn, and tab 0 is Home.
        listOf(PurchaseFragment::class, ReferralFragment::class, RecordFragment::class).forEachIndexed { i, k ->
            a.binding.tabs[i + 1].performClick()
            shadowOf(a.mainLooper).idle()
            assertTrue(k.isInstance(shown()))
            // Exactly one tab is selected, the one just clicked.
            assertEquals(listOf(i + 1), a.binding.tabs.indices.filter { a.binding.tabs[it].isSelected })
        }
        assertTrue(TestEnv.waitUntil { a.binding.tvRefundTag.visibility == View.VISIBLE })
        // Seed user 1 has one pending refund, which shows the tag and is stored as the count.
        assertEquals(1, prefs.getInt("pending_refund_count", -1))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test fun newVersionDialogUpgradeAndCancel() {
        // Raising the version to 1.2 makes the dialog appear. The title is replaced and the
        // subtitle field removed, yet the expected subtitle stays the same, so the dialog shows
        // this text when the field is missing.
        version("\"1.1\"" to "\"1.2\"", "\"New Version Available\"" to "\"Fensafen 1.2\"", "\"subtitle\": \"Performance Improved\"," to "")
        val a = launch(1)
        assertTrue(TestEnv.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val d = ShadowDialog.getLatestDialog()
        assertEquals("Fensafen 1.2", d.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals("Performance Improved", d.findViewById<TextView>(R.id.tvSubTitle).text)
        d.findViewById<View>(R.id.tvUpgradeBtn).performClick()
        val open = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://example.com/fensafen/update", open.dataString)
        // Without force_update, Upgrade opens the link but neither the dialog nor the activity
        // stays in the way: the dialog closes and the activity keeps running.
        assertFalse(d.isShowing || a.isFinishing)
        // Clears the recorded dialogs so the second launch's dialog is the latest one.
        ShadowDialog.reset()
        val b = launch(1)
        assertTrue(TestEnv.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCancelBtn).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing || b.isFinishing)
    }

    @Test fun forcedUpdateHidesCancelAndUpgradeFinishes() {
        // With force_update set to true, Cancel is hidden and Upgrade finishes the activity.
        version("\"1.1\"" to "\"2.0\"", "\"force_update\": false" to "\"force_update\": true")
        val a = launch(1)
        assertTrue(TestEnv.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val d = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, d.findViewById<View>(R.id.tvCancelBtn).visibility)
        d.findViewById<View>(R.id.tvUpgradeBtn).performClick()
        assertTrue(a.isFinishing)
    }

    @Test fun serverStatusFalseShowsNothing() {
        // Inserts a false status after the version value so that answer is rejected. User 99 gives
        // the same result for the other start-up requests.
        version("\"1.1\"" to "\"1.2\", \"status\": false")
        val a = launch(99)
        settle()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(View.GONE, a.binding.tvRefundTag.visibility)
        // -1 is only the default here, showing the count was never written.
        assertEquals(-1, prefs.getInt("pending_refund_count", -1))
    }

    @Test fun networkFailureKeepsShellUsable() {
        RetrofitClient.baseUrl = "http://127.0.0.1:1/"
        val a = launch(1)
        settle()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(View.GONE, a.binding.tvRefundTag.visibility)
        a.binding.tabs[1].performClick()
        shadowOf(a.mainLooper).idle()
        assertTrue(a.supportFragmentManager.findFragmentById(R.id.flHomeFragmentContainer) is PurchaseFragment)
    }

    @Test fun noInternetOpensScreenThatRetryClosesOnlyWithInternet() {
        // With the default network state, launching starts no other activity.
        assertNull(shadowOf(launch(1)).nextStartedActivity)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // A fresh NetworkCapabilities has no capabilities, so the active network lacks internet
        // and launching opens NetworkActivity.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val next = shadowOf(launch(1)).nextStartedActivity
        assertEquals(NetworkActivity::class.java.name, next.component?.className)
        val a = Robolectric.buildActivity(NetworkActivity::class.java, next).setup().get()
        a.findViewById<View>(R.id.btnRetry).performClick()
        assertFalse(a.isFinishing)
        // Retry closes the screen only once the active network reports internet.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        a.findViewById<View>(R.id.btnRetry).performClick()
        assertTrue(a.isFinishing)
    }
}
