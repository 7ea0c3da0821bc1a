/*
 * Builds an advanced search screen: a panel of filter rows, each a field combo plus a masked text
 * input, above a paged grid bound to the search's bean set. Clicking the filter button, or
 * pressing Enter in the first row's input, drops empty extra rows, rewrites the search's filters
 * from the rows that have text, runs the search and refreshes the grid. The add button appends a
 * row only when the last remaining row has text. Submitting a grid row hands its index to the
 * select listener and destroys this panel. Picking a field in a row clears that row's input and
 * applies the field's mask.
 */
package framework.web.gui.widget;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeDelegate;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeImage;
import com.lantanor.faces.PeMessages;
import com.lantanor.faces.inputs.PeComboInput;
import com.lantanor.faces.inputs.PeInput;
import com.lantanor.faces.inputs.PeMaskedInput;
import com.lantanor.faces.layouts.PeHorizontalData;
import com.lantanor.faces.layouts.PeVerticalData;
import com.lantanor.faces.listeners.PeKeyEventListener;
import com.lantanor.faces.panels.PeHorizontalPanel;
import com.lantanor.faces.panels.PeVerticalPanel;
import com.mirario.html.events.SubmitEvent;
import com.mirario.html.events.SubmitListener;

import framework.web.gui.widget.models.ISearchModel;
import framework.web.gui.widget.models.ISearchModel.IColumn;
import framework.web.util.DataStoreSearch;

import java.util.HashMap;
import java.util.Map;

public class PageSearchAdvanced extends PeVerticalPanel {

	private DataStoreSearch dsSearch;
	private IPeEventListener selectListener;
	private PeDelegate onAdicionarButtonClicked;
	private PeDelegate onPesquisarButtonClicked;

	private FilterPanel filterPanel;
	private Grid gridView;
	/**
	 * Looked up by onFieldComboChange with the combo's selected key, which is a column's filter
	 * column name, to find the mask for that row.
	 */
	private Map<String, IColumn> columnByName;

	public PageSearchAdvanced(DataStoreSearch dsSearch, IPeEventListener selectListener) {
		super(new PeVerticalPanel.Attributes() {{
			setBackgroundColor("#FFFFFF");
			setSize("100%", "100%");
			setOverflow(PeComposite.Overflow.AUTO);
			setMargin(new int[]{10});
			setSpacing(10);
			setGrabHorizontalSpace(true);
		}});

		this.dsSearch = dsSearch;
		this.selectListener = selectListener;
		// dsSearch must be assigned before this call, because the map is built from its model's
		// grid columns.
		this.columnByName = retrieveColumnByName();

		// Both delegates must exist before FilterPanel is built, since its constructor attaches
		// these fields to the add and filter buttons and would otherwise attach null.
		onAdicionarButtonClicked = new PeDelegate(this, "onAdicionarButtonClicked");
		onPesquisarButtonClicked = new PeDelegate(this, "onPesquisarButtonClicked");

		filterPanel = new FilterPanel();
		PeVerticalData filterLayoutData = new PeVerticalData();
		filterLayoutData.grabWidth = 100;
		add(filterPanel, filterLayoutData);

		PeVerticalData gridLayoutData = new PeVerticalData();
		gridLayoutData.grabWidth = 100;
		// After any dispatch whose selector has the DATA_PROVIDER bit set, focus returns to the
		// first filter input, but only when the filter panel reports itself valid.
		gridView = new Grid("gridView", null) {
			@Override
			protected void dispatch(Integer selector, Map<Object, Object> data) {
				super.dispatch(selector, data);
				if ((selector & DATA_PROVIDER) != 0) {
					if (PageSearchAdvanced.this.filterPanel.isValid())
						PageSearchAdvanced.this.filterPanel.focus();
				}
			}
		};
		configureGrid(gridView);
		add(gridView, gridLayoutData);
	}

	/**
	 * Keys are filter column names, so two columns sharing one filter column leave only the later
	 * column in the map.
	 */
	private Map<String, IColumn> retrieveColumnByName() {
		Map<String, IColumn> result = new HashMap<String, ISearchModel.IColumn>();
		for (IColumn col : dsSearch.getModel().getGridColumns())
			result.put(col.getFilterColumn(), col);
		return result;
	}

