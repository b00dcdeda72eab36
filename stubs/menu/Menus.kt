// Stand-ins for appcompat's MenuPresenter.Callback and MenuBuilder (renamed)
package menu

open class MenuModel

interface MenuCallback {
    fun onClose(menu: MenuModel?, allClosing: Boolean)
    fun onOpen(menu: MenuModel?): Boolean
}
