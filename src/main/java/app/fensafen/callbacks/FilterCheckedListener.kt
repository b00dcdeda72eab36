/*
 * Applies the option picked in the filter popup. It toggles which of the two account sections is
 * visible, stores the label in the activity's filterType, shows it in filterText and closes the
 * popup.
 */
package app.fensafen.callbacks

import android.view.View
import android.widget.PopupWindow
import android.widget.RadioGroup
import com.milerel.fensafen.R
import com.milerel.fensafen.home.MyBankAccountActivity

class FilterCheckedListener(
    private val activity: MyBankAccountActivity,
    private val popup: PopupWindow
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // These label strings must match the ones MyBankAccountClickListener compares against when
        // it reopens the popup, or preselection falls back to rb_all. An unknown id behaves like
        // rb_all.
        val label = when (checkedId) {
            R.id.rb_all -> {
                activity.binding.mobikwikSection.visibility = View.GONE
                activity.binding.upiSection.visibility = View.VISIBLE
                "All"
            }
            R.id.rb_mobikwik -> {
                activity.binding.mobikwikSection.visibility = View.VISIBLE
                activity.binding.upiSection.visibility = View.GONE
                "Mobikwik"
            }
            R.id.rb_upi -> {
                activity.binding.mobikwikSection.visibility = View.GONE
                activity.binding.upiSection.visibility = View.VISIBLE
                "To UPI"
            }
            else -> {
                activity.binding.mobikwikSection.visibility = View.GONE
                activity.binding.upiSection.visibility = View.VISIBLE
                "All"
            }
        }
        activity.filterType = label
        activity.binding.filterText.text = label
        popup.dismiss()
    }
}
