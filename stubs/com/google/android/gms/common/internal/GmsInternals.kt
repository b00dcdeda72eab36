// Stand-in for a Play services cancel listener (obfuscated e_2).
package com.google.android.gms.common.internal

interface e_2 {
    fun onCancel()
}
