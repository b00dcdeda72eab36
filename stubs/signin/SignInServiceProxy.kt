// Stand-in for the Play services sign-in service proxy (renamed), which sends a parcel to the sign-in
// service.
package signin

import android.os.IBinder
import android.os.Parcel
import com.google.android.gms.internal.base.zaa

open class SignInServiceProxy(binder: IBinder) : zaa(binder, "com.google.android.gms.signin.internal.ISignInService") {
    fun parcel(): Parcel = zaa()
    fun send(code: Int, data: Parcel) = zad(code, data)
}
