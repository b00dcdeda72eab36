/*
 * Starts the QR payment screen for a chip pack when a view is clicked. The constructor fixes the
 * activity, the USDT price, the paid and bonus chip counts and a kind. onClick turns these into
 * four Intent extras, and the total-chips value depends only on kind.
 */
package app.signup;

import android.content.Intent;
import android.view.View;

import com.milerel.fensafen.signup.VerifyAccountActivity;
import com.milerel.fensafen.signup.VerifyAccountQrActivity;

public final class ChipPackClickListener implements View.OnClickListener {
    // Selects the chip pack: 0 = 10000, 1 = 20000, otherwise 50000.
    public final int kind;

    /**
     * Used both as the Intent's context and to call startActivity.
     */
    public final VerifyAccountActivity activity;

    /**
     * Put as a double extra, so the receiver must read usdt_amount with getDoubleExtra.
     */
    public final double usdtAmount;

    public final double payChips;

    public final double extraChips;

    /**
     * usdtAmount is sent unchanged, while payChips and extraChips go through MathKt.roundToInt before
     * they become extras.
     */
    public ChipPackClickListener(VerifyAccountActivity activity, double usdtAmount, double payChips, double extraChips, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.usdtAmount = usdtAmount;
        this.payChips = payChips;
        this.extraChips = extraChips;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        double extraChips = this.extraChips;
        double payChips = this.payChips;
        double usdtAmount = this.usdtAmount;
        VerifyAccountActivity activity = this.activity;
        // Any kind other than 0 or 1, negative values included, falls to the 50000 pack. The three
        // branches differ only in that total.
        switch (kind) {
            case 0:
                int defaultValue = VerifyAccountActivity.DEFAULT_VALUE;
                Intent intent = new Intent(activity, VerifyAccountQrActivity.class);
                intent.putExtra("usdt_amount", usdtAmount);
                intent.putExtra("total_chips", 10000);
                // The extra's type is the Int that roundToInt returns, and the QR screen must read
                // it as that type.
                intent.putExtra("pay_chips", kotlin.math.MathKt.roundToInt(payChips));
                intent.putExtra("extra_chips", kotlin.math.MathKt.roundToInt(extraChips));
                // Nothing here closes the current screen, so Back from the QR screen returns to
                // this activity.
                activity.startActivity(intent);
                return;
            case 1:
                int defaultValue2 = VerifyAccountActivity.DEFAULT_VALUE;
                Intent intent2 = new Intent(activity, VerifyAccountQrActivity.class);
                intent2.putExtra("usdt_amount", usdtAmount);
                intent2.putExtra("total_chips", 20000);
                intent2.putExtra("pay_chips", kotlin.math.MathKt.roundToInt(payChips));
                intent2.putExtra("extra_chips", kotlin.math.MathKt.roundToInt(extraChips));
                activity.startActivity(intent2);
                return;
            default:
                int defaultValue3 = VerifyAccountActivity.DEFAULT_VALUE;
                Intent intent3 = new Intent(activity, VerifyAccountQrActivity.class);
                intent3.putExtra("usdt_amount", usdtAmount);
                intent3.putExtra("total_chips", 50000);
                intent3.putExtra("pay_chips", kotlin.math.MathKt.roundToInt(payChips));
                intent3.putExtra("extra_chips", kotlin.math.MathKt.roundToInt(extraChips));
                activity.startActivity(intent3);
                return;
        }
    }
}