	private void configureGrid(Grid gridView) {
		gridView.setDataset(dsSearch.getBeanSet());

		// A page size of zero or less falls back to 10 lines: 0 gives 10, 25 gives 25.
		int maxLines = dsSearch.getModel().getPageSize();
		gridView.setMaxLines((maxLines <= 0) ? 10 : maxLines);

		for (IColumn column : dsSearch.getModel().getGridColumns()) {
			// A negative width is a percentage and any other width is pixels: -30 becomes "30%",
			// 120 becomes "120px" and 0 becomes "0px".
			String width = (column.getWidth() < 0)
						? Math.abs(column.getWidth()) + "%"
						: column.getWidth() + "px";
			GridColumn gc = new GridColumn(column.getCaption(),
										   column.getAlign(),
										   width,
										   column.getFieldName(),
										   true);
			gc.setType(column.getDataType());
			gridView.addColumn(gc);
		}
		gridView.addSubmitListener(new OnGridViewSelectedListener(),
								   PeComponent.EventType.WAIT);
	}

	protected void onAdicionarButtonClicked(PeEventObject event) {
		filterPanel.appendFilter();
	}

	protected void onRemoverButtonClicked(PeEventObject event) {
		System.out.println("onRemoverButtonClicked");
	}

	/**
	 * Empty extra rows are removed before the filters are rebuilt. If execute throws, the grid is
	 * not refreshed and an error dialog is shown instead.
	 */
	protected void onPesquisarButtonClicked(PeEventObject event) {
		filterPanel.clearEmptyFilters();
		filterPanel.updateFilter(dsSearch);
		try {
			dsSearch.execute();
			gridView.refresh();
		} catch (Exception e) {
			e.printStackTrace();
			PeMessages.showDialog("Erro", "Não foi possível executar esta busca. Problemas na comunicação com o banco de dados.");
		}
	}

	/**
	 * With no select listener the submit does nothing and the panel stays open. Otherwise the
	 * listener gets the row index under "row" before the panel destroys itself.
	 */
	private void dispatchSelected(int row) {
		if (selectListener != null) {
			PeEventObject event = new PeEventObject(this);
			event.setInteger("row", row);
			selectListener.handleEvent(event);
			destroy();
		}
	}

	/**
	 * Image button whose four state images and hint depend on the type. configure runs before the
	 * superclass constructor because it is evaluated as the super argument. A type other than the
	 * three constants returns the attributes unchanged.
	 */
	private static class FilterButton extends PeImage {

		public static final int ADD = 0;
		public static final int REMOVE = 1;
		public static final int FILTER = 2;

		private static final String BTN_PATH = "resources/images/adapter/buttonSmall/";

		private static PeImage.Attributes configure(int type, PeImage.Attributes attrs) {
			switch (type) {
			case FilterButton.ADD:
				attrs.addImageState(BTN_PATH + "btn_adicionar_up.gif",
									PeImage.ImageState.NORMAL);
				attrs.addImageState(BTN_PATH + "btn_adicionar_over.gif",
									PeImage.ImageState.SELECTED);
				attrs.addImageState(BTN_PATH + "btn_adicionar_down.gif",
									PeImage.ImageState.PRESSED);
				attrs.addImageState(BTN_PATH + "btn_adicionar_dis.gif",
									PeImage.ImageState.DISABLE);
				attrs.setHint("Adicionar Filtro");
				break;
			case FilterButton.REMOVE:
				attrs.addImageState(BTN_PATH + "btn_excluir_up.gif",
									PeImage.ImageState.NORMAL);
				attrs.addImageState(BTN_PATH + "btn_excluir_over.gif",
									PeImage.ImageState.SELECTED);
				attrs.addImageState(BTN_PATH + "btn_excluir_down.gif",
									PeImage.ImageState.PRESSED);
				attrs.addImageState(BTN_PATH + "btn_excluir_dis.gif",
									PeImage.ImageState.DISABLE);
				attrs.setHint("Remove Filtro");
				break;
			case FilterButton.FILTER:
				attrs.addImageState(BTN_PATH + "btn_filtro_up.gif",
									PeImage.ImageState.NORMAL);
				attrs.addImageState(BTN_PATH + "btn_filtro_over.gif",
									PeImage.ImageState.SELECTED);
				attrs.addImageState(BTN_PATH + "btn_filtro_down.gif",
									PeImage.ImageState.PRESSED);
				attrs.addImageState(BTN_PATH + "btn_filtro_dis.gif",
									PeImage.ImageState.DISABLE);
				attrs.setHint(null);
				break;
			}
			return attrs;
		}

		public FilterButton(int type, Attributes attrs) {
			super(FilterButton.configure(type, attrs));
		}
	}

	/**
	 * Every child is a horizontal row whose child 0 is the field combo and child 1 the masked
	 * input; the casts in canAppendFilter, clearEmptyFilters, updateFilter and getInput rely on
	 * those positions. _fixedRow is the first row and is never removed.
	 */
	private class FilterPanel extends PeVerticalPanel {

