// Stand-in for an emoji2 font-loader config (obfuscated p_2); it only keeps what it is built with.
package androidx.emoji2.text

import android.content.Context

class p_2(val context: Context, val kind: Int, val flag: Boolean)
