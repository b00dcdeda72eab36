/*
 * Turns a confirmed date range into display and API date strings and hands them to the owning
 * record fragment. It then reloads either the wallet history or the earnings, shows the matching
 * range banner and fills its text.
 */
package app.fensafen.util

import android.view.View
import androidx.core.util.Pair

// Handles a picked date range; mode 0 filters the wallet history, any other mode the earnings.
class DateRangeCallback(private val owner: RecordFragment, private val mode: Int) : (Pair<Long, Long>) -> Unit {
    override fun invoke(range: Pair<Long, Long>) {
        val from = range.first
        val to = range.second
        // Both ends are asserted non-null, so a range missing either end throws here before any
        // view changes.
        val fromDisplay = RecordFragment.formatDisplayDate(from!!)
        val toDisplay = RecordFragment.formatDisplayDate(to!!)
        val fromApi = RecordFragment.formatApiDate(from)
        val toApi = RecordFragment.formatApiDate(to)
        when (mode) {
            0 -> {
                owner.binding!!.walletDateRangeLayout.visibility = View.VISIBLE
                // endDate and selectedUpiId keep the from and to API dates, so later wallet
                // reloads from the UPI pick or the UPI reset reuse this range. startDate passes
                // through unchanged.
                owner.endDate = fromApi
                owner.selectedUpiId = toApi
                owner.loadWalletHistory(owner.startDate, fromApi, toApi)
                owner.binding!!.walletDateRangeText.text = "$fromDisplay ----> $toDisplay"
            }
            else -> {
                owner.binding!!.earningDateRangeLayout.visibility = View.VISIBLE
                owner.loadEarningHistory(fromApi, toApi)
                owner.binding!!.earningDateRangeText.text = "$fromDisplay ----> $toDisplay"
            }
        }
    }
}
