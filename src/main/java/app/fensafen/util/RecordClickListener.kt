/*
 * Routes clicks on the record screen to tab switches, date-range pickers, filter resets and button
 * styling, chosen by the constructor's action code. Actions 1 and 5 open a range picker whose
 * result comes back through DateRangeCallback with mode 0 (wallet) or 1 (earnings). Actions 2 and
 * 6 clear those ranges and reload. Every wallet reload here passes the UPI value, then the from
 * date, then the to date, in that order.
 */
package app.fensafen.util

import android.view.View
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.milerel.fensafen.R

// Click handler shared by the record screen's views; action picks what a click does.
class RecordClickListener(private val owner: RecordFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> owner.selectTab(1)
            1 -> {
                val builder = MaterialDatePicker.Builder.dateRangePicker()
                builder.setTitleText("Select Range")
                val picker = builder.build()

                picker.addOnPositiveButtonClickListener(MaterialPickerOnPositiveButtonClickListener(
                    DateRangeCallback(owner, 0)
                ))

                // Both pickers use the same DATE_PICKER tag in the parent fragment manager.
                picker.show(owner.parentFragmentManager, "DATE_PICKER")
            }
            2 -> {
                // Clearing the stored dates means later UPI selections reload without a range. The
                // UPI value in startDate is kept.
                owner.endDate = null
                owner.selectedUpiId = null
                owner.loadWalletHistory(owner.startDate, null, null)
                owner.binding!!.walletDateRangeLayout.visibility = View.GONE
            }
            3 -> {
                // Actions 3 and 4 only restyle the two filter buttons as mirror images and reload
                // nothing. The selected button gets record_by_bank with black text, and the other
                // gets home_online_exit_cancel with white text.
                owner.binding!!.leftFilterButton.setBackgroundResource(R.drawable.record_by_bank)
                owner.binding!!.leftFilterButton.setTextColor(owner.requireContext().getColor(R.color.black))
                owner.binding!!.rightFilterButton.setBackgroundResource(R.drawable.home_online_exit_cancel)
                owner.binding!!.rightFilterButton.setTextColor(owner.requireContext().getColor(R.color.white))
            }
            4 -> {
                owner.binding!!.rightFilterButton.setBackgroundResource(R.drawable.record_by_bank)
                owner.binding!!.rightFilterButton.setTextColor(owner.requireContext().getColor(R.color.black))
                owner.binding!!.leftFilterButton.setBackgroundResource(R.drawable.home_online_exit_cancel)
                owner.binding!!.leftFilterButton.setTextColor(owner.requireContext().getColor(R.color.white))
            }
            5 -> {
                val builder = MaterialDatePicker.Builder.dateRangePicker()
                builder.setTitleText("Select Range")
                val picker = builder.build()

                picker.addOnPositiveButtonClickListener(MaterialPickerOnPositiveButtonClickListener(
                    DateRangeCallback(owner, 1)
                ))

                picker.show(owner.parentFragmentManager, "DATE_PICKER")
            }
            6 -> {
                owner.binding!!.earningDateRangeLayout.visibility = View.GONE
                owner.loadEarningHistory(null, null)
            }
            7 -> owner.selectTab(2)
            8 -> owner.selectTab(3)
            9 -> {
                owner.binding!!.allUpiButton.setBackgroundResource(R.drawable.record_by_bank)
                owner.binding!!.allUpiButton.setTextColor(owner.requireContext().getColor(R.color.black))
                owner.binding!!.byUpiButton.setBackgroundResource(R.drawable.home_online_exit_cancel)
                owner.binding!!.byUpiButton.setTextColor(owner.requireContext().getColor(R.color.white))
                owner.binding!!.selectedUpiLayout.visibility = View.GONE
                // Clearing startDate drops the UPI filter. UpiDismissListener checks this same
                // field, so closing the UPI dialog with no pick restores this same button style.
                owner.startDate = null
                owner.loadWalletHistory(null, owner.endDate, owner.selectedUpiId)
            }
            // Action 10 and any code not listed above both open the UPI dialog.
            10 -> owner.showUpiDialog()
            else -> {
                owner.showUpiDialog()
            }
        }
    }
}
