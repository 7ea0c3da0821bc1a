/*
 * Toolbar that builds each button from a caption, an icon and a width, hands it to the base
 * through setAttributes and returns the button to the caller. The page given to the constructor is
 * kept only so getPage can return it.
 */
package framework.web.gui.widget;

import com.lantanor.faces.PeButton;
import com.lantanor.faces.PeToolbar;
import com.mirario.html.HtmlPage;

/**
 * Toolbar based on PeToolbar that adds PeButton items
 *
 */
public class ToolBar extends PeToolbar {

	private static final long serialVersionUID = 1L;

	/**
	 * Used as the button width by the two shorter addButton overloads; setHeight changes it for
	 * buttons added afterwards only.
	 */
	private int height = 32;
	private HtmlPage page;

	public ToolBar(final String name, HtmlPage p) {
		super(new PeToolbar.Attributes() {
			
			private static final long serialVersionUID = 1L;

			{
				setAlias(name);
			}
		});
		this.page = p;
	}
	
	public HtmlPage getPage() {
		return page;
	}

	public PeButton addButton(String caption, String image) {
		return addButton(caption, image, height);
	}
	
	public PeButton addButton(String image) {
		return addButton("", image, height);
	}

	public PeButton addButton(String caption, String image, int width) {
		PeButton.Attributes buttonAttrs = new PeButton.Attributes();
                buttonAttrs.setText(caption);
                buttonAttrs.setIcon(image);
                buttonAttrs.setWidth(width);
                
                PeButton btn = new PeButton(buttonAttrs);
                // Each call passes setAttributes a new toolbar attributes object holding just this
                // button.
                PeToolbar.Attributes attrs = new  PeToolbar.Attributes();
                attrs.addButton(btn);
                setAttributes(attrs);
                
                return btn;
	}

	public void setHeight(int height) {
		this.height = height;
	}
	

	public int getHeight() {
		return height;
	}

}
