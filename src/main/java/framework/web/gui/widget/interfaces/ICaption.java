package framework.web.gui.widget.interfaces;

import java.io.Serializable;

public abstract interface ICaption extends Serializable
{
	/**
	 * Values for the captionAlign argument of setCaption: caption at the left of the widget, or
	 * above it.
	 */
	public static final int CAPTION_ALIGN_LEFT = 0;
	public static final int CAPTION_ALIGN_TOP = 1;

	/**
	 * Sets the caption.
	 * 
	 * @param caption The caption
	 */
	public abstract void setCaption(String caption, int captionAlign);

	/**
	 * Sets the caption.
	 * 
	 * @param caption The caption
	 */
	public abstract void setCaption(String caption);

	/**
	 * Gets the caption.
	 * 
	 * @return The caption
	 */
	public abstract String getCaption();
}
