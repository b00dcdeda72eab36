package app.databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

// View binding of item_refund_management.
class RefundBinding(
    val root: LinearLayout, val btnUploadProof: LinearLayout, val icBankAccountCopy: ImageView,
    val icBankAccountIfscCopy: ImageView, val icPayerUpiCopy: ImageView, val icReceivingUpiCopy: ImageView,
    val icPaymentUtrCopy: ImageView, val ivScreenShort: ImageView, val ivStatus: ImageView,
    val llRefundStatusBg: LinearLayout, val llScreenShort: LinearLayout, val llUploadScreenShort: LinearLayout,
    val paymentUtr: TextView, val tvBankAccount: TextView, val tvBankAccountIfsc: TextView, val tvPayerUpi: TextView,
    val tvPaymentReceived: TextView, val tvReceivingUpi: TextView, val tvRefundAmount: TextView,
    val tvRefundCreated: TextView, val tvStatus: TextView
)
