package app.adapter

import android.view.View

// Copy icons of a refund row: 0 receiving UPI, 1 bank account, 2 IFSC, 3 payment UTR, 4 payer UPI.
class RefundClickListener(private val holder: RefundViewHolder, private val adapter: RefundAdapter, private val field: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val b = holder.binding
        val source = when (field) {
            0 -> b.tvReceivingUpi
            1 -> b.tvBankAccount
            2 -> b.tvBankAccountIfsc
            3 -> b.paymentUtr
            else -> b.tvPayerUpi
        }
        adapter.copyToClipboard(source.text.toString())
    }
}
