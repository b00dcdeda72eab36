package app.fensafen.callbacks

import com.milerel.fensafen.home.MyBankReceivingAppActivity

/** Posted on the progress dialog: closes it once it has been shown long enough (kind 1). */
class DialogDismissRunnable(
    private val activity: MyBankReceivingAppActivity,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (kind == 1) activity.hideProgress()
    }
}
