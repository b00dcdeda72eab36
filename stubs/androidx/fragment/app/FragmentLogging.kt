// Hands on to FragmentManager's package-private logging check.
package androidx.fragment.app

object FragmentLogging {
    @JvmStatic
    fun isLoggingEnabled(level: Int): Boolean = FragmentManager.isLoggingEnabled(level)
}
