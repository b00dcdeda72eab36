/*
 * Click listener for one USDT purchase tier. It opens the chips purchase screen and passes that
 * tier's USDT amount and chip counts.
 */
package app.brivelor

import android.content.Intent
import android.view.View
import com.milerel.fensafen.purchase.PurchaseChipsViaUsdtActivity
import com.milerel.fensafen.purchase.ViaUsdtActivity
import kotlin.math.roundToInt

/** A tier (0 10000, 1 20000, else 50000 chips): opens the chips screen with its amounts. */
class PurchaseClick(
    private val activity: ViaUsdtActivity,
    private val usdtAmount: Double,
    private val payChips: Double,
    private val extraChips: Double,
    private val tier: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = Intent(activity, PurchaseChipsViaUsdtActivity::class.java)
        intent.putExtra("usdt_amount", usdtAmount)
        // The total comes from the tier alone, not from payChips plus extraChips. Tier 1 gives
        // 20000, and any tier other than 0 or 1 gives 50000.
        intent.putExtra("total_chips", when (tier) { 0 -> 10000; 1 -> 20000; else -> 50000 })
        // Chip counts are rounded to the nearest Int, so 1500.5 is sent as 1501.
        intent.putExtra("pay_chips", payChips.roundToInt())
        intent.putExtra("extra_chips", extraChips.roundToInt())
        activity.startActivity(intent)
    }
}
