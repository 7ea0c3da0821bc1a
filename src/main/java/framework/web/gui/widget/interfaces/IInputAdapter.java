package framework.web.gui.widget.interfaces;

import framework.web.gui.widget.events.IChangeListener;
import framework.web.gui.widget.events.IExitListener;
import framework.web.gui.widget.events.IFocusListener;
import framework.web.gui.widget.events.KeyUpListener;

import java.io.Serializable;

/**
 * Event setters for input widgets. The adapters in events.adapter treat a null listener as a
 * request to remove the component's handlers for that event instead of adding one. For key up, a
 * null or empty key array does the same. Passing null is how a handler is cleared.
 */
public abstract interface IInputAdapter extends Serializable
{
    /**
     * Sets the focus state on this component. When the IAdapter loses the focus
     * it is
     * blurred.
     */
    public abstract void setFocus();

    /**
     * Sets the read only status of the component.
     * 
     * @param readOnly Flag to assign.
     */
    public abstract void setReadOnly(boolean readOnly);

    /**
     * Indicates if the component is read only.
     * 
     * @return true if it is read only, otherwise return false
     */
    public abstract boolean getReadOnly();

    /**
     * Assigns the change event.
     * 
     * @param changeListener The IChangeListener object assigned to handle the
     *        event.
     */
    public abstract void setChangeListener(IChangeListener changeListener);

    /**
     * Assigns the key up event.
     * 
     * @param keysInspected The set of keys to be checked for the event.
     * @param keyUpListener The object that handle the event.
     */
    public abstract void setOnKeyUpListener(int[] keysInspected, KeyUpListener keyUpListener);

    /**
     * Assigns the exit event.
     * 
     * @param exitListener The object that handle the event.
     */
    public abstract void setExitListener(IExitListener exitListener);

    /**
     * Assigns the focus event.
     * 
     * @param focusListener The object that handle the event.
     */
    public abstract void setFocusListener(IFocusListener focusListener);
}
