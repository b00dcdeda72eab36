// Stand-ins for Play services names (obfuscated e_2, f_2, t_2): a cancel listener, GmsClient and IAccountAccessor.
package com.google.android.gms.common.internal

typealias f_2 = GmsClient<*>
typealias t_2 = IAccountAccessor

interface e_2 {
    fun onCancel()
}
