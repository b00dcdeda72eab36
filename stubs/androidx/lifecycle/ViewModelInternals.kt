// Stand-ins for lifecycle internals (obfuscated u0_2, r0_2, o0_2): a view-model factory taking extras, the view-model
// base (androidx's ViewModel) and the plain view model the factory creates.
package androidx.lifecycle

import app.viewmodel.ModelExtras

typealias r0_2 = ViewModel

interface u0_2 {
    fun b(modelClass: Class<*>, extras: ModelExtras): r0_2
}

class o0_2 : ViewModel()
