/*
 * Builds a text input for the page with a fixed punctuated mask; the static MASK_MERGE_VALUE flag
 * decides, both at construction and on each setMask call, whether the third mask argument is TRUE
 * or absent.
 */
package framework.web.gui.widget;

import com.lantanor.faces.inputs.PeMaskedInput;
import com.mirario.html.HtmlPage;

public class CNPJEdit extends TextEdit {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Shared by all instances and read only when a mask is set, so changing it affects only masks
	 * set afterwards.
	 */
	public static boolean MASK_MERGE_VALUE = false;
	
	public CNPJEdit(HtmlPage p) {
		this(null, p);
	}
	
	public CNPJEdit(final String name, HtmlPage p) {
		super(p, new PeMaskedInput.Attributes() {
			private static final long serialVersionUID = 1L;

			{
				setAlias(name);
				final String maskExpression = "##.###.###/####-##";
				
				if(MASK_MERGE_VALUE) {
					setMask(maskExpression, Character.valueOf('_'), true);
				}
				else setMask(maskExpression);
			}
		});
	}
	
	public void setMask(String expression) {
		super.setMask(expression, null, (MASK_MERGE_VALUE ? Boolean.TRUE : null));
	}
	
	public void setMask(String expression, Character placeHolder) {
		super.setMask(expression, placeHolder, (MASK_MERGE_VALUE ? Boolean.TRUE : null));
	}
	
}
