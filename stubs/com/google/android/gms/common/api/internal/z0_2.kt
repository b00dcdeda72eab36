// Stand-in for a Play services internal (obfuscated z0_2): a per-thread holder whose kind 8 holds a java.util.Random.
package com.google.android.gms.common.api.internal

class z0_2(private val kind: Int) : ThreadLocal<Any>() {
    override fun initialValue(): Any = java.util.Random()
}
