/*
 * Routes clicks on MyBankReceivingAppActivity by action code. The codes cover leaving the screen,
 * opening a support chat link, choosing the MOBIKWIK2 provider, opening a store page, and saving a
 * phone number through addPrefToUpi in a coroutine. They also cover a two-step phone check. Action
 * 6 requests an SMS code through Firebase with PhoneVerificationCallbacks. Action 7 needs
 * activity.verificationId to be set, signs in with it and the typed OTP, and hands the result to
 * AuthCompleteListener with kind 0. Validation failures return early, before any progress dialog
 * is shown.
 */
package app.fensafen.callbacks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.milerel.fensafen.home.MyBankReceivingAppActivity
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class ReceivingAppClickListener(
    private val activity: MyBankReceivingAppActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.finishScreen()
            // Actions 1 and 8 run the same support-link code. Uri.encode escapes the message's
            // spaces and comma so they are valid in the query string.
            1 -> {
                try {
                    val phone = "915550100000"
                    val message = "Hello Support Team, I need help."
                    val encodedMessage = Uri.encode(message)
                    val url = "https://wa.me/$phone?text=$encodedMessage"
                    val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(activity, "WhatsApp not installed", Toast.LENGTH_SHORT).show()
                }
            }
            2 -> activity.onBackPressedDispatcher.onBackPressed()
            3 -> {
                activity.selectedProvider = "MOBIKWIK2"
                activity.loadProviders()
            }
            4 -> {
                try {
                    // The market: URI opens the store app. When no app handles it, the same
                    // listing is opened through its https URL instead.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mobikwik_new")))
                } catch (e: ActivityNotFoundException) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mobikwik_new")))
                }
            }
            5 -> {
                val phone = activity.binding.phoneInput.text.toString().trim()
                // An invalid number returns without showing the dialog or starting the save.
                if (!activity.isValidPhone(phone)) return

                activity.showDialog(null, false)
                // lifecycleScope ties the coroutine to the activity's lifecycle, so it is
                // cancelled when the activity is destroyed.
                activity.lifecycleScope.launch { activity.addPrefToUpi() }
            }
            6 -> {
                val phone = activity.binding.phoneNumberInput.text.toString().trim()
                val fullName = activity.binding.nameInput.text.toString().trim()

                try {
                    val masterKeyAlias = androidx.security.crypto.MasterKeys.getOrCreate(
                        androidx.security.crypto.MasterKeys.AES256_GCM_SPEC
                    )
                    androidx.security.crypto.EncryptedSharedPreferences.create(
                        "secure_prefs",
                        masterKeyAlias,
                        activity,
                        androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    )
                } catch (e: Exception) {
                    activity.getSharedPreferences("app_prefs", android.content.Context.MODE_PRIVATE)
                }

                // The number and the name are both checked before the dialog appears, so rejected
                // input leaves the screen idle.
                if (!activity.isValidPhone(phone) || !activity.isValidName(fullName)) return

                activity.showDialog(null, false)

                // The typed number is prefixed with +91, so it must not already carry a country
                // code. For example, 9876543210 is sent as +919876543210. The code request times
                // out after 60 seconds.
                val options = PhoneAuthOptions.newBuilder(activity.auth)
                    .setPhoneNumber("+91$phone")
                    .setTimeout(60L, TimeUnit.SECONDS)
                    .setActivity(activity)
                    .setCallbacks(PhoneVerificationCallbacks(activity, phone))
                    .build()

                PhoneAuthProvider.verifyPhoneNumber(options)
            }
            7 -> {
                val phone = activity.binding.phoneNumberInput.text.toString().trim()
                val otp = activity.binding.otpInput.text.toString().trim()
                val fullName = activity.binding.nameInput.text.toString().trim()

                try {
                    val masterKeyAlias = androidx.security.crypto.MasterKeys.getOrCreate(
                        androidx.security.crypto.MasterKeys.AES256_GCM_SPEC
                    )
                    androidx.security.crypto.EncryptedSharedPreferences.create(
                        "secure_prefs",
                        masterKeyAlias,
                        activity,
                        androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    )
                } catch (e: Exception) {
                    activity.getSharedPreferences("app_prefs", android.content.Context.MODE_PRIVATE)
                }

                if (!activity.isValidPhone(phone) || !activity.isValidName(fullName)) return

                // The checks run in order: empty, length, digits only, then whether a code was
                // requested. The first failure shows its toast and stops. For example, "12a456"
                // passes the length check and fails the digit check.
                if (TextUtils.isEmpty(otp)) {
                    activity.showToast("Please input OTP")
                    return
                }
                if (otp.length != 6) {
                    activity.showToast("OTP must be 6 digits")
                    return
                }
                if (!otp.all { it.isDigit() }) {
                    activity.showToast("OTP must contain only digits")
                    return
                }
                if (activity.verificationId == null) {
                    activity.showToast("OTP not requested")
                    return
                }

                activity.showDialog(null, false)

                // verificationId is non-null here because of the check above. Passing the activity
                // to addOnCompleteListener makes the listener activity-scoped, so it is removed
                // when the activity stops.
                val credential = PhoneAuthProvider.getCredential(activity.verificationId!!, otp)
                activity.auth.signInWithCredential(credential)
                    .addOnCompleteListener(activity, AuthCompleteListener(
                        0,
                        activity,
                        phone
                    ))
            }
            8 -> {
                try {
                    val phone = "915550100000"
                    val message = "Hello Support Team, I need help."
                    val encodedMessage = Uri.encode(message)
                    val url = "https://wa.me/$phone?text=$encodedMessage"
                    val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(activity, "WhatsApp not installed", Toast.LENGTH_SHORT).show()
                }
            }
            // Action 9 and any unlisted code both call finishScreen, the same as action 0.
            9 -> activity.finishScreen()
            else -> activity.finishScreen()
        }
    }
}
