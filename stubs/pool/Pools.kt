// Stand-ins for Glide's FactoryPools.Factory and SafeKeyGenerator.PoolableDigestContainer (renamed)
package pool

import java.security.MessageDigest

interface ObjectFactory {
    fun create(): Any
}

class DigestHolder(val messageDigest: MessageDigest)
