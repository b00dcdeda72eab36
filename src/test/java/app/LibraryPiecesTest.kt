/*
 * Checks small helpers by what they return or leave behind. ActionDispatcher is tested in
 * byte-reader, file-encoder, preference, swipe and menu roles, chosen by its second argument.
 * StateFlowImpl, CharRange, the suppressed-method holder, the ViewModel factory,
 * MaxValueInputFilter, a bitmap transcoder and end-icon click listeners are also covered. Each
 * test builds its inputs in memory.
 */
package app

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.method.PasswordTransformationMethod
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.PlainViewModel
import app.core.ActionDispatcher
import app.core.PreferenceStore
import app.fensafen.callbacks.MaxValueInputFilter
import app.fensafen.util.EarningModeCallback
import app.fensafen.util.UniversalClickListener
import app.ranges.CharRange
import app.reflect.SuppressedMethodHolder
import app.state.StateFlowImpl
import app.viewmodel.ModelExtras
import app.viewmodel.ModelInitializer
import app.viewmodel.ViewModelFactory
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.textfield.TextInputLayout
import header.EndOfFileException
import menu.CascadingMenuInfo
import menu.CascadingMenuPopup
import menu.MenuCallback
import menu.MenuModel
import menu.MenuPresenter
import menu.SubMenuModel
import resource.Resource
import textfield.ClearTextEndIconDelegate
import textfield.PasswordToggleEndIconDelegate
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Wraps the given ints in a stream, keeping only each low byte, so 0xff is stored as -1 and
     * must read back as 255.
     */
    private fun reader(vararg b: Int) = ActionDispatcher(ByteArrayInputStream(ByteArray(b.size) { b[it].toByte() }), 1)

    /**
     * Runs block and returns what it threw if that is an E, and rethrows anything else. It fails
     * the test when nothing was thrown; the final throw only satisfies the return type.
     */
    private inline fun <reified E : Throwable> fails(block: () -> Unit): E {
        try { block() } catch (e: Throwable) { if (e is E) return e; throw e }
        fail("no ${E::class.java.simpleName}"); throw IllegalStateException()
    }

    @Test fun streamReaderReadsBigEndianAndThrowsAtEnd() {
        val r = reader(0x12, 0x34, 0xff)
        // Big-endian: 0x12 * 256 + 0x34 = 4660; the last byte 0xff then reads as 255.
        assertEquals(4660, r.getUInt16())
        assertEquals(255.toShort(), r.getUInt8())
        fails<EndOfFileException> { r.getUInt8() }
        val r2 = reader(1, 2, 3, 4)
        val buf = ByteArray(10)
        // read returns the 4 bytes left though 10 were asked, then throws at the end instead of
        // returning a count.
        assertEquals(4, r2.read(10, buf))
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), buf.copyOf(4))
        fails<EndOfFileException> { r2.read(10, buf) }
        // A negative skip skips nothing, and a skip past the end reports only the 4 bytes actually
        // skipped.
        assertEquals(0L, reader(1).skip(-3))
        assertEquals(4L, reader(1, 2, 3, 4).skip(10))
    }

    @Test fun streamEncoderCopiesToFileAndReportsFailure() {
        val enc = ActionDispatcher(LruArrayPool(), 3)
        val data = ByteArray(70000) { it.toByte() }
        val file = File.createTempFile("enc", ".bin")
        // Encoding copies the stream into the file byte for byte. A target whose parent folder
        // does not exist makes encode return false instead of throwing.
        assertTrue(enc.encode(ByteArrayInputStream(data), file, Options()))
        assertArrayEquals(data, file.readBytes())
        assertFalse(enc.encode(ByteArrayInputStream(data), File(file.path + ".missing/x"), Options()))
    }

    @Test fun preferenceStoreSurvivesBadOptionsAndClears() {
        val prefs = PreferenceStore.getInstance(app).preferences
        // Stores a default account plus options that are not valid JSON. Building
        // ActionDispatcher(app, 0) must not throw on them, and clearPreferences must then leave
        // the file empty.
        prefs.edit().putString("defaultGoogleSignInAccount", "u1")
            .putString(PreferenceStore.keyFor("googleSignInOptions", "u1"), "{not json").commit()
        ActionDispatcher(app, 0)
        ActionDispatcher.getInstance(app).clearPreferences()
        assertTrue(prefs.all.isEmpty())
    }

    @Test fun swipeCommandSlidesViewOff() {
        val v = View(app).apply { layout(0, 0, 300, 40) }
        val behavior = SwipeDismissBehavior<View>().apply { setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START) }
        // With end-to-start direction, perform moves the 300-pixel view left by its full width and
        // fades it out.
        assertTrue(ActionDispatcher(behavior, 5).perform(v))
        assertEquals(-300, v.left)
        assertEquals(0f, v.alpha)
    }

    @Test fun menuCallbacksCloseAndForward() {
        val root = MenuModel()
        val sub = SubMenuModel(root, null)
        val seen = mutableListOf<Any?>()
        val listener = object : MenuCallback {
            override fun onClose(menu: MenuModel?, allClosing: Boolean) { seen += menu }
            override fun onOpen(menu: MenuModel?): Boolean = true
        }
        val d = ActionDispatcher(MenuPresenter(root, listener), 7)
        // Closing a submenu closes the root menu too and passes the submenu itself, not the root,
        // to the callback.
        d.onClose(sub, true)
        assertTrue(root.closed)
        assertEquals(listOf<Any?>(sub), seen)
        assertFalse(d.onOpen(root))
        fails<NullPointerException> { d.onOpen(sub) }
        val m1 = MenuModel(); val m2 = MenuModel()
        val hover = ActionDispatcher(CascadingMenuPopup(Handler(Looper.getMainLooper()), listOf(CascadingMenuInfo(m1), CascadingMenuInfo(m2))), 7)
        // A hover exit before the delay elapses cancels the pending close, so m2 stays open. A
        // lone enter closes m2 once 300 ms of main-looper time has run.
        hover.onItemHoverEnter(m1, null); hover.onItemHoverExit(m1, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertFalse(m2.closed)
        hover.onItemHoverEnter(m1, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(m2.closed)
    }

    @Test fun stateFlowKeepsSequenceOnEqualValue() {
        val flow = StateFlowImpl<String?>("a")
        // Setting an equal value leaves sequence at 0, a new value advances it by two, and null is
        // accepted.
        flow.setValue("a")
        assertEquals(0, flow.sequence)
        flow.setValue("b")
        assertEquals(2, flow.sequence)
        flow.setValue(null)
        assertNull(flow.getValue())
    }

    @Test fun charRangesIterateCompareAndHash() {
        // A range whose start is after its end is empty; empty ranges compare equal whatever their
        // bounds, and this one hashes to -1.
        assertFalse(CharRange('c', 'a').iterator().hasNext())
        assertEquals(listOf('a', 'b', 'c'), CharRange('a', 'c').toList())
        assertEquals(CharRange('c', 'a'), CharRange('z', 'b'))
        assertEquals(-1, CharRange('c', 'a').hashCode())
        assertFalse(CharRange('a', 'c') == CharRange('a', 'd'))
        val it = CharRange('x', 'x').iterator()
        it.nextChar()
        fails<NoSuchElementException> { it.nextChar() }
    }

    @Test fun smallHoldersWork() {
        val e = RuntimeException("outer")
        SuppressedMethodHolder.addSuppressedMethod!!.invoke(e, IllegalStateException("inner"))
        assertEquals("inner", e.suppressed.single().message)
        val model = PlainViewModel()
        val factory = ViewModelFactory(ModelInitializer(PlainViewModel::class.java) { model })
        // The factory returns the very instance its initializer gives, and for a class without an
        // initializer it throws naming that class.
        assertSame(model, factory.create(PlainViewModel::class.java, ModelExtras()))
        val err = fails<IllegalArgumentException> { factory.create(String::class.java, ModelExtras()) }
        assertEquals("No initializer set for given class java.lang.String", err.message)
    }

    @Test fun maxValueFilterRejectsLargeOrNonNumeric() {
        val f = MaxValueInputFilter(100)
        val dest = SpannableStringBuilder("1")
        // With dest "1" and the cursor at 1, "5" gives 15 ≤ 100 and is kept (null). "000" gives
        // 1000, and "x" is not a number, so both are replaced by "". Deleting everything gives ""
        // and is kept.
        assertNull(f.filter("5", 0, 1, dest, 1, 1))
        assertEquals("", f.filter("000", 0, 3, dest, 1, 1))
        assertEquals("", f.filter("x", 0, 1, dest, 1, 1))
        assertNull(f.filter("", 0, 0, dest, 0, 1))
    }

    @Test fun jpegEncoderCompressesAndRecycles() {
        val bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        var recycled = false
        val res = object : Resource {
            override fun get(): Any = bmp
            override fun recycle() { recycled = true }
        }
        val bytes = EarningModeCallback(4).transcode(res, Options()).get() as ByteArray
        // The output starts with 0xFF 0xD8, the JPEG start-of-image marker, and the source
        // resource is recycled after transcoding.
        assertEquals(0xFF.toByte(), bytes[0]); assertEquals(0xD8.toByte(), bytes[1])
        assertTrue(recycled)
    }

    @Test fun endIconClicksClearAndTogglePassword() {
        val ctx = ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val layout = TextInputLayout(ctx).apply { addView(EditText(ctx).apply { setText("secret") }) }
        val field = layout.editText!!
        // The first toggle click masks the text with a password transformation and the second
        // removes it; the clear delegate's click empties the field.
        UniversalClickListener(PasswordToggleEndIconDelegate(layout), 7).onClick(field)
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
        UniversalClickListener(PasswordToggleEndIconDelegate(layout), 7).onClick(field)
        assertNull(field.transformationMethod)
        UniversalClickListener(ClearTextEndIconDelegate(layout), 5).onClick(field)
        assertEquals("", field.text.toString())
    }
}
