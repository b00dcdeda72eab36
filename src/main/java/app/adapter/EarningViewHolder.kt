/*
 * Holds the date, amount and percent text views of one earning row, found once when the holder is
 * built so that each bind can reuse them.
 */
package app.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.milerel.fensafen.R

class EarningViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  val dateText: TextView = view.findViewById<TextView>(R.id.tvDate)
  val amountText: TextView = view.findViewById<TextView>(R.id.tvAmount)
  val percentText: TextView = view.findViewById<TextView>(R.id.tvPercent)
}
