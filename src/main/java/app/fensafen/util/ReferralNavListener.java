/*
 * Click listener that opens one of three referral screens from its fragment, chosen by the kind
 * set at construction: 0 opens the sub-level sellers screen, 1 refund management, and any other
 * value the division rules screen.
 */
package app.fensafen.util;

import android.content.Intent;
import android.view.View;

import com.milerel.fensafen.referral.DivisionRulesActivity;
import com.milerel.fensafen.referral.RefundManagementActivity;
import com.milerel.fensafen.referral.SubLevelChipsSellersActivity;

public final class ReferralNavListener implements View.OnClickListener {
    public final int kind_;
    public final ReferralFragment owner_;

    public ReferralNavListener(ReferralFragment referralFragment, int kind) {
        this.kind_ = kind;
        this.owner_ = referralFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind_;
        ReferralFragment referralFragment = this.owner_;
        switch (kind) {
            case 0:
                Intent subLevelIntent = new Intent(referralFragment.getContext(), (Class<?>) SubLevelChipsSellersActivity.class);
                // If the fragment is not attached to a host when the click arrives, the fragment's
                // startActivity throws IllegalStateException.
                referralFragment.startActivity(subLevelIntent);
                return;
            case 1:
                Intent refundIntent = new Intent(referralFragment.getContext(), (Class<?>) RefundManagementActivity.class);
                referralFragment.startActivity(refundIntent);
                return;
            // Any kind other than 0 or 1 lands here, so an unexpected value still opens a screen
            // instead of doing nothing.
            default:
                Intent divisionIntent = new Intent(referralFragment.getContext(), (Class<?>) DivisionRulesActivity.class);
                referralFragment.startActivity(divisionIntent);
                return;
        }
    }
}
