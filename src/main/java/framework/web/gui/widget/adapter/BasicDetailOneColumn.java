/*
 * Grid container with 2 columns by default for detail forms, exposing preset cell layouts that
 * callers pass to setComponentAt. The left and right presets split width 70/30, with the left
 * aligned right and the right aligned left. The center and comp presets span two cells. Setting
 * the public fields _cols and _captionTop has no effect until updateColSpan is called, which
 * recomputes both spans.
 */
package framework.web.gui.widget.adapter;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeGridData;
import com.lantanor.faces.layouts.PeGridLayout;

public class BasicDetailOneColumn extends PeComposite {

	private static final long serialVersionUID = 1L;
	
	private PeGridLayout layout;
	/**
	 * Does not size the grid, which the constructor builds with its own column count; in the code
	 * shown only updateColSpan reads it.
	 */
	public int _cols = 1;
	public int _currentCol = 0;
	public boolean _captionTop;
	public PeGridData _configLayoutCenter;
	public PeGridData _configLayoutLeft;
	public PeGridData _configLayoutRight;
	public PeGridData _configLayoutComp;
	
	public BasicDetailOneColumn() {
		this("detailc", null, 2);
	}

	private static PeComposite.Attributes config(String name) {
		PeComposite.Attributes result = new PeComposite.Attributes();
		result.setWidth("100%");
		result.setAlias(name);
		return result;
	}

	private BasicDetailOneColumn(String name, PeComposite parent, int columns) {
		super(config(name));
		
		PeGridLayout.Configuration config = new PeGridLayout.Configuration(columns);
		config.setHorizontalSpacing(5);
		config.setVerticalSpacing(5);
		this.layout = new PeGridLayout(this, config);
		
		// The center preset spans both default columns, takes the full grab width of 100 and
		// centres its content.
		_configLayoutCenter = new PeGridData();
		_configLayoutCenter.horizontalAlignment = PeGridData.ALIGN_CENTER;
		_configLayoutCenter.verticalAlignment = PeGridData.ALIGN_MIDDLE;
		_configLayoutCenter.grabWidth = 100;
		_configLayoutCenter.horizontalSpan = 2;
		
		_configLayoutLeft = new PeGridData();
		_configLayoutLeft.horizontalAlignment = PeGridData.ALIGN_RIGHT;
		_configLayoutLeft.verticalAlignment = PeGridData.ALIGN_MIDDLE;
		_configLayoutLeft.grabWidth = 70;
		
		_configLayoutRight = new PeGridData();
		_configLayoutRight.horizontalAlignment = PeGridData.ALIGN_LEFT;
		_configLayoutRight.verticalAlignment = PeGridData.ALIGN_MIDDLE;
		_configLayoutRight.grabWidth = 30;
		
		// Spans two cells like the center preset but sets no grab width and aligns left.
		_configLayoutComp = new PeGridData();
		_configLayoutComp.horizontalAlignment = PeGridData.ALIGN_LEFT;
		_configLayoutComp.verticalAlignment = PeGridData.ALIGN_MIDDLE;
		_configLayoutComp.horizontalSpan = 2;
	}
	
	/**
	 * Example: with _cols=3 and _captionTop true, both spans become 3. In any other case,
	 * including _cols=1, they are reset to 2.
	 */
	public void updateColSpan() {
		if ((_cols > 1) && _captionTop) {
			_configLayoutCenter.horizontalSpan = _cols;			
		} else {
			_configLayoutCenter.horizontalSpan = 2;
		}
		if ((_cols > 1) && _captionTop) {
			_configLayoutComp.horizontalSpan = _cols;			
		} else {
			_configLayoutComp.horizontalSpan = 2;
		}
	}

	/**
	 * Cells are filled in the order of calls. cellprops may be one of the shared presets.
	 */
	public void setComponentAt(PeWidget<?> comp, PeGridData cellprops) {
		layout.add(comp, cellprops);
	}

}
