/*
 * Handles clicks on VerifyAccountActivity: type 0 acts like the back button, and any other value
 * opens the support chat link.
 */
package app.signup

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.milerel.fensafen.signup.VerifyAccountActivity

internal class VerifyAccountClickListener(private val activity: VerifyAccountActivity, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                activity.onBackPressedDispatcher.onBackPressed()
            }
            else -> {
                // If no app can handle the link, startActivity throws, and the catch shows the
                // toast instead of letting the exception escape.
                try {
                    val url = "https://wa.me/910000000000?text=${Uri.encode("Hello Support Team, I need help.")}"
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
