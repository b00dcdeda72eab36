/*
 * Holder for the USDT chip purchase screen's views. Every view field is lateinit and must be
 * assigned before it is read.
 */
package bindings

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of activity_purchase_chips_via_usdt, filled in by PurchaseChipsViaUsdtActivity. */
class ActivityPurchaseChipsViaUsdtBinding(val kind: Int) {
    /**
     * Reading any of these fields before it is assigned throws
     * UninitializedPropertyAccessException, and qrImage reads imgQr the same way.
     */
    lateinit var btnCopy: TextView
    lateinit var btnSaveQr: LinearLayout
    lateinit var btnTransferNow: FrameLayout
    lateinit var imgQr: ImageView
    lateinit var purchaseUsdtToolbar: ConstraintLayout
    lateinit var purchaseUsdtToolbarBackImg: ImageView
    lateinit var tvExtraChips: TextView
    lateinit var tvPayChips: TextView
    lateinit var tvTipsCost: TextView
    lateinit var tvTotalChips: TextView
    lateinit var tvTransferLink: TextView
    lateinit var tvUsdtAmount: TextView

    /** The QR view as the click listener reads it. */
    val qrImage: ImageView? get() = imgQr
}
