// Stand-ins for AppCompat's menu internals (obfuscated j.*): a menu and its sub-menu (close via the root menu), the
// menu item, the presenter callback, the cascading popup with its shown menus, and its hover runnable.
package j

import android.os.Handler
import android.view.MenuItem
import app.core.ActionDispatcher

open class m_2 {
    @JvmField var closed = false
    open fun k(): m_2 = this
    fun c(allMenus: Boolean) { closed = true }
}

class e0_2(@JvmField val F: m_2, @JvmField val G: MenuItem?) : m_2() {
    override fun k(): m_2 = F.k()
}

typealias o_2 = androidx.appcompat.view.menu.MenuItemImpl

interface x_2 {
    fun a(menu: m_2?, allowed: Boolean)
    fun h(menu: m_2?): Boolean
}

class f_2(@JvmField val b: m_2?)

class g(@JvmField val f: Handler, @JvmField val n: List<Any?>)

/** Closes the menu shown after the hovered one. */
class e_2(val owner: ActionDispatcher, val next: f_2?, val item: o_2?, val menu: m_2?, val kind: Int) : Runnable {
    override fun run() {
        next?.b?.c(false)
    }
}
