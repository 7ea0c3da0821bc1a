/*
 * Creates a page text input with a fixed punctuated mask; when MASK_MERGE_VALUE is true the mask
 * is given an underscore placeholder and TRUE as its third argument, otherwise the mask alone.
 */
package framework.web.gui.widget;

import com.lantanor.faces.inputs.PeMaskedInput;
import com.mirario.html.HtmlPage;

public class CPFEdit extends TextEdit {
	
	private static final long serialVersionUID = 1L;

	/**
	 * A single static switch for every instance, consulted at construction and in both setMask
	 * overloads.
	 */
	public static boolean MASK_MERGE_VALUE = false;
	
	public CPFEdit(HtmlPage p) {		
		this(null, p);
	}
	
	public CPFEdit(final String name,  HtmlPage p) {		
		super(p, new PeMaskedInput.Attributes() {
			private static final long serialVersionUID = 1L;

			{
				setAlias(name);
				final String maskExpression = "###.###.###-##";
				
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
