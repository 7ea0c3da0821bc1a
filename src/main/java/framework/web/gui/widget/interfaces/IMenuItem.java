package framework.web.gui.widget.interfaces;

import java.io.Serializable;

/**
 * Read-only view of a menu entry; IMenu extends it for submenus.
 */
public interface IMenuItem extends Serializable
{
    /**
     * Gets the caption of this item.
     * @return The caption.
     */
    public String getCaption();
    
    /**
     * Gets the ID of this item.
     * @return The ID.
     */
    public int getId();
}
