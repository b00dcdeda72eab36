// Stand-in for Glide's ArrayPool (obfuscated a2.g): c() borrows an array, g() returns it; Glide's LruArrayPool keeps them.
package a2

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool

open class g(private val pool: ArrayPool = LruArrayPool()) {
    @Suppress("UNCHECKED_CAST")
    fun c(size: Int, type: Class<*>): Any = pool.get(size, type as Class<Any>)
    fun g(array: Any) = pool.put(array)
}
