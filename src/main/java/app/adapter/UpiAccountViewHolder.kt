/*
 * Holds the name, status text, status indicator and mobile views of one UPI account row; each is
 * found by id once, when the holder is built.
 */
package app.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.milerel.fensafen.R

class UpiAccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val nameView: TextView = view.findViewById(R.id.tvUpiName)
    val statusView: TextView = view.findViewById(R.id.tvStatus)
    val statusIndicator: View = view.findViewById(R.id.vwStatus)
    val mobileView: TextView = view.findViewById(R.id.tvUpiMobile)
}
