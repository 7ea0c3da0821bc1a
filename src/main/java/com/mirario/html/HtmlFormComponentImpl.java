/*
 * Binds a form field and its input widget to one column of a DataStoreBuffer in both directions.
 * Input value-change events are written into the store through setValue. Model-changed events from
 * the store push the formatted value back into the field with forceValue. With no store bound,
 * values live only in the local cache. bindColumn detaches the listeners, sets the column and
 * reattaches them, in that order. An invalid PeWidget field at any step causes unbinding.
 */
package com.mirario.html;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.inputs.PeInput;
import com.mirario.html.events.ValueChangedEvent;
import com.mirario.html.events.ValueChangedListener;
import com.mirario.sql.DataStoreBuffer;
import com.mirario.sql.ModelChangedEvent;
import com.mirario.sql.ModelChangedListener;
import com.mirario.util.MessageLog;

import framework.web.gui.widget.events.ChangeEvent;
import framework.web.gui.widget.events.IChangeListener;
import framework.web.gui.widget.interfaces.IFormField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public  class HtmlFormComponentImpl implements HtmlFormComponent<String>, Serializable {  

	private static final long serialVersionUID = 1L;
	
	protected DataStoreBuffer ds = null;
	/**
	 * -1 means no column. An out-of-range setColumn leaves both this and ds as they were.
	 */
	protected int _dsColNo = -1;
	protected String _value;
	protected List<ValueChangedListener> changeListeners;
	/**
	 * Read from newest to oldest by getValue. A null reference counts as an empty queue.
	 */
	private Vector<?> _events;
	private DSChangedListener dsChangeListener = new DSChangedListener();
	private InputValueChangedListener inputChangedListener = new InputValueChangedListener();
	private IFormField field; 
	private PeInput<?> input;

	public HtmlFormComponentImpl(IFormField field, PeInput<?> input) {
		this.field = field;
		this.input = input;
	}
	
	/**
	 * Unbinding first detaches the listeners from the previous store before the new column is set.
	 */
	public void bindColumn(DataStoreBuffer ds, String columnName) {
		unbound();
		setColumn(ds, columnName);		
		bound();
	}

	public void bindColumn(DataStoreBuffer ds, int columnNo) {
		unbound();
		setColumn(ds, columnNo);		
		bound();
	}

	@Override
	public void setColumn(DataStoreBuffer ds,int columnNo) {
		if (columnNo < 0 || columnNo >= ds.getColumnCount()) {
			String msg = "Column not in range columnNo="+columnNo;
			msg += "\n ds and column not set";
			MessageLog.writeErrorMessage(msg, null, this); 
		} else {
			this.ds = ds;
			_dsColNo = columnNo;
		}
	}

	@Override
	public  void setColumn(DataStoreBuffer ds, String colName) {
		// An unknown name yields a negative index, which setColumn also rejects. The error is then
		// logged twice and the binding is left unchanged.
		int colIndex = ds.getColumnIndex(colName);
		if (colIndex < 0) MessageLog.writeErrorMessage("UNMATCHED columnName="+colName,null,this);
		setColumn(ds,colIndex);
	}


	@Override
	public int getColumnNumber() {
		return _dsColNo;
	}
	
	@Override
	public DataStoreBuffer getBoundDataStore()  {
		return ds;
	}
	
	public void updateCacheValue(String value) {
		_value = value;
	}
	
	/**
	 * sets the value for this form element
	 * if the Datastore is bound to a column then the column value will be set in the Datastore
	 * otherwise the value is only cached locally
	 * rowNo can specify a non current row
	 *
	 * @param value
	 * @param rowNo
	 */

	@Override
	public  void setValue(String value, int rowNo) {
		setValue(value,rowNo,_dsColNo);
	}
	
	@Override
	public void setValue(String value, int rowNo, int colNo) {
		// With no store, only the cache changes and no event is fired.
		if (ds == null) {
			_value = value;
			return;
		}
		boolean valid = true;
		if (field instanceof PeWidget){
			valid = ((PeWidget<?>) field).isValid();
		}
		// An invalid widget detaches the listeners and discards the write.
		if(!valid) {
			unbound();
			return;
		}
		// Negative row or column arguments fall back to the store's current row and the bound
		// column.
		if (rowNo < 0) rowNo = ds.getRow();
		if (colNo < 0) colNo = _dsColNo;
		
		String old = field.valueToString(ds.getAny(rowNo,colNo));
		
		// Null-safe inequality. An old null with a new null, or an old "5" with a new "5", writes
		// nothing and fires no event.
		if (old == null ? value !=null : !old.equals(value)){
			_value = value;
			try{
				ds.setFormattedString(rowNo, colNo, value);
				// The value is re-read through the store so the cache holds the store's formatted
				// form, not the raw input.
				_value = field.valueToString(ds.getAny(rowNo,colNo));
			}
			catch(Exception e){
				try{
					_value = null;
					// If parsing or writing fails, the cell is cleared and the event below still
					// fires with a null new value.
					ds.setAny(rowNo,colNo,null);
				}
				catch(Exception e1){}
			}
			ValueChangedEvent event = new ValueChangedEvent(input,old,_value,rowNo,colNo,ds);
			try{
				// Listener exceptions are printed and swallowed, so the write to the store stands.
				fireValueChangedEvent(event);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * retrieve the fields value.
	 * Value retrieved will be formatted according to the datastore
	 * 
	 * @return the current value of this field
	 */
	@Override
	public String getValue() {
		return getValue(-1,false);
	}
	
	@Override
	public String getValue(int rowNo) {
		return getValue(rowNo,false);
	}
	
	/**
	 * Starts with the cached value and replaces it with the store's formatted cell when a store is
	 * bound and the read succeeds. The newest queued event for the same row then overrides both,
	 * and remove drops that event. With no store, a negative row is not resolved, so it matches
	 * only events recorded for that same row number.
	 */
	protected String getValue(int rowNo, boolean remove) {
		//first get it from the dataStore. then override it from the cache
		String retVal = _value;
		if (ds != null) {
			if (rowNo < 0) rowNo = ds.getRow();
			try {
				retVal = ds.getFormattedString(rowNo, _dsColNo);
			} catch (Exception e) {
				// do nothing
			}
		}
		int queueSize = getEventCount();
		int i = queueSize -1;
		while (i > -1) {
			ValueChangedEvent e = getEventAt(i);
			if (e.getRow() != rowNo) {
				i--;
				continue;
			}
			Object newValue = e.getNewValue();
			if (newValue == null) retVal = null;
			else{
				retVal = newValue.toString();
			}
			if (remove) {
				removeEvent(i);
			}
			break;
		}
		return retVal;	
	}
	
	protected int getEventCount(){
		if (_events == null) return 0;
		return _events.size();
	}
	
	protected ValueChangedEvent getEventAt(int i){
		return (ValueChangedEvent)_events.elementAt(i);
	}
	
	protected void removeEvent(int i){
		_events.removeElementAt(i);
	}
	
	/**
	 * Unlike getValue, ignores both the cache and the event queue. Returns null when no store is
	 * bound or the read fails.
	 */
	protected String getDataStoreValue(int rowNo) {
		if (ds != null) {
			if (rowNo < 0) rowNo = ds.getRow();
			try {
				return ds.getFormattedString(rowNo, _dsColNo);
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}
	
	@Override
	public void addValueChangedListener(ValueChangedListener l) {
		if (changeListeners == null) changeListeners = new ArrayList<ValueChangedListener>();
		changeListeners.add(l);
	}
	
	@Override
	public void removeValueChangedListener(ValueChangedListener l){
		if (changeListeners != null) {
			changeListeners.remove(l);
		}
	}
	
	/**
	 * fire the value changed event 
	 * @param e
	 * @exception Exception
	 */
	protected void fireValueChangedEvent(ValueChangedEvent e) throws Exception{
		if (changeListeners != null) {
			// A copy, so a listener may remove itself or add another while the event runs.
			for (ValueChangedListener l : new ArrayList<ValueChangedListener>(changeListeners)){
				l.valueChanged(e);
			}
		}
	}
	
	/**
	 * Setting null only clears the custom listener. A non-null listener also registers the
	 * internal handler on the input with the given event type.
	 */
	public void setChangeListener(IChangeListener listener, PeComponent.EventType eventType) {
		inputChangedListener.customListener = listener;
		if (listener != null) input.setEventListener(PeInput.VALUE_CHANGED, inputChangedListener, eventType);
	}
	
	public void destroy() {
		// Unbinding runs while input is still set so its event listener can be removed.
		unbound();
		input = null;
		field = null;
	}
	
	/**
	 * Keeps ds and the column number, so bound() can reattach later. Only the listeners are
	 * detached.
	 */
	public  void unbound() {
		if (ds != null) ds.removeModelChangedListener(dsChangeListener);
		if (input != null) input.removeEventListener(PeInput.VALUE_CHANGED, inputChangedListener);
		dsChangeListener.setField(null);
		dsChangeListener.setDsColNo(-1);
	}
	
	/**
	 * Does nothing without a store or when the field is an invalid widget. Otherwise it attaches
	 * to the store, pushes the current value into the field, and adds an input listener if none
	 * exists. That listener is DEFERRED when there is no custom listener and DEFAULT when there is
	 * one.
	 */
	public void bound() {
		if (ds == null) return;
		boolean valid = true;
		if (field instanceof PeWidget){
			valid = ((PeWidget<?>) field).isValid();
		}
		if(!valid) return;
		dsChangeListener.setField(field);
		dsChangeListener.setDsColNo(_dsColNo);
		// Removing before adding keeps a single registration when bound runs again.
		ds.removeModelChangedListener(dsChangeListener);
		ds.addModelChangedListener(dsChangeListener);
		// update field's value
		String text = getValue();
		field.forceValue(text);
		// apply value change listener
		if (field instanceof PeInput) {
			PeInput<?> input = (PeInput<?>) field;
			if (!input.hasEventListener(PeInput.VALUE_CHANGED))
				input.setEventListener(PeInput.VALUE_CHANGED, inputChangedListener, inputChangedListener.customListener == null ? PeComponent.EventType.DEFERRED : PeComponent.EventType.DEFAULT);
		}	}
	
	/**
	 * Refreshes the field from the current-row value. An invalid field only unbinds this component
	 * when it is the field this component owns.
	 */
	protected void modelChanged(ModelChangedEvent event, int columnNo, IFormField field) {
		String text = getValue();
		if(field != null) {
			boolean valid = true;
			if (field instanceof PeWidget){
				valid = ((PeWidget<?>) field).isValid();
			}
			if(valid) {
				field.forceValue(text);
			}else {
				
				if(this.field==field) {
					this.unbound();
					
				}
			}
		}
	}
	
	private class DSChangedListener implements ModelChangedListener {
		private static final long serialVersionUID = 1L;
		
		private IFormField field;
		private boolean disabled;
		private int dsColNo;
		
		public void enable() {
			disabled = false;
		}
		
		public void disable(){
			disabled = true;
		}

		public void setField(IFormField field) {
			this.field = field;
		}
		
		public void setDsColNo(int dsColNo) {
			this.dsColNo = dsColNo;
		}

		@Override
		public void modelChanged(ModelChangedEvent evt) {
			// Reacts to a change in the bound column on the same row, or to any change of row. Old
			// and new row 3 with column 2 when bound to 5 is ignored, while old row 3 and new row
			// 4 fires for any column.
			if (!disabled && ((evt.getColNo() == dsColNo && evt.getOldRow() == evt.getNewRow()) || evt.getOldRow() != evt.getNewRow())) 
				HtmlFormComponentImpl.this.modelChanged(evt, dsColNo, field);
		}
		
	}
	
	private class InputValueChangedListener implements IPeEventListener {

		public IChangeListener customListener;

		@Override
		public void handleEvent(PeEventObject event) {
			HtmlFormComponentImpl me = HtmlFormComponentImpl.this;
			boolean valid = true;
			if (field instanceof PeWidget)
				valid = ((PeWidget<?>) field).isValid();
			if (valid) {
				// Blank or whitespace-only text is stored as null, otherwise the trimmed text is
				// stored. -1 targets the current row.
				String text = field.valueToString(event.getObject("newValue"));
				// The store listener is muted so this write does not push a value back into the
				// field being edited. The finally block re-enables it even when an exception is
				// thrown.
				me.dsChangeListener.disable();
				try {
					if (text == null || (text = text.trim()).equals("")) me.setValue(null, -1);
					else me.setValue(text, -1);
					if(customListener != null) {
						// The custom listener runs after the store is written and receives the raw
						// old and new event objects.
						ChangeEvent changeEvent = new ChangeEvent(event.getSource(), event.getObject("oldValue"), event.getObject("newValue"));
						customListener.onChangeEvent(changeEvent);
					}
				} finally {
					me.dsChangeListener.enable();
				}
			} else me.unbound();
		}
		
	}
	
}
