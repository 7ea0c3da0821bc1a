/*
 * Holds one grid column's display and binding settings; getData turns them into the map Grid
 * pushes to the client when columns are added or replaced. A column binds to a dataset field by
 * name or by index, with -1 meaning no index, and Grid fills in whichever is missing. Sortable and
 * select-column exclude each other: each setter clears the other flag, so the last call wins.
 */
package framework.web.gui.widget;

import com.adobe.serialization.json.JSONSerializable;
import com.lantanor.faces.PeWidget;

import java.text.Format;
import java.util.HashMap;
import java.util.Map;

public class GridColumn implements JSONSerializable {
	/**
	 * Stays -1 until setIndex is called; getData does not send it.
	 */
	private int _index = -1;
	private String _title;
	private String _font;
	private String _color;
	private String _fieldName;
	private int _type;
	/**
	 * -1 means unresolved; GridDataProvider looks the index up by name on first use and caches it
	 * here.
	 */
	private int _fieldIndex = -1;
	/**
	 * The default "0" matches neither "0px" nor "0%", which getData skips, so a column whose width
	 * stays at this default sends "0".
	 */
	private String _width = "0";
	private String _height = "0";
	private String _align = "left";
	private String _captionAlign = null;
	/**
	 * True by default, so a plain column sends "sortable": true unless setSortable(false) or
	 * setSelectColumn is called.
	 */
	private boolean _sortable = true;
	private boolean _selectColumn = false;
	private boolean _total;
	private String _totalCaption;
	private String _urlShow;
	private boolean _newWindow;
	private Format _format;
	
	/**
	 * Key field for the input widget, set only through setInputWidget; the name and the index are
	 * kept apart, with -1 for no index.
	 */
	private String _keyFieldName;
	private int _keyFieldIndex = -1;
	private Object _comboOptions;
	private Object defaultValue;
	private PeWidget<?> _inputWidget;
	
	/**
	 * Values for setOperation, which stores any int without checking it.
	 */
	public static final int OP_NOTHING = 0;
	public static final int OP_SUM = 1;
	public static final int OP_AVG = 2;
	public static final int OP_COUNT = 3;
	
	private int _op; //OPERACOES

	public GridColumn(){
	}
	
	/**
	 * The constructors that bind by index never set a field name, so getData sends the index; Grid
	 * then looks the name up once a dataset is present.
	 */
	public GridColumn(String title, String align, String width, int fieldIndex, boolean sortable){
		setTitle(title);
		setAlign(align);
		setWidth(width);
		setFieldIndex(fieldIndex);
		setSortable(sortable);
	}
	
	/**
	 * Sortable is not set here and keeps its default of true.
	 */
	public GridColumn(String title, String align, String width, int fieldIndex, Format format, int operation){
		setTitle(title);
		setAlign(align);
		setWidth(width);
		setFieldIndex(fieldIndex);
		setFormat(format);
		setOperation(operation);
	}
	
	/**
	 * newWindow is written directly because it has no setter.
	 */
	public GridColumn(String title, String align, String width, int fieldIndex, boolean sortable, String urlShow, boolean newWindow){
		setTitle(title);
		setAlign(align);
		setWidth(width);
		setFieldIndex(fieldIndex);
		setSortable(sortable);
		setUrlShow(urlShow);
		_newWindow = newWindow;
	}
	
	public GridColumn(String title, String align, String width, String fieldName, boolean sortable, String urlShow, boolean newWindow){
		setTitle(title);
		setAlign(align);
		setWidth(width);
		setFieldName(fieldName);
		setSortable(sortable);
		setUrlShow(urlShow);
		_newWindow = newWindow;
	}

	/**
	 * @param urlShow the urlShow to set
	 */
	public void setUrlShow(String urlShow) {
		_urlShow = urlShow;
	}
	
	public void setOperation(int operation){
		_op = operation;
	}
	
	public int getOperation(){
		return _op;
	}
	
	public void setFormat(Format format){
		_format = format;
	}
	
	public Format getFormat(){
		return _format;
	}

	/**
	 * @return the urlShow
	 */
	public String getUrlShow() {
		return _urlShow;
	}

	/**
	 * @return the newWindow
	 */
	public boolean isNewWindow() {
		return _newWindow;
	}

	public GridColumn(String title, String align, String width, String fieldName, boolean sortable){
		setTitle(title);
		setAlign(align);
		setWidth(width);
		setFieldName(fieldName);
		setSortable(sortable);
	}
	
	public GridColumn(String title, String align, String width, String fieldName, Format format, int operation){
		setTitle(title);
		setAlign(align);
		setWidth(width);
		setFieldName(fieldName);
		setFormat(format);
		setOperation(operation);
	}
	
	public GridColumn(String title, String align, String width, int fieldIndex, boolean sortable, boolean totalizable, String totalCaption){
		setTitle(title);
		setAlign(align);
		setWidth(width);
		setFieldIndex(fieldIndex);
		setSortable(sortable);
		setTotalizable(totalizable);
		setTotalCaption(totalCaption);
	}
	
	public GridColumn(String title, String align, String width, String fieldName, boolean sortable, boolean totalizable, String totalCaption){
		setTitle(title);
		setAlign(align);
		setWidth(width);
		setFieldName(fieldName);
		setSortable(sortable);
		setTotalizable(totalizable);
		setTotalCaption(totalCaption);
	}
	
	public GridColumn(String title, String align, String width, int fieldIndex, boolean sortable, boolean totalizable, String totalCaption, String urlShow, boolean newWindow){
		setTitle(title);
		setAlign(align);
		setWidth(width);
		setFieldIndex(fieldIndex);
		setSortable(sortable);
		setTotalizable(totalizable);
		setTotalCaption(totalCaption);
		setUrlShow(urlShow);
		_newWindow = newWindow;
	}
	
