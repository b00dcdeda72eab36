// Stand-in for Glide's DiskCache.Writer (renamed)
package writer

interface EntryWriter
