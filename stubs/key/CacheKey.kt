// Stand-in for Glide's Key (renamed)
package key

interface CacheKey
