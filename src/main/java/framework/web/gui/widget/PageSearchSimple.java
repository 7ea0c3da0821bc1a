/*
 * Builds a search page with a filter row above a grid. The filter row holds a text box and a
 * filter image button, and the grid is bound to the bean set of a DataStoreSearch. Clicking the
 * button or pressing Enter in the text box runs the same search method. That method writes the
 * typed text into the store's filters, executes the store and refreshes the grid. Submitting a
 * grid row hands its index to an optional select listener and then destroys the page. The store
 * and the search delegate are read by the inner panel and listeners, so both must be set before
 * the filter panel is built.
 */
package framework.web.gui.widget;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeDelegate;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeImage;
import com.lantanor.faces.PeMessages;
import com.lantanor.faces.inputs.PeTextInput;
import com.lantanor.faces.layouts.PeHorizontalData;
import com.lantanor.faces.layouts.PeVerticalData;
import com.lantanor.faces.listeners.PeKeyEventListener;
import com.lantanor.faces.panels.PeHorizontalPanel;
import com.lantanor.faces.panels.PeVerticalPanel;
import com.mirario.html.events.SubmitEvent;
import com.mirario.html.events.SubmitListener;

import framework.web.gui.widget.models.ISearchModel;
import framework.web.util.DataStoreSearch;

import java.util.Map;

public class PageSearchSimple extends PeVerticalPanel{
	private DataStoreSearch dsSearch;
	private IPeEventListener selectListener;
	private PeDelegate onPesquisarButtonClicked;
	private FilterPanel filterPanel;
	private Grid gridView;
	
	public PageSearchSimple(DataStoreSearch dsSearch, IPeEventListener selectListener) {
		super(new Attributes(){{
			setBackgroundColor("#FFFFFF");
			setSize("100%","100%");
			setOverflow(PeComposite.Overflow.AUTO);
			setMargin(new int [] {10});
			setSpacing(10);
			setGrabHorizontalSpace(true);
		}});
		// The store and the delegate are assigned before FilterPanel is built because its
		// constructor reads both through PageSearchSimple.this. Building the panel first would
		// call into a null store.
		this.dsSearch = dsSearch;
		this.selectListener = selectListener;
		// The string passed here matches the method name onPesquisarButtonClicked, so keep the two
		// in step when renaming.
		this.onPesquisarButtonClicked = new PeDelegate(this,"onPesquisarButtonClicked");

		this.filterPanel = new FilterPanel();
		PeVerticalData filterLayoutData = new PeVerticalData();
		filterLayoutData.grabWidth = 100.0D;
		add(this.filterPanel, filterLayoutData);

		PeVerticalData gridLayoutData = new PeVerticalData();
		gridLayoutData.grabWidth = 100.0D;
		// After the normal dispatch, a dispatch whose selector has the DATA_PROVIDER bit set moves
		// focus back to the first filter input, but only when the filter panel reports itself
		// valid.
		this.gridView = new Grid("gridView",null) {
			protected void dispatch(Integer selector, Map<Object, Object> data) {
				super.dispatch(selector, data);
				if (((selector.intValue() & DATA_PROVIDER.intValue()) != 0)
						&& (PageSearchSimple.this.filterPanel.isValid())) {
					PageSearchSimple.this.filterPanel.focus();
				}
			}
		};
		configureGrid(this.gridView);
		add(this.gridView, gridLayoutData);
	}

	/**
	 * Binds the grid to the store's bean set, sizes its page and adds one column per model grid
	 * column, in model order. Row submits go to dispatchSelected with EventType.WAIT.
	 */
	private void configureGrid(Grid gridView) {
		gridView.setDataset(this.dsSearch.getBeanSet());
		int maxLines = this.dsSearch.getModel().getPageSize();
		// A page size of zero or less falls back to 10 lines, so 25 stays 25 while 0 or -1 become
		// 10.
		gridView.setMaxLines(maxLines <= 0 ? 10 : maxLines);

		for (ISearchModel.IColumn column : this.dsSearch.getModel().getGridColumns()) {
			// A negative width is a percentage and a zero or positive one is pixels: -30 gives
			// "30%", 120 gives "120px" and 0 gives "0px".
			String width = column.getWidth() < 0 ? new StringBuilder(String.valueOf(Math.abs(column.getWidth()))).append("%")
					.toString() : new StringBuilder(String.valueOf(column.getWidth())).append("px").toString();
					GridColumn gc = new GridColumn(column.getCaption(), column.getAlign(), width, column.getFieldName(), true);
					gridView.addColumn(gc);
		}

		gridView.addSubmitListener(new OnGridViewSelectedListener(), PeComponent.EventType.WAIT);
	}

