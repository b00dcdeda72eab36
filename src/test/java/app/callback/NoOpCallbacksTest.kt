/*
 * Tests NoOpCallbacks(28), one object acting as a bitmap pool, memory cache, SHA-256 digest
 * factory, lifecycle and status-to-exception mapper.
 */
package app.callback

import android.graphics.Bitmap
import com.bumptech.glide.manager.LifecycleListener
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import key.CacheKey
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pool.DigestHolder

@RunWith(RobolectricTestRunner::class)
class NoOpCallbacksTest {
    private val cb = NoOpCallbacks(28)

    @Test fun poolAllocatesFreshBitmapsAndCacheStoresNothing() {
        // get and getDirty each allocate a new bitmap of the requested size and config. put
        // recycles the bitmap instead of keeping it, and the cache still returns null after a put.
        val a = cb.get(4, 3, Bitmap.Config.ARGB_8888)
        val b = cb.getDirty(4, 3, Bitmap.Config.ARGB_8888)
        assertEquals(4, a.width); assertEquals(3, b.height); assertEquals(Bitmap.Config.ARGB_8888, b.config)
        assertNotSame(a, b)
        cb.put(a)
        assertTrue(a.isRecycled)
        cb.trimMemory(80); cb.clear()
        val key = object : CacheKey {}
        cb.put(key, null)
        assertNull(cb.get(key))
    }

    @Test fun digestFactoryGivesSha256() {
        val md = (cb.create() as DigestHolder).messageDigest
        assertEquals("SHA-256", md.algorithm)
        val hex = md.digest("abc".toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hex)
        // Each create returns a fresh MessageDigest, so two callers do not share one digest.
        assertNotSame(md, (cb.create() as DigestHolder).messageDigest)
    }

    @Test fun lifecycleStartsListenerAndStatusMapsToApiException() {
        val events = mutableListOf<String>()
        val l = object : LifecycleListener {
            override fun onStart() { events += "start" }
            override fun onStop() { events += "stop" }
            override fun onDestroy() { events += "destroy" }
        }
        // addListener calls onStart at once and removeListener calls nothing, so only "start" is
        // recorded.
        cb.addListener(l); cb.removeListener(l)
        assertArrayEquals(arrayOf("start"), events.toTypedArray())
        // The status code 7 is carried into the ApiException.
        val e = cb.getException(Status(7, "network")) as ApiException
        assertEquals(7, e.statusCode)
    }
}