		private PeHorizontalPanel _fixedRow;

		public FilterPanel() {
			super(new PeVerticalPanel.Attributes() {{
				setGrabHorizontalSpace(true);
				setSpacing(10);
			}});

			// The return column's description field fills the first row's text with the search's
			// first stored value for that field, and is also the combo's initial selection.
			String selectedFieldName = dsSearch.getModel()
											   .getReturnColumn()
											   .getDescriptionFieldName();

			PeHorizontalPanel.Attributes rowAttrs = new PeHorizontalPanel.Attributes();
			rowAttrs.setGrabVerticalSpace(true);
			rowAttrs.setSpacing(10);
			_fixedRow = new PeHorizontalPanel(rowAttrs);

			PeComboInput.Attributes comboAttrs = new PeComboInput.Attributes();
			comboAttrs.setWidth(100);
			comboAttrs.setListItems(retrieveContent());
			PeComboInput fields = new PeComboInput(comboAttrs);
			_fixedRow.add(fields);

			PeMaskedInput.Attributes inputAttrs = new PeMaskedInput.Attributes();
			inputAttrs.setWidth("100%");
			// Only the fixed row searches on Enter; rows added later have no key listener.
			inputAttrs.setEventListener(PeInput.KEY_PRESSED,
										new OnKeyPressed());
			PeMaskedInput txtInput = new PeMaskedInput(inputAttrs);

			String value = dsSearch.getFirstFilterValue(selectedFieldName);
			if (value != null)
				txtInput.setValue(value);

			PeHorizontalData inputLayoutData = new PeHorizontalData();
			inputLayoutData.grabWidth = 90;
			_fixedRow.add(txtInput, inputLayoutData);

			fields.setEventListener(PeComboInput.VALUE_CHANGED,
									new OnFieldChange(txtInput));

			PeImage.Attributes addAttrs = new PeImage.Attributes();
			addAttrs.addEventListener(PeImage.CLICK,
									  onAdicionarButtonClicked);
			PeImage adicionarBtn = new FilterButton(FilterButton.ADD, addAttrs);
			_fixedRow.add(adicionarBtn);

			PeImage.Attributes searchAttrs = new PeImage.Attributes();
			searchAttrs.addEventListener(PeImage.CLICK,
										 onPesquisarButtonClicked);
			PeImage pesquisarBtn = new FilterButton(FilterButton.FILTER, searchAttrs);
			_fixedRow.add(pesquisarBtn);

			PeVerticalData alignData = new PeVerticalData();
			alignData.horizontalAlignment = PeHorizontalData.ALIGN_CENTER;
			alignData.verticalAlignment = PeHorizontalData.ALIGN_TOP;
			add(_fixedRow, alignData);

			fields.setValue(dsSearch.getModel().getReturnColumn().getDescriptionFieldName());
		}

		/**
		 * Empty rows are cleared first so that the last child is either a row with text or the
		 * fixed row. If the fixed row is empty and alone, nothing is added.
		 */
		protected void appendFilter() {
			clearEmptyFilters();

			if (!canAppendFilter()) return;

			PeHorizontalPanel.Attributes rowAttrs = new PeHorizontalPanel.Attributes();
			rowAttrs.setGrabVerticalSpace(true);
			rowAttrs.setSpacing(10);
			PeHorizontalPanel rowPanel = new PeHorizontalPanel(rowAttrs);

			PeComboInput.Attributes comboAttrs = new PeComboInput.Attributes();
			comboAttrs.setWidth(100);
			comboAttrs.setListItems(retrieveContent());
			PeComboInput fields = new PeComboInput(comboAttrs);
			rowPanel.add(fields);

			PeMaskedInput.Attributes inputAttrs = new PeMaskedInput.Attributes();
			inputAttrs.setWidth("100%");
			PeMaskedInput txtInput = new PeMaskedInput(inputAttrs);
			// New rows start with the model's criteria text rather than empty, and have an add
			// button but no filter button.
			txtInput.setValue(dsSearch.getModel().getCriteria());

			PeHorizontalData inputLayoutData = new PeHorizontalData();
			inputLayoutData.grabWidth = 90;
			rowPanel.add(txtInput, inputLayoutData);

			fields.setEventListener(PeComboInput.VALUE_CHANGED,
									new OnFieldChange(txtInput));

			PeImage.Attributes addAttrs = new PeImage.Attributes();
			addAttrs.addEventListener(PeImage.CLICK,
									  onAdicionarButtonClicked);
			PeImage adicionarBtn = new FilterButton(FilterButton.ADD, addAttrs);
			rowPanel.add(adicionarBtn);

			PeVerticalData alignData = new PeVerticalData();
			alignData.horizontalAlignment = PeHorizontalData.ALIGN_CENTER;
			alignData.verticalAlignment = PeHorizontalData.ALIGN_TOP;
			add(rowPanel, alignData);

			fields.setValue(dsSearch.getModel().getReturnColumn().getDescriptionFieldName());
		}

