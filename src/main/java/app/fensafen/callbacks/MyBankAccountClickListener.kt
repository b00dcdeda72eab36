/*
 * Routes clicks on MyBankAccountActivity by the action code given at construction: back
 * navigation, switching to tab 1, 2 or 3, opening the filter popup, an unavailable toast, and
 * opening MyBankReceivingAppActivity with one of two toolbar titles. Any other code opens a
 * support chat link. The filter popup is built here and handed to FilterCheckedListener, which
 * writes the chosen label back to activity.filterType. The next popup reads that field to
 * preselect the matching radio button.
 */
package app.fensafen.callbacks

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import com.milerel.fensafen.R
import com.milerel.fensafen.home.MyBankAccountActivity
import com.milerel.fensafen.home.MyBankReceivingAppActivity

class MyBankAccountClickListener(
    private val activity: MyBankAccountActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            1 -> activity.showTab(1)
            2 -> activity.showTab(2)
            3 -> activity.showTab(3)
            4 -> {
                // Inflating with a null parent means the root's layout params are not applied, so
                // the PopupWindow sets the size instead.
                val popupView = LayoutInflater.from(activity)
                    .inflate(R.layout.popup_filter, null, false)

                // The filter layout must contain the radio group and all three options
                val radioGroupType = ViewBindings.findChildViewById<RadioGroup>(popupView, R.id.radioGroupType)
                    ?: throw NullPointerException("Missing required view with ID: " + popupView.resources.getResourceName(R.id.radioGroupType))
                if (ViewBindings.findChildViewById<RadioButton>(popupView, R.id.rb_all) == null) {
                    throw NullPointerException("Missing required view with ID: " + popupView.resources.getResourceName(R.id.rb_all))
                }
                if (ViewBindings.findChildViewById<RadioButton>(popupView, R.id.rb_mobikwik) == null) {
                    throw NullPointerException("Missing required view with ID: " + popupView.resources.getResourceName(R.id.rb_mobikwik))
                }
                if (ViewBindings.findChildViewById<RadioButton>(popupView, R.id.rb_upi) == null) {
                    throw NullPointerException("Missing required view with ID: " + popupView.resources.getResourceName(R.id.rb_upi))
                }
                // The cast requires popup_filter's root view to be a CardView; any other root
                // throws ClassCastException.
                val root = popupView as CardView

                // Width comes from the popup_filter_width dimension and height wraps the content.
                // The final true makes the window focusable, so it receives touch and back-key
                // events while it is open.
                val popupWindow = PopupWindow(
                    root,
                    activity.resources.getDimensionPixelSize(R.dimen.popup_filter_width),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
                )

                popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                popupWindow.isOutsideTouchable = true
                popupWindow.elevation = 8f

                // Preselection runs before the listener is attached, so checking the current
                // option does not fire FilterCheckedListener and close the popup at once.
                when (activity.filterType) {
                    "Mobikwik" -> radioGroupType.check(R.id.rb_mobikwik)
                    "To UPI" -> radioGroupType.check(R.id.rb_upi)
                    else -> radioGroupType.check(R.id.rb_all)
                }

                radioGroupType.setOnCheckedChangeListener(FilterCheckedListener(activity, popupWindow))
                // Offsets are in pixels: none horizontally and 12 below the anchor v, aligned to
                // its start edge.
                popupWindow.showAsDropDown(v!!, 0, 12, Gravity.START)
            }
            5 -> Toast.makeText(activity, "Currently Unavailable", Toast.LENGTH_SHORT).show()
            6 -> {
                // Actions 6 and 7 open the same screen with the same VIEWS value and differ only
                // in the toolbar title passed as an extra.
                val intent = Intent(activity, MyBankReceivingAppActivity::class.java).apply {
                    putExtra("TOOLBAR_NAME", "Verify UPI Account")
                    putExtra("VIEWS", "UPI")
                }
                activity.startActivity(intent)
            }
            7 -> {
                val intent = Intent(activity, MyBankReceivingAppActivity::class.java).apply {
                    putExtra("TOOLBAR_NAME", "Verify PhonePe Account")
                    putExtra("VIEWS", "UPI")
                }
                activity.startActivity(intent)
            }
            else -> {
                // Any exception from starting the view intent, such as no app being able to handle
                // the link, ends in a toast instead of a crash.
                try {
                    val phone = "915550100000"
                    val message = "Hello Support Team, I need help."
                    val encodedMessage = Uri.encode(message)
                    val url = "https://wa.me/$phone?text=$encodedMessage"

                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(url)
                    }
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(activity, "WhatsApp not installed", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
