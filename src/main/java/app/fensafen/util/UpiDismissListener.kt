/*
 * Reacts to the UPI dialog closing. If startDate holds no UPI ID, it shows a toast and restyles
 * the buttons back to the all-UPI state.
 */
package app.fensafen.util

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import com.milerel.fensafen.R

class UpiDismissListener(private val owner: RecordFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // DialogClickListener sets startDate before it dismisses, so after a pick this branch is
        // skipped unless the chosen ID was null.
        if (owner.startDate == null) {
            Toast.makeText(owner.requireContext(), "Please select a UPI ID", Toast.LENGTH_SHORT).show()
            owner.binding!!.allUpiButton.setBackgroundResource(R.drawable.record_by_bank)
            owner.binding!!.allUpiButton.setTextColor(owner.requireContext().getColor(R.color.black))
            owner.binding!!.byUpiButton.setBackgroundResource(R.drawable.home_online_exit_cancel)
            owner.binding!!.byUpiButton.setTextColor(owner.requireContext().getColor(R.color.white))
            owner.binding!!.selectedUpiLayout.visibility = View.GONE
        }
    }
}
