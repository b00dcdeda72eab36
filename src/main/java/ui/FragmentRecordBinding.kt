/*
 * Holds each record-screen view as a constructor property. Read-only getters return those same
 * view objects under second names, so code using either name touches the one view.
 */
package ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

// View binding of fragment_record; the second block names views as the record screen's listeners read them.
class FragmentRecordBinding(
    val root: ConstraintLayout, val btnChipsClose: ImageView, val btnClose: ImageView,
    val dateChipContainer: ConstraintLayout, val dateContainer: ConstraintLayout, val ivChipsCalander: ImageView,
    val ivEarningCalander: ImageView, val ivEditIcon: ImageView, val llChipsNoDataView: LinearLayout,
    val llChipsRefreshingView: LinearLayout, val llEarningNoDataFound: LinearLayout, val llRefreshingView: LinearLayout,
    val loadGifImage: ImageView, val loadGifImageEarning: ImageView, val recodeToolbar: ConstraintLayout,
    val recordChipsLayout: RelativeLayout, val recordChipsText: TextView, val recordChipsView: View,
    val recordChipsViewLayout: ConstraintLayout, val recordEaringsLayout: RelativeLayout, val recordEaringsText: TextView,
    val recordEaringsView: View, val recordEarningsViewLayout: ConstraintLayout, val recordReferralLayout: RelativeLayout,
    val recordReferralText: TextView, val recordReferralView: View, val recordReferralViewLayout: ConstraintLayout,
    val rowUpi: LinearLayout, val rvChipsDataView: RecyclerView, val rvEarningDataShow: RecyclerView,
    val tvAccountEarningBtn: TextView, val tvByBankEarningBtn: TextView, val tvByBankReferralBtn: TextView,
    val tvByTotalEarningReferralBtn: TextView, val tvChipsDateRange: TextView, val tvEaningDateRange: TextView,
    val tvShowUpiSelected: TextView, val tvWalletBalance: TextView
) {
    // Earnings tab: its date range, UPI buttons, picked UPI and list states
    val walletDateRangeLayout get() = dateContainer
    val walletDateRangeText get() = tvEaningDateRange
    /**
     * The two UPI aliases cross their field names. allUpiButton is tvByBankEarningBtn, which the
     * tests click to drop the chosen UPI and list all earnings. byUpiButton is
     * tvAccountEarningBtn, which opens the UPI dialog.
     */
    val allUpiButton get() = tvByBankEarningBtn
    val byUpiButton get() = tvAccountEarningBtn
    val selectedUpiLayout get() = rowUpi
    val selectedUpiText get() = tvShowUpiSelected
    /**
     * progressBar is the refreshing LinearLayout, not a ProgressBar; after a failed load the tests
     * expect it gone while emptyView is shown.
     */
    val progressBar get() = llRefreshingView
    val earningRecyclerView get() = rvEarningDataShow
    val emptyView get() = llEarningNoDataFound
    // Chips tab date range; referral tab filter buttons
    val earningDateRangeLayout get() = dateChipContainer
    val earningDateRangeText get() = tvChipsDateRange
    /**
     * After a click on rightFilterButton, the tests expect it drawn in black text and
     * leftFilterButton in white.
     */
    val leftFilterButton get() = tvByTotalEarningReferralBtn
    val rightFilterButton get() = tvByBankReferralBtn
}
