/*
 * Runs one of four click actions chosen by kind. Owner and payload are cast to a different pair of
 * types for each kind, so a mismatched pair throws ClassCastException only when the view is
 * clicked. Kind 0 confirms going offline from the dialog built by ActionClickListener. Kind 1
 * passes a RefundData to its adapter's listener. Kind 2 copies a transaction's utc_id to the
 * clipboard. Every other kind opens MyLimitActivity for a UPI id.
 */
package app.fensafen.util

import app.adapter.RefundAdapter
import app.adapter.TransactionAdapter
import app.adapter.AccountToggleViewHolder
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.milerel.fensafen.home.MyLimitActivity
import com.milerel.fensafen.network.RefundData
import com.milerel.fensafen.network.Transaction
import com.milerel.fensafen.network.UserUpiModel

class DialogActionClickListener(val kind: Int, val owner: Any, val payload: Any) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val dialog = owner as Dialog
                val fragment = payload as HomeFragment

                // The dialog is closed before the fragment state changes, so it does not stay on
                // screen while the fragment updates.
                dialog.dismiss()

                // The flag is written before applyEarningMode and updateEarningMode2 are called,
                // in the same order that ResendCountDownTimer.onFinish uses when switching on.
                fragment.earningMode = false
                fragment.applyEarningMode()
                fragment.updateEarningMode2()

            }

            1 -> {
                val refund = payload as RefundData
                val adapter = owner as RefundAdapter
                // The listener decides what happens with the refund; this class only forwards the
                // clicked item.
                adapter.listener.invoke(refund)
            }

            2 -> {
                val model = payload as Transaction
                val adapter = owner as TransactionAdapter
                val clipboard =
                    adapter.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // "UTC ID" is only the clip's label; the copied text is the transaction's utc_id.
                val clip =
                    ClipData.newPlainText(
                        "UTC ID",
                        model.utc_id
                    )
                clipboard.setPrimaryClip(clip)
                Toast.makeText(adapter.context, "Copied", Toast.LENGTH_SHORT).show()

            }

            else -> {
                val model = payload as UserUpiModel
                val holder = owner as AccountToggleViewHolder
                val context = holder.itemView.context
                val intent = Intent(context, MyLimitActivity::class.java)
                // The UPI id is passed under the "upi_id" extra key.
                intent.putExtra("upi_id", model.upi_id)
                context.startActivity(intent)

            }
        }
    }

}
