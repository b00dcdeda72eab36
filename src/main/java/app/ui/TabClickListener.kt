/*
 * Switches the main activity's content when a tab is clicked, using the index fixed at
 * construction: indexes 0 to 2 load a new fragment on every click, and any other index reuses one
 * cached record fragment. Each branch then reports its tab number, 1 to 4, through
 * earningModeCallback.
 */
package app.ui

import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.commit

import com.milerel.fensafen.MainActivity

import app.fensafen.util.HomeFragment
import app.fensafen.util.PurchaseFragment
import app.fensafen.util.RecordFragment
import app.fensafen.util.ReferralFragment

class TabClickListener(val activity: MainActivity, val index: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                activity.loadFragment(HomeFragment())
                activity.earningModeCallback(1)
            }

            1 -> {
                activity.loadFragment(PurchaseFragment())
                activity.earningModeCallback(2)
            }

            2 -> {
                activity.loadFragment(ReferralFragment())
                activity.earningModeCallback(3)
            }

            else -> {
                // The record fragment is created once and stored on the activity, so later clicks
                // put the same instance back into the container.
                val record = activity.rechargeFragment ?: RecordFragment().also {
                    activity.rechargeFragment = it
                }
                activity.supportFragmentManager.commit {
                    val containerId = (activity.binding.flHomeFragmentContainer as FrameLayout).id
                    replace(containerId, record)
                }
                activity.earningModeCallback(4)
            }
        }
    }
}
