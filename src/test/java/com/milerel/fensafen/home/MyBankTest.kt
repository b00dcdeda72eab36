/*
 * Tests the bank account screen and the flow that adds a receiving account through a phone-number
 * OTP. Every test starts the backend and signs in user 1 first. The first test walks the tabs: the
 * account list with statuses, the on/off page with its toggle and limit screen, the type filter
 * popup and the verify buttons. The second goes through the input checks, sending and verifying a
 * code, the resend countdown and the done screen, and ends with the new UPI id listed on the
 * account screen. The third shows a server rejection reported on screen, with verify usable again.
 */
package com.milerel.fensafen.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.PhoneAuthProvider
import com.milerel.fensafen.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import testsupport.TestEnv
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyBankTest {
    @Before
    fun setUp() {
        TestEnv.startBackend()
        TestEnv.signIn(RuntimeEnvironment.getApplication(), 1)
    }

    /**
     * Gives the RecyclerView a fixed 360-pixel width and unbounded height, so every row is laid
     * out as a child. The rows are returned in display order.
     */
    private fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rv.layout(0, 0, 360, rv.measuredHeight)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Clicks, runs pending main-looper work, then returns the next started intent, or null if the
     * click started none.
     */
    private fun click(a: android.app.Activity, id: Int): Intent? {
        a.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(a).nextStartedActivity
    }

    /**
     * Builds the receiving screen with the title and view-type extras a verify button passes.
     */
    private fun receivingScreen() = Robolectric.buildActivity(MyBankReceivingAppActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MyBankReceivingAppActivity::class.java)
            .putExtra("TOOLBAR_NAME", "Verify UPI Account").putExtra("VIEWS", "UPI")).setup().get()

    @Test
    fun bankAccountTabsFilterListsToggleLimitAndVerifyEntries() {
        val a = Robolectric.buildActivity(MyBankAccountActivity::class.java).setup().get()
        // Both lists must hold three entries before any row is read.
        assertTrue(TestEnv.waitUntil { a.upiList.size == 3 && a.upiOnOffList.size == 3 })
        val b = a.binding
        assertEquals(View.GONE, b.upiLoader.visibility)
        assertEquals(View.VISIBLE, b.upiSection.visibility)
        val upiRows = rows(b.upiRecycler)
        assertEquals("9876543210@mbk", text(upiRows[0], R.id.tvUpiName))
        // Rows 0 and 1 are seeded in opposite states, so one shows Enable and the other Disable.
        assertEquals("Enable", text(upiRows[0], R.id.tvStatus))
        assertEquals("Disable", text(upiRows[1], R.id.tvStatus))

        click(a, R.id.tabOnOff)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.pageOnOff).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.pageAccounts).visibility)
        val onOff = rows(b.upiOnOffRecycler)
        assertEquals("UPI Mobile - ****3210", text(onOff[0], R.id.tvUpiMobile))
        // Tapping the switch on row 1 sets its is_active to 1 in the backing list.
        onOff[1].findViewById<View>(R.id.ivStatusOnOff).performClick()
        assertEquals(1, a.upiOnOffList[1].is_active)
        onOff[0].findViewById<View>(R.id.llNextLimit).performClick()
        val limitIntent = shadowOf(a).nextStartedActivity
        assertEquals(MyLimitActivity::class.java.name, limitIntent.component!!.className)
        val l = Robolectric.buildActivity(MyLimitActivity::class.java, limitIntent).setup().get()
        // The limit screen receives row 0's UPI id through the intent.
        assertEquals("9876543210@mbk", text(l.window.decorView, R.id.tvUpiId))

        click(a, R.id.tabAccounts)
        click(a, R.id.filterText)
        var popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val group = popup.contentView.findViewById<RadioGroup>(R.id.radioGroupType)
        // The popup opens with All checked. Choosing an option closes it, sets the filter label
        // and shows only that section.
        assertEquals(R.id.rb_all, group.checkedRadioButtonId)
        group.check(R.id.rb_mobikwik)
        assertFalse(popup.isShowing)
        assertEquals("Mobikwik", b.filterText.text.toString())
        assertEquals(View.VISIBLE, b.mobikwikSection.visibility)
        assertEquals(View.GONE, b.upiSection.visibility)
        click(a, R.id.filterText)
        popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // Reopening the popup keeps the last choice checked.
        assertEquals(R.id.rb_mobikwik, popup.contentView.findViewById<RadioGroup>(R.id.radioGroupType).checkedRadioButtonId)
        popup.contentView.findViewById<RadioGroup>(R.id.radioGroupType).check(R.id.rb_upi)
        // filterType holds the label text of the chosen type.
        assertEquals("To UPI", a.filterType)
        assertEquals(View.VISIBLE, b.upiSection.visibility)
        click(a, R.id.tvMobikwik)
        assertEquals("Currently Unavailable", ShadowToast.getTextOfLatestToast())

        click(a, R.id.tabVerify)
        // Each verify button opens the receiving screen with its own toolbar title.
        assertEquals("Verify PhonePe Account", click(a, R.id.btnVerifyPhonePe)!!.getStringExtra("TOOLBAR_NAME"))
        val verify = click(a, R.id.btnVerifyUpi)!!
        val r = Robolectric.buildActivity(MyBankReceivingAppActivity::class.java, verify).setup().get()
        assertEquals("Verify UPI Account", text(r.window.decorView, R.id.tvTitle))
        assertTrue(click(a, R.id.ivSupport)!!.dataString!!.startsWith("https://wa.me/"))
    }

    @Test
    fun receivingAppSendOtpVerifyAndDone() {
        val a = receivingScreen()
        val b = a.binding
        // Cleared so the null check below proves that no code was sent.
        PhoneAuthProvider.lastSentCode = null
        // Five digits fail the 10-digit check before anything is sent.
        b.phoneNumberInput.setText("12345")
        b.nameInput.setText("Ravi Kumar")
        click(a, R.id.tvResend)
        assertEquals("Please enter a valid 10-digit mobile number", ShadowToast.getTextOfLatestToast())
        b.phoneNumberInput.setText("9812345678")
        b.nameInput.setText("")
        // With a valid number but an empty name, nothing is sent and no progress dialog is
        // created.
        click(a, R.id.tvResend)
        assertNull(PhoneAuthProvider.lastSentCode)
        assertNull(a.progressDialog)
        b.nameInput.setText("Ravi Kumar")
        b.otpInput.setText("123456")
        // Verifying before any code has been requested is refused.
        click(a, R.id.verifyButton)
        assertEquals("OTP not requested", ShadowToast.getTextOfLatestToast())

        click(a, R.id.tvResend)
        assertTrue(TestEnv.waitUntil { ShadowToast.getTextOfLatestToast() == "OTP Sent Successfully" })
        // After sending, the resend label counts seconds, such as 59s, and stays disabled. Two
        // plus sixty idled seconds later it reads Resend again.
        assertTrue(b.tvResend.text.matches(Regex("[0-9]+s")) && !b.tvResend.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Two seconds after sending, progressDialog is already null again.
        assertNull(a.progressDialog)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals("Resend", b.tvResend.text.toString())

        // Empty, short and non-digit codes are each rejected with their own message.
        for ((otp, msg) in listOf("" to "Please input OTP", "123" to "OTP must be 6 digits", "12a456" to "OTP must contain only digits")) {
            b.otpInput.setText(otp)
            click(a, R.id.verifyButton)
            assertEquals(msg, ShadowToast.getTextOfLatestToast())
        }
        val code = PhoneAuthProvider.lastSentCode!!
        // Picks a six-digit code that always differs from the sent one, so verifying fails
        // whatever code was issued.
        b.otpInput.setText(if (code == "000000") "111111" else "000000")
        click(a, R.id.verifyButton)
        assertTrue(TestEnv.waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null })
        assertEquals("OTP Verification Failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

        b.otpInput.setText(code)
        // click() would take the next screen's intent if the answer came within its idle.
        var next: Intent? = click(a, R.id.verifyButton)
        // Stops on whichever source produces the intent first, storing a polled intent into next.
        assertTrue(TestEnv.waitUntil { next != null || shadowOf(a).nextStartedActivity?.also { next = it } != null })
        assertEquals(MyBankVerifyCodeActivity::class.java.name, next!!.component!!.className)
        // Done on the code screen leads back to the account screen, which then lists the new
        // number as 9812345678@mbk.
        val done = click(Robolectric.buildActivity(MyBankVerifyCodeActivity::class.java, next).setup().get(), R.id.btnDone)!!
        assertEquals(MyBankAccountActivity::class.java.name, done.component!!.className)
        val bank = Robolectric.buildActivity(MyBankAccountActivity::class.java, done).setup().get()
        assertTrue(TestEnv.waitUntil { bank.upiList.any { it.upi_id == "9812345678@mbk" } })
    }

    @Test
    fun serverRejectionReenablesVerifyWithItsMessage() {
        val a = receivingScreen()
        val b = a.binding
        b.phoneNumberInput.setText("9876543210")
        b.nameInput.setText("Ravi Kumar")
        click(a, R.id.tvResend)
        // verificationId is set once the code is sent, and verifying needs it.
        assertTrue(TestEnv.waitUntil { a.verificationId != null })
        b.otpInput.setText(PhoneAuthProvider.lastSentCode)
        click(a, R.id.verifyButton)
        // 9876543210 is already a seed account, so the server rejects the link. Its message
        // appears in tvStatus and the verify button is enabled again.
        assertTrue(TestEnv.waitUntil { b.tvStatus.visibility == View.VISIBLE })
        assertEquals("This UPI account is already linked", b.tvStatus.text.toString())
        assertTrue(b.verifyButton.isEnabled)
    }
}
