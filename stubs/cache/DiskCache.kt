// Stand-in for Glide's DiskCache (renamed)
package cache

import key.CacheKey
import writer.EntryWriter
import java.io.File

interface DiskCache {
    fun get(key: CacheKey?): File?
    fun put(key: CacheKey?, writer: EntryWriter?)
    fun clear()
}
