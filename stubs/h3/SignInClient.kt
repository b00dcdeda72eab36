// Stand-in for the Play services sign-in service proxy (obfuscated h3.a_2), which sends a parcel to the sign-in
// service.
package h3

import android.os.IBinder
import android.os.Parcel
import com.google.android.gms.internal.base.zaa

open class a_2(binder: IBinder) : zaa(binder, "com.google.android.gms.signin.internal.ISignInService") {
    fun parcel(): Parcel = zaa()
    fun send(code: Int, data: Parcel) = zad(code, data)
}
