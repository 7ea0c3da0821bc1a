package framework.web.gui.widget.interfaces;

import framework.web.gui.widget.events.IMenuItemClickListener;

/**
 * A menu is also an item, so submenus nest. Ids are documented as unique, and getItemCount
 * includes items of nested submenus.
 */
public interface IMenu extends IMenuItem
{
    /**
     * Adds a submenu in the menu.
     * 
     * @param caption The submenu caption.
     * @param icon The icon to be shown at left side of the subemnu caption.
     * @param id The unique identification of the menu item.
     */
    public IMenu addSubMenu(String caption, String icon, int id);

    /**
     * Adds an item to the menu.
     * 
     * @param caption Item caption.
     * @param icon The icon to be shown at left side of the item caption.
     * @param id The unique identification of the menu item.
     */
    public IMenuItem addItem(String caption, String icon, int id);

    /**
     * Returns the count of items contained in this menu or its subitems.
     * @return The number of items contained in this menu.
     */
    public int getItemCount();
    
    /**
     * Assigns the click event.
     * @param clickListener The object that handles the event.
     */
    public void setOnClick(IMenuItemClickListener clickListener);
}
