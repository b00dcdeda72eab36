/*
 * Binds a list of UPI account records to rows that show a masked mobile number, the UPI id and an
 * active or inactive status image. onCreateViewHolder inflates each row into an
 * AccountToggleViewHolder, and onBindViewHolder casts back to that type, so no other holder type
 * may reach this adapter.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.fensafen.util.DialogActionClickListener
import com.milerel.fensafen.R
import com.milerel.fensafen.network.UserUpiModel

class AccountToggleAdapter(val viewType:Int, val items: ArrayList<UserUpiModel>):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AccountToggleViewHolder)
        val imageFor = holder.statusImage
        val item = items[position]
        val context = holder.itemView.context
        // Keeps only the last four characters, so "9876543210" shows as ****3210; a number shorter
        // than four characters is shown whole.
        val mobileLast4 = item.mobile.takeLast(4)
        holder.mobileView.text = "UPI Mobile - ****$mobileLast4"
        holder.nameView.text = "UPI - ${item.upi_id}"

        // Only the value 1 counts as active; any other value shows the offline image.
        if (item.is_active == 1) {
            imageFor.setImageResource(R.drawable.online_image)
        } else {
            imageFor.setImageResource(R.drawable.offline_image)
        }
        // The listener is handed the item, this adapter, the holder and the bound position.
        imageFor.setOnClickListener(AccountToggleClickListener(item,this,holder,position))

        holder.limitLayout.setOnClickListener(DialogActionClickListener(3,holder, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemViewType: Int): RecyclerView.ViewHolder {
        val layoutId = R.layout.item_account_on_off
        val itemView = LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)
        return AccountToggleViewHolder(itemView)
    }
}
