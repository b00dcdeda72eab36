/*
 * Turns a click on the terms screen into an action chosen by mode: mode 0 goes back and every
 * other mode posts a scroll to one section. Posting queues the scroll on the view's message queue
 * instead of running it inside the click.
 */
package app.fensafen.callbacks

import android.view.View
import com.milerel.fensafen.home.TermsAndConditionsActivity

class TermsScrollClickListener(
    private val activity: TermsAndConditionsActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Modes and section indices differ: mode 1 goes to index 3, mode 3 to index 0, and any
        // mode above 4 goes to index 2.
        when (mode) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            1 -> activity.binding.scrollView.post(TermsScrollRunnable(activity, 3))
            2 -> activity.binding.scrollView.post(TermsScrollRunnable(activity, 1))
            3 -> activity.binding.scrollView.post(TermsScrollRunnable(activity, 0))
            4 -> activity.binding.scrollView.post(TermsScrollRunnable(activity, 4))
            else -> activity.binding.scrollView.post(TermsScrollRunnable(activity, 2))
        }
    }
}
