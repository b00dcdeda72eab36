/*
 * Smoothly scrolls the terms screen so the chosen section's top edge reaches the top of the
 * viewport. Sections 0 to 3 map to section1 to section4, and any other value maps to section5.
 */
package app.fensafen.callbacks

import com.milerel.fensafen.home.TermsAndConditionsActivity

class TermsScrollRunnable(
    private val activity: TermsAndConditionsActivity,
    private val section: Int
) : Runnable {

    override fun run() {
        // Each section's top is read when this runs, so it needs a laid-out view; before layout,
        // top is 0 and the scroll goes to the start.
        when (section) {
            0 -> activity.binding.scrollView.smoothScrollTo(0, activity.binding.section1.top)
            1 -> activity.binding.scrollView.smoothScrollTo(0, activity.binding.section2.top)
            2 -> activity.binding.scrollView.smoothScrollTo(0, activity.binding.section3.top)
            3 -> activity.binding.scrollView.smoothScrollTo(0, activity.binding.section4.top)
            else -> activity.binding.scrollView.smoothScrollTo(0, activity.binding.section5.top)
        }
    }
}
