/*
 * Shows HTML or a link inside a label widget, keeping a reference to its page and holding layout
 * data for its container. Visibility is copied into a local flag before it is passed to the
 * superclass. setHTML and setURL each hand the widget a fresh attribute set holding only that one
 * value. setOnClick either binds a click listener or clears every CLICK listener.
 */
package framework.web.gui.widget;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.PeLabel;
import com.mirario.html.HtmlPage;

import framework.web.gui.widget.events.IButtonClickListener;

public class HTMLViewer extends PeLabel implements HasLayoutData {

	private static final long serialVersionUID = 1L;
	
	Object layoutData;
	private boolean isVisible = true;
	private HtmlPage page;
	
	/**
	 * Passes null as the name and the name as the third argument, so it lands in the uri slot.
	 */
	public HTMLViewer(final String name, final HtmlPage p) {
		this(null, p, name);
	}
	
	public HTMLViewer(final String name, final HtmlPage p, final String uri) {
		super(new Attributes() {
			private static final long serialVersionUID = 1L;
			{
				// The initializer block sets name as the label text and uri as the HTML of the
				// attribute set given to the superclass.
				setText(name);
				setHtml(uri);
			}
		});
		this.page = p;
	}
	
	public HtmlPage getPage() {
		return page;
	}
	
	public void setHTML(String html) {
		// A new attribute set carrying only the HTML value is passed to setAttributes.
		PeLabel.Attributes attrs = new PeLabel.Attributes();
		attrs.setHtml(html);
		setAttributes(attrs);
	}
	
	public void setURL(String value) {
		PeLabel.Attributes attrs = new PeLabel.Attributes();
		attrs.setLink(value);
		setAttributes(attrs);
	}
	
	public void setOnClick(final IButtonClickListener listener) {
		// A non-null listener is wrapped so that each click event is forwarded to doClick. Null
		// removes the CLICK listeners instead.
		if (listener != null) {
			IPeEventListener l = new IPeEventListener() {
				
				@Override
				public void handleEvent(PeEventObject e) {
					listener.doClick(e);
				}
			};			
			setEventListener(CLICK, l);
		} else {
			removeEventListeners(CLICK);
		}
		
	}

	@Override
	public void setLayoutData(Object layoutData) {
		this.layoutData = layoutData;
	}
	
	@Override
	public Object getLayoutData() {
		return this.layoutData;
	}
	
	/**
	 * Reads the local flag, which is true until setVisible is called.
	 */
	public boolean getVisible() {
		return this.isVisible;
	}
	
	@Override
	public void setVisible(boolean visible) {
		// The flag is stored first, so getVisible returns the requested value whatever the
		// superclass does with it.
		this.isVisible = visible;
		super.setVisible(visible);
	}

	
}
