/*
 * Drives the refund management screen under Robolectric against the test backend, signing a user
 * in before each activity is built. The first test waits for four refunds and lays the list out so
 * its rows bind. It then checks the status labels, the upload and screenshot boxes, and copying to
 * the clipboard. It follows a proof upload from the picker request to the updated status and the
 * stored pending count. The second test covers a user the server answers with no data and an
 * unreachable server, and both end on the empty view.
 */
package app.refund

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.View.MeasureSpec
import app.adapter.RefundViewHolder
import com.milerel.fensafen.network.RetrofitClient
import com.milerel.fensafen.referral.RefundManagementActivity
import org.junit.Assert.assertEquals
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
import java.io.File
import java.io.FileInputStream

@RunWith(RobolectricTestRunner::class)
class RefundsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() { TestEnv.startBackend() }

    /**
     * Signing in first means the session is already stored when setup() runs the activity's
     * lifecycle.
     */
    private fun open(userId: Int): RefundManagementActivity {
        TestEnv.signIn(app, userId)
        return Robolectric.buildActivity(RefundManagementActivity::class.java).setup().get()
    }

    @Test fun listsByStatusCopiesAndUploadsProof() {
        val a = open(1)
        val list = a.binding.list
        assertTrue(TestEnv.waitUntil { a.refunds.size == 4 && list.visibility == View.VISIBLE })
        // RecyclerView binds rows only after measure and layout. The 8000-pixel height leaves room
        // for all four rows, so each position from 0 to 3 has a holder to cast.
        list.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(8000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 8000)
        fun row(i: Int) = (list.findViewHolderForAdapterPosition(i) as RefundViewHolder).binding
        assertEquals(listOf("Pending", "Awaiting refund", "Approved", "Not Approved"), (0..3).map { row(it).tvStatus.text.toString() })
        assertEquals(View.VISIBLE to View.GONE, row(0).llUploadScreenShort.visibility to row(0).llScreenShort.visibility)
        assertEquals(View.GONE to View.VISIBLE, row(2).llUploadScreenShort.visibility to row(2).llScreenShort.visibility)
        row(0).icBankAccountIfscCopy.performClick()
        assertEquals("SBIN0001234", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())

        // Writes a few bytes to a cache file and registers them as the stream behind the content
        // URI, so the upload reads them as the chosen image.
        val file = File(app.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)) }
        val uri = Uri.parse("content://test.photos/shot.png")
        shadowOf(app.contentResolver).registerInputStream(uri, FileInputStream(file))
        row(0).btnUploadProof.performClick()
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", request.intent.action to request.intent.type)
        // Feeds back the picker result as if the registered URI had been chosen. The upload then
        // finishes asynchronously, hence the waits below.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        assertTrue(TestEnv.waitUntil { ShadowToast.getTextOfLatestToast() == "Proof Uploaded Successfully" })
        val prefs = app.getSharedPreferences("app_prefs", 0)
        // A finished upload changes both the first refund's status and the stored pending count,
        // which drops to 0.
        assertTrue(TestEnv.waitUntil { a.refunds[0].refund_status == "proof_uploaded" && prefs.getInt("pending_refund_count", -1) == 0 })
    }

    @Test fun statusFalseAndNetworkFailureShowEmptyView() {
        // User 99 gets a status of false from the server, which should leave the empty view shown
        // and the spinner hidden.
        val a = open(99)
        assertTrue(TestEnv.waitUntil { a.binding.empty.visibility == View.VISIBLE && a.binding.progress.visibility == View.GONE })
        // The client address is a static setting, so the second activity below also talks to the
        // unreachable server.
        RetrofitClient.baseUrl = "http://127.0.0.1:1/"
        val b = open(1).binding
        assertTrue(TestEnv.waitUntil { ShadowToast.getTextOfLatestToast() == "Network error" })
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(b.empty, b.list, b.progress).map { it.visibility })
    }
}
