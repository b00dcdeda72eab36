package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

// View binding of item_transaction_row.
class TransactionRowBinding(
    val root: RelativeLayout, val copyIcon: ImageView, val tvAmount: TextView, val tvBalance: TextView,
    val tvCode: TextView, val tvType: TextView, val tvUtcId: TextView, val vwLine: View
)
