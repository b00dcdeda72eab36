// Stand-in for Glide's ResourceTranscoder (obfuscated l2.a_2).
package l2

interface a_2 {
    fun a(`in`: z1.a0_2, options: com.bumptech.glide.load.Options): z1.a0_2
}