	/**
	 * Rebuilds the filters from the inputs, runs the search and refreshes the grid. If execute
	 * throws, the grid is not refreshed and the user is told in a dialog.
	 */
	protected void onPesquisarButtonClicked(PeEventObject event) {
		// This call sits outside the try, so a failure while rebuilding the filters is not turned
		// into the dialog.
		this.filterPanel.updateFilter(this.dsSearch);
		try {
			this.dsSearch.execute();
			this.gridView.refresh();
		} catch (Exception e) {
			e.printStackTrace();
			PeMessages.showDialog("Erro", "Não foi possível executar esta busca. Problemas na comunicação com o banco de dados.");
		}
	}

	/**
	 * Sends the chosen row to the select listener as an event holding the integer "row", then
	 * destroys this page. With no listener, nothing is sent and the page stays open.
	 */
	private void dispatchSelected(int row) {
		if (this.selectListener != null) {
			PeEventObject event = new PeEventObject(this);
			event.setInteger("row", row);
			this.selectListener.handleEvent(event);
			destroy();
		}
	}

	/**
	 * Image button with four state images. Any type other than ADD, REMOVE and FILTER returns attrs
	 * unchanged.
	 */
	private static class FilterButton extends PeImage { 
		public static final int ADD = 0;
		public static final int REMOVE = 1;
		public static final int FILTER = 2;
		/**
		 * configure is static and runs inside the super argument, because instance members can't
		 * be used before the superclass constructor runs. It adds the states to the caller's attrs
		 * object and returns that same object.
		 */
		private static final String BTN_PATH = "resources/images/adapter/buttonSmall/";public FilterButton(int type, Attributes attrs) {
			super(configure(type, attrs));
		}

		private static Attributes configure(int type, Attributes attrs) {
			switch (type) {
			case ADD:
				// Each type registers four images under BTN_PATH, for the states NORMAL, SELECTED,
				// PRESSED and DISABLE.
				attrs.addImageState(BTN_PATH + "btn_adicionar_up.gif", PeImage.ImageState.NORMAL);
				attrs.addImageState(BTN_PATH + "btn_adicionar_over.gif", PeImage.ImageState.SELECTED);
				attrs.addImageState(BTN_PATH + "btn_adicionar_down.gif", PeImage.ImageState.PRESSED);
				attrs.addImageState(BTN_PATH + "btn_adicionar_dis.gif", PeImage.ImageState.DISABLE);
				attrs.setHint("Adicionar Filtro");
				break;
			case REMOVE:
				attrs.addImageState(BTN_PATH + "btn_excluir_up.gif", PeImage.ImageState.NORMAL);
				attrs.addImageState(BTN_PATH + "btn_excluir_over.gif", PeImage.ImageState.SELECTED);
				attrs.addImageState(BTN_PATH + "btn_excluir_down.gif", PeImage.ImageState.PRESSED);
				attrs.addImageState(BTN_PATH + "btn_excluir_dis.gif", PeImage.ImageState.DISABLE);
				attrs.setHint("Remove Filtro");
				break;
			case FILTER:
				attrs.addImageState(BTN_PATH + "btn_filtro_up.gif", PeImage.ImageState.NORMAL);
				attrs.addImageState(BTN_PATH + "btn_filtro_over.gif", PeImage.ImageState.SELECTED);
				attrs.addImageState(BTN_PATH + "btn_filtro_down.gif", PeImage.ImageState.PRESSED);
				attrs.addImageState(BTN_PATH + "btn_filtro_dis.gif", PeImage.ImageState.DISABLE);
				attrs.setHint(null);
			}

			return attrs;
		}
	}