	public GridColumn(String title, String align, String width, String fieldName, boolean sortable, boolean totalizable, String totalCaption, String urlShow, boolean newWindow){
		setTitle(title);
		setAlign(align);
		setWidth(width);
		setFieldName(fieldName);
		setSortable(sortable);
		setTotalizable(totalizable);
		setTotalCaption(totalCaption);
		setUrlShow(urlShow);
		_newWindow = newWindow;
	}
	
	public void setIndex(int value) {
		_index = value;
	}
	
	public int getIndex() {
		return _index;
	}

	public void setAlign(String align) {
		_align = align;
	}
	
	public String getAlign() {
		return _align;
	}
	
	public void setCaptionAlign(String align){
		_captionAlign = align;
	}
	
	public String getCaptionAlign(){
		return _captionAlign;
	}
	
	/**
	 * Clears the select-column flag, since a column can't be both.
	 */
	public void setSortable(boolean value) {
		_selectColumn = false;
		_sortable = value;
	}
	
	public boolean isSortable() {
		return _sortable;
	}

	public String getTitle() {
		return _title;
	}

	public void setTitle(String title) {
		_title = title;
	}

	public String getFieldName() {
		return _fieldName;
	}

	public void setFieldName(String fieldName) {
		_fieldName = fieldName;
	}

	public int getFieldIndex() {
		return _fieldIndex;
	}

	public void setFieldIndex(int fieldIndex) {
		_fieldIndex = fieldIndex;
	}
	
	public String getKeyFieldName(){
		return _keyFieldName;
	}
	
	public int getKeyFieldIndex(){
		return _keyFieldIndex;
	}
	
	public String getFont() {
		return _font;
	}
	public void setFont(String font) {
		_font = font;
	}
	public String getColor() {
		return _color;
	}
	public void setColor(String color) {
		_color = color;
	}
	public void setType(int value) {
		_type = value;
	}
	
	public int getType() {
		return _type;
	}
	
	public String getHeight() {
		return _height;
	}
	public String getWidth() {
		return _width;
	}
	
	public void setHeight(String height) {
		_height = height;
	}
	public void setWidth(String width) {
		_width = width;
	}
	
	public boolean isTotalizable(){
		return _total;
	}
	
	public String getTotalCaption(){
		return _totalCaption;
	}
	
	public void setTotalizable(boolean b){
		_total = b;
	}
	
	public void setTotalCaption(String string){
		_totalCaption = string;
	}
	
	/**
	 * Leaves any key field chosen earlier unchanged.
	 */
	public void setInputWidget(PeWidget<?> value){
		_inputWidget = value;
	}
	
	/**
	 * Clears any key index and treats an empty name as none, so "" leaves the key name null; null
	 * likewise ends as null.
	 */
	public void setInputWidget(PeWidget<?> value, String fieldName){
		_inputWidget = value;
		_keyFieldName = null;
		_keyFieldIndex = -1;
		
		if(!"".equals(fieldName)){
			_keyFieldName = fieldName;
		}
	}
	
	/**
	 * Binding by index clears any key name set before.
	 */
	public void setInputWidget(PeWidget<?> value, int fieldIndex){
		_inputWidget = value;
		_keyFieldName = null;
		_keyFieldIndex = fieldIndex;
	}
	
	public PeWidget<?> getInputWidget(){
		return _inputWidget;
	}
	
	public boolean isSelectColumn(){
		return _selectColumn;
	}
	
	/**
	 * Always clears sortable, even when select is false, so setSelectColumn(false) turns sorting
	 * off.
	 */
	public void setSelectColumn(boolean select){
		_sortable = false;
		_selectColumn = select;
	}

	public void setReadOnly(boolean b) {

	}

	public void setComboOptions(Object options){
		_comboOptions = options;
	}
	
	public Object getComboOptions(){
		return _comboOptions;
	}

	public void setDefaultValue(Object value){
		defaultValue = value;
	}

	public Object getDefaultValue(){
		return defaultValue;
	}
	
	/**
	 * Keys holding a default are left out, so the client keeps its own default: type 0, null
	 * texts, widths "0px" or "0%", left align in any case, and false flags. Font, color, height,
	 * format, operation, caption align, combo options, default value and key field are never sent.
	 * The field index is sent only for a column that has no field name.
	 */
	@Override
	public Map<String, Object> getData(){
		Map<String, Object> data = new HashMap<String, Object>();
		
		if(_type != 0){
			data.put("type", _type);
		}
		
		if(_title != null){
			data.put("title", _title);
		}
		
		// A name and an index never go out together, and an index of -1 is not sent at all.
		if(_fieldName != null){
			data.put("fieldName", _fieldName);
		} else if(_fieldIndex >= 0){
			data.put("fieldIndex", _fieldIndex);
		}
		
		if(_width != null && !"0px".equals(_width) && !"0%".equals(_width)){
			data.put("width", _width);
		}
		
		if(_align != null && !"left".equalsIgnoreCase(_align)){
			data.put("align", _align);
		}
		
		if(_sortable){
			data.put("sortable", _sortable);
		}
		
		if(_selectColumn){
			data.put("selectColumn", _selectColumn);
		}
		
		if(_total){
			data.put("total", _total);
		}
		
		if(_totalCaption != null){
			data.put("totalCaption", _totalCaption);
		}
		
		if(_urlShow != null){
			data.put("urlShow", _urlShow);
		}
		
		if(_newWindow){
			data.put("newWindow", _newWindow);
		}
		
		if(_inputWidget != null){
			// The input widget is sent as its id, not its settings.
			data.put("widget", _inputWidget.getId());
		}
		
		return data;
	}
}
