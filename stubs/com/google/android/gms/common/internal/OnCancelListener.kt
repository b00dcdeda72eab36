// Stand-in for a Play services cancel listener (renamed).
package com.google.android.gms.common.internal

interface OnCancelListener {
    fun onCancel()
}
