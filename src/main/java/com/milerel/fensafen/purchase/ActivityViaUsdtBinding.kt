package com.milerel.fensafen.purchase

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of activity_via_usdt that ViaUsdtActivity binds by hand. */
class ActivityViaUsdtBinding(
    val root: ConstraintLayout,
    val btnCopy: TextView,
    val btnSaveQr: LinearLayout,
    val imgQr: ImageView,
    val llPerchesUsdt1: LinearLayout,
    val llPerchesUsdt2: LinearLayout,
    val llPerchesUsdt3: LinearLayout,
    val tvPurchase1: TextView,
    val tvPurchase2: TextView,
    val tvPurchase3: TextView,
    val tvPurchaseInr1: TextView,
    val tvPurchaseInr2: TextView,
    val tvPurchaseInr3: TextView,
    val tvTipsCost: TextView,
    val tvTransferLink: TextView,
    val tvUsdtRate: TextView,
    val tvWalletBalance: TextView,
    val toolBar: ConstraintLayout,
    val toolbarBackImg: ImageView
)
