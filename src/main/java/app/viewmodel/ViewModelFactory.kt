package app.viewmodel

import androidx.lifecycle.o0_2
import androidx.lifecycle.r0_2
import androidx.lifecycle.u0_2

class ViewModelFactory(vararg val initializers: ModelInitializer) :
    u0_2 {
    override fun b(modelClass: Class<*>, extras: ModelExtras): r0_2 {
        var viewModel: r0_2? = null
        val initializer = initializers.find { it.modelClass == modelClass }
        initializer?.let {
            viewModel = it.initializer(extras)
        }
        // Matching uses exact class equality, so a subclass of a registered class finds no
        // initializer and the call throws.
        return viewModel
            ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