		/**
		 * Reads the last child, which always exists because the fixed row is never removed.
		 */
		private boolean canAppendFilter() {
			PeHorizontalPanel hp = (PeHorizontalPanel) getChildAt(getChildCount() - 1);
			PeMaskedInput input = (PeMaskedInput) hp.getChildAt(1);
			String value = input.getValue();
			return value != null && value.trim().length() != 0;
		}

		/**
		 * Iterates backwards so deleting a row does not shift the indices still to be visited; the
		 * fixed row is kept even when empty.
		 */
		protected void clearEmptyFilters() {
			for (int i = getChildCount() - 1; i > -1; i--) {
				PeHorizontalPanel hp = (PeHorizontalPanel) getChildAt(i);
				PeMaskedInput input = (PeMaskedInput) hp.getChildAt(1);
				String value = input.getValue();
				if ((value == null || value.trim().length() == 0) && hp != _fixedRow)
					hp.deleteFromParent();
			}
		}

		/**
		 * Maps filter column name to caption, so a combo's value is a filter column name, which is
		 * what updateFilter passes to addFilter and what onFieldComboChange looks up.
		 */
		private Map<Object, String> retrieveContent() {
			Map<Object, String> result = new HashMap<Object, String>();
			for (IColumn col : dsSearch.getModel().getGridColumns()) {
				result.put(col.getFilterColumn(), col.getCaption());
			}
			return result;
		}

		/**
		 * Clears all filters, then adds one per row with text, in display order and trimmed: "
		 * ana " is added as "ana". The parameter shadows the outer dsSearch field.
		 */
		protected void updateFilter(DataStoreSearch dsSearch) {
			dsSearch.clear();
			String value;
			int iSize = getChildCount();
			for (int i = 0; i < iSize; i++) {
				PeHorizontalPanel hp = (PeHorizontalPanel) getChildAt(i);
				PeComboInput combo = (PeComboInput) hp.getChildAt(0);
				PeMaskedInput input = (PeMaskedInput) hp.getChildAt(1);
				value = input.getValue();
				if (value == null || (value = value.trim()).length() <= 0)
					continue;
				dsSearch.addFilter(combo.getStringValue(), value);
			}
		}

		public void focus() {
			PeInput<?> input = getInput();
			if (input != null)
				input.focus();
		}

		/**
		 * Returns the input of the first row, which is the fixed row, or null when there are no
		 * rows.
		 */
		public PeMaskedInput getInput() {
			if (getChildCount() > 0) {
				PeHorizontalPanel hp = (PeHorizontalPanel) getChildAt(0);
				return (PeMaskedInput) hp.getChildAt(1);
			}
			return null;
		}
	}

	/**
	 * An unknown key leaves the input untouched. A known field clears the text before setting the
	 * new mask, so old text is not checked against the new mask, then focuses the input.
	 */
	protected void onFieldComboChange(PeMaskedInput input, PeEventObject event) {
		String value = (String) event.getValues().get("newValue");
		IColumn column = columnByName.get(value);
		if (column != null && value.equals(column.getFilterColumn())) {
			input.setValue(null);
			input.setMask(column.getMask(),
						  null,
						  column.isMaskMerged());
			input.focus();
		}
	}

	private class OnGridViewSelectedListener implements SubmitListener {

		@Override
		public boolean submitPerformed(SubmitEvent e) throws Exception {
			dispatchSelected(e.getRow());
			return false;
		}
	}

	/**
	 * Runs the full search, exactly as if the filter button had been clicked.
	 */
	private class OnKeyPressed extends PeKeyEventListener {

		private static final long serialVersionUID = 1L;

		public OnKeyPressed() {
			// 13 = Enter key
			super(new int[]{13});
		}

		@Override
		public void handleEvent(PeEventObject event) {
			onPesquisarButtonClicked(event);
		}
	}

	/**
	 * Holds one row's input, so a combo change only clears and re-masks the input in its own row.
	 */
	private class OnFieldChange implements IPeEventListener {

		private PeMaskedInput input;

		private OnFieldChange(PeMaskedInput input) {
			this.input = input;
		}

		@Override
		public void handleEvent(PeEventObject event) {
			onFieldComboChange(input, event);
		}
	}
}
