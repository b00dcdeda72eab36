package app.random

import com.google.android.gms.common.api.internal.z0_2
import java.util.Random

class RandomHolder : RandomSource() {

  val getRandom = z0_2(8)

  /**
   * Fails with ClassCastException unless the held value is a Random.
   */
  override fun random(): Random {
    return getRandom.get() as Random
  }
}
