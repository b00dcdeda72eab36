/*
 * Handles clicks on MyBankVerifyCodeActivity by mode: 0 returns to MyBankAccountActivity, 1 goes
 * back, and any other mode opens a WhatsApp chat link with a prefilled support message.
 */
package app.fensafen.callbacks

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.milerel.fensafen.home.MyBankAccountActivity
import com.milerel.fensafen.home.MyBankVerifyCodeActivity

class VerifyCodeClickListener(
    private val activity: MyBankVerifyCodeActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val intent = Intent(activity, MyBankAccountActivity::class.java)
                // CLEAR_TOP with SINGLE_TOP reuses an existing MyBankAccountActivity in the task
                // and removes the screens above it, and finish then closes this one.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                activity.startActivity(intent)
                activity.finish()
            }
            1 -> activity.onBackPressedDispatcher.onBackPressed()
            else -> {
                try {
                    // Uri.encode escapes spaces and punctuation so the message stays intact as a
                    // query parameter.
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
