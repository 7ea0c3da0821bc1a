/*
 * Stacks grid tables vertically and fills the newest table cell by cell, cycling through its
 * columns. addTable appends a table and turns column proportions into per-column width data.
 * addField places a widget in the current table, first creating a one-column table if none exists.
 * The width list and column cursor are shared state that each addTable resets, so fields always go
 * into the most recently added table.
 */
package framework.web.gui.widget.adapter;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeGridData;
import com.lantanor.faces.layouts.PeGridLayout;
import com.lantanor.faces.layouts.PeVerticalLayout;

import java.util.ArrayList;

public class BasicDetailFlowColumn extends PeComposite {

	private static final long serialVersionUID = 1L;
	
	private PeVerticalLayout layout;
	private PeGridLayout _curtable;
	/**
	 * Holds one layout data per column of the current table, in column order; it is cleared and
	 * refilled by each addTable.
	 */
	private ArrayList<PeGridData> _colProperties;
	/**
	 * Index of the column the next field takes, from 0 to one less than the column count.
	 */
	private int _colPos = 0;

	private static PeComposite.Attributes config(String name) {
		PeComposite.Attributes result = new PeComposite.Attributes();
		result.setAlias(name);
		return result;
	}
	
	public BasicDetailFlowColumn() {
		this("detailf", null);
	}
	
	private BasicDetailFlowColumn(String name, PeComposite parent) {
		super(config(name));
		PeVerticalLayout.Configuration config = new PeVerticalLayout.Configuration();
		config.setGrabHorizontalSpace(true);
		config.setSpacing(5);
		layout = new PeVerticalLayout(this, config);
		_colProperties = new ArrayList<>();
	}
	
	/**
	 * Throws RuntimeException if any proportion is zero or negative. An empty array produces no
	 * width data.
	 */
	public void addTable(int[] cols) {
		// Reset so the first field of the new table uses column 0's width.
		_colProperties.clear();
		_colPos = 0;
		
		PeComposite panel = new PeComposite();
		panel.setWidth("100%");
		
		PeGridLayout.Configuration config = new PeGridLayout.Configuration(cols.length);
		config.setGrabHorizontalSpace(true);
		config.setGrabVerticalSpace(true);
		config.setHorizontalSpacing(5);
		config.setVerticalSpacing(5);
		_curtable = new PeGridLayout(panel, config);

		double sum = 0;
		for (int i = 0; i < cols.length; i++) {
			int colProportion = cols[i];
			if (colProportion <= 0) {
				throw new RuntimeException("Basic detail do not accept proportions less or equal to zero.");				
			}
			sum += colProportion;
		}
		// Each column gets its share of the total width, as a percentage.
		for (int i = 0; i < cols.length; i++) {
			// sum is a double, so this is floating division. Example: {1,2} gives sum 3, then
			// ceil(33.3)=34 and ceil(66.7)=67, so the rounding up can total more than 100.
			double width =  Math.ceil(cols[i] / sum * 100);
			PeGridData columnData = new PeGridData();
			columnData.grabWidth = width;			
			_colProperties.add(columnData);
		}
		// Earlier tables stay in the stack but get no further fields.
		this.layout.add(panel);
	}
	
	public void addField(PeWidget<?> comp) {
		if (_curtable == null) {
			addTable(new int[] {100});
		}
		// Guards against an empty width list, in which case the widget is added with null layout
		// data.
		PeGridData layoutData = _colPos < _colProperties.size() ? _colProperties.get(_colPos) : null;
		comp.setWidth("100%");
		_curtable.add(comp, layoutData);
		_colPos++;
		// Example: with 3 columns, the fourth field returns to index 0 and reuses the first
		// column's width.
		if (_colPos >= _colProperties.size()) {
			_colPos = 0;
		}		
	}

}
