// Stand-in for Glide's Resource (obfuscated z1.a0_2): get() gives the value, e() recycles it.
package z1

interface a0_2 {
    fun get(): Any
    fun e()
}
