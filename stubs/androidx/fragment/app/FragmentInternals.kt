// Stand-in for FragmentManager's package-private logging check (obfuscated m0_2).
package androidx.fragment.app

import android.util.Log

object m0_2 {
    @JvmStatic
    fun G(level: Int): Boolean = Log.isLoggable("FragmentManager", level)
}
