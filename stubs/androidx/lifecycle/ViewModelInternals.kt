// Stand-ins for lifecycle internals (renamed): a view-model factory taking extras and a plain view model.
package androidx.lifecycle

import app.viewmodel.ModelExtras

interface ExtrasViewModelFactory {
    fun create(modelClass: Class<*>, extras: ModelExtras): ViewModel
}

class PlainViewModel : ViewModel()
