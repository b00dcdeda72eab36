package app.databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

// View binding of item_transaction_group (one date group of the wallet history).
class ItemTransactionGroupBinding(
    val root: LinearLayout, val arrowIcon: ImageView, val transactionContainer: RecyclerView, val tvDate: TextView
) {
    val recyclerView get() = transactionContainer
}
