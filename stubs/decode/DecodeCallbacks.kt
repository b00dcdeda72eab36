// Stand-in for Glide's Downsampler.DecodeCallbacks (renamed)
package decode

import android.graphics.Bitmap
import bitmap.BitmapPool

interface DecodeCallbacks {
    fun onDecoded(pool: BitmapPool?, bitmap: Bitmap?)
    fun onBoundsObtained()
}
