/*
 * Builds an image widget that acts as a button with four image states: normal, selected, pressed
 * and disable. Each setImg call prefixes the file name with the current image path, keeps the
 * result and registers it for one state. Clicks go through an adapter, which uses the WAIT event
 * type unless another type is given. Enabled and visible states are copied into local flags that
 * the getters read. Themes are ignored.
 */
package framework.web.gui.widget;

import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeImage;
import com.mirario.html.HtmlComponent;
import com.mirario.html.HtmlPage;

import framework.web.gui.widget.events.IButtonClickListener;
import framework.web.gui.widget.events.adapter.PerformerListenerAdapter;

public class ImageButton extends PeImage implements HtmlComponent, HasLayoutData {

	private static final long serialVersionUID = 1L;
	
	private Object layoutData;

	/**
	 * Default prefix for state images; it ends in a slash because names are appended to it
	 * directly.
	 */
	private String _appImagePath = "resources/images/adapter/button/";
	private String _imgIdle;
	private String _imgDown;
	private String _imgOver;
	private String _imgDisable;
	private boolean isEnable = true;
	private boolean isVisible = true;
	
	private HtmlPage page;
	
	public ImageButton(String name, HtmlPage p) {
		// With no image argument, the widget starts with a null image.
		this(name, p, null);
	}

	public ImageButton(final String name, final HtmlPage p, final String imageWithAllStates) {
		super(new Attributes() {
			private static final long serialVersionUID = 1L;
			{
				setAlias(name);
				setImage(imageWithAllStates);				
				// The four state flags are combined into one mask with bitwise OR.
				setImageState(ImageState.NORMAL | ImageState.SELECTED | ImageState.PRESSED | ImageState.DISABLE);				
			}
		});
		
		this.page = p;
	}

	public HtmlPage getPage() {
		return page;
	}	
	
	public void setOnClick(IButtonClickListener listener) {
		// The click listener is registered with the WAIT event type.
		PerformerListenerAdapter.ImageClick.wrap(this, listener, PeComponent.EventType.WAIT);
	}

	public void setOnClick(IButtonClickListener listener, PeComponent.EventType eventType) {
		PerformerListenerAdapter.ImageClick.wrap(this, listener, eventType);
	}

	@Override
	public void setLayoutData(Object layoutData) {
		this.layoutData = layoutData;
	}

	@Override
	public Object getLayoutData() {
		return this.layoutData;
	}

	public void setImagePath(String path) {
		// The slash is always appended, so pass the path without one. Only later setImg calls use
		// the new prefix. For example, setImagePath("img") followed by setImgIdle("a.png") stores
		// "img/a.png".
		_appImagePath = path + "/";
	}
	
	public String getImagePath() {
		return _appImagePath;
	}

	public void setImgOver(String imgOver) {
		this._imgOver = _appImagePath + imgOver;
		addImageState(_imgOver, ImageState.SELECTED);
	}

	public void setImgIdle(String imgIdle) {
		this._imgIdle = _appImagePath + imgIdle;
		addImageState(_imgIdle, ImageState.NORMAL);
	}

	public void setImgDown(String imgDown) {
		this._imgDown = _appImagePath + imgDown;
		addImageState(_imgDown, ImageState.PRESSED);
	}

	public void setImgDisable(String imgDisable) {
		this._imgDisable = _appImagePath + imgDisable;
		addImageState(_imgDisable, ImageState.DISABLE);
	}
	
	public String getImgIdle() {
		return _imgIdle;
	}

	public String getImgDown() {
		return _imgDown;
	}

	public String getImgOver() {
		return _imgOver;
	}

	public String getImgDisable() {
		return _imgDisable;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Delegates to setEnable so both setters update the local flag.
		this.setEnable(enabled);
	}
	
	@Override
	public void setEnable(boolean enabled) {
		this.isEnable = enabled;
		super.setEnable(enabled);
	}
	
	@Override
	public boolean getEnabled() {
		// Reads the local flag, which is true until setEnable or setEnabled is called.
		return this.isEnable;
	}
	
	@Override
	public boolean getVisible() {
		return this.isVisible;
	}
	
	@Override
	public void setVisible(boolean visible) {
		this.isVisible = visible;
		super.setVisible(visible);
	}

	@Override
	public String getTheme() {
		// Themes are not supported: the getter returns null and the setter does nothing.
		return null;
	}

	@Override
	public void setTheme(String theme) {
	}
	
}
