// Stand-in for FragmentActivity (obfuscated x_2)
package androidx.fragment.app

typealias x_2 = FragmentActivity
