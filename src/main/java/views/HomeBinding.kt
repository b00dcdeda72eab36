package views

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of fragment_home, filled by HomeFragment.onCreateView. */
class HomeBinding(val kind: Int) {
    lateinit var mainOnOffLayout: LinearLayout
    lateinit var myBankAccountLayout: LinearLayout
    lateinit var myBankAccountText: TextView
    lateinit var countdownText: TextView
    lateinit var onOffStatus: TextView
    lateinit var tcImage: ImageView
    lateinit var toolbar: ConstraintLayout
    lateinit var wavePulse1: View
    lateinit var wavePulse2: View
    lateinit var todayEarningText: TextView
    lateinit var totalEarningText: TextView
    lateinit var walletBalance: TextView

    /** The countdown shows in place of the on/off switch while it runs. */
    val tvCountdown: TextView get() = countdownText
    val layoutEarningMode: LinearLayout get() = mainOnOffLayout
}
