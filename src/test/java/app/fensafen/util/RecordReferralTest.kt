/*
 * Tests the record and referral tabs end to end against the backend started by TestEnv. Each test
 * signs in, opens MainActivity, clicks a tab and drives the fragment's views, waiting with
 * TestEnv.waitUntil for network results. The helpers idle the main looper after each click so
 * posted work lands before an assertion. pickRange drives the Material range picker directly, and
 * lay forces RecyclerView layout.
 */
package app.fensafen.util

import android.content.ClipboardManager
import android.graphics.Color
import android.view.View
import android.view.View.MeasureSpec
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.GroupViewHolder
import app.adapter.TransactionViewHolder
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import com.milerel.fensafen.MainActivity
import com.milerel.fensafen.R
import com.milerel.fensafen.network.RetrofitClient
import com.milerel.fensafen.referral.DivisionRulesActivity
import com.milerel.fensafen.referral.RefundManagementActivity
import com.milerel.fensafen.referral.SubLevelChipsSellersActivity
import org.junit.Assert.assertEquals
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
import java.time.LocalDate
import java.time.ZoneOffset

@RunWith(RobolectricTestRunner::class)
class RecordReferralTest {
    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    /**
     * The backend must be running before open signs in and the fragments load data.
     */
    @Before fun setUp() { TestEnv.startBackend() }

    /** Signs in, opens the launcher and clicks tab [tab] (2 Referral, 3 Record). */
    private fun open(userId: Int, tab: Int): MainActivity {
        TestEnv.signIn(app, userId)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.tabs[tab].performClick()
        // Idling lets the tab's fragment transaction and first requests start before the fragment
        // is read.
        shadowOf(main.mainLooper).idle()
        return main
    }

    /**
     * Tab 3 holds the record screen, reached through rechargeFragment.
     */
    private fun record(userId: Int = 1) = open(userId, 3).rechargeFragment!!

    private fun click(v: View) { v.performClick(); shadowOf(main.mainLooper).idle() }

    /** Picks the range [from, to] (yyyy-MM-dd) in the Material range picker the click opened, and confirms it. */
    private fun pickRange(calendar: View, from: String, to: String) {
        click(calendar)
        val picker = main.supportFragmentManager.findFragmentByTag("DATE_PICKER") as MaterialDatePicker<*>
        // dateSelector is private in MaterialDatePicker, so it is read by reflection to set the
        // range without tapping calendar cells.
        val selector = MaterialDatePicker::class.java.getDeclaredField("dateSelector").apply { isAccessible = true }.get(picker)
        // The first select sets the range start and the second the end; each date goes in as epoch
        // millis at 12:00 UTC.
        listOf(from, to).forEach { (selector as DateSelector<*>).select(LocalDate.parse(it).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli()) }
        click(picker.requireDialog().findViewById(R.id.confirm_button))
    }

