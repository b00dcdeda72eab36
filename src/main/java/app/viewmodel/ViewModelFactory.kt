/*
 * Builds a ViewModel from the first initializer whose modelClass equals the requested class
 * exactly, passing the extras along. A subclass does not match, and a later duplicate entry is
 * never used. When nothing matches, it throws IllegalArgumentException naming the class.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ExtrasViewModelFactory

class ViewModelFactory(vararg val initializers: ModelInitializer) :
    ExtrasViewModelFactory {
    override fun create(modelClass: Class<*>, extras: ModelExtras): ViewModel {
        var viewModel: ViewModel? = null
        val initializer = initializers.find { it.modelClass == modelClass }
        initializer?.let {
            viewModel = it.initializer(extras)
        }
        return viewModel
            ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
