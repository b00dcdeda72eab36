// Stand-in for a Glide marker interface (obfuscated g4.b_2); no member is used.
package g4

interface b_2
