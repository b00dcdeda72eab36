// Stand-in for Glide's BitmapPool (renamed)
package bitmap

import android.graphics.Bitmap

/**
 * Lacks Glide's getMaxSize and setSizeMultiplier.
 */
interface BitmapPool {
    fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap
    fun getDirty(width: Int, height: Int, config: Bitmap.Config): Bitmap
    fun put(bitmap: Bitmap)
    fun clear()
    fun trimMemory(level: Int)
}
