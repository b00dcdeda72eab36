/*
 * Handles a button press in one of two dialogs. The untyped first and second arguments are cast
 * according to action: either a record fragment with a UPI model, or a version response with the
 * main activity.
 */
package app.fensafen.util

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import com.milerel.fensafen.MainActivity
import com.milerel.fensafen.network.AppVersionResponse
import com.milerel.fensafen.network.UserUpiModel

// Action 0 applies a picked UPI ID to the record screen; any other action opens the update link.
class DialogClickListener(private val first: Any?, private val second: Any?, private val dialog: Dialog, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // The casts throw ClassCastException if the arguments do not match the action.
                val record = first as RecordFragment
                val upiObj = second as UserUpiModel
                // The chosen UPI ID goes into startDate, which loadWalletHistory takes as its
                // first argument, next to the stored date range.
                record.startDate = upiObj.upi_id
                record.loadWalletHistory(record.startDate, record.endDate, record.selectedUpiId)
                record.binding!!.selectedUpiLayout.visibility = View.VISIBLE
                record.binding!!.selectedUpiText.text = record.startDate
                dialog.dismiss()
            }
            else -> {
                val resp = first as AppVersionResponse
                val activity = second as MainActivity
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(resp.update_url)))
                // With force_update set, the activity is finished after the link is launched;
                // otherwise only the dialog is dismissed.
                if (resp.force_update) activity.finish()
                else dialog.dismiss()
            }
        }
    }
}
