/*
 * Tests the USDT purchase screens: the tier list with its rate, costs, deposit address and QR, and
 * the chips screen that hands a payment to a wallet app. Every test starts the backend and signs
 * in user 1, and prefs seeds the rate, address or balance before a screen is built. idle() waits
 * until the activity's lifecycleScope has no child jobs left, which tells the tests the settings
 * sync has ended. The failure cases cover a missing rate, address or server, a QR that is absent
 * or not a bitmap, and a media provider that refuses the insert (NoMedia).
 */
package com.milerel.fensafen.purchase

import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import org.robolectric.RuntimeEnvironment
import com.milerel.fensafen.R
import com.milerel.fensafen.network.RetrofitClient
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.TestEnv

@RunWith(RobolectricTestRunner::class)
class UsdtPurchaseTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    /**
     * The deposit address expected for signed-in user 1, which both screens display and copy.
     */
    private val address = "TUser1TronAddressForTestsAbcdefghj"

    @Before fun setUp() {
        TestEnv.startBackend()
        TestEnv.signIn(app, 1)
    }

    private fun android.app.Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun android.app.Activity.click(id: Int) { findViewById<android.view.View>(id).performClick() }
    private fun clip() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
    private fun toastIs(t: String) = TestEnv.waitUntil { ShadowToast.getTextOfLatestToast() == t }
    /**
     * True once no child job remains under the activity's lifecycleScope, meaning its background
     * syncs are done.
     */
    private fun idle(a: ViaUsdtActivity) = TestEnv.waitUntil { a.lifecycleScope.coroutineContext[Job]!!.children.none() }
    /**
     * extras fills the launch intent, so a test can pass amounts and chip counts, or nothing at
     * all.
     */
    private fun chips(extras: Intent.() -> Unit = {}) = Robolectric.buildActivity(PurchaseChipsViaUsdtActivity::class.java,
        Intent(app, PurchaseChipsViaUsdtActivity::class.java).apply(extras)).setup().get()

    @Test fun viaUsdtScreen() {
        prefs.edit().putString("wallet_balance", "1250").commit()
        // First visit: no usable rate yet, so the rate line stays as laid out and the tiers cost nothing; the settings
        // sync stores rate and deposit note.
        prefs.edit().putString("KEY_USDT_RATE", "").commit()
        val first = Robolectric.buildActivity(ViaUsdtActivity::class.java).setup().get()
        assertEquals("(Rate: 1USDT=₹--; 1Chips=-- USDT)", first.text(R.id.tvUsdtRate))
        assertEquals("0.00 USDT", first.text(R.id.tvPurchase1))
        assertTrue(idle(first))
        // The sync stores the server rate 90 and the deposit network for the next visit.
        assertEquals("90", prefs.getString("KEY_USDT_RATE", null))
        assertEquals("TRON (TRC20)", prefs.getString("KEY_USDT_DEPOSIT_NETWORK", null))

        val a = Robolectric.buildActivity(ViaUsdtActivity::class.java).setup().get()
        // At rate 90, one chip costs 1 / 90 ≈ 0.0111 USDT, shown to four decimals.
        assertEquals("(Rate: 1USDT=₹90.00; 1Chips=0.0111 USDT)", a.text(R.id.tvUsdtRate))
        // Tier costs times 90 give the rupee estimates: 105.82 × 90 ≈ 9523.8, shown as ₹9523.81,
        // and 529.10 × 90 ≈ 47619.
        assertEquals(listOf("105.82 USDT", "211.64 USDT", "529.10 USDT"),
            listOf(R.id.tvPurchase1, R.id.tvPurchase2, R.id.tvPurchase3).map { a.text(it) })
        assertEquals("Estimated Cost: ₹9523.81", a.text(R.id.tvPurchaseInr1))
        assertEquals("Estimated Cost: ₹47619.05", a.text(R.id.tvPurchaseInr3))
        assertEquals("Tips: Buy USDT below the rate ( 1 USDT = ₹90.0 ) to lower your cost.", a.text(R.id.tvTipsCost))
        // The stored 1250 is shown grouped with two decimals.
        assertEquals("1,250.00", a.text(R.id.tvWalletBalance))
        assertEquals(address, a.text(R.id.tvTransferLink))
        assertTrue(a.findViewById<ImageView>(R.id.imgQr).drawable is BitmapDrawable)

        a.click(R.id.btnCopy)
        assertEquals(address, clip())
        a.click(R.id.btnSaveQr)
        assertTrue(toastIs("QR Saved to Gallery"))
        // The last insert records where the QR went: the external images collection, under a
        // Pictures subfolder.
        val saved = shadowOf(a.contentResolver).insertStatements.last()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertEquals("Pictures/Fensafen", saved.contentValues.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        // Granting the storage permission saves the QR again.
        ShadowToast.reset()
        // Request code 101 with result 0, which is PERMISSION_GRANTED, makes the screen save the
        // QR again.
        a.onRequestPermissionsResult(101, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(0))
        assertTrue(toastIs("QR Saved to Gallery"))

        a.click(R.id.llPerchesUsdt2)
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PurchaseChipsViaUsdtActivity::class.java.name, next.component!!.className)
        assertEquals(211.64, next.getDoubleExtra("usdt_amount", 0.0), 0.01)
        // Tier 2 gives 20000 total chips, 19048 paid plus 952 extra. 19048 / 90 ≈ 211.64 USDT, the
        // amount passed on.
        assertEquals(listOf(20000, 19048, 952), listOf("total_chips", "pay_chips", "extra_chips").map { next.getIntExtra(it, 0) })
        a.click(R.id.via_usdt_toolbar_back_img)
        assertTrue(a.isFinishing)
    }

    @Test fun viaUsdtWithoutServerOrAddress() {
        // An unreachable server leaves the rate unset. With the address removed, the screen shows
        // a fallback message, and copying shows the same text as a toast.
        RetrofitClient.baseUrl = "http://127.0.0.1:1/"
        prefs.edit().remove("tron_address").commit()
        val a = Robolectric.buildActivity(ViaUsdtActivity::class.java).setup().get()
        assertTrue(idle(a))
        assertNull(prefs.getString("KEY_USDT_RATE", null))
        assertEquals("Deposit address not available", a.text(R.id.tvTransferLink))
        a.click(R.id.btnCopy)
        assertTrue(toastIs("Deposit address not available"))
    }

    @Test fun viaUsdtSaveFailures() {
        val a = Robolectric.buildActivity(ViaUsdtActivity::class.java).setup().get()
        val qr = a.findViewById<ImageView>(R.id.imgQr)
        val bitmap = qr.drawable
        // Three save failures in turn: no drawable, a drawable that is not a bitmap, and a media
        // provider whose insert returns null.
        qr.setImageDrawable(null)
        a.click(R.id.btnSaveQr)
        assertTrue(toastIs("QR Image not found"))
        qr.setImageDrawable(ColorDrawable(0))
        a.click(R.id.btnSaveQr)
        assertTrue(toastIs("Cannot save this image"))
        qr.setImageDrawable(bitmap)
        // Registers NoMedia under the media store authority, so the save's insert gets null back.
        Robolectric.setupContentProvider(NoMedia::class.java, MediaStore.AUTHORITY)
        a.click(R.id.btnSaveQr)
        assertTrue(toastIs("Failed to save QR: Failed to create file"))
    }

    @Test fun chipsScreen() {
        prefs.edit().putString("KEY_USDT_RATE", "90").commit()
        // 10000 total chips split as 9524 paid plus 476 extra, paid with 12.5 USDT.
        val a = chips { putExtra("usdt_amount", 12.5); putExtra("total_chips", 10000); putExtra("pay_chips", 9524); putExtra("extra_chips", 476) }
        assertEquals("12.50 USDT", a.text(R.id.tvUsdtAmount))
        assertEquals(listOf("10000", "9524", "476"), listOf(R.id.tvTotalChips, R.id.tvPayChips, R.id.tvExtraChips).map { a.text(it) })
        assertEquals(address, a.text(R.id.tvTransferLink))
        assertTrue(a.findViewById<ImageView>(R.id.imgQr).drawable is BitmapDrawable)
        assertEquals("Tips: Buy USDT below the rate ( 1 USDT = ₹90.0 ) to lower your cost.", a.text(R.id.tvTipsCost))

        a.click(R.id.btnCopy)
        assertEquals(address, clip())
        a.click(R.id.btnSaveQr)
        assertTrue(toastIs("QR Saved to Gallery"))
        // Transfer copies the address, then offers a chooser for a tron: URI carrying the amount
        // to two decimals.
        a.click(R.id.btnTransferNow)
        assertEquals("Wallet address copied", ShadowToast.getTextOfLatestToast())
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        assertEquals(Uri.parse("tron:$address?amount=12.50"), chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data)
        // checkActivities(true) makes intents that no app handles fail to start, so the next
        // transfer reports that no wallet was found.
        shadowOf(app).checkActivities(true)
        a.click(R.id.btnTransferNow)
        assertEquals("No compatible wallet found", ShadowToast.getTextOfLatestToast())
        a.click(R.id.purchase_usdt_toolbar_back_img)
        assertTrue(a.isFinishing)
    }

    @Test fun chipsScreenWithoutExtrasOrAddress() {
        prefs.edit().remove("tron_address").commit()
        val a = chips()
        // Missing extras fall back to zero amounts and chip counts.
        assertEquals("0.00 USDT", a.text(R.id.tvUsdtAmount))
        assertEquals("0", a.text(R.id.tvPayChips))
        a.click(R.id.btnCopy)
        assertEquals("Deposit address not available", ShadowToast.getTextOfLatestToast())
        prefs.edit().putString("tron_address", address).commit()
        // Transfer starts nothing on this screen, even with an address now stored.
        a.click(R.id.btnTransferNow)
        assertNull(shadowOf(a).nextStartedActivity)
        // With tron_address absent, copy falls back to KEY_TRANSFER_LINK.
        prefs.edit().remove("tron_address").putString("KEY_TRANSFER_LINK", "TLinkAddress").commit()
        a.click(R.id.btnCopy)
        assertEquals("TLinkAddress", clip())
    }

    /**
     * A media provider whose insert returns null and which stores nothing, used to make saving the
     * QR fail.
     */
    class NoMedia : ContentProvider() {
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
