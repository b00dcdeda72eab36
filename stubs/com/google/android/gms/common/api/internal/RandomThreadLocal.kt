// Stand-in for a Play services internal (renamed): a per-thread holder whose kind 8 holds a java.util.Random.
package com.google.android.gms.common.api.internal

class RandomThreadLocal(private val kind: Int) : ThreadLocal<Any>() {
    override fun initialValue(): Any = java.util.Random()
}
