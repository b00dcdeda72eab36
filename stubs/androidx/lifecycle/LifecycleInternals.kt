// Stand-ins for lifecycle names (obfuscated b0_2, u_2): an Observer whose l() receives the value, and LifecycleOwner.
package androidx.lifecycle

typealias u_2 = LifecycleOwner

interface b0_2<T> : Observer<T> {
    fun l(value: T)
    override fun onChanged(t: T) = l(t)
}
