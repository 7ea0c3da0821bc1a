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
	 * @param style The style name.
	 */
	public abstract void setCustomStyle(String style);

	/**
	 * Sets the field value.
	 * 
	 * @param value The value to assign.
	 */
	public abstract void setFieldValue(Object value);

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
	 * @param value The value to assign.
	 */
	public abstract void forceValue(Object value);

	public abstract String valueToString(Object value);
}
