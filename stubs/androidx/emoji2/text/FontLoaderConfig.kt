// Stand-in for an emoji2 font-loader config (renamed); it only keeps what it is built with.
package androidx.emoji2.text

import android.content.Context

class FontLoaderConfig(val context: Context, val kind: Int, val flag: Boolean)
