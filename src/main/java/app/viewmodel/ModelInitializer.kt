package app.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Registers the view-model class that ViewModelFactory may create, and how to create it.
 */
class ModelInitializer(val modelClass: Class<*>, val initializer: (ModelExtras) -> ViewModel)

/**
 * Extra values handed to ViewModelFactory with a request.
 */
class ModelExtras
