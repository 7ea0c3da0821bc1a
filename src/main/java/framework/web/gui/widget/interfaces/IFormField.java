package framework.web.gui.widget.interfaces;

import java.io.Serializable;

/**
 * Value holder for form widgets. setFieldValue sets the value normally, while forceValue breaks
 * logical bindings to set it.
 */
public abstract interface IFormField extends Serializable
{
	/**
	 * Sets the custom style.
	 * 
	 * @param s The style name.
	 */
	public abstract void setCustomStyle(String s);

	/**
	 * Sets the field value.
	 * 
	 * @param o The value to assign.
	 */
	public abstract void setFieldValue(Object o);

	/**
	 * Gets the field value.
	 * 
	 * @return The assigned value.
	 */
	public abstract Object getFieldValue();

	/**
	 * It brokes any logical bindings in order to set the value to the
	 * widget.
	 * 
	 * @param o The value to assign.
	 */
	public abstract void forceValue(Object o);

	public abstract String valueToString(Object o);
}
