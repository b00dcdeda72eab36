// Stand-ins for AppCompat internals (obfuscated k.*): a menu presenter holding its menu and callback, and the
// menu-item hover listener.
package k

import android.view.MenuItem

class k_2(@JvmField val c: j.m_2?, @JvmField val e: j.x_2?)

interface e2_2 {
    fun d(menu: j.m_2?, item: MenuItem?)
    fun k(menu: j.m_2?, item: j.o_2?)
}
