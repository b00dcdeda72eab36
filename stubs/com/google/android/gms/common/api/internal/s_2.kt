// Stand-in for Play services' RemoteCall (obfuscated s_2): accept() runs the call with its client and result holder.
package com.google.android.gms.common.api.internal

interface s_2<A, B> {
    fun accept(o1: A, o2: B)
}
