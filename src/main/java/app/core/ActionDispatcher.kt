/*
 * Adapts many unrelated callback interfaces through one class whose behaviour is picked by two
 * fields: the fixed integer kind and the untyped target. Each interface method casts target to the
 * one object it needs, such as a stream, menu presenter, pool, fragment or activity, and works
 * only on that object. A target of the wrong type fails with ClassCastException. The constructors
 * fill target to match their kind, and build, onFailure and onResponse also branch on kind. The
 * companion keeps one lazily created kind-0 instance built over the application context.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.view.menu.MenuItemImpl
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.CancellationSignal
import androidx.fragment.app.FragmentLogging
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.util.LruCache
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.GmsClient
import com.google.android.gms.common.internal.IAccountAccessor
import com.google.android.gms.internal.base.zac
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.behavior.dismissDirection
import com.milerel.fensafen.MainActivity
import com.milerel.fensafen.network.DateGroup
import com.milerel.fensafen.network.EarningAndBalanceResponse
import com.milerel.fensafen.network.PaymentStatusResponse
import com.milerel.fensafen.network.WalletHistoryResponse
import com.milerel.fensafen.signup.VerifyAccountQrActivity

import app.fensafen.util.HomeFragment
import app.fensafen.util.RecordFragment

import glideloader.FactoryLoader
import glideloader.HttpUrlLoader
import glideloader.ModelLoaderFactory


import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

import accessibility.AccessibilityViewCommand

import header.EndOfFileException
import header.Reader

import menu.CascadingMenuInfo
import menu.CascadingMenuPopup
import menu.CloseNextMenuRunnable
import menu.MenuCallback
import menu.MenuItemHoverListener
import menu.MenuModel
import menu.MenuPresenter
import menu.SubMenuModel

import org.json.JSONException

import signin.SignInServiceProxy

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * An instance only works as the callbacks its target fits, so the caller must pair each kind and
 * target with the interfaces it is handed to.
 */
