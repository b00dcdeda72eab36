/*
 * Routes clicks on ReceivingMethodActivity's controls by type. 0 goes back, 1 reports the option
 * as unavailable, 2 and 3 open the verification screen, and any other value opens the support
 * chat.
 */
package app.signup

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.milerel.fensafen.signup.ReceivingMethodActivity
import com.milerel.fensafen.signup.VerifyReceivingAppActivity

internal class ReceivingMethodClickListener(private val activity: ReceivingMethodActivity, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                activity.onBackPressedDispatcher.onBackPressed()
            }
            1 -> {
                Toast.makeText(activity, "Currently Unavailable", Toast.LENGTH_SHORT).show()
            }
            2 -> {
                val intent = Intent(activity, VerifyReceivingAppActivity::class.java).apply {
                    putExtra("TOOLBAR_NAME", "Verify UPI Account")
                    // Both verification options send the same VIEWS value and differ only in the
                    // toolbar title.
                    putExtra("VIEWS", "UPI")
                }
                activity.startActivity(intent)
                // Finishing removes this screen, so going back from the verification screen skips
                // it.
                activity.finish()
            }
            3 -> {
                val intent = Intent(activity, VerifyReceivingAppActivity::class.java).apply {
                    putExtra("TOOLBAR_NAME", "Verify PhonePe Account")
                    putExtra("VIEWS", "UPI")
                }
                activity.startActivity(intent)
                activity.finish()
            }
            else -> {
                // If no installed app can open the link, startActivity throws and the toast is
                // shown instead.
                try {
                    val url = "https://wa.me/910000000000?text=" + Uri.encode("Hello Support Team, I need help.")
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(activity, "WhatsApp not installed", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
