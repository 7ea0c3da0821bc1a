/*
 * Wraps a grid component in a composite that shows rows from a DataStore, lets the user edit them,
 * and writes the edits back to the DataStore. Configuration setters change a shared column and
 * attribute model and then call refresh, which queues at most one postponed update per pending
 * cycle. When that update runs, updateFromDatastore rebuilds every row from the DataStore and
 * sends either the whole model or only the rows. Cell edits arrive as a change map through the
 * data-changed listener and pass through updateToDatastore, where lookup columns write both a key
 * field and a display text. An optional toolbar adds and deletes rows, and a paging bar appears
 * when a BeanSet spans more than one cached page.
 */
package framework.web.gui.widget;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeDelegate;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.FacesHack;
import com.lantanor.faces.PeButton;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeListView;
import com.lantanor.faces.PePagingBar;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.core.protocol.actions.PostponeAction;
import com.lantanor.faces.layouts.PeVerticalData;
import com.lantanor.faces.layouts.PeVerticalLayout;
import com.lantanor.faces.panels.PeHorizontalPanel;
import com.lantanor.faces.providers.PePagingProvider;
import com.lantanor.util.StringUtils;
import com.mirario.html.HtmlPage;
import com.mirario.sql.DataStore;
import com.mirario.sql.DataStoreRow;

