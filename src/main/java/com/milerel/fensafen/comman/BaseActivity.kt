package com.milerel.fensafen.comman

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens; the helpers each screen shows its state with are declared on the screens themselves.
 */
open class BaseActivity : AppCompatActivity()
