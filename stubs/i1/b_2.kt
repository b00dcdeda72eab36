// Stand-in for i1.b_2, an obfuscated library holder no served package has: SettingsSyncContinuation's fallback kind returns a.b().
package i1

class b_2(@JvmField val a: Source) {
    fun interface Source { suspend fun b(): Any? }
}