import framework.web.beanset.BeanSet;
import framework.web.gui.widget.events.IEventListener;
import framework.web.gui.widget.events.ListViewUpdateValueListener;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListView extends PeComposite implements HasLayoutData {
	/**
	 * Private set of fixed column types. Each one carries the numeric type code sent to the grid,
	 * is editable and has no arguments. The public constants below expose them only through the
	 * ColumnType interface.
	 */
	private enum CTYPE implements ColumnType {
		CTYPE_DYN(11), CTYPE_PRICE(7), CTYPE_INTEGER(2), CTYPE_FLOAT(3), CTYPE_CHECK(9), CTYPE_COMBO(10), CTYPE_RADIO(8),
		CTYPE_ROWCOLOR(12), CTYPE_LOOKUP(13), CTYPE_UPLOAD(14), CTYPE_EDIT(1), CTYPE_DATE(4), CTYPE_TIME(5),
		CTYPE_DATETIME(6);

		private int type;

		private CTYPE(int type) {
			this.type = type;
		}

		@Override
		public int getType() {
			return type;
		}

		@Override
		public boolean isReadOnly() {
			return false;
		}

		@Override
		public Object getArguments() {
			return null;
		}
	}

	/** Coluna com valor que inicialmente será um inteiro, depois será float. Permite edição do usuário. */
	public static final ColumnType CTYPE_DYN = CTYPE.CTYPE_DYN;

	/** Coluna com valor tipo preço, internamente inteiro, mas exibido em virgula flutuante. Permite edição do usuário. */
	public static final ColumnType CTYPE_PRICE = CTYPE.CTYPE_PRICE;

	/** Coluna com valor inteiro, permite edição do usuário. */
	public static final ColumnType CTYPE_INTEGER = CTYPE.CTYPE_INTEGER;

	/** Coluna com valor em ponto flutuante, permite edição do usuário. */
	public static final ColumnType CTYPE_FLOAT = CTYPE.CTYPE_FLOAT;

	/** Coluna com valor booleano, internamente inteiro (1/0), a exibição é com checkbox. */
	public static final ColumnType CTYPE_CHECK = CTYPE.CTYPE_CHECK;

	/** Coluna com opções de seleção prévia, permite edição do usuário. */
	public static final ColumnType CTYPE_COMBO = CTYPE.CTYPE_COMBO;

	/** Coluna com botões de opção, internamente inteiro (1/0), a exibição é com botões de opção. */
	public static final ColumnType CTYPE_RADIO = CTYPE.CTYPE_RADIO;

	/** Utiliza dialogo de procura/pesquisa para fornecer o valor. */
	public static final ColumnType CTYPE_LOOKUP = CTYPE.CTYPE_LOOKUP;

	/** Utiliza um upload para carregar um documento e guarda o nome do mesmo na coluna correspondente. */
	public static final ColumnType CTYPE_UPLOAD = CTYPE.CTYPE_UPLOAD;

	/** Coluna TYPE_EDIT com data (ano-mes-dia), permite edição do usuário */
	public static final ColumnType CTYPE_DATE = CTYPE.CTYPE_DATE;

	/** Coluna TYPE_EDIT com horário (hora:minuto), permite edição do usuário */
	public static final ColumnType CTYPE_TIME = CTYPE.CTYPE_TIME;

	/** Coluna TYPE_EDIT com data e horário (ano-mes-dia hora:minuto), permite edição do usuário */
	public static final ColumnType CTYPE_DATETIME = CTYPE.CTYPE_DATETIME;

	/** Armazena internamente uma string e é exibido no formato de texto. Permite edição do usuário. */
	public static final ColumnType CTYPE_EDIT = CTYPE.CTYPE_EDIT;

	/** Coluna somente leitura. Converte outro ColumnType em somente leitura */
	public static final ColumnType CTYPE_READONLY = CTYPE_READONLY(CTYPE_EDIT);

	/** Seta a cor de background de uma linha (x,y,z [0..255]) */
	public static final ColumnType CTYPE_ROWCOLOR = CTYPE.CTYPE_ROWCOLOR;

	/**
	 * Event id under which row selections from the grid are fired again to this component's own
	 * listeners; see OnRowSelected.
	 */
	public static final int ROW_SELECTED = 1000;

	/**
	 * Describes a column for addColumn: the numeric grid type, whether the column is read-only,
	 * and an optional argument object that is copied into the column's typeArgs.
	 */
	public static interface ColumnType {
		public int getType();

		public boolean isReadOnly();

		public Object getArguments();
	}

	/**
	 * Builds a read-only column with type code 15 whose argument is the given column index. Each
	 * call returns a new instance.
	 */
	public static final ColumnType CTYPE_CELLCOLOR(int columnIndex) {
		return new ColumnType() {
			@Override
			public Object getArguments() {
				return columnIndex;
			}

			@Override
			public int getType() {
				return 15;
			}

			@Override
			public boolean isReadOnly() {
				return true;
			}
		};
	}

	/** Coluna tipo CTYPE_DYN com os argumentos especificados. Permite edição do usuário */
	public static final ColumnType CTYPE_DYN(int args) {
		// Uses the same type code 11 as the CTYPE_DYN constant, but carries args, which addColumn
		// stores in the column's typeArgs.
		return new ColumnType() {
			@Override
			public Object getArguments() {
				return args;
			}

			@Override
			public int getType() {
				return 11;
			}

			@Override
			public boolean isReadOnly() {
				return false;
			}
		};
	}

	/** Converte outro ColumnType em somente leitura. */
	public static final ColumnType CTYPE_READONLY(final ColumnType type) {
		// Passes the type code and arguments through from the wrapped type and only forces
		// isReadOnly to true. Wrapping a type that is already read-only changes nothing; the
		// CTYPE_READONLY constant wraps CTYPE_EDIT.
		return new ColumnType() {
			@Override
			public Object getArguments() {
				return type.getArguments();
			}

			@Override
			public int getType() {
				return type.getType();
			}

			@Override
			public boolean isReadOnly() {
				return true;
			}
		};
	}

	private HtmlPage page;
	private Object layoutData;

	/**
	 * DataStore shown by the grid. While it is null, refreshes render no rows, and edits, append
	 * and delete do nothing.
	 */
	private DataStore ds;
	private PeVerticalLayout layout;
	private Toolbar toolbar;
	private PeListViewAdapter listView;
	private PePagingBar pagingBar;
	/**
	 * Column, grouping, footer and row model sent to the grid. Setters change it in place, and
	 * clear replaces it.
	 */
	private PeListView.Attributes attrs;
	/**
	 * Pending postponed refresh, or null when none is queued. refresh reuses it, so several calls
	 * in one cycle produce one update.
	 */
	private UpdateListViewAction updateListViewAction;
	/**
	 * Pending toolbar update that holds the requested insert and delete flags, or null when none
	 * is queued.
	 */
	private UpdateToolbarAction updateToolbarAction;
	private ListViewUpdateValueListener updateListener;

	/**
	 * The name becomes the composite's alias. The grid sits in a vertical layout so the toolbar
	 * can later be inserted above it and the paging bar appended below it.
	 */
	public ListView(String name, HtmlPage page) {
		super(new PeComposite.Attributes() {
			{
				setAlias(name);
			}
		});

		this.page = page;

		attrs = new PeListView.Attributes();

		PeVerticalLayout.Configuration config = new PeVerticalLayout.Configuration();
		layout = new PeVerticalLayout(this, config);

		listView = new PeListViewAdapter();
		// Edits reported by the grid under event id 16 are written back through OnDataChanged. Row
		// selections under id 2 are fired again as ROW_SELECTED.
		listView.setEventListener(Integer.valueOf(16), new OnDataChanged(), EventType.DEFAULT);
		listView.setEventListener(Integer.valueOf(2), new OnRowSelected(), EventType.DEFAULT);
		layout.add(listView);
	}

	public HtmlPage getPage() {
		return page;
	}

	@Override
	public void setLayoutData(Object data) {
		layoutData = data;
	}

	@Override
	public Object getLayoutData() {
		return layoutData;
	}

	public void setWidth(Integer value) {
		listView.setWidth(value);
	}

	@Override
	public void setWidth(String value) {
		listView.setWidth(value);
	}

	public void setHeight(Integer value) {
		listView.setHeight(value);
	}

	@Override
	public void setHeight(String value) {
		listView.setHeight(value);
	}

	/**
	 * Each attribute setter below changes the shared model and then queues a full refresh, because
	 * only a full refresh resends the attributes.
	 */
	public void setFixedColumns(int length) {
		attrs.setFixedColumns(length);
		refresh();
	}

	public void setReadOnly(boolean b) {
		attrs.setReadOnly(b);
		refresh();
	}

	public void setHeaderHeight(int i) {
		attrs.setHeaderHeight(i);
		refresh();
	}

	public void enableSortingColumns(boolean b) {
		attrs.setSortEnabled(b);
		refresh();
	}

	public void setShowZeros(boolean b) {
		attrs.setShowZeros(b);
		refresh();
	}

	public void setVScrollAlwaysVisible(boolean b) {
		attrs.setVerticalScroll(b);
		refresh();
	}

	/**
	 * Keeps the local selection in step with what is sent to the grid. synchronizeData later
	 * overwrites it with what the client reports.
	 */
	public void setSelectedCol(int colIndex) {
		listView.selectedCol = colIndex;
		listView.selectColumn(colIndex);
	}

	public int getSelectedCol() {
		return listView.selectedCol;
	}

	public void setSelectedRow(int rowIndex) {
		listView.selectedRow = rowIndex;
		listView.selectRow(rowIndex);
	}

	public int getSelectedRow() {
		return listView.selectedRow;
	}

	/**
	 * The flag is set on the pending toolbar action, so that action must exist first. A new action
	 * starts with both flags false, so a flag not set in the cycle that created the action is
	 * applied as false, and its button is removed.
	 */
	public void enableInsert(boolean enable) {
		refreshToolbar();
		updateToolbarAction.enableInsert = enable;
	}

	public void enableDelete(boolean enable) {
		refreshToolbar();
		updateToolbarAction.enableDelete = enable;
	}

	/**
	 * Copies footer texts onto columns by position, up to the shorter of the two lengths. With
	 * five texts and three columns, only the first three are used. A null list does nothing.
	 */
	public void setFooter(List<String> footer) {
		if (footer != null) {
			PeListView.Column column;
			int iSize = Math.min(footer.size(), attrs.getColumnCount()), i;

			for (i = 0; i < iSize; i++) {
				column = attrs.getColumn(i);
				column.footValue = footer.get(i);
			}
			refresh();
		}
	}

	public void setDataStore(DataStore dataStore) {
		ds = dataStore;
		refresh();
	}

	public DataStore getDataStore() {
		return ds;
	}

	/**
	 * Replaces the whole model and drops every column, grouping, footer and row. Columns must be
	 * added again before any data shows.
	 */
	public void clear() {
		attrs = new PeListView.Attributes();
		refresh();
	}

	public GridColumn addColumn(String fieldName, ColumnType type, String title, int width, String align) {
		return addColumn(fieldName, type, title, width, align, null);
	}

	/**
	 * A null type leaves the column type at 0, and updateFromDatastore later replaces it with a
	 * type inferred from the DataStore column. The width is passed as a bare number string, so
	 * LVGridColumn parses it as a plain integer.
	 */
	public GridColumn addColumn(String fieldName, ColumnType type, String title, int width, String align, String color) {
		LVGridColumn col = new LVGridColumn();

		if (type != null) {
			col.setType(type.getType());
			col.attrs.typeArgs = type.getArguments();
			col.attrs.readOnly = type.isReadOnly();
		}
		col.setFieldName(fieldName);
		col.setTitle(title);
		col.setWidth(String.valueOf(width));
		col.setAlign(align);
		col.setColor(color);

		// The check runs after the column is built but before it is added, so a null field name
		// leaves the model unchanged.
		if (col.getFieldName() == null) {
			throw new RuntimeException("É obrigatório informar o nome do campo");
		}

		attrs.addColumn(col.attrs);
		// The column's index is its position in the model. The same index is the column key in the
		// change maps that updateToDatastore reads.
		col.setIndex(attrs.getColumnCount() - 1);
		refresh();
		return col;
	}

	public void addColumnGroup(String caption, int columnIndex, int length) {
		attrs.addGrouping(caption, columnIndex, length);
		refresh();
	}

	/**
	 * Finds the column by field name and replaces its items with the map's entries, turning each
	 * value into text. An unknown name is ignored and no refresh is queued.
	 */
	public void setComboOptions(String fieldName, Map options) {
		PeListView.Column column = attrs.getColumnByName(fieldName);

		if (column != null) {
			column.clearItens();
			Iterator<Map.Entry<Object, Object>> it = options.entrySet().iterator();
			Map.Entry<Object, Object> entry;

			while (it.hasNext()) {
				entry = it.next();
				column.addItem(entry.getKey(), String.valueOf(entry.getValue()));
			}
			refresh();
		}
	}

	public void setOnCellClick(IEventListener onCellClick) {
		setOnCellClick(onCellClick, EventType.DEFAULT);
	}

	/**
	 * Cell clicks come from grid event id 1. The listener receives this component and the event
	 * values, and a true redraw value in the event then triggers a full refresh. Passing null
	 * removes the registered listeners.
	 */
	public void setOnCellClick(IEventListener onCellClick, EventType eventType) {
		if (onCellClick != null) {

			listView.setEventListener(Integer.valueOf(1), new IPeEventListener() {
				private static final long serialVersionUID = 1L;

				@Override
				public void handleEvent(PeEventObject event) {
					onCellClick.handleEvent(ListView.this, event.getValues());
					if (event.asBoolean("redraw"))
						refresh();
				}
			}, eventType);
		} else {
			listView.removeEventListeners(1);
		}
	}

	public void setOnColumnClick(IEventListener onCellClick) {
		setOnColumnClick(onCellClick, EventType.DEFAULT);
	}

	/**
	 * Works like setOnCellClick but for column clicks, which use grid event id 4.
	 */
	public void setOnColumnClick(IEventListener onColumnClick, EventType eventType) {
		if (onColumnClick != null) {

			listView.setEventListener(Integer.valueOf(4), new IPeEventListener() {

				@Override
				public void handleEvent(PeEventObject event) {
					onColumnClick.handleEvent(ListView.this, event.getValues());
					if (event.asBoolean("redraw"))
						refresh();
				}
			}, eventType);
		} else {
			listView.removeEventListeners(4);
		}
	}

	/**
	 * Called after updateToDatastore writes each DataStore cell, with the row index and the
	 * DataStore column index.
	 */
	public void setOnUpdateValue(ListViewUpdateValueListener listener) {
		updateListener = listener;
	}

	/**
	 * Inserts a DataStore row and appends a matching empty grid row directly, without a refresh.
	 * The new row becomes the selected row.
	 */
	protected void append() {
		if (ds != null) {
			Object[] row;

			// Grid rows carry one extra trailing slot that holds the DataStore row index, the same
			// layout updateFromDatastore builds.
			row = new Object[attrs.getColumnCount() + 1];
			row[attrs.getColumnCount()] = (listView.selectedRow = ds.insertRow()); // <-- Índice da linha
			attrs.addRow(row);
			listView.appendRow(row);
		}
	}

	/**
	 * Needs a selected row. After the delete, the selection is clamped to the new last row: with
	 * three rows and row 2 selected, it becomes 1, and deleting the only row leaves -1.
	 */
	protected void delete() {
		if (ds != null && listView.selectedRow >= 0) {
			ds.deleteRow(listView.selectedRow);
			listView.deleteRow(new Object[] { listView.selectedRow });
			listView.selectedRow = Math.min(listView.selectedRow, ds.getRowCount() - 1);
			// A light refresh rebuilds the rows, so their trailing indexes are taken from the
			// DataStore again after the removal.
			refresh(true);
		}
	}

	public void refresh() {
		refresh(false);
	}

	/**
	 * Merges refreshes: only the first call while no update is pending queues an action, and any
	 * later non-light call turns it into a full one. For example, refresh(true) then refresh()
	 * sends the whole model once, and refresh() then refresh(true) also stays full, because light
	 * mode is never switched back on.
	 */
	public void refresh(boolean lightMode) {
		if (updateListViewAction == null) {
			updateListViewAction = new UpdateListViewAction(lightMode);
			FacesHack.response(this).pushAction(updateListViewAction);
		}
		if (!lightMode) {
			updateListViewAction.cancelLightMode();
		}
	}

	/**
	 * Queues one postponed toolbar update per cycle. Callers set its flags afterwards.
	 */
	private void refreshToolbar() {
		if (updateToolbarAction == null) {
			updateToolbarAction = new UpdateToolbarAction();
			FacesHack.response(this).pushAction(updateToolbarAction);
		}
	}

	/**
	 * Creates the toolbar at the top of the layout when either button is wanted, and removes it
	 * completely when neither is.
	 */
	private void updateToolbar(UpdateToolbarAction action) {
		if (action.enableInsert || action.enableDelete) {
			if (toolbar == null) {
				toolbar = new Toolbar();
				layout.addAt(0, toolbar, new PeVerticalData());
			}
			toolbar.showInsert(action.enableInsert);
			toolbar.showDelete(action.enableDelete);
		} else if (toolbar != null) {
			toolbar.deleteFromParent();
			toolbar = null;
		}
	}

	/**
	 * Runs when the postponed refresh executes. The defaults describe a single page; only a
	 * BeanSet with a positive cached-row count supplies paging values.
	 */
	private void updateFromDatastore(boolean lightMode) {
		int pageCount = 1, pageSize = 20, page = 0;

		if (this.ds instanceof BeanSet) {
			BeanSet bs = (BeanSet) this.ds;

			pageSize = bs.getCachedRows();
			if (pageSize > 0) {
				// The BeanSet page is taken as 1-based and the bar's page as 0-based, so cached
				// page 1 becomes 0, and anything below 1 is clamped to 0.
				page = Math.max(bs.getCurrentCachedPage() - 1, 0);
				// The page count is the quotient of records by page size, plus one more page when
				// a remainder is left.
				pageCount = ((int)Math.ceil(bs.reccount() / pageSize)) + ((bs.reccount() % pageSize) == 0 ? 0 : 1);
			}
		}

		// The paging bar exists only while there is more than one page. It is created once,
		// updated in place afterwards, and removed when paging no longer applies.
		if (pageCount > 1) {
			if (pagingBar == null) {
				PePagingBar.Attributes attrs = new PePagingBar.Attributes();

				attrs.setPageSize(pageSize);
				attrs.setPage(page);
				attrs.setPageCount(pageCount);
				attrs.setWidth("100%");
				// Bound to onPageRequest by the method's name as a string, so renaming that method
				// breaks page loading.
				attrs.setEventListener(PePagingBar.LOAD, new PeDelegate(this, "onPageRequest"));
				pagingBar = new PePagingBar(attrs);
				layout.add(pagingBar, new PeVerticalData() {
					{
						this.grabWidth = 100.0;
					}
				});
			} else {
				pagingBar.update(page, pageSize, pageCount);
			}
		} else if (pagingBar != null) {
			pagingBar.deleteFromParent();
			pagingBar = null;
		}

		PeListView.Attributes attrs = this.attrs;
		// Rows are always rebuilt from scratch. With no DataStore, the grid gets an empty row
		// list.
		attrs.clearRows();
		if (ds != null) {
			int[] fields = new int[attrs.getColumnCount()];
			int[] keys = new int[attrs.getColumnCount()];
			PeListView.Column column;
			int iSize = ds.getRowCount(), i, jSize = attrs.getColumnCount(), j;
			Object[] row;
			DataStoreRow dsRow;
			Object value;

			// The first pass resolves, for each model column, the DataStore column index by name
			// and, for lookup columns, the index of the key field.
			for (j = 0; j < jSize; j++) {
				column = attrs.getColumn(j);
				fields[j] = ds.getColumnIndex(column.name);
				// Type 0 means addColumn received no type. The type is inferred once and stored,
				// and the resulting codes match the CTYPE constants, with plain edit (1) as the
				// fallback. Columns whose field is not found stay at 0.
				if (column.type == 0) {
					if (fields[j] >= 0) {
						// Deduz o tipo da coluna a partir do tipo de dado do DataStore
						switch (ds.getColumnDataType(fields[j])) {
						case 1:
							column.type = 2;
							break;
						case 2:
							column.type = 6;
							break;
						case 3:
						case 7:
							column.type = 3;
							break;
						case 8:
							column.type = 4;
							break;
						case 9:
							column.type = 5;
							break;
						default:
							column.type = 1;
						}
					}
				}
				// A key field given by name is resolved on every rebuild, and one given by index
				// uses its stored index. Non-lookup columns get -1 as a marker.
				if (column.lookupHandler instanceof TextLookupAdapter) {
					TextLookupAdapter adapter = (TextLookupAdapter) column.lookupHandler;
					String keyField = adapter.keyFieldName;
					if (keyField != null) {
						keys[j] = ds.getColumnIndex(keyField);
					} else {
						keys[j] = adapter.keyFieldIndex;
					}
				} else {
					keys[j] = -1;
				}
			}

			Calendar calendar = Calendar.getInstance();

			// The second pass builds one grid row per DataStore row, with a trailing slot for the
			// row index.
			for (i = 0; i < iSize; i++) {
				row = new Object[jSize + 1];
				dsRow = ds.getDataStoreRow(i, 0);
				for (j = 0; j < jSize; j++) {
					if (keys[j] == -1) {
						value = dsRow.getData(fields[j]);
						// Timestamp is tested before Date because it is a subclass of Date.
						// Timestamps become "yyyy-MM-dd HH:mm" and other dates "yyyy-MM-dd". The
						// zero-based Calendar month is shifted by one, so March is written as
						// "03".
						if (value instanceof Timestamp) {
							calendar.setTime((Date) value);
							value = StringUtils.leftPad(String.valueOf(calendar.get(Calendar.YEAR)), '0', 4)
									+ "-" + StringUtils.leftPad(String.valueOf(calendar.get(Calendar.MONTH) + 1), '0', 2)
									+ "-" + StringUtils.leftPad(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), '0', 2)
									+ " " + StringUtils.leftPad(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)), '0', 2)
									+ ":" + StringUtils.leftPad(String.valueOf(calendar.get(Calendar.MINUTE)), '0', 2);
						} else if (value instanceof Date) {
							calendar.setTime((Date) value);
							value = StringUtils.leftPad(String.valueOf(calendar.get(Calendar.YEAR)), '0', 4)
									+ "-" + StringUtils.leftPad(String.valueOf(calendar.get(Calendar.MONTH) + 1), '0', 2)
									+ "-" + StringUtils.leftPad(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), '0', 2);
						}
						row[j] = value;
					} else {
						// A lookup cell holds a pair of key value and display text. A null key
						// leaves the cell empty even when text exists.
						value = dsRow.getData(keys[j]);
						if (value != null) {
							row[j] = new Object[] { value, dsRow.getData(fields[j]) };
						} else {
							row[j] = null;
						}
					}
				}
				row[jSize] = i;
				attrs.addRow(row);
			}
		}

		// Light mode replaces only the rows on the client. Full mode resends the whole model,
		// including any column changes.
		if (lightMode) {
			listView.setRows(attrs.getRows());
		} else {
			listView.setAttributes(attrs);
		}
	}

	/**
	 * Handles a page load from the paging bar. For a BeanSet with paging, it moves to the first
	 * record of the requested page (page 2 with 20 rows goes to record 40), recomputes the page
	 * count as updateFromDatastore does, and queues a light refresh to send the rows. Otherwise
	 * the provider is returned as built from the event.
	 */
	protected PePagingProvider onPageRequest(PeEventObject event) {
		PePagingProvider provider = new PePagingProvider(event);

		if (this.ds instanceof BeanSet) {
			BeanSet bs = (BeanSet) this.ds;

			provider.setPageSize(bs.getCachedRows());
			if (provider.getPageSize() > 0) {
				bs.go(provider.getPage() * provider.getPageSize());
				provider.setPageCount((int) Math.ceil(bs.reccount() / provider.getPageSize())
						+ ((bs.reccount() % provider.getPageSize()) == 0 ? 0 : 1));
				refresh(true);
				event.setBoolean("update", false);
			}
		}

		return provider;
	}

	/**
	 * Applies grid edits keyed by row index and then by model column index. Rows at or past the
	 * DataStore row count are skipped, and each written cell is reported to updateListener.
	 */
	private void updateToDatastore(Map<Number, Map<Number, Object>> changes) {
		Map.Entry<Number, Map<Number, Object>> row;
		Map.Entry<Number, Object> col;
		Iterator<Map.Entry<Number, Map<Number, Object>>> it;
		Iterator<Map.Entry<Number, Object>> jt;
		PeListView.Column column;

		for (it = changes.entrySet().iterator(); it.hasNext();) {
			row = it.next();

			final int rowIndex = row.getKey().intValue();
			if (rowIndex < ds.getRowCount()) {
				for (jt = row.getValue().entrySet().iterator(); jt.hasNext();) {
					col = jt.next();

					final int colIndex = col.getKey().intValue();
					Object value = col.getValue();
					column = attrs.getColumn(colIndex);
					// Null values are written as null. For lookup columns, only a [code, text]
					// list from a TextLookupAdapter is kept: the code goes to the key field and
					// the text to the column. Any other value, or a null code, becomes null.
					// Non-string values are stored as their toString text.
					if (value != null) {
						PeListView.LookupHandler handler = listView.getLkHandler(colIndex);
						if (handler != null) {
							if (value instanceof List && handler instanceof TextLookupAdapter) {
								TextLookupAdapter adapter = (TextLookupAdapter) handler;
								Object code = ((List<?>) value).get(0);

								if (code != null) {
									value = ((List<?>) value).get(1);
									// A key field given by name has its index resolved here the
									// first time and kept on the adapter for later edits.
									if (adapter.keyFieldIndex < 0) {
										adapter.keyFieldIndex = ds.getColumnIndex(adapter.keyFieldName);// Pego o indice do campo no datastore
									}
									ds.setAny(rowIndex, adapter.keyFieldIndex, code.toString());// Atribuo o codigo do registro selecionado no datastore
									if (updateListener != null) {
										updateListener.handleEvent(this, rowIndex, adapter.keyFieldIndex);
									}
								} else {
									value = null;
								}
							} else {
								value = null; // Não atualiza no persistence
							}
						}
						if (value != null && !(value instanceof String)) {
							value = value.toString();
						}
					}

					// The DataStore column is looked up again by name because the model and
					// DataStore column orders can differ.
					int columnIndex = ds.getColumnIndex(column.name);
					ds.setAny(rowIndex, columnIndex, value);
					if (updateListener != null) {
						updateListener.handleEvent(this, rowIndex, columnIndex);
					}
				}
			}
		}
	}

	/**
	 * Postponed action behind refresh. execute clears the pending field before updating, so a
	 * refresh requested during the update queues a new action instead of changing the one already
	 * running.
	 */
	private class UpdateListViewAction extends PostponeAction {
		private static final long serialVersionUID = 1L;

		private boolean lightMode;

		public UpdateListViewAction(boolean lightMode) {
			this.lightMode = lightMode;
		}

		public void cancelLightMode() {
			lightMode = false;
		}

		public Long getId() {
			return ListView.this.getId();
		}

		public Object getKey() {
			return this.toString();
		}

		public void execute() {
			ListView.this.updateListViewAction = null;
			ListView.this.updateFromDatastore(lightMode);
		}
	}

	/**
	 * Postponed action behind the toolbar. enableInsert and enableDelete set its public flags, and
	 * execute clears the pending field before applying them.
	 */
	private class UpdateToolbarAction extends PostponeAction {
		private static final long serialVersionUID = 1L;
		public boolean enableInsert;
		public boolean enableDelete;

		public Long getId() {
			return ListView.this.getId();
		}

		public Object getKey() {
			return this.toString();
		}

		public void execute() {
			ListView.this.updateToolbarAction = null;
			ListView.this.updateToolbar(this);
		}
	}

	/**
	 * Fires the grid's row selection again under ROW_SELECTED, passing along the original event.
	 */
	private class OnRowSelected implements IPeEventListener {
		@Override
		public void handleEvent(PeEventObject event) {
			fireEvent(Integer.valueOf(ROW_SELECTED), event);
		}
	}

	/**
	 * Horizontal bar above the grid with the insert button first and the delete button last.
	 * Buttons are created on demand and removed, not hidden, when disabled.
	 */
	private class Toolbar extends PeHorizontalPanel {
		private PeButton insertButton, deleteButton;

		public Toolbar() {
			super(new PeHorizontalPanel.Attributes() {
				{
					this.setSpacing(5);
					this.setMargin(new int[] { 0, 0, 2, 0 });
				}
			});
		}

		private PeButton createButton(String caption, String iconClass) {
			PeButton.Attributes attrs = new PeButton.Attributes();
			attrs.setIcon(iconClass);
			attrs.setText(caption);
			return new PeButton(attrs);
		}

		public void showInsert(boolean enable) {
			if (enable) {
				if (insertButton == null) {
					// Clicking adds a DataStore row through append.
					insertButton = createButton("Adicionar", "AdapterListView-new-button");
					insertButton.setEventListener(PeButton.CLICK, new IPeEventListener() {
						@Override
						public void handleEvent(PeEventObject event) {
							ListView.this.append();
						}
					});
					this.addAt(0, insertButton);
				}
				insertButton.setVisible(enable);
			} else if (insertButton != null) {
				insertButton.deleteFromParent();
				insertButton = null;
			}
		}

		public void showDelete(boolean enable) {
			if (enable) {
				if (deleteButton == null) {
					// Clicking removes the selected row through delete.
					deleteButton = createButton("Excluir", "AdapterListView-delete-button");
					deleteButton.setEventListener(PeButton.CLICK, new IPeEventListener() {
						@Override
						public void handleEvent(PeEventObject event) {
							ListView.this.delete();
						}
					});

					this.add(deleteButton);
				}
				deleteButton.setVisible(enable);
			} else if (deleteButton != null) {
				deleteButton.deleteFromParent();
				deleteButton = null;
			}
		}
	}

	/**
	 * Reads the "changes" map from an edit event and applies it. Edits that arrive with no
	 * DataStore or no changes are dropped.
	 */
	private class OnDataChanged implements IPeEventListener {
		@Override
		@SuppressWarnings("unchecked")
		public void handleEvent(PeEventObject event) {
			if (ds != null) {
				Map<Number, Map<Number, Object>> changes = (Map<Number, Map<Number, Object>>) event.getObject("changes");

				if (changes != null) {
					updateToDatastore(changes);
				}
			}
		}
	}

	/**
	 * Grid subclass that tracks the selected row and column reported by the client, where -1 means
	 * none.
	 */
	private static class PeListViewAdapter extends PeListView {
		private static final long serialVersionUID = 1L;

		private int selectedCol, selectedRow;

		public PeListViewAdapter() {
			super();

			selectedCol = -1;
			selectedRow = -1;
		}

		/**
		 * Redeclaring the protected method in this package makes it callable from
		 * ListView.updateToDatastore.
		 */
		@Override
		protected LookupHandler getLkHandler(int columnIndex) {
			return super.getLkHandler(columnIndex);
		}

		/**
		 * The client may send "col" and "row" as strings. They are converted to Long and written
		 * back so the superclass sees numbers. A non-numeric string makes new Long throw
		 * NumberFormatException, and any other non-number value sets the selection to -1.
		 */
		@Override
		@SuppressWarnings("unchecked")
		protected void synchronizeData(Map<PeComponent, Integer> deferredEvents, Map<Object, Object> data) {
			if (data.containsKey("col")) {
				Object col = data.get("col");

				if (col instanceof String) {
					col = new Long((String) col);
					data.put("col", col);
				}
				if (col instanceof Number) {
					selectedCol = ((Number) col).intValue();
				} else {
					selectedCol = -1;
				}
			}
			if (data.containsKey("row")) {
				Object row = data.get("row");

				if (row instanceof String) {
					row = new Long((String) row);
					data.put("row", row);
				}
				if (row instanceof Number) {
					selectedRow = ((Number) row).intValue();
				} else {
					selectedRow = -1;
				}
			}
			super.synchronizeData(deferredEvents, data);
		}
	}

	/**
	 * Column description that copies every setter into a PeListView.Column. addColumn puts that
	 * copy into the model, and the grid uses only that copy.
	 */
	private static class LVGridColumn extends GridColumn {
		private PeListView.Column attrs;

		public LVGridColumn() {
			super();
			this.attrs = new PeListView.Column();
		}

		@Override
		public void setTitle(String title) {
			super.setTitle(title);
			this.attrs.caption = title;
		}

		@Override
		public void setFieldName(String fieldName) {
			super.setFieldName(fieldName);
			this.attrs.name = fieldName;
		}

		@Override
		public void setReadOnly(boolean b) {
			super.setReadOnly(b);
			this.attrs.readOnly = b;
		}

		/**
		 * Accepts "120px", "50%" or "120" and keeps just the number, so 50% and 50 are stored
		 * alike. Null or unparsable text stores null.
		 */
		@Override
		public void setWidth(String width) {
			super.setWidth(width);
			try {
				if ((width != null) && width.endsWith("px")) {
					this.attrs.width = new Integer(width.substring(0, width.length() - 2));
				} else if ((width != null) && width.endsWith("%")) {
					this.attrs.width = new Integer(width.substring(0, width.length() - 1));
				} else if (width != null) {
					this.attrs.width = new Integer(width);
				} else {
					this.attrs.width = null;
				}
			} catch (NumberFormatException exn) {
				this.attrs.width = null;
			}
		}

		@Override
		public void setAlign(String align) {
			super.setAlign(align);
			this.attrs.align = align;
		}

		@Override
		public void setType(int value) {
			super.setType(value);
			this.attrs.type = value;
		}

		@Override
		public void setColor(String color) {
			super.setColor(color);
			this.attrs.color = color;
		}

		/**
		 * Forces the combo type code 10 and appends the map's entries as items without clearing
		 * earlier ones. Options that are not a map only change the type.
		 */
		@Override
		public void setComboOptions(Object options) {
			super.setComboOptions(options);
			this.attrs.type = 10;
			if (options instanceof Map) {
				Map comboOptions = (Map) options;
				Iterator<Map.Entry<Object, Object>> it = comboOptions.entrySet().iterator();
				Map.Entry<Object, Object> entry;

				while (it.hasNext()) {
					entry = it.next();
					this.attrs.addItem(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
		}

		/**
		 * The footer becomes an aggregate formula string for sum, average or count. Any other
		 * operation clears the footer.
		 */
		@Override
		public void setOperation(int operation) {
			super.setOperation(operation);
			switch (operation) {
			case OP_SUM:
				this.attrs.footValue = "SUM()";
				break;
			case OP_AVG:
				this.attrs.footValue = "AVG()";
				break;
			case OP_COUNT:
				this.attrs.footValue = "COUNT()";
				break;
			default:
				this.attrs.footValue = null;
				break;
			}
		}

		/**
		 * A lookup adapter records the index of the column it belongs to.
		 */
		@Override
		public void setIndex(int index) {
			super.setIndex(index);
			if (this.attrs.lookupHandler instanceof TextLookupAdapter)
				((TextLookupAdapter) this.attrs.lookupHandler).columnIndex = index;
		}

		/**
		 * A TextLookup input widget turns the column into a lookup whose key field is given by
		 * DataStore index. Any other widget removes the lookup.
		 */
		@Override
		public void setInputWidget(PeWidget<?> value, int fieldIndex) {
			super.setInputWidget(value, fieldIndex);
			if (value instanceof TextLookup) {
				this.attrs.lookupHandler = new TextLookupAdapter(fieldIndex, (TextLookup) value);
			} else {
				this.attrs.lookupHandler = null;
			}
		}

		/**
		 * Works like the index-based overload, but the key field is given by name and resolved
		 * against the DataStore later.
		 */
		@Override
		public void setInputWidget(PeWidget<?> value, String fieldName) {
			super.setInputWidget(value, fieldName);
			if (value instanceof TextLookup) {
				this.attrs.lookupHandler = new TextLookupAdapter(fieldName, (TextLookup) value);
			} else {
				this.attrs.lookupHandler = null;
			}
		}
	}

	// - AdapterLookup ---------------------------------------
	private static class TextLookupAdapter implements PeListView.LookupHandler, Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * For a key field given by name, keyFieldIndex stays -1 until updateToDatastore resolves
		 * it. columnIndex is set by LVGridColumn.setIndex.
		 */
		String keyFieldName;
		int keyFieldIndex, columnIndex;
		TextLookup lookup;
		private IPeEventListener updateListener;

		public TextLookupAdapter(String keyFieldName, TextLookup lookup) {
			this.keyFieldName = keyFieldName;
			this.keyFieldIndex = -1;
			this.lookup = lookup;
			initialize();
		}

		public TextLookupAdapter(int keyFieldIndex, TextLookup lookup) {
			this.keyFieldName = null;
			this.keyFieldIndex = keyFieldIndex;
			this.lookup = lookup;
			initialize();
		}

		/**
		 * Listens for the lookup dialog closing and forwards the result through slotDialogClosed.
		 */
		private void initialize() {
			lookup.setEventListener(Integer.valueOf(TextLookup.EVENT_DIALOG_CLOSED), new IPeEventListener() {
				@Override
				public void handleEvent(PeEventObject event) {
					slotDialogClosed(event);
				}
			});
		}

		/**
		 * The lookup is destroyed unless the replacement handlers still contain an adapter for the
		 * very same lookup object, which keeps a reused lookup alive. A null map always destroys
		 * it.
		 */
		public void destroy(Map<Integer, PeListView.LookupHandler> newHandlers) {
			if (newHandlers != null) {
				Iterator<PeListView.LookupHandler> iterator = newHandlers.values().iterator();

				while (iterator.hasNext()) {
					PeListView.LookupHandler handler = iterator.next();

					if ((handler instanceof TextLookupAdapter) && (((TextLookupAdapter) handler).lookup == lookup)) {
						return;// Já existe o handler, não vai destruí-lo
					}
				}
				lookup.destroy();
			} else {
				lookup.destroy();
			}
		}

		public void setUpdateListener(IPeEventListener listener) {
			this.updateListener = listener;
		}

		/**
		 * Seeds the lookup with the current key and the search text, then runs a search. The
		 * result's action is 1, with code and text, when the search resolves a value; 2 when it
		 * does not but a valid dialog exists; and 0 otherwise, including when the search throws.
		 */
		public Map<String, Object> search(String searchText, Object curKey, String curText) {
			Map<String, Object> result = new HashMap<>();
			lookup.setValue(curKey == null ? null : String.valueOf(curKey), searchText);
			try {
				if (lookup.doSearch(true, curText)) {
					result.put("action", 1);
					result.put("code", lookup.getValue());
					result.put("text", lookup.getTextValue());
				} else if ((lookup.dialog == null) || !lookup.dialog.isValid()) {
					result.put("action", 0);
				} else {
					result.put("action", 2);
				}
			} catch (Exception e) {
				result.put("action", 0);
			}
			return result;
		}

		/**
		 * Opens the dialog only if none exists. The lookup value is cleared both before the search
		 * and before opening. Exceptions are printed and not rethrown.
		 */
		public void open(String text) {
			if (lookup.dialog == null)
				try {
					lookup.setValue(null, null);
					lookup.doSearch(false, text);
					lookup.setValue(null, null);
					lookup.doOpen();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		/**
		 * Fills the event with the same action, code and text keys that search uses: action 1 with
		 * values when the lookup holds a value, 0 otherwise. Nothing happens unless an update
		 * listener is set.
		 */
		protected void slotDialogClosed(PeEventObject event) {
			if (updateListener != null) {
				if (lookup.getValue() != null) {
					event.setObject("action", 1);
					event.setObject("code", lookup.getValue());
					event.setObject("text", lookup.getTextValue());
				} else {
					event.setObject("action", 0);
				}
				updateListener.handleEvent(event);
			}
		}
	}
}
