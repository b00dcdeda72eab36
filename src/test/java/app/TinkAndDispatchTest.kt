/*
 * Tests DispatchHandler and VerifyCallbackDispatcher, whose int argument selects the role checked.
 * Those roles are Tink parsers for AES-GCM and AES-CMAC keys, readers of application and
 * package-manager values, folds over a coroutine context, Transition listener calls and status-bar
 * insets listeners. The last test runs saveVerifyAccountQr on two dispatchers. Key tests build
 * serialized protos with the helpers below and compare the exact message each bad input produces.
 */
package app

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.transition.Fade
import androidx.transition.Transition
import app.brivelor.saveVerifyAccountQr
import app.fensafen.util.DispatchHandler
import app.signup.VerifyCallbackDispatcher
import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.aead.AesGcmKey
import com.google.crypto.tink.aead.AesGcmParameters
import com.google.crypto.tink.internal.ProtoKeySerialization
import com.google.crypto.tink.mac.AesCmacParameters
import com.google.crypto.tink.proto.AesCmacParams
import com.google.crypto.tink.proto.KeyData.KeyMaterialType
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.milerel.fensafen.signup.VerifyAccountQrActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.security.GeneralSecurityException
import kotlin.coroutines.EmptyCoroutineContext
import com.google.crypto.tink.proto.AesCmacKey as AesCmacProto
import com.google.crypto.tink.proto.AesGcmKey as AesGcmProto

