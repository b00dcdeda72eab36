/*
 * Runs two kinds of countdown, with kind and owner telling which views to update. The HomeFragment
 * constructor sets kind 0 and gives three seconds in one-second ticks. When it finishes, it shows
 * the earning-mode layout again and turns the mode on. The BaseActivity constructor gives sixty
 * seconds and a resend label. Kind 1, kind 2 and any other kind choose MyBankReceivingAppActivity,
 * SignupActivity and VerifyReceivingAppActivity. Owner is cast on every tick, so a wrong pairing
 * of owner and kind throws on the first tick.
 */
package app.fensafen.util

import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.milerel.fensafen.comman.BaseActivity
import com.milerel.fensafen.home.MyBankReceivingAppActivity
import com.milerel.fensafen.signup.SignupActivity
import com.milerel.fensafen.signup.VerifyReceivingAppActivity

class ResendCountDownTimer : CountDownTimer {
    val kind: Int
    val owner: Any

    constructor(owner: HomeFragment) : super(3000, 1000) {
        kind = 0
        this.owner = owner
    }

    constructor(owner: BaseActivity, kind: Int) : super(60000L, 1000L) {
        this.kind = kind
        this.owner = owner
    }

    override fun onTick(millisUntilFinished: Long) {
        when (kind) {
            0 -> {
                // Integer division cuts off the fraction, and adding 1 keeps the shown number from
                // reaching 0 early. For example, 2400 ms shows 3 and 400 ms shows 1.
                val value = ((millisUntilFinished / 1000).toInt()) + 1
                ((owner as HomeFragment).binding!!.tvCountdown as TextView).text = value.toString()
            }

            // Here the seconds are cut off without adding 1. For example, 59400 ms shows "59s".
            1 -> (owner as MyBankReceivingAppActivity).binding.tvResend.text =
                (millisUntilFinished / 1000).toString() + "s"

            2 -> ((owner as SignupActivity).binding.tvResend as TextView).text =
                (millisUntilFinished / 1000).toString() + "s"

            else -> (owner as VerifyReceivingAppActivity).binding.tvResend.text =
                (millisUntilFinished / 1000).toString() + "s"
        }
    }

    override fun onFinish() {
        when (kind) {
            0 -> {
                val fragment = owner as HomeFragment
                // The flag is set before applyEarningMode and updateEarningMode2 are called,
                // mirroring the offline path in DialogActionClickListener.
                fragment.earningMode = true
                (fragment.binding!!.tvCountdown as TextView).visibility = View.GONE
                (fragment.binding!!.layoutEarningMode as LinearLayout).visibility = View.VISIBLE
                fragment.applyEarningMode()
                fragment.updateEarningMode2()
                // The finished timer is dropped so ActionClickListener's next cancel call finds
                // nothing to cancel.
                fragment.countdownTimer = null
            }

            1 -> {
                val activity = owner as MyBankReceivingAppActivity
                activity.binding.tvResend.text = "Resend"
                // Enabling the label and setting alpha to 1 makes the resend label clickable and
                // fully opaque again.
                activity.binding.tvResend.isEnabled = true
                activity.binding.tvResend.alpha = 1f
            }

            2 -> {
                val activity = owner as SignupActivity
                (activity.binding.tvResend as TextView).text = "Resend"
                (activity.binding.tvResend as TextView).isEnabled = true
                (activity.binding.tvResend as TextView).alpha = 1f
            }

            else -> {
                val activity = owner as VerifyReceivingAppActivity
                activity.binding.tvResend.text = "Resend"
                activity.binding.tvResend.isEnabled = true
                activity.binding.tvResend.alpha = 1f
            }
        }
    }
}
