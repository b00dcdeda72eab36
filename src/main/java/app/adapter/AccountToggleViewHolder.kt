/*
 * Holds the views of one account toggle row; each is looked up by id once, when the row is
 * created, so binding does not search the layout again.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.milerel.fensafen.R

class AccountToggleViewHolder(view: View) : RecyclerView.ViewHolder(view)
 {

    val statusImage: ImageView = view.findViewById(R.id.ivStatusOnOff)
    val mobileView: TextView = view.findViewById(R.id.tvUpiMobile)

    val nameView: TextView = view.findViewById(R.id.tvUpiName)
    val limitLayout: LinearLayout = view.findViewById(R.id.llNextLimit)
}