@RunWith(RobolectricTestRunner::class)
class TinkAndDispatchTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val gcmUrl = "type.googleapis.com/google.crypto.tink.AesGcmKey"

    /**
     * Serializes an AesGcmKey proto whose key bytes run 0, 1, …, size-1, so size drives the length
     * check and byte i equals i.
     */
    private fun gcm(size: Int, version: Int = 0) =
        AesGcmProto.newBuilder().setVersion(version).setKeyValue(ByteString.copyFrom(ByteArray(size) { it.toByte() })).build().toByteString()

    /**
     * Defaults to the TINK prefix with id 7; the RAW case below passes a null id instead.
     */
    private fun ser(value: ByteString, url: String = gcmUrl, prefix: OutputPrefixType = OutputPrefixType.TINK, id: Int? = 7) =
        ProtoKeySerialization.create(url, value, KeyMaterialType.SYMMETRIC, prefix, id)

    /**
     * Returns the message of the exception the parser throws and fails the test if the
     * serialization is accepted.
     */
    private fun parseError(parser: (ProtoKeySerialization) -> Any, s: ProtoKeySerialization): String {
        try { parser(s) } catch (e: Exception) { return e.message!! }
        fail("accepted"); return ""
    }

    @Test fun aesGcmKeyParsesAndBadKeysAreRejected() {
        // A 32-byte key with the TINK prefix parses to a 32-byte TINK variant that keeps id 7, and
        // byte 5 is 5 from the fill pattern.
        val key = DispatchHandler(23).parseKey(ser(gcm(32)), InsecureSecretKeyAccess.get()) as AesGcmKey
        assertEquals(32, key.parameters.keySizeBytes)
        assertEquals(AesGcmParameters.Variant.TINK, key.parameters.variant)
        assertEquals(7, key.idRequirementOrNull)
        assertEquals(5, key.keyBytes.toByteArray(InsecureSecretKeyAccess.get())[5].toInt())

        val gcmParse = { s: ProtoKeySerialization -> DispatchHandler(23).parseKey(s, InsecureSecretKeyAccess.get()) }
        assertEquals("Wrong type URL in call to AesGcmParameters.parseParameters",
            parseError(gcmParse, ser(gcm(16), url = "type.googleapis.com/google.crypto.tink.AesEaxKey")))
        assertEquals("Only version 0 keys are accepted", parseError(gcmParse, ser(gcm(16, version = 1))))
        assertEquals("Invalid key size 20; only 16-byte, 24-byte and 32-byte AES keys are supported",
            parseError(gcmParse, ser(gcm(20))))
        // Bytes that do not parse as the proto give the generic parsing message rather than a size
        // error.
        assertEquals("Parsing AesGcmKey failed", parseError(gcmParse, ser(ByteString.copyFrom(byteArrayOf(0x1a, 0x05, 1)))))
        assertEquals("Unable to parse OutputPrefixType: 0", parseError(gcmParse, ser(gcm(16), prefix = OutputPrefixType.UNKNOWN_PREFIX)))
        // A null access token makes parsing throw GeneralSecurityException even for a valid key.
        try {
            DispatchHandler(23).parseKey(ser(gcm(16)), null); fail()
        } catch (e: GeneralSecurityException) { }
    }

    @Test fun aesCmacKeyParsesAndBadTagSizeIsRejected() {
        val cmacUrl = "type.googleapis.com/google.crypto.tink.AesCmacKey"
        fun cmac(tag: Int) = AesCmacProto.newBuilder().setKeyValue(ByteString.copyFrom(ByteArray(32)))
            .setParams(AesCmacParams.newBuilder().setTagSize(tag)).build().toByteString()
        val cmacParse = { s: ProtoKeySerialization -> VerifyCallbackDispatcher(8).parseKey(s, InsecureSecretKeyAccess.get()) }
        // RAW prefix with no id maps to the NO_PREFIX variant and keeps a 16-byte tag; tag size 9
        // is rejected below.
        val params = cmacParse(ser(cmac(16), cmacUrl, OutputPrefixType.RAW, null)).parameters as AesCmacParameters
        assertEquals(AesCmacParameters.Variant.NO_PREFIX, params.variant)
        assertEquals(16, params.cryptographicTagSizeBytes)
        assertEquals("Invalid tag size for AesCmacParameters: 9", parseError(cmacParse, ser(cmac(9), cmacUrl)))
        // Kind 0 checks for a different type URL, so the CMAC serialization fails its URL check
        // with the HMAC message.
        assertEquals("Wrong type URL in call to HmacProtoSerialization.parseKey",
            parseError({ VerifyCallbackDispatcher(0).parseKey(it, InsecureSecretKeyAccess.get()) }, ser(cmac(16), cmacUrl)))
    }

    /**
     * Kinds 9 and 10 return the target and minimum SDK as strings, and kind 11 reports watch once
     * FEATURE_WATCH is set.
     */
    @Test fun versionExtractorsReadTheApplicationInfo() {
        assertEquals(app.applicationInfo.targetSdkVersion.toString(), DispatchHandler(9).extract(app))
        assertEquals(app.applicationInfo.minSdkVersion.toString(), DispatchHandler(10).extract(app))
        shadowOf(app.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_WATCH, true)
        // The installer name gets its '/' and space replaced by '_', so "store/app one" comes back
        // as "store_app_one".
        app.packageManager.setInstallerPackageName(app.packageName, "store/app one")
        assertEquals("watch", DispatchHandler(11).extract(app))
        assertEquals("store_app_one", DispatchHandler(12).extract(app))
    }

    @Test fun contextFoldsFindThreadElementsAndDispatchers() {
        val element = ThreadLocal<String>().asContextElement("x")
        val context = Dispatchers.Unconfined + element
        // With one thread element in the context, kinds 2 and 3 both return that element; with
        // two, kind 2 returns the count 2 instead.
        assertSame(element, context.fold(0, VerifyCallbackDispatcher(2)))
        assertSame(element, context.fold(null, VerifyCallbackDispatcher(3)))
        assertEquals(2, (context + ThreadLocal<Int>().asContextElement(1)).fold(0, VerifyCallbackDispatcher(2)))
        // The update fold applies each element to the thread and keeps the value it replaced.
        val local = ThreadLocal<String>().apply { set("before") }
        val state = coroutines.ThreadState(context)
        local.asContextElement("x").fold(state, VerifyCallbackDispatcher(4))
        assertEquals("x" to listOf<Any?>("before"), local.get() to state.values)
        // Folding into an empty context with kind 14 rebuilds a context equal to the original.
        assertEquals(context, context.fold(EmptyCoroutineContext, DispatchHandler(14)))
        // Kind 0's invoke returns the element when it is a dispatcher and null for a Job.
        assertSame(Dispatchers.Unconfined, DispatchHandler(0).invoke(Dispatchers.Unconfined))
        assertNull(DispatchHandler(0).invoke(Job()))
    }

    @Test fun transitionNotificationsCallTheListener() {
        val calls = mutableListOf<String>()
        // A dynamic proxy implements each listener method by recording its name, so the order of
        // calls can be checked.
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Transition.TransitionListener::class.java)) { _, m, _ ->
            calls += m.name; null
        } as Transition.TransitionListener
        // Kinds 11 to 15 map in order to start, end, cancel, pause and resume.
        for (kind in 11..15) VerifyCallbackDispatcher(kind).notifyListener(listener, Fade())
        assertEquals(listOf("onTransitionStart", "onTransitionEnd", "onTransitionCancel", "onTransitionPause", "onTransitionResume"), calls)
    }

    @Test fun insetsListenersPadByTheStatusBar() {
        // Status-bar inset of 42 at the top; each listener must set top padding to 42 and keep
        // left 5, right 6 and bottom 7.
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 42, 0, 0)).build()
        for (listener in listOf(DispatchHandler(17), VerifyCallbackDispatcher(0), VerifyCallbackDispatcher(1))) {
            val view = View(app).apply { setPadding(5, 0, 6, 7) }
            ViewCompat.setOnApplyWindowInsetsListener(view, listener)
            ViewCompat.dispatchApplyWindowInsets(view, insets)
            assertEquals(listOf(5, 42, 6, 7), listOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))
        }
    }

    @Test fun saveQrImageCoroutineRunsThroughWithContext() {
        val activity = Robolectric.buildActivity(VerifyAccountQrActivity::class.java).get()
        // From another dispatcher withContext(Main) creates the block; from Main it invokes it directly.
        CoroutineScope(Dispatchers.Unconfined).launch { saveVerifyAccountQr(ImageView(activity), activity) }
        // Idling runs the work posted to the main looper, including the toast.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("QR Image not found", ShadowToast.getTextOfLatestToast())
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        // A drawable around a recycled bitmap leads to the corrupted-image toast, while a view
        // with no drawable led to the not-found one.
        val recycled = BitmapDrawable(activity.resources, bitmap).also { bitmap.recycle() }
        CoroutineScope(Dispatchers.Main).launch { saveVerifyAccountQr(ImageView(activity).apply { setImageDrawable(recycled) }, activity) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Image is corrupted", ShadowToast.getTextOfLatestToast())
    }
}
