/*
 * Holds four purchase-screen views in lateinit fields; reading one before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of fragment_purchase, filled by PurchaseFragment.onCreateView. */
class FragmentPurchaseBinding {
    lateinit var clPurchasToolbar: ConstraintLayout
    lateinit var purchaseSupportImg: ImageView
    lateinit var purchaseViaUsdtImage: ImageView
    lateinit var tvWalletBalance: TextView
}
