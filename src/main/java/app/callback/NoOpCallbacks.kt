/*
 * Supplies one class that fills many callback and service roles with minimal behavior: many
 * methods do nothing, the bitmap pool allocates fresh bitmaps and recycles returned ones, the disk
 * cache never stores or finds anything, and the lifecycle starts each listener at once. A few
 * members do real work: wrapping a loader taken from a registry, creating SHA-256 digest holders,
 * mapping a status to an exception, and reading package signatures. No method writes any field.
 */
package app.callback

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.text.Spannable

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentActivity

import bitmap.BitmapPool

import cache.DiskCache

import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener
import com.bumptech.glide.manager.ActivityFrameWaiter
import com.bumptech.glide.manager.RequestManagerRetriever
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.StatusExceptionMapper
import com.google.android.gms.common.internal.ApiExceptionUtil

import decode.DecodeCallbacks

import key.CacheKey

import loader.LoaderFactory
import loader.LoaderRegistry
import loader.ModelLoader
import loader.UrlModel
import loader.WrappingLoader

import menu.MenuCallback
import menu.MenuModel

import pool.DigestHolder
import pool.ObjectFactory

import writer.EntryWriter

import java.io.File
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements every listed interface at once, so one instance can be passed wherever any of them is
 * expected.
 */
open class NoOpCallbacks(@JvmField val kind: Int) : BitmapPool, ObjectFactory, DiskCache, Lifecycle, ActivityFrameWaiter,
    StatusExceptionMapper, LoaderFactory, DecodeCallbacks, Callback<Any>, MenuCallback {

    /**
     * Ignores both arguments and fixes kind at 16.
     */
    constructor(retriever: RequestManagerRetriever?, fragmentManager: FragmentManager?) : this(16)

    override fun onClose(menu: MenuModel?, allClosing: Boolean) = Unit

    override fun build(registry: LoaderRegistry): ModelLoader {
        // Reuses whatever loader the registry holds for turning a UrlModel into an InputStream,
        // wrapped rather than replaced.
        return WrappingLoader(registry.loaderFor(UrlModel::class.java, InputStream::class.java), 1)
    }

    /**
     * Both get and getDirty allocate a new bitmap on each call, so no memory is reused between
     * requests.
     */
    override fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap =
        Bitmap.createBitmap(width, height, config)

    override fun getDirty(width: Int, height: Int, config: Bitmap.Config): Bitmap =
        Bitmap.createBitmap(width, height, config)

    /**
     * Returned bitmaps are recycled at once instead of kept, so a caller must not touch a bitmap
     * after handing it back.
     */
    override fun put(bitmap: Bitmap) = bitmap.recycle()

    /**
     * Lookups always miss, and put below writes nothing, so every entry has to be produced again.
     */
    override fun get(key: CacheKey?): File? = null

    override fun create(): Any {
        return try {
            // Each call builds a new holder, so digests are never shared; SHA-256 is a required
            // Java algorithm, and the catch only turns its absence into an unchecked exception.
            DigestHolder(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    override fun onOpen(menu: MenuModel?): Boolean = false

    /**
     * The listener is started immediately and no reference is kept, which is why removeListener
     * has nothing to undo.
     */
    override fun addListener(listener: LifecycleListener) = listener.onStart()

    override fun trimMemory(level: Int) = Unit

    override fun registerSelf(activity: FragmentActivity?) = Unit

    override fun removeListener(listener: LifecycleListener) = Unit

    override fun put(key: CacheKey?, writer: EntryWriter?) = Unit

    override fun clear() = Unit

    override fun onDecoded(pool: BitmapPool?, bitmap: Bitmap?) = Unit

    override fun onBoundsObtained() = Unit

    override fun getException(status: Status): Exception =
        ApiExceptionUtil.fromStatus(status)

    override fun onResponse(call: Call<Any>, response: Response<Any>) = Unit

    override fun onFailure(call: Call<Any>, t: Throwable) = Unit

    fun isSpannable(sequence: CharSequence?): Boolean {
        return sequence is Spannable
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(packageManager: PackageManager?, packageName: String?): Array<Signature>? {
        // A null packageManager throws at the !!, an unknown package throws NameNotFoundException,
        // and the returned signatures array may itself be null.
        return packageManager!!.getPackageInfo(packageName, 64).signatures
    }
}
