/*
 * One listener class serves three buttons of the USDT deposit screen, and kind picks the action.
 * Copy reads the saved TRON address from the activity's preference manager and puts it on the
 * clipboard. Save checks the storage permission on older Android, then hands the QR ImageView to
 * saveViaUsdtQr on the IO dispatcher.
 */
package app.brivelor

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.milerel.fensafen.R
import com.milerel.fensafen.purchase.ViaUsdtActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** ViaUsdtActivity's buttons: 0 back, 1 copy the TRON address, 2 save the QR. */
class ViaUsdtClick(private val activity: ViaUsdtActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Going through the dispatcher lets registered back callbacks run before the default
            // back handling.
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            1 -> {
                val address = activity.prefManager.getTronAddress()
                // Null and empty addresses both stop here with a toast and leave the clipboard
                // untouched.
                if (address.isNullOrEmpty()) {
                    Toast.makeText(activity, "Deposit address not available", Toast.LENGTH_SHORT).show()
                    return
                }
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // "TRON Address" is only the clip's label, so pasting yields just the address.
                clipboard.setPrimaryClip(ClipData.newPlainText("TRON Address", address))
                Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show()
            }
            else -> {
                val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
                // Below Android 10 MediaStore writes need the storage permission; the activity retries on grant.
                if (Build.VERSION.SDK_INT < 29 &&
                    ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Request code 101 identifies this request in the activity's permission
                    // result.
                    ActivityCompat.requestPermissions(activity, arrayOf(permission), 101)
                    return
                }
                // The view is looked up on the main thread before launching, and the IO coroutine
                // only receives the reference.
                val qr = activity.findViewById<ImageView>(R.id.imgQr)
                // lifecycleScope cancels the save if the activity is destroyed while it runs.
                activity.lifecycleScope.launch(Dispatchers.IO) { saveViaUsdtQr(qr, activity) }
            }
        }
    }
}
