/*
 * Supplies a java.util.Random by casting whatever get() returns from a RandomThreadLocal built
 * with 8.
 */
package app.random

import com.google.android.gms.common.api.internal.RandomThreadLocal
import java.util.Random

class RandomHolder : RandomSource() {

  val getRandom = RandomThreadLocal(8)

  override fun random(): Random {
    return getRandom.get() as Random
  }
}
