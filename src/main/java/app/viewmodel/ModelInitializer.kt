package app.viewmodel

/**
 * Registers the view-model class that ViewModelFactory may create.
 */
class ModelInitializer(val modelClass: Class<*>)

/**
 * Extra values handed to ViewModelFactory with a request.
 */
class ModelExtras