    /**
     * Measures and lays out the list at 1000×4000 so view holders exist for
     * findViewHolderForAdapterPosition, which finds none before layout.
     */
    private fun lay(rv: RecyclerView) {
        rv.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 4000)
    }

    @Test fun earningsListFiltersByDateRangeAndUpi() {
        val f = record()
        val b = f.binding!!
        assertEquals(View.VISIBLE, b.recordEarningsViewLayout.visibility)
        // User 1's backend data gives four earnings and a balance of 1,250.00; the range 1–15 Jan
        // keeps one of them.
        assertTrue(TestEnv.waitUntil { f.earningAdapter.items.size == 4 && b.tvWalletBalance.text == "1,250.00" })
        pickRange(b.ivEarningCalander, "2026-01-01", "2026-01-15")
        // Dates show as dd/MM/yyyy joined by an arrow.
        assertEquals("01/01/2026 ----> 15/01/2026", b.tvEaningDateRange.text.toString())
        assertTrue(TestEnv.waitUntil { f.earningAdapter.items.size == 1 })
        click(b.btnClose)
        assertEquals(View.GONE, b.dateContainer.visibility)
        assertTrue(TestEnv.waitUntil { f.earningAdapter.items.size == 4 })

        click(b.tvAccountEarningBtn)
        val group = ShadowDialog.getLatestDialog().findViewById<RadioGroup>(R.id.radioGroupType)
        assertTrue(TestEnv.waitUntil { group.childCount == 3 })
        // The dialog lists three UPI ids; picking the second shows it in the UPI row and filters
        // the list to one earning.
        click(group.getChildAt(1))
        assertEquals("9876543211@mbk" to View.VISIBLE, b.tvShowUpiSelected.text.toString() to b.rowUpi.visibility)
        assertTrue(TestEnv.waitUntil { f.earningAdapter.items.size == 1 })
        click(b.tvByBankEarningBtn)
        assertEquals(View.GONE, b.rowUpi.visibility)
        assertTrue(TestEnv.waitUntil { f.earningAdapter.items.size == 4 })
        click(b.ivEditIcon)
        // Cancelling the dialog opened by the edit icon without a pick shows the prompt toast.
        ShadowDialog.getLatestDialog().cancel()
        shadowOf(main.mainLooper).idle()
        assertEquals("Please select a UPI ID", ShadowToast.getTextOfLatestToast())

        click(b.recordReferralLayout)
        assertEquals(View.VISIBLE to View.GONE, b.recordReferralViewLayout.visibility to b.recordEarningsViewLayout.visibility)
        click(b.tvByBankReferralBtn)
        // The chosen referral filter gets black text, the other white.
        assertEquals(Color.BLACK to Color.WHITE, b.tvByBankReferralBtn.currentTextColor to b.tvByTotalEarningReferralBtn.currentTextColor)
    }

    @Test fun chipsHistoryGroupsExpandCopyAndFilter() {
        val f = record()
        val b = f.binding!!
        click(b.recordChipsLayout)
        assertTrue(TestEnv.waitUntil { f.adapter.itemCount == 3 && b.rvChipsDataView.visibility == View.VISIBLE })
        lay(b.rvChipsDataView)
        // Position 2 is a date group; its arrow hides and then shows the transactions under it.
        val g = b.rvChipsDataView.findViewHolderForAdapterPosition(2) as GroupViewHolder
        assertEquals("Date     05/01/2026", g.binding.tvDate.text.toString())
        click(g.binding.arrowIcon)
        assertEquals(View.GONE, g.binding.transactionContainer.visibility)
        click(g.binding.arrowIcon)
        assertEquals(View.VISIBLE, g.binding.transactionContainer.visibility)
        lay(g.binding.recyclerView)
        val (debit, credit) = (0..1).map { (g.binding.recyclerView.findViewHolderForAdapterPosition(it) as TransactionViewHolder).binding }
        // A debit amount is red with no copy icon. A credit shows its amount in the enabled
        // colour, with a copy icon that puts its UTC id on the clipboard.
        assertEquals(ContextCompat.getColor(app, R.color.text_red), debit.tvAmount.currentTextColor)
        assertEquals(View.GONE, debit.copyIcon.visibility)
        assertEquals("1,000.00" to ContextCompat.getColor(app, R.color.text_enable), credit.tvAmount.text.toString() to credit.tvAmount.currentTextColor)
        click(credit.copyIcon)
        assertEquals("UTC1001", (app.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text.toString())
        // The row recycled for a transaction without a UTC id shows none.
        g.binding.recyclerView.adapter!!.onBindViewHolder(g.binding.recyclerView.findViewHolderForAdapterPosition(1)!!, 0)
        assertEquals("", credit.tvUtcId.text.toString())

        pickRange(b.ivChipsCalander, "2026-01-10", "2026-01-15")
        assertEquals(View.VISIBLE, b.dateChipContainer.visibility)
        // The range 10–15 Jan leaves one group; closing it reloads all three.
        assertTrue(TestEnv.waitUntil { f.adapter.itemCount == 1 })
        click(b.btnChipsClose)
        assertTrue(TestEnv.waitUntil { f.adapter.itemCount == 3 && b.dateChipContainer.visibility == View.GONE })
        // Leaving the tab cancels the history request with the view.
        val history = f.walletHistoryCall!!
        click(main.binding.tabs[0])
        // Switching to tab 0 destroys the record view, which cancels walletHistoryCall.
        assertTrue(history.isCanceled)
    }

    @Test fun statusFalseAndNetworkFailureShowEmptyViews() {
        // User 99's backend reply has status false, so both tabs show their empty views.
        val f = record(userId = 99)
        val b = f.binding!!
        assertTrue(TestEnv.waitUntil { b.llEarningNoDataFound.visibility == View.VISIBLE && b.llChipsNoDataView.visibility == View.VISIBLE })
        // Nothing listens on port 1 of the loopback address, so the following requests fail and
        // the toast carries the connection error naming that host.
        RetrofitClient.baseUrl = "http://127.0.0.1:1/"
        click(b.btnChipsClose)
        assertTrue(TestEnv.waitUntil { ShadowToast.getTextOfLatestToast()?.contains("127.0.0.1") == true })
        // After the failure the chips list is hidden and its empty view shown; the earnings tab
        // likewise hides its refreshing view.
        assertEquals(View.VISIBLE to View.GONE, b.llChipsNoDataView.visibility to b.rvChipsDataView.visibility)
        ShadowToast.reset()
        click(b.btnClose)
        assertTrue(TestEnv.waitUntil { ShadowToast.getTextOfLatestToast()?.contains("127.0.0.1") == true })
        assertEquals(View.VISIBLE to View.GONE, b.llEarningNoDataFound.visibility to b.llRefreshingView.visibility)
    }

    @Test fun referralEntriesOpenTheirScreensAndBackCloses() {
        open(1, 2)
        val v = main.supportFragmentManager.findFragmentById(R.id.flHomeFragmentContainer)!!.requireView()
        // Each referral entry must start its own activity, and that activity's back button must
        // finish it.
        listOf(R.id.llSubLevelSellers to SubLevelChipsSellersActivity::class.java, R.id.llRefundManagement to RefundManagementActivity::class.java,
            R.id.llDivisionRules to DivisionRulesActivity::class.java).forEach { (id, screen) ->
            click(v.findViewById(id))
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(screen.name, intent.component?.className)
            val s = Robolectric.buildActivity(screen, intent).setup().get()
            s.findViewById<View>(R.id.btnBack).performClick()
            assertTrue(s.isFinishing)
        }
    }
}
