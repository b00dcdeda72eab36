package app.adapter

import android.view.View
import com.milerel.fensafen.network.UserUpiModel

/** Switches a row's account on or off in place and rebinds that row. */
class AccountToggleClickListener(
    private val item: UserUpiModel,
    private val adapter: AccountToggleAdapter,
    private val holder: AccountToggleViewHolder,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        item.is_active = if (item.is_active == 1) 0 else 1
        adapter.onBindViewHolder(holder, position)
    }
}
