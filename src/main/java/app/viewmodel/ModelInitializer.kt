package app.viewmodel

import androidx.lifecycle.r0_2

/**
 * Registers the view-model class that ViewModelFactory may create, and how to create it.
 */
class ModelInitializer(val modelClass: Class<*>, val initializer: (ModelExtras) -> r0_2)

/**
 * Extra values handed to ViewModelFactory with a request.
 */
class ModelExtras
