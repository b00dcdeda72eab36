package app.qr

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

object QrUtils {
    /** Encodes text as a black-on-white bitmap; throws WriterException when it can't be encoded. */
    @JvmStatic
    fun encodeQr(text: String, format: BarcodeFormat, size: Int = 512): Bitmap {
        val m = MultiFormatWriter().encode(text, format, size, size)
        val pixels = IntArray(m.width * m.height) { if (m.get(it % m.width, it / m.width)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, m.width, m.height, Bitmap.Config.ARGB_8888)
    }
}
