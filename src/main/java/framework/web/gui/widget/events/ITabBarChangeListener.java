package framework.web.gui.widget.events;

/**
 * Unlike the other listeners, this returns a boolean to the caller.
 */
public interface ITabBarChangeListener {
	
	/**
	 * Evento que sucede cuando el tab se a cambiado.
	 * 
	 * @param source
	 *            El evento con la pestana anterior y la nueva.
	 */
	public boolean changeTab(ChangeEvent source);
	
}
