/*
 * Drives the signup and onboarding screens under Robolectric against the in-process backend, which
 * setUp resets to its seed data before every test. Screens are chained by hand: a helper builds an
 * activity, a click idles the main looper, and the Intent the activity started is read back and
 * used to build the next screen. Backend replies arrive off the main thread, so every check on
 * them goes through TestEnv.waitUntil. That helper idles the looper repeatedly for up to 15 s.
 * Results are read from the latest toast, the started intents and the "app_prefs"
 * SharedPreferences that the app and TestEnv.signIn both use.
 */
package com.milerel.fensafen.signup

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import backend.BackendServer
import com.google.firebase.auth.PhoneAuthProvider
import com.milerel.fensafen.MainActivity
import com.milerel.fensafen.R
import com.milerel.fensafen.network.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.TestEnv
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SignupFlowTest {
    /**
     * A getter rather than a stored value, because Robolectric gives each test a fresh application
     * and the preferences must come from the current one.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("app_prefs", 0)

    /**
     * This also resets RetrofitClient.baseUrl on every run, so the dead port set in
     * serverUnreachableShowsErrorDialog does not leak into later tests.
     */
    @Before fun setUp() { TestEnv.startBackend() }

    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * nextStartedActivity removes the intent from the shadow's queue, so a second call returns the
     * next one or null.
     */
    private fun next(a: Activity): Intent? = shadowOf(a).nextStartedActivity
    /**
     * Only peeks at the queue, so a following next(a) still returns the same intent.
     */
    private fun opened(a: Activity) = TestEnv.waitUntil { shadowOf(a).peekNextStartedActivity() != null }
    /**
     * setup() drives the activity through create, start, resume and visible, so its views are laid
     * out before the test touches them.
     */
    private fun <T : Activity> open(c: Class<T>, i: Intent? = null): T = Robolectric.buildActivity(c, i).setup().get()
    private fun click(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        // Runs the tasks the click posted, such as toasts and startActivity, but does not wait for
        // network replies.
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * Returns a six-digit code that always differs from the last one sent: "111111" when "000000"
     * was sent, otherwise "000000".
     */
    private fun wrongCode() = if (PhoneAuthProvider.lastSentCode == "000000") "111111" else "000000"

    /** How to earn -> Signup with the phone typed in. */
    private fun signup(phone: String): SignupActivity {
        val how = open(HowToEarnActivity::class.java)
        click(how, R.id.btnGetStarted)
        val i = next(how)!!
        assertEquals(SignupActivity::class.java.name, i.component?.className)
        assertTrue(how.isFinishing)
        // SignupActivity is built from the very Intent HowToEarnActivity started, so any extras it
        // carries reach the new screen.
        return open(SignupActivity::class.java, i).also { it.binding.phone.setText(phone) }
    }

    private fun sendOtp(a: SignupActivity) {
        click(a, R.id.btnSendOtp)
        // verificationId is filled in only after the asynchronous send completes, so waiting for
        // it is how the test knows the OTP went out.
        assertTrue(TestEnv.waitUntil { a.verificationId != null })
    }

    @Test fun newUserSignsUpAndIsStored() {
        val a = signup("9811111111")
        sendOtp(a)
        assertEquals("OTP Sent Successfully", toast())
        assertFalse(a.binding.tvResend.isEnabled)
        // Advances the looper's fake clock by 61 s instead of waiting in real time, which ends the
        // resend countdown that disabled the button above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("Resend", a.binding.tvResend.text.toString())
        assertTrue(a.binding.tvResend.isEnabled)
        val first = a.verificationId
        click(a, R.id.tvResend)
        // A resend must produce a new verificationId; waiting until it differs from the first one
        // proves that the second send completed.
        assertTrue(TestEnv.waitUntil { a.verificationId != first })
        click(a, R.id.ivSupport)
        assertTrue(next(a)!!.dataString!!.startsWith("https://wa.me/"))
        a.binding.otp.setText(PhoneAuthProvider.lastSentCode)
        // A blank-only extra field must not block verification.
        a.binding.extra.setText(" ")
        click(a, R.id.btnVerify)
        assertTrue(opened(a))
        assertEquals(ReceivingMethodActivity::class.java.name, next(a)?.component?.className)
        val id = prefs.getInt("user_id", 0)
        // verifyUser gives an unknown mobile the highest stored id plus one, and seeded user 3
        // exists, so a newly created user must have an id above 3.
        assertTrue(id > 3)
        assertEquals(BackendServer.tronAddress(id), prefs.getString("tron_address", null))
        // The default here is true, so the assertion passes only if the app wrote false
        // explicitly.
        assertFalse(prefs.getBoolean("is_upi_verified", true))
    }

    @Test fun knownUserWithUpiGoesToVerifyAccount() {
        // Per the test name, this mobile belongs to a seeded user with a verified UPI, and such a
        // user is routed to VerifyAccountActivity instead of ReceivingMethodActivity.
        val a = signup("9000000003")
        sendOtp(a)
        a.binding.otp.setText(PhoneAuthProvider.lastSentCode)
        click(a, R.id.btnVerify)
        assertTrue(opened(a))
        assertEquals(VerifyAccountActivity::class.java.name, next(a)?.component?.className)
        assertEquals(3, prefs.getInt("user_id", 0))
    }

    @Test fun invalidPhoneAndOtpStop() {
        val a = signup("12345")
        click(a, R.id.btnSendOtp)
        assertEquals("Enter a valid 10-digit mobile number", toast())
        // The app rejects the number locally, so no send starts and verificationId stays null.
        assertNull(a.verificationId)
        a.binding.phone.setText("9811111112")
        // The cases run in this order and end with a well-formed OTP sent before any OTP was
        // requested, so that each validation message is reached in turn.
        for ((otp, msg) in listOf("" to "Please input OTP", "123" to "OTP must be 6 digits",
                "12a456" to "OTP must contain only digits", "123456" to "OTP not requested")) {
            a.binding.otp.setText(otp)
            click(a, R.id.btnVerify)
            assertEquals(msg, toast())
        }
        sendOtp(a)
        a.binding.otp.setText(wrongCode())
        click(a, R.id.btnVerify)
        assertTrue(TestEnv.waitUntil { toast().contains("invalid") })
        // The condition never holds, so this only idles and sleeps for about half a second, giving
        // a late navigation time to show up before the next assertion.
        TestEnv.waitUntil(500) { false }
        assertNull(next(a))
        assertEquals(0, prefs.getInt("user_id", 0))
    }

    @Test fun serverUnreachableShowsErrorDialog() {
        val a = signup("9811111113")
        sendOtp(a)
        // Nothing listens on port 1 of the loopback address, so the connection is refused. The URL
        // is switched only after sendOtp, so the send step itself still succeeds.
        RetrofitClient.baseUrl = "http://127.0.0.1:1/"
        a.binding.otp.setText(PhoneAuthProvider.lastSentCode)
        click(a, R.id.btnVerify)
        assertTrue(TestEnv.waitUntil {
            a.responseDialog?.findViewById<View>(R.id.cl_error_responce)?.visibility == View.VISIBLE
        })
        assertEquals(View.GONE, a.responseDialog!!.findViewById<View>(R.id.cl_get_responce).visibility)
        assertNull(next(a))
        assertEquals(0, prefs.getInt("user_id", 0))
    }

    @Test fun onboardingVerifiesReceivingAppThenPicksChipPack() {
        // Writes user 2 into the preferences directly, skipping signup.
        TestEnv.signIn(app, 2)
        val m = open(ReceivingMethodActivity::class.java)
        click(m, R.id.btnPhonePe)
        val vi = next(m)!!
        // The title for the next screen travels in the TOOLBAR_NAME extra, and
        // VerifyReceivingAppActivity shows it in tvTitle.
        assertEquals("Verify PhonePe Account", vi.getStringExtra("TOOLBAR_NAME"))
        val v = open(VerifyReceivingAppActivity::class.java, vi)
        assertEquals("Verify PhonePe Account", v.findViewById<TextView>(R.id.tvTitle).text.toString())
        v.binding.phoneInput.setText("9811111114")
        click(v, R.id.sendOtpButton)
        assertTrue(TestEnv.waitUntil { v.verificationId != null })
        assertEquals("OTP Sent Successfully", toast())
        // While the countdown runs, the resend label shows the seconds left, such as "59s", and
        // stays disabled.
        assertTrue(v.binding.tvResend.text.matches(Regex("\\d+s")) && !v.binding.tvResend.isEnabled)
        v.binding.otpInput.setText(wrongCode())
        click(v, R.id.verifyButton)
        assertTrue(TestEnv.waitUntil {
            v.responseDialog?.findViewById<TextView>(R.id.tvErrorMessage)?.text?.toString() == "OTP Verification Failed"
        })
        // After the failure dialog the screen stays open, so the same screen can retry with the
        // right code.
        v.binding.otpInput.setText(PhoneAuthProvider.lastSentCode)
        click(v, R.id.verifyButton)
        assertTrue(opened(v))
        val c = open(VerifyReceivingCodeActivity::class.java, next(v))
        assertEquals(VerifyReceivingCodeActivity::class.java, c.javaClass)
        assertTrue(TestEnv.waitUntil { prefs.getString("KEY_USDT_RATE", null) == "90" })
        click(c, R.id.btnContinue)
        val acct = open(VerifyAccountActivity::class.java, next(c))
        // The expected values fit 20000 / 1.05 ≈ 19048 pay chips plus 952 extra, and 19048 / 90
        // (the stored rate) = 211.64 USDT.
        assertTrue(TestEnv.waitUntil { acct.findViewById<TextView>(R.id.tvPackUsdt2).text.toString() == "211.64 USDT" })
        click(acct, R.id.llPack2)
        val q = next(acct)!!
        assertEquals(VerifyAccountQrActivity::class.java.name, q.component?.className)
        assertEquals(211.64, q.getDoubleExtra("usdt_amount", 0.0), 0.01)
        assertEquals(20000, q.getIntExtra("total_chips", 0))
        assertEquals(19048, q.getIntExtra("pay_chips", 0))
        assertEquals(952, q.getIntExtra("extra_chips", 0))
    }

    private fun qr(userId: Int): VerifyAccountQrActivity {
        TestEnv.signIn(app, userId)
        // Extras are built by hand for the smaller pack: 9524 + 476 = 10000 chips, and 9524 / 90 ≈
        // 105.82 USDT.
        val i = Intent(app, VerifyAccountQrActivity::class.java).putExtra("usdt_amount", 105.82)
            .putExtra("total_chips", 10000).putExtra("pay_chips", 9524).putExtra("extra_chips", 476)
        return open(VerifyAccountQrActivity::class.java, i)
    }

    @Test fun qrScreenPollsUntilPaid() {
        // payment-status sets is_payment_verified once the user has any CREDIT wallet row, so for
        // user 3 the first poll already ends the screen.
        val q = qr(3)
        assertEquals("105.82 USDT", q.findViewById<TextView>(R.id.tvUsdtAmount).text.toString())
        assertEquals("9524", q.findViewById<TextView>(R.id.tvPayChips).text.toString())
        assertEquals(BackendServer.tronAddress(3), q.findViewById<TextView>(R.id.tvTransferLink).text.toString())
        assertNotNull(q.findViewById<ImageView>(R.id.imgQr).drawable)
        assertTrue(TestEnv.waitUntil { q.isFinishing })
        assertEquals("Payment Verified!", toast())
        assertEquals(MainActivity::class.java.name, next(q)?.component?.className)
        assertTrue(prefs.getBoolean("is_payment_verified", false))
    }

    @Test fun unpaidQrScreenSavesQrAndKeepsPolling() {
        // User 2 gets is_payment_verified 0 back, so the screen keeps polling and stays open.
        val q = qr(2)
        click(q, R.id.btnSaveQr)
        assertTrue(TestEnv.waitUntil { toast() == "QR Saved to Gallery" })
        assertFalse(q.isFinishing)
        assertFalse(prefs.getBoolean("is_payment_verified", false))
        // The next poll, 5 s on, asks again, here for a stored user whose payment the server has verified.
        TestEnv.signIn(app, 3)
        // The poll reads the user id from preferences when it fires, so the sign-in switch above
        // takes effect on this tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(TestEnv.waitUntil { q.isFinishing })
        assertEquals("Payment Verified!", toast())
    }
}
