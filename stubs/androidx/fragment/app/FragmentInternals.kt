// Stand-ins for fragment internals (obfuscated n_2, m0_2, z0_2): DialogFragment and androidx's CancellationSignal
// under their obfuscated names, and FragmentManager's package-private logging check.
package androidx.fragment.app

import android.util.Log

typealias n_2 = DialogFragment
typealias z0_2 = androidx.core.os.CancellationSignal

object m0_2 {
    @JvmStatic
    fun G(level: Int): Boolean = Log.isLoggable("FragmentManager", level)
}
