/*
 * Contract for an object that presents a MenuBuilder: it is initialised with a context and a menu,
 * reports and changes item membership and selection, and accepts callbacks.
 */
package unnamed;

import android.content.Context;

public interface MenuPresenter {
    void initialize(Context context, MenuBuilder menu);

    void clear();

    void setMenuVisibility(MenuBuilder menu, boolean visible);

    boolean isEmpty();

    void addCallback(PresenterCallback callback);

    boolean containsItem(MenuItemData item);

    boolean removeItem(MenuItemData item);

    boolean selectItem(SubMenuModel item);

}
