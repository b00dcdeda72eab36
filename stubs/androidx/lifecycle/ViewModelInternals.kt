// Stand-ins for lifecycle internals (obfuscated u0_2, o0_2): a view-model factory taking extras and a plain view model.
package androidx.lifecycle

import app.viewmodel.ModelExtras

interface u0_2 {
    fun b(modelClass: Class<*>, extras: ModelExtras): ViewModel
}

class o0_2 : ViewModel()
