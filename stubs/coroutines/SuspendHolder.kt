// Stand-in for a library holder of a suspending call (renamed) that no served package has: SettingsSyncContinuation's
// fallback kind returns source.get().
package coroutines

class SuspendHolder(@JvmField val source: Source) {
    fun interface Source { suspend fun get(): Any? }
}
