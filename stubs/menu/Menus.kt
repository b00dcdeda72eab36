// Stand-ins for AppCompat's menu internals (renamed): a menu (MenuBuilder) and its sub-menu (closed via the root menu),
// the presenter callback, a presenter holding its menu and callback, the menu-item hover listener, and the cascading
// popup with its shown menus and its hover runnable.
package menu

import android.os.Handler
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuItemImpl
import app.core.ActionDispatcher

open class MenuModel {
    @JvmField var closed = false
    open fun rootMenu(): MenuModel = this
    fun close(allMenus: Boolean) { closed = true }
}

class SubMenuModel(@JvmField val parentMenu: MenuModel, @JvmField val item: MenuItem?) : MenuModel() {
    override fun rootMenu(): MenuModel = parentMenu.rootMenu()
}

interface MenuCallback {
    fun onClose(menu: MenuModel?, allClosing: Boolean)
    fun onOpen(menu: MenuModel?): Boolean
}

class MenuPresenter(@JvmField val menu: MenuModel?, @JvmField val callback: MenuCallback?)

interface MenuItemHoverListener {
    fun onItemHoverExit(menu: MenuModel?, item: MenuItem?)
    fun onItemHoverEnter(menu: MenuModel?, item: MenuItemImpl?)
}

class CascadingMenuInfo(@JvmField val menu: MenuModel?)

class CascadingMenuPopup(@JvmField val handler: Handler, @JvmField val showingMenus: List<Any?>)

/** Closes the menu shown after the hovered one. */
class CloseNextMenuRunnable(
    val owner: ActionDispatcher, val next: CascadingMenuInfo?, val item: MenuItemImpl?, val menu: MenuModel?, val kind: Int
) : Runnable {
    override fun run() {
        next?.menu?.close(false)
    }
}
