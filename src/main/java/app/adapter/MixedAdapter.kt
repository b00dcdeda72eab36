/*
 * Shows either earning records or UPI accounts in a RecyclerView, and the mode is fixed when the
 * adapter is built: the no-argument constructor picks earnings and the list constructor picks UPI
 * accounts. Every row in one adapter uses the same layout and holder. That choice comes from the
 * adapter's mode and not from the per-row view type, and onBindViewHolder casts both the holder
 * and the item to match the mode.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.milerel.fensafen.R
import com.milerel.fensafen.network.EarningData
import com.milerel.fensafen.network.UserUpiModel
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

class MixedAdapter private constructor(
  // 0 lists earning records, 1 lists UPI accounts
  val viewType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Holds EarningData in mode 0 and UserUpiModel in mode 1. The no-argument constructor leaves it
   * unset, so it must be assigned before RecyclerView asks for the count or binds a row; reading
   * it earlier throws for an uninitialized lateinit property.
   */
  lateinit var items: List<Any>

  constructor() : this(0)

  constructor(list: ArrayList<UserUpiModel>) : this(1) {
    items = list
  }

  override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Switches on the adapter's own viewType property, not on the viewType parameter, so every row
    // gets the same layout whatever position it is at.
    return when (this.viewType) {
      0 -> {
        val view: View = LayoutInflater.from(group.context)
          .inflate(R.layout.item_earning_record, group, false)
        EarningViewHolder(view)
      }

      else -> {
        val view: View = LayoutInflater.from(group.context)
          .inflate(R.layout.item_account_list, group, false)
        UpiAccountViewHolder(view)
      }
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (viewType) {
      0 -> {
        val holder: EarningViewHolder = holder as EarningViewHolder
        val item: EarningData = items[position] as EarningData
        holder.dateText.setText(item.payout_date)
        val total: String = item.total_amount
        // A total that does not parse becomes 0.0. The US-locale formatter then gives exactly two
        // decimals with comma grouping, so "1234.5" shows as "1,234.50" and "abc" shows as "0.00".
        val totalValue: Double = total.toDoubleOrNull() ?: 0.0
        val formatter = NumberFormat.getNumberInstance(Locale.US)
        formatter.setMinimumFractionDigits(2)
        formatter.setMaximumFractionDigits(2)
        val formatted: String = formatter.format(totalValue)
        holder.amountText.setText(formatted)
        holder.percentText.setText(item.avg_success_rate)
      }

      else -> {
        val holder: UpiAccountViewHolder = holder as UpiAccountViewHolder
        val item: UserUpiModel = items[position] as UserUpiModel
        val context: Context = holder.itemView.getContext()
        holder.nameView.setText(item.upi_id)
        holder.mobileView.setText(item.mobile)
        // Only is_active equal to 1 counts as enabled; any other value shows Disable in the gray
        // color on both the text and the indicator.
        if (item.is_active == 1) {
          holder.statusView.setText("Enable")
          holder.statusView.setTextColor(context.getColor(R.color.text_enable))
          holder.statusIndicator
            .setBackgroundTintList(context.getColorStateList(R.color.text_enable))
        } else {
          holder.statusView.setText("Disable")
          holder.statusView.setTextColor(context.getColor(R.color.text_gray1))
          holder.statusIndicator.setBackgroundTintList(context.getColorStateList(R.color.text_gray1))
        }
      }
    }
  }

  override fun getItemCount(): Int {
    return when (viewType) {
      0 -> items.size
      else -> items.size
    }
  }
}
