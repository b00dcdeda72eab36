/*
 * Referral tab fragment that routes taps on its three menu rows to ReferralNavListener.
 */
package app.fensafen.util

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.milerel.fensafen.R

// The Referral tab: sub-level sellers, refund management and division rules (ReferralNavListener 0-2).
class ReferralFragment : Fragment(R.layout.fragment_referral) {
    /**
     * The Fragment constructor inflates the layout, so the rows can be found here. Each listener
     * holds this fragment and its row index.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.llSubLevelSellers).setOnClickListener(ReferralNavListener(this, 0))
        view.findViewById<View>(R.id.llRefundManagement).setOnClickListener(ReferralNavListener(this, 1))
        view.findViewById<View>(R.id.llDivisionRules).setOnClickListener(ReferralNavListener(this, 2))
    }
}