class ActionDispatcher : Observer<Any?>, Callback<Any?>, com.google.android.gms.common.internal.OnCancelListener,
    ModelLoaderFactory<Any?, Any?>, Encoder<Any?>, AccessibilityViewCommand, Reader,
    RemoteCall<Any?, Any?>, MenuItemHoverListener, MenuCallback {

    /**
     * Kind 6 keeps a FontLoaderConfig built from the context. Every other kind keeps the
     * PreferenceStore singleton and loads its default account first.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> {
                this.target = androidx.emoji2.text.FontLoaderConfig(context, 1, false)
            }
            else -> {
                val preferenceStore = PreferenceStore.getInstance(context)
                this.target = preferenceStore
                preferenceStore.loadDefaultAccount()
                val loadLocked = preferenceStore.readString("defaultGoogleSignInAccount")
                // TextUtils.isEmpty is true for both null and an empty value, so the options
                // lookup runs only when a default account name is stored.
                if (!TextUtils.isEmpty(loadLocked)) {
                    val str = preferenceStore.readString(
                        PreferenceStore.keyFor(
                            "googleSignInOptions",
                            loadLocked
                        )
                    )
                    if (str != null) {
                        // The parsed options are not kept, and a malformed JSON string is silently
                        // ignored.
                        try {
                            GoogleSignInOptions.zaa(str)
                        } catch (unused: JSONException) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the TextView becomes the target; the layout is not stored.
     */
    constructor(layout: ConstraintLayout?, view: TextView?, kind: Int) {
        this.kind = kind
        this.target = view
    }

    constructor(map: com.bumptech.glide.ExperimentsBuilder) {
        this.kind = 10
        // Copies the map before wrapping it, so later changes to map.experiments don't show through.
        this.target = Collections.unmodifiableMap(HashMap(map.experiments))
    }

    /**
     * A general constructor, so the caller must choose a kind that matches how target will be
     * cast.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kinds other than 14, 15 and 18 leave target null, so a dispatcher built this way can only be
     * used for callbacks that never read target.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            14 -> this.target = ModelCache<GlideUrl, GlideUrl>(7)
            15 -> this.target = LruCache<Any, Any>(500L)
            // Kind 18 wraps a kind-15 dispatcher, which is what build() expects outside kind 14.
            18 -> this.target = ActionDispatcher(15)
        }
    }

    /**
     * Kind is fixed at construction, while target can be replaced later because it is a var.
     */
    val kind: Int
    var target: Any? = null

    /**
     * For a submenu, the root of its parent menu is closed with false before the presenter's
     * callback, if one is set, is told about the close.
     */
    override fun onClose(menu: MenuModel?, allClosing: Boolean) {
        if (menu is SubMenuModel) {
            menu.parentMenu.rootMenu().close(false)
        }
        val listener = (target as MenuPresenter).callback
        if (listener != null) {
            listener.onClose(menu, allClosing)
        }
    }

    /**
     * Writes the accessor into a parcel from the client's service proxy and sends it with code 1.
     * The task is completed with null right after the send, without waiting for any reply.
     */
    override fun accept(o1: Any, o2: Any) {
        val accountIdentifier = target as IAccountAccessor
        val client = o1 as GmsClient<*>
        @Suppress("UNCHECKED_CAST")
        val source = o2 as TaskCompletionSource<Any?>
        val service = client.service as SignInServiceProxy
        val parcel = service.parcel()
        zac.zac(parcel, accountIdentifier)
        service.send(1, parcel)
        source.setResult(null)
    }

    /**
     * Kind 14 wraps its ModelCache in an HttpUrlLoader. Every other kind expects target to be
     * another ActionDispatcher, which the kind-18 constructor supplies, and wraps it in a
     * FactoryLoader.
     */
    @Suppress("UNCHECKED_CAST")
    override fun build(x: MultiModelLoaderFactory?): ModelLoader<Any?, Any?> {
        when (kind) {
            14 -> {
                val cache = target as ModelCache<GlideUrl, GlideUrl>
                return HttpUrlLoader(cache, 1) as ModelLoader<Any?, Any?>
            }
            else -> return FactoryLoader(target as ActionDispatcher) as ModelLoader<Any?, Any?>
        }
    }

    /**
     * Moves the view one full width off screen and hides it. The only case where it returns false
     * is when the behaviour refuses to dismiss the view.
     */
    override fun perform(view: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        if (behavior.canSwipeDismissView(view)) {
            val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val direction = behavior.dismissDirection
            val offsetCurrentDirection = view.width
            // With a width of 300, START_TO_END gives +300 in LTR and -300 in RTL, END_TO_START
            // gives -300 in LTR and +300 in RTL, and any other direction gives +300.
            val offset: Int = if (direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && isRtl) {
                -offsetCurrentDirection
            } else if (direction != SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START || isRtl) {
                offsetCurrentDirection
            } else {
                -offsetCurrentDirection
            }
            view.offsetLeftAndRight(offset)
            view.alpha = 0.0f
            return true
        }
        return false
    }

    /**
     * Removes only the messages tokened with this menu, which cancels the close posted by
     * onItemHoverEnter for it.
     */
    override fun onItemHoverExit(menu: MenuModel?, item: MenuItem?) {
        val hoverPopupOpenHelper = target as CascadingMenuPopup
        hoverPopupOpenHelper.handler.removeCallbacksAndMessages(menu)
    }

    @Throws(IOException::class)
    override fun getUInt8(): Short {
        // InputStream.read returns 0 to 255, or -1 at end of stream, so the Short value is never
        // negative.
        val read = (target as InputStream).read()
        if (read != -1) {
            return read.toShort()
        }
        throw EndOfFileException()
    }

    @Throws(IOException::class)
    override fun getUInt16(): Int {
        // Big-endian. Kotlin evaluates the left call first, so bytes 0x12 then 0x34 give 0x1234,
        // which is 4660. End of stream on either byte throws.
        return (this.getUInt8().toInt() shl 8) or this.getUInt8().toInt()
    }

    override fun onOpen(menu: MenuModel?): Boolean {
        val presenter = target as MenuPresenter
        // The presenter's own menu returns false without asking the listener.
        if (menu === presenter.menu) {
            return false
        }
        // The submenu must have an item
        (menu as SubMenuModel).item!!
        val listener = presenter.callback
        if (listener != null) {
            return listener.onOpen(menu)
        }
        return false
    }

    // Reads until the requested length is filled or the stream ends
    @Throws(IOException::class)
    override fun read(length: Int, bytes: ByteArray?): Int {
        // Read holds the last chunk size, so a stream that ends after some data leaves -1 here but
        // a non-zero offset.
        var offset = 0
        var read = 0
        while (offset < length) {
            read = (target as InputStream).read(bytes, offset, length - offset)
            if (read == -1) {
                break
            }
            offset += read
        }
        // With a length of 10 and only 4 bytes left, 4 is returned. The method throws only when
        // nothing was read at all. A length of 0 skips the loop and returns 0.
        if (offset == 0 && read == -1) {
            throw EndOfFileException()
        }
        return offset
    }

    /**
     * Copies the whole stream into the file through a pooled 64 KiB byte array, which goes back to
     * the pool on every path. An IOException gives false, while any other throwable is rethrown
     * after cleanup.
     */
    override fun encode(o1: Any, file: File, options: Options): Boolean {
        val inputStream = o1 as InputStream
        val arrayPool = target as ArrayPool
        val buffer = arrayPool.get(65536, ByteArray::class.java)
        var success = false
        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = FileOutputStream(file)
            while (true) {
                val read = inputStream.read(buffer)
                if (read != -1) {
                    fileOutputStream.write(buffer, 0, read)
                } else {
                    break
                }
            }
            fileOutputStream.close()
            // Success is set only after the first close works, so a failed flush on close counts
            // as failure.
            success = true
            try {
                fileOutputStream.close()
            } catch (ignored: IOException) {
            }
        } catch (e: IOException) {
            // Logs only when the StreamEncoder tag is enabled at DEBUG level.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            try {
                fileOutputStream?.close()
            } catch (ignored: IOException) {
            }
        } catch (error: Throwable) {
            try {
                fileOutputStream?.close()
            } catch (ignored: IOException) {
            }
            arrayPool.put(buffer)
            throw error
        }
        arrayPool.put(buffer)
        return success
    }

    override fun onItemHoverEnter(menu: MenuModel?, item: MenuItemImpl?) {
        val hoverPopupOpenHelper = target as CascadingMenuPopup
        val handler = hoverPopupOpenHelper.handler
        // A null token removes every pending callback on the handler, not just those of this menu.
        handler.removeCallbacksAndMessages(null)
        val list = hoverPopupOpenHelper.showingMenus
        val size = list.size
        // If menus A, B and C are showing and the hover enters B, the runnable gets C. Hovering in
        // the last menu passes null, and a menu that isn't showing posts nothing.
        for (index in 0 until size) {
            val entry = list[index] as CascadingMenuInfo
            if (menu === entry.menu) {
                val runnable = CloseNextMenuRunnable(this, if (index + 1 < list.size) list[index + 1] as CascadingMenuInfo else null, item, menu, 0)
                // The menu is the token, so onItemHoverExit() can cancel this post by menu before its
                // 200 ms delay ends.
                handler.postAtTime(runnable, menu, SystemClock.uptimeMillis() + 200)
                return
            }
        }
    }

    /**
     * Runs only for a non-null owner while the fragment shows as a dialog. It then makes the
     * fragment's view the dialog's content, which needs the view to have no parent yet.
     */
    override fun onChanged(o1: Any?) {
        val owner = o1 as LifecycleOwner?
        val dialogFragment = target as DialogFragment
        if (owner != null && dialogFragment.showsDialog) {
            val view = dialogFragment.requireView()
            if (view.parent != null) {
                throw IllegalStateException("DialogFragment can not be attached to a container view")
            }
            // Without a dialog the view is checked but not attached anywhere.
            if (dialogFragment.dialog != null) {
                if (FragmentLogging.isLoggingEnabled(Log.DEBUG)) {
                    Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + dialogFragment.dialog)
                }
                dialogFragment.dialog!!.setContentView(view)
            }
        }
    }

    /**
     * Holds both this instance's monitor and the store's own lock. The apply call commits the
     * cleared values to disk asynchronously.
     */
    @Synchronized
    fun clearPreferences() {
        val preferenceStore = target as PreferenceStore
        val reentrantLock = preferenceStore.lock
        reentrantLock.lock()
        try {
            preferenceStore.preferences.edit().clear().apply()
        } finally {
            reentrantLock.unlock()
        }
    }

    override fun onCancel() {
        val cancelable = target as CancellationSignal
        cancelable.cancel()
    }

    /**
     * Only kinds 8 and 9 react. The isAdded and binding checks stop a fragment that is detached or
     * has lost its view from being touched.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when (kind) {
            8 -> {
                val homeFragment = target as HomeFragment
                if (homeFragment.isAdded && homeFragment.binding != null) {
                    Toast.makeText(homeFragment.requireContext(), "Something went wrong", Toast.LENGTH_SHORT).show()
                }
            }
            9 -> {
                val recordFragment = target as RecordFragment
                if (recordFragment.isAdded && recordFragment.binding != null) {
                    RecordFragment.updateEmptyState(recordFragment, false)
                    // A null exception message falls back to the generic text.
                    Toast.makeText(recordFragment.requireContext(), t.message ?: "Something went wrong", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            8 -> {
                val homeFragment = target as HomeFragment
                // Needs a successful HTTP response whose body reports a status of true. Anything
                // else leaves the screen unchanged.
                if (homeFragment.isAdded && homeFragment.binding != null && (response.isSuccessful) &&
                    (response.body() as EarningAndBalanceResponse?)?.status == true
                ) {
                    val body = response.body()!! as EarningAndBalanceResponse

                    // Today's commission (5%)
                    val dailyEarning = (body.today_earning ?: "0").toDoubleOrNull() ?: 0.0
                    val dailyCommission = dailyEarning * 0.05
                    (homeFragment.binding!!.todayEarningText as TextView).text = "₹ ${formatAmount(dailyCommission)}"

                    // Total commission (5%)
                    val totalEarning = (body.total_earning ?: "0").toDoubleOrNull() ?: 0.0
                    val totalCommission = totalEarning * 0.05
                    (homeFragment.binding!!.totalEarningText as TextView).text = "₹ ${formatAmount(totalCommission)}"

                    // Save weekly total
                    (homeFragment.prefManager.preferences as SharedPreferences).edit()
                        .putString("weekly_total", body.weekly_total ?: "0").apply()
                }
            }
            9 -> {
                val recordFragment = target as RecordFragment
                if (recordFragment.isAdded && recordFragment.binding != null) {
                    val history = response.body() as WalletHistoryResponse?
                    if (response.isSuccessful && history != null && history.status) {
                        // The adapter's own list is emptied and refilled in place, so the adapter
                        // keeps seeing the same list object.
                        val list = (response.body() as WalletHistoryResponse?)?.data ?: emptyList()
                        val adapter = recordFragment.adapter
                        @Suppress("UNCHECKED_CAST")
                        val items = adapter.items as ArrayList<DateGroup>
                        items.clear()
                        items.addAll(list)
                        adapter.notifyDataSetChanged()
                        RecordFragment.updateEmptyState(recordFragment, list.isNotEmpty())
                    } else {
                        // A failed or negative response clears any rows shown before, instead of
                        // keeping stale data.
                        val adapter = recordFragment.adapter
                        @Suppress("UNCHECKED_CAST")
                        val items = adapter.items as ArrayList<DateGroup>
                        items.clear()
                        items.addAll(emptyList())
                        adapter.notifyDataSetChanged()
                        RecordFragment.updateEmptyState(recordFragment, false)
                    }
                }
            }
            else -> {
                val verifyAccountQrActivity = target as VerifyAccountQrActivity
                // Acts only when the body reports status true and is_payment_verified equals 1. In
                // any other case nothing changes, and paymentCheckRunnable stays posted.
                if (response.isSuccessful) {
                    val paymentStatus = response.body() as PaymentStatusResponse?
                    if (paymentStatus != null && paymentStatus.status && paymentStatus.is_payment_verified == 1) {
                        val prefManager = verifyAccountQrActivity.prefManager
                        (prefManager.preferences as SharedPreferences).edit()
                            .putBoolean("is_payment_verified", true).apply()
                        // Removing paymentCheckRunnable before finishing keeps it from running
                        // against a finished activity.
                        verifyAccountQrActivity.handler.removeCallbacks(verifyAccountQrActivity.paymentCheckRunnable)
                        Toast.makeText(
                            verifyAccountQrActivity,
                            "Payment Verified!",
                            Toast.LENGTH_SHORT
                        ).show()
                        verifyAccountQrActivity.startActivity(Intent(verifyAccountQrActivity, MainActivity::class.java))
                        verifyAccountQrActivity.finish()
                    }
                }
            }
        }
    }

    // A zero skip falls back to reading a single byte
    @Throws(IOException::class)
    override fun skip(count: Long): Long {
        val inputStream = target as InputStream
        // A negative count skips nothing and returns 0.
        if (count < 0) {
            return 0L
        }
        var remaining = count
        while (remaining > 0) {
            var skip = inputStream.skip(remaining)
            // The single read tells end of stream apart from a stream that just refuses to skip.
            // With a count of 10 and 6 bytes left, 6 is returned.
            if (skip <= 0) {
                if (inputStream.read() == -1) {
                    break
                }
                skip = 1L
            }
            remaining -= skip
        }
        return count - remaining
    }

    companion object {
        @JvmField
        var instance: ActionDispatcher? = null

        /**
         * Whole values drop the decimals, so 10.0 gives "10". Other values get two places in the
         * default locale, so 12.5 gives "12.50".
         */
        @JvmStatic
        fun formatAmount(amount: Double): String {
            if (amount % 1.0 == 0.0) return amount.toInt().toString()
            return String.format("%.2f", amount)
        }

        @Synchronized
        @JvmStatic
        fun getInstance(context: Context): ActionDispatcher {
            val appContext = context.applicationContext
            // Both the companion's monitor and the class lock are held, so the first creation
            // happens only once across threads.
            synchronized(ActionDispatcher::class.java) {
                var current = instance
                if (current == null) {
                    current = ActionDispatcher(appContext, 0)
                    instance = current
                }
                return current
            }
        }
    }
}