	/**
	 * The constructor adds exactly one row, _fixedRow, made of the text input followed by the
	 * filter button.
	 */
	private class FilterPanel extends PeVerticalPanel {
		private PeHorizontalPanel _fixedRow;

		public FilterPanel() {
			super(new PeVerticalPanel.Attributes() {
				{
					setGrabHorizontalSpace(true);
					setSpacing(10);
				}
			});
			PeHorizontalPanel.Attributes attrs = new PeHorizontalPanel.Attributes();
			attrs.setGrabVerticalSpace(true);
			attrs.setSpacing(10);
			this._fixedRow = new PeHorizontalPanel(attrs);

			PeTextInput.Attributes inputAttrs = new PeTextInput.Attributes();
			inputAttrs.setWidth("100%");
			inputAttrs.setEventListener(PeTextInput.KEY_PRESSED, new PageSearchSimple.OnKeyPressed());

			PeTextInput txtInput = new PeTextInput(inputAttrs);
			// The input starts with the store's first filter value for the return column's
			// description field, which is the same field updateFilter writes to.
			txtInput.setValue(PageSearchSimple.this.dsSearch.getFirstFilterValue(PageSearchSimple.this.dsSearch.getModel().getReturnColumn()
					.getDescriptionFieldName()));

			PeHorizontalData inputLayoutData = new PeHorizontalData();
			inputLayoutData.grabWidth = 90.0D;
			this._fixedRow.add(txtInput, inputLayoutData);

			PeImage.Attributes searchAttrs = new PeImage.Attributes();
			searchAttrs.addEventListener(PeImage.CLICK, PageSearchSimple.this.onPesquisarButtonClicked);
			PeImage pesquisarBtn = new PageSearchSimple.FilterButton(FilterButton.FILTER, searchAttrs);
			this._fixedRow.add(pesquisarBtn);

			PeVerticalData alignData = new PeVerticalData();
			alignData.horizontalAlignment = PeHorizontalData.ALIGN_CENTER;
			alignData.verticalAlignment = PeHorizontalData.ALIGN_TOP;

			add(this._fixedRow, alignData);
		}

		/**
		 * Clears the store, then for each row trims the text of the input at child index 0 and
		 * adds it as a filter on the description field. Null or blank text adds no filter, so "
		 * abc " adds "abc" and "   " adds nothing. Each row must be a PeHorizontalPanel whose
		 * first child is a PeTextInput, or the casts fail.
		 */
		protected void updateFilter(DataStoreSearch dsSearch) {
			dsSearch.clear();
			ISearchModel.IReturnColumn resultColumn = dsSearch.getModel().getReturnColumn();
			int iSize = getChildCount();
			for (int i = 0; i < iSize; i++) {
				PeHorizontalPanel hp = (PeHorizontalPanel) getChildAt(i);
				PeTextInput input = (PeTextInput) hp.getChildAt(0);
				String value = input.getValue();
				if ((value != null) && (((value = value.trim()).length()) > 0))
					dsSearch.addFilter(resultColumn.getDescriptionFieldName(), value);
			}
		}

		/**
		 * Does nothing when there are no rows, and relies on the same row layout as updateFilter.
		 */
		public void focus() {
			if (getChildCount() > 0) {
				PeHorizontalPanel hp = (PeHorizontalPanel) getChildAt(0);
				PeTextInput input = (PeTextInput) hp.getChildAt(0);
				input.focus();
			}
		}
	}

	private class OnGridViewSelectedListener  implements SubmitListener{
		public OnGridViewSelectedListener() {
		}

		public boolean submitPerformed(SubmitEvent e) throws Exception {
			PageSearchSimple.this.dispatchSelected(e.getRow());
			return false;
		}
	}

	private class OnKeyPressed extends PeKeyEventListener{
		private static final long serialVersionUID = 1L;

		public OnKeyPressed() {
			// Registered for key code 13 only, the Enter key.
			super(new int[] { 13 });
		}

		public void handleEvent(PeEventObject eventObject) {
			PageSearchSimple.this.onPesquisarButtonClicked(eventObject);
		}
	}

}
