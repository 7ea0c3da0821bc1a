package framework.web.gui.widget;

import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.core.IPeWidget;
import com.lantanor.faces.layouts.PeGridData;
import com.lantanor.faces.layouts.PeHorizontalLayout;
import com.mirario.html.HtmlFormComponent;
import com.mirario.html.HtmlPage;
import com.mirario.sql.DataStore;
import com.mirario.sql.DataStoreBuffer;

import framework.web.gui.widget.adapter.BasicDetailFlowColumn;
import framework.web.gui.widget.adapter.BasicDetailOneColumn;
import framework.web.gui.widget.adapter.BasicDetailProperty;
import framework.web.gui.widget.events.IChangeListener;
import framework.web.gui.widget.panels.GridPanel;
import framework.web.gui.widget.panels.VerticalPanel;
import framework.web.util.DataSet;
import framework.web.util.StringArrayDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Differents kinds of layouts
 * LAYOUT_ONECOLUMN_FULLWIDTH - Put all components in the same column filling the whole page width
 * LAYOUT_FLOW_COLUMNS - The components are arranged in a flow (table) with the width defined by the user
 * LAYOUT_PROPERTY - The components are inside a Property-Pane
 */
public class BasicDetail extends VerticalPanel {
    /**
     * Values accepted by setCurrentLayout. Any other id leaves the current layout as it is.
     */
    public static final int LAYOUT_ONECOLUMN_FULLWIDTH = 0;
    public static final int LAYOUT_FLOW_COLUMNS = 1;
    public static final int LAYOUT_PROPERTY = 2;
    private BasicDetailOneColumn _layoutOne;
    private BasicDetailFlowColumn _layoutFlow;
    private BasicDetailProperty _layoutProperty;
    /**
     * Counts the extra captions and components added through addCaption and addComponent. It
     * starts at 1, not 0.
     */
    private int _elements;
    protected DataStoreBuffer _datasource;
    protected DataStoreBuffer _datasourceDetail;
    private String _fieldClassName;
    private String _caption;
    private Text _textComp;
    private boolean _captionTop;
    BarContainer _formButtons;
    /**
     * Emptied, not set to null, when children are removed, so the list stays usable until the
     * widget is destroyed.
     */
    private ArrayList<?> _compNames;
    /**
     * Suffix for the names of group panels and frames ("grp_detail_0", "brd_detail_0", ...). It is
     * never reset when children are removed, so later groups still get new names.
     */
    private int _totalGroups;
    private Text groupCaption;
    private ArrayList _textAreaFields;
    private HashMap _textAreaObjs;
    /**
     * The frame around this panel when it was created by a parent's addGroup. setVisible shows and
     * hides it together with the panel.
     */
    private BorderContainer border;

    public BasicDetail(String name,HtmlPage page,DataStoreBuffer datasource,boolean visible) {
        this(name,page,datasource,visible,null);
    }

    /**
     * Starts in the one-column layout. Call setCurrentLayout before adding fields if another
     * layout is wanted.
     */
    public BasicDetail(String name,HtmlPage page,DataStoreBuffer datasource,boolean visible, Configuration configuration) {
        // The configuration must be ready before the superclass constructor runs, so it is built
        // by a static helper.
        super(name,page,getOrCreateCfg(configuration,visible));
        _elements = 1;
        _compNames = new ArrayList();
        _datasource = datasource;
        // The border is still null here, so this only affects the panel itself.
        setVisible(visible);
        setCurrentLayout(LAYOUT_ONECOLUMN_FULLWIDTH);
    }

    /**
     * Creates a configuration when none is given. A hidden panel forces visible to false, but a
     * visible one never overrides the caller's setting. Overflow is always forced to AUTO,
     * replacing any value the caller set.
     */
    private static Configuration getOrCreateCfg(Configuration cfg, boolean visible) {
        if (cfg==null) {
            cfg=new Configuration();
        }
        if (!visible) {
            cfg.setVisible(false);
        }
        cfg.setOverflow(PeComposite.Overflow.AUTO);
        return cfg;
    }

    /**
     * Drops every reference so the destroyed widget no longer holds its children or datasources.
     */
    @Override
    protected void onDestroyed() {
        super.onDestroyed();
        _layoutOne = null;
        _layoutFlow = null;
        _layoutProperty = null;
        _datasource = null;
        _datasourceDetail = null;
        _textComp = null;
        _formButtons = null;
        _compNames = null;
        groupCaption = null;
        _textAreaFields = null;
        _textAreaObjs = null;
        border = null;
    }

    /**
     * The layouts, buttons and group frame were children, so their references are cleared with
     * them. The datasources are kept, so the panel can be rebuilt by calling setCurrentLayout
     * again.
     */
    @Override
    public List<IPeWidget> removeAllChildren() {
        List<IPeWidget> l = super.removeAllChildren();
        _layoutOne = null;
        _layoutFlow = null;
        _layoutProperty = null;
        _textComp = null;
        _formButtons = null;
        groupCaption = null;
        _textAreaFields = null;
        _textAreaObjs = null;
        border = null;
        if (_compNames != null) {
            _compNames.clear();
        }
        return l;
    }

    @Override
    public void deleteAllChildren() {
        super.deleteAllChildren();
        _layoutOne = null;
        _layoutFlow = null;
        _layoutProperty = null;
        _textComp = null;
        _formButtons = null;
        groupCaption = null;
        _textAreaFields = null;
        _textAreaObjs = null;
        border = null;
        if (_compNames != null) {
            _compNames.clear();
        }
    }

    /**
     * At most one layout field is non-null after this call. The other layouts are removed from the
     * children first, together with every field placed in them. A valid layout that already exists
     * is kept with its fields, and one that is no longer valid is recreated.
     */
    public void setCurrentLayout(int id) {
        switch (id) {
        case LAYOUT_ONECOLUMN_FULLWIDTH:
            {
                if (_layoutFlow != null) {
                    removeChild(_layoutFlow.getIndex());
                    _layoutFlow = null;
                }
                if (_layoutProperty != null) {
                    removeChild(_layoutProperty.getIndex());
                    _layoutProperty = null;
                }
                if (_layoutOne == null || !_layoutOne.isValid()) {
                    _layoutOne = new BasicDetailOneColumn();
                    add(_layoutOne);
                }
            }
            break;
        case LAYOUT_FLOW_COLUMNS:
            {
                if (_layoutOne != null) {
                    removeChild(_layoutOne.getIndex());
                    _layoutOne = null;
                }
                if (_layoutProperty != null) {
                    removeChild(_layoutProperty.getIndex());
                    _layoutProperty = null;
                }
                if (_layoutFlow == null || !_layoutFlow.isValid()) {
                    _layoutFlow = new BasicDetailFlowColumn();
                    add(_layoutFlow);
                }
            }
            break;
        case LAYOUT_PROPERTY:
            {
                if (_layoutOne != null) {
                    removeChild(_layoutOne.getIndex());
                    _layoutOne = null;
                }
                if (_layoutFlow != null) {
                    removeChild(_layoutFlow.getIndex());
                    _layoutFlow = null;
                }
                if (_layoutProperty == null || !_layoutProperty.isValid()) {
                    _layoutProperty = new BasicDetailProperty();
                    add(_layoutProperty);
                }
            }
            break;
        }
    }

    /**
     * Replaces any previous button bar. null only removes it. The new bar is appended after the
     * current children, so it appears below the layout.
     */
    public void setFormButtons(BarContainer value) {
        if (_formButtons != null) {
            removeChild(_formButtons.getIndex());
        }
        _formButtons = value;
        if (_formButtons != null) {
            add(_formButtons);
        }
    }

    /**
     * Used to set the # of columns used when the @LAYOUT_ONECOLUMN_FULLWIDTH layout is used
     * @param cols - the # of columns
     **/
    public void setCols(int cols) {
        // Has an effect only in the one-column layout. It is ignored in the others.
        if (_layoutOne != null) {
            _layoutOne._cols = cols;
            _layoutOne.updateColSpan();
        }
    }

    /**
     * Used to add a table when the @LAYOUT_FLOW_COLUMNS layout is used
     * @param cols - The values of the columns widths inside the percentage
     **/
    public void addTable(int... cols) {
        // Has an effect only in the flow layout. Each value is a column width in percent.
        if (_layoutFlow != null) {
            _layoutFlow.addTable(cols);
        }
    }

    /**
     * Returns null when no bar is set. The bar passed to setFormButtons must be a
     * BasicFormImgButtons, or this cast throws.
     */
    public BasicFormImgButtons getFormButtons() {
        return (BasicFormImgButtons) _formButtons;
    }

    /**
     * By default the labels of the controls are shown at the left
     * @param captionTop true - show @above the control|false - show @at the left
     **/
    public void setCaptionTop(boolean captionTop) {
        // Only fields added after this call are placed with the new caption position. Existing
        // fields keep their placement.
        _captionTop = captionTop;
        if (_layoutOne != null) {
            _layoutOne._captionTop = captionTop;
            _layoutOne.updateColSpan();
        }
    }

    /**
     * Removes a field
     *
     * @param comp - The comp to remove (must be inside a cell)
     **/
    public void removeField(PeWidget<?> comp) {
        // Has an effect only in the one-column layout. The index must belong to a child of that
        // layout.
        if (_layoutOne != null) {
            _layoutOne.removeChild(comp.getIndex());
        }
    }

    public String getCompName(String field) {
        // Makes a dotted column name usable in component names. For example, "cust.addr.city"
        // becomes "cust_addr_city", so an edit field for it is named "edtcust_addr_city". The dot
        // is escaped because replaceAll takes a regular expression.
        return field.replaceAll("\\.", "_");
    }

    /**
     * With isNew, another caption is placed in the center cell each time and counted in _elements.
     * Otherwise a new caption replaces the reference kept in _textComp.
     */
    private void setCaptionComp(String caption, boolean isNew) {
        if (isNew) {
            Text textComp = new Text(caption, getPage());
            if (_layoutOne != null) {
                _layoutOne.setComponentAt(textComp, _layoutOne._configLayoutCenter);
            }
            // A null or empty caption is placed but hidden. "".equals avoids a
            // NullPointerException on null.
            textComp.setVisible(!("".equals(caption) || caption == null));
            _elements++;
        } else {
            _textComp = new Text(caption, getPage());
            if (_layoutOne != null) {
                _layoutOne.setComponentAt(_textComp, _layoutOne._configLayoutCenter);
            }
            // Visibility comes from the stored _caption, so setCaption must store it before
            // calling here.
            _textComp.setVisible(!("".equals(_caption) || _caption == null));
        }
    }

    public void setGroupCaptionText(String txt) {
        if (groupCaption != null) {
            groupCaption.setText(txt);
        }
        if (border != null) {
            border.setCaption(txt);
        }
    }

    /**
     * Adds a groups of comps for example textfield,
     * selection lists checks, etc@with their respective
     * labels of the same size
     * @param caption Caption of the group
     * @param config Configuration for the groups - principal layout
     */
    public BasicDetail addGroup(String caption, PeHorizontalLayout.Configuration config) {
        // The group is created hidden and then shown. Its border is not yet attached at that
        // point, so the frame follows later setVisible calls on the group.
        BasicDetail detail = new BasicDetail("grp_detail_" + _totalGroups, getPage(), _datasource,false);
        detail.setVisible(true);
        // The group shares this panel's datasources as they are now. Later setDatasource or
        // setDataSourceDetail calls here do not reach it.
        detail.setDataSourceDetail(_datasourceDetail);
        BorderContainer border = new BorderContainer("brd_detail_" + _totalGroups, getPage());
        Text tmp = new Text(caption, getPage());
        detail.setGroupCaption(tmp);
        border.setTopComponent(tmp);
        border.setInnerComponent(detail, config);
        // Lets the group's setVisible show and hide its frame as well.
        detail.border = border;
        add(border);
        // Incremented only after use, so the first group gets suffix 0.
        _totalGroups++;
        // The group copies this panel's layout. It stays one-column when this panel has no layout.
        if (_layoutOne != null) {
            detail.setCurrentLayout(BasicDetail.LAYOUT_ONECOLUMN_FULLWIDTH);
        } else if (_layoutFlow != null) {
            detail.setCurrentLayout(BasicDetail.LAYOUT_FLOW_COLUMNS);
        } else if (_layoutProperty != null) {
            detail.setCurrentLayout(BasicDetail.LAYOUT_PROPERTY);
        }
        return detail;
    }

    /**
     * Adds a groups of comps for example textfield,
     * selection lists checks, etc@with their respective
     * labels of the same size
     * @param caption Caption of the group
     */
    public BasicDetail addGroup(String caption) {
        BasicDetail detail = new BasicDetail("grp_detail_" + _totalGroups, getPage(), _datasource,false);
        detail.setVisible(true);
        detail.setDataSourceDetail(_datasourceDetail);
        BorderContainer border = new BorderContainer("brd_detail_" + _totalGroups, getPage());
        Text tmp = new Text(caption, getPage());
        detail.setGroupCaption(tmp);
        border.setTopComponent(tmp);
        border.setInnerComponent(detail);
        detail.border = border;
        add(border);
        _totalGroups++;
        if (_layoutOne != null) {
            detail.setCurrentLayout(BasicDetail.LAYOUT_ONECOLUMN_FULLWIDTH);
        } else if (_layoutFlow != null) {
            detail.setCurrentLayout(BasicDetail.LAYOUT_FLOW_COLUMNS);
        } else if (_layoutProperty != null) {
            detail.setCurrentLayout(BasicDetail.LAYOUT_PROPERTY);
        }
        return detail;
    }

    @Override
    public void setVisible(boolean value) {
        // The frame is toggled first, so a group and its border change visibility together.
        if (border != null) {
            border.setVisible(value);
        }
        super.setVisible(value);
    }


    /**Adds an edittext making the it bind to
     * the respective datasource
     * @param caption Field text label
     * @param field Name of the TextEdit's field
     * @param width Width of the TextEdit object
     * @param maxlength Maximum value of the TextEdit object
     * @param enabled Be enabled the last parameter of the object
     * @param detail true - detail datasource|false - header
     **/
    public TextEdit addEditField(String caption, String field, int width, int maxlength, boolean enabled, boolean detail) {
        // A field spans one cell by default.
        return addEditField(caption, field, width, maxlength, enabled, detail, 1);
    }

    /**Adds an edittext making the it bind to
     * the respective datasource
     * @param caption Field text label
     * @param field Name of the TextEdit's field
     * @param width Width of the TextEdit object
     * @param maxlength Maximum value of the TextEdit object
     * @param enabled Be enabled the last parameter of the object
     * @param detail true - detail datasource|false - header
     * @param colspan PeColGridData value
     **/
    public TextEdit addEditField(String caption, String field, int width, int maxlength, boolean enabled, boolean detail, int colspan) {
        // Component names come only from the field name, so adding the same field twice gives two
        // components with the same name.
        TextEdit hte = new TextEdit("edt" + getCompName(field), getPage());
        hte.setWidth(width);
        hte.setMaxLength(maxlength);
        hte.setEnabled(enabled);
        // The datasource binding is set before the field is placed.
        setColumnField(hte, detail, field);
        addField(caption, hte, colspan);
        return hte;
    }

    /**Adds a checkbox
     * @param caption Field text label
     * @param field Name of the CheckBox's field
     * @param trueValue Value when checked
     * @param falseValue Value when unchecked
     * @param enabled Be enabled the last parameter of the object
     * @param detail true - detail datasource|false - header
     * @param colspan PeColGridData value
     **/
    public CheckBox addCheckBox(String caption, String field, String trueValue, String falseValue, boolean enabled, boolean detail, int colspan) {
        // The checkbox shows its own caption, so the cell gets an empty label instead of a second
        // one.
        CheckBox chk = new CheckBox("edt" + getCompName(field), getPage(), caption, trueValue, falseValue);
        chk.setEnable(enabled);
        setColumnField(chk, detail, field);
        addField("", chk, colspan);
        return chk;
    }

    /**Adds non-hidden text field
     * @param caption Text label
     * @param field The name of the TextEdit's field
     * @param fontConst inLineStyle of the label
     * @param detail true - detail datasource|false - header
     **/
    public void addTextField(String caption, String field, String fontConst, boolean detail) {
        addTextField(caption, field, fontConst, detail, 1);
    }

    /**
     * The caption serves as the component name, its value and its label.
     */
    public TextEdit addTextField(String caption, String field, String fontConst, boolean detail, int colspan) {
        TextEdit hte = new TextEdit(caption,getPage());
        hte.setValue(caption);
        // A null or empty style leaves the default style in place.
        if (fontConst != null && !fontConst.equals("")) {
            hte.setInlineStyle(fontConst);
        }
        addField(caption, hte, colspan);
        return hte;
    }

    /**Adds a combobox making the it bind to
     * the respective datasource
         * @param caption Field text label
         * @param field Name of the TextEdit's field
         * @param ds Dataset
         * @param keyField Name of the key field
         * @param valueExpr Value expression
         * @param enabled Be enabled the last parameter of the object
         * @param detail true - detail datasource|false - header
         **/
    public ComboBoxLookup addComboField(String caption, String field, DataStore ds, String keyField, String valueExpr, boolean enabled, boolean detail) throws Exception {
        // Defaults: no width, no empty option, no change listener, one cell.
        return addComboField(caption, field, null, ds, keyField, valueExpr, enabled, detail, false, null, null, 1);
    }
    /**Adds a combobox making the it bind to
     * the respective datasource
         * @param caption Field text label
         * @param field Name of the TextEdit's field
         * @param width TextEdit's width
         * @param ds Dataset
         * @param keyField Name of the key field
         * @param valueExpr Value expression
         * @param enabled Be enabled the last parameter of the object
         * @param detail true - detail datasource|false - header
         **/
    public ComboBoxLookup addComboField(String caption, String field, String width, DataStore ds, String keyField, String valueExpr, boolean enabled, boolean detail) throws Exception {
        return addComboField(caption, field, width, ds, keyField, valueExpr, enabled, detail, false, null, null, 1);
    }

    public ComboBoxLookup addComboField(String caption, String field, DataSet ds, String keyField, String valueExpr, boolean enabled, boolean detail) throws Exception {
        return addComboField(caption, field, ds, keyField, valueExpr, enabled, detail, false, null);
    }

    public ComboBoxLookup addComboField(String caption, String field, DataStoreBuffer ds, String keyField, String valueExpr, boolean enabled, boolean detail,
            boolean firstEmpty, String emptyKeyValue,IChangeListener listener) throws Exception {
            return addComboField(caption, field, null, ds, keyField, valueExpr, enabled, detail, firstEmpty, emptyKeyValue,listener,1);
    }
    public ComboBoxLookup addComboField(String caption, String field, String width, DataStoreBuffer ds, String keyField, String valueExpr, boolean enabled, boolean detail,
            boolean firstEmpty, String emptyKeyValue,IChangeListener listener) throws Exception {
            return addComboField(caption, field, width, ds, keyField, valueExpr, enabled, detail, firstEmpty, emptyKeyValue,listener,1);
    }

    public ComboBoxLookup addComboField(String caption, String field, String width, DataStoreBuffer ds, String keyField, String valueExpr, boolean enabled, boolean detail,
            boolean firstEmpty, String emptyKeyValue, IChangeListener listener,int colspan) throws Exception {
        // Combos bound through a lookup are named "lbx" plus the field, and empty combos are named
        // "edt" plus the field.
        ComboBoxLookup hlb = new ComboBoxLookup("lbx" + getCompName(field), getPage());
        hlb.setChangeListener(listener);
        if (width != null) {
        hlb.setWidth(width);
        }
        if (firstEmpty) {
            hlb.setShowEmptyOption(firstEmpty, emptyKeyValue);
        }
        hlb.setEnable(enabled);
        hlb.setLookupInfo(ds, keyField, valueExpr);
        setColumnField(hlb, detail, field);
        addField(caption, hlb, colspan);
        return hlb;
    }


    public ComboBoxLookup addComboField(String caption, String field, DataStoreBuffer ds, String keyField, String valueExpr, boolean enabled, boolean detail,
            boolean firstEmpty, String emptyKeyValue,int colspan) throws Exception {
            // Passes firstEmpty and emptyKeyValue on, with no listener.
            return addComboField(caption, field, null, ds, keyField, valueExpr, enabled, detail, firstEmpty, emptyKeyValue,null,colspan);
    }

    /**Adds an empty combobox
     * @param caption Text label
     * @param field Name of the displayed field
     */
    public ComboBoxLookup addComboField(String caption, String field) {
        // No lookup is set, so the list stays empty until the caller fills it.
        ComboBoxLookup cmb = new ComboBoxLookup("edt" + getCompName(field),getPage());
        addField(caption, cmb);
        return cmb;
    }
    public ComboBoxLookup addComboField(String caption, String field, DataStoreBuffer ds, String keyField, String valueExpr, boolean enabled, boolean detail,
        boolean firstEmpty, String emptyKeyValue) throws Exception {
            return addComboField(caption, field, null, ds, keyField, valueExpr, enabled, detail, firstEmpty, emptyKeyValue,null,1);
    }
    public ComboBoxLookup addComboField(String caption, String field, String width, DataStoreBuffer ds, String keyField, String valueExpr, boolean enabled, boolean detail,
        boolean firstEmpty, String emptyKeyValue) throws Exception {
            return addComboField(caption, field, width, ds, keyField, valueExpr, enabled, detail, firstEmpty, emptyKeyValue,null,1);
    }

    /**Adds a combobox filled with the given items
     * @param caption Text label
     * @param field Name of the displayed field
     * @param items Items to fills the selection list with
     */
    public ComboBoxLookup addComboField(String caption, String field, String[][] items) throws Exception {
        // Each row of items is {key, label}. Column "0" is the key and column "1" is the text
        // shown. For example, {{"A","Alpha"}} stores "A" and shows "Alpha". The list is enabled,
        // has no empty option and uses the header datasource.
        return addComboField(caption, field, new StringArrayDataSet(items), "0", "1", true, false, false, "");
    }

    /**Adds a combobox filled from the given dataset
     * @param caption Text label
     * @param field Name of the displayed field
     * @param ds Dataset
     * @param keyField Name of the key field
     * @param valueExpr Value expression
     */
    public ComboBoxLookup addComboField(String caption, String field, DataSet ds, String keyField, String valueExpr) throws Exception {
        return addComboField(caption, field, ds, keyField, valueExpr, true, false, false, "");
    }

    /**
     * Adds a combobox making the it bind to
     * the respective datasource
     * @param caption Text label
     * @param field Name of the TextEdit's field
     * @param ds Dataset
     * @param keyField Name of the key field
     * @param valueExpr Value expression
     * @param enabled Be enabled the last parameter of the object
     * @param detail true - detail datasource|false - header
     */
    public ComboBoxLookup addComboField(String caption, String field, DataSet ds, String keyField, String valueExpr, boolean enabled, boolean detail, boolean firstEmpty,
            String emptyKeyValue) throws Exception {
        ComboBoxLookup hlb = new ComboBoxLookup("lbx" + getCompName(field), getPage());
        if (firstEmpty) {
            hlb.setShowEmptyOption(firstEmpty, emptyKeyValue);
        }
        hlb.setEnable(enabled);
        hlb.setLookupInfo(ds, keyField, valueExpr);
        setColumnField(hlb, detail, field);
        addField(caption, hlb);
        return hlb;
    }

    /**Sets the column name of the specified component
     * @param comp Component
     * @param detail true - detail datasource|false - header
     * @param field Column name
     */
    public void setColumnField(HtmlFormComponent comp, boolean detail, String field) {
        // Without a header datasource nothing is bound, even when detail is true.
        if (_datasource != null) {
            if (detail) {
                comp.setColumn(_datasourceDetail, field);
            } else {
                comp.setColumn(_datasource, field);
            }
        }
    }

    /**Adds a date field
     * @param caption Text label
     * @param field Name of the DateEdit object
     * @param enabled Whether the field is enabled
     * @param detail true - detail datasource|false - header
     * @return DateEdit object
     */
    public DateEdit addDateField(String caption, String field, boolean enabled, boolean detail) {
        return addDateField(caption, field, enabled, detail, false,1);
    }

    /**Adds a date field
     * @param caption Text label
     * @param field Name of the DateEdit object
     * @return DateEdit object
     */
    public DateEdit addDateField(String caption, String field) {
        // Defaults: disabled, header datasource, one cell.
        return addDateField(caption, field, false, false, false,1);
    }

    /**Adds a date field
     * @param caption Text label
     * @param field Name of the DateEdit object
     * @param enabled Whether the field is enabled
     * @param detail true - detail datasource|false - header
     * @return DateEdit object
     */
    public DateEdit addDateField(String caption, String field, boolean enabled, boolean detail, boolean useWindow) {
        return addDateField(caption, field, enabled, detail, useWindow,1);
    }

    /**
     * Adds a date field
     *
     * @param caption Text label
     * @param field Field to edit
     * @param enabled Whether the field is enabled
     * @param detail -dsDetail-
     * @param useWindow Not used
     * @return The object
     **/
    public DateEdit addDateField(String caption, String field, boolean enabled, boolean detail, boolean useWindow,int colspan) {
        DateEdit dt = new DateEdit("edt" + getCompName(field), getPage());
        dt.setEnabled(enabled);
        setColumnField(dt, detail, field);
        addField(caption, dt,colspan);
        return dt;
    }

    /**Adds a Numberedit object
     * @param caption Text label
     * @param field Name of the NumberEdit Object
     * @param width Width
     * @param maxlength Maximum length
     */
    public void addNumberField(String caption, String field, int width, int maxlength) {
        addNumberField(caption, field, width, maxlength, false, false);
    }

    /**Adds a Numberedit object
     * @param caption Text label
     * @param field Name of the NumberEdit Object
     * @param width Width
     * @param maxlength Maximum length
     * @param enabled Be enabled the last parameter of the object
     * @param detail true - detail datasource|false - header
     */
    public void addNumberField(String caption, String field, int width, int maxlength, boolean enabled, boolean detail) {
        NumberEdit numb = new NumberEdit("edt" + getCompName(field), getPage());
        numb.setWidth(width);
        numb.setMaxLength(maxlength);
        numb.setEnabled(enabled);
        setColumnField(numb, detail, field);
        addField(caption, numb);
    }

    public PeComponent addPeriodFields(String caption, String fieldI, String fieldF, boolean enabled, boolean detail, boolean useWindow) {
        DatePeriodEdit comp = new DatePeriodEdit("period", getPage());
        comp.setEnabled(enabled);
        if (_datasource != null) {
            comp.setColumns(detail ? _datasourceDetail : _datasource, fieldI, fieldF);
        }
        addField(caption, comp);
        return comp;
    }

    /**Adds a text area field
     * @param caption Text label
     * @param field Name of the TextMemo Object
     * @param lines How many # of lines are going to be shown
     * @param columns Column length
     * @param maxlength Maximum length
     * @return TextMemo object
     */
    public TextMemo addTextAreaField(String caption, String field, int lines, int columns, int maxlength) {
        // Defaults: disabled, header datasource, one cell.
        return addTextAreaField(caption, field, lines, columns, maxlength, false, false,1);
    }

    /**Adds a text area field
     * @param caption Text label
     * @param field Name of the TextMemo Object
     * @param lines How many # of lines are going to be shown
     * @param columns Column length
     * @param maxlength Maximum length
     * @return TextMemo object
     */
    public TextMemo addTextAreaField(String caption, String field, int lines, int columns, int maxlength,int colspan) {
        // This version enables the area.
        return addTextAreaField(caption, field, lines, columns, maxlength, true, false,colspan);
    }

    /**
     * Adds a text area field
     *
     * @param caption Text label
     * @param field Name of the TextMemo Object
     * @param lines How many # of lines are going to be shown
     * @param columns Column length
     * @param maxlength Maximum length
     * @param enabled Not used, the field is always enabled
     * @param detail true - detail datasource|false - header
     * @return Returns textmemo
     **/
    public TextMemo addTextAreaField(String caption, String field, int lines, int columns, int maxlength, boolean enabled, boolean detail) {
        return addTextAreaField(caption, field, lines, columns, maxlength, true, detail,1);
    }

    /**
     * Adds a text area field
     *
     * @param caption Text label
     * @param field Name of the TextMemo Object
     * @param lines How many # of lines are going to be shown
     * @param columns Column length
     * @param maxlength Maximum length
     * @param enabled Whether the field is enabled
     * @param detail true - detail datasource|false - header
     * @return Returns textmemo
     **/
    public TextMemo addTextAreaField(String caption, String field, int lines, int columns, int maxlength, boolean enabled, boolean detail,int colspan) {
        TextMemo hmte = new TextMemo("edt" + getCompName(field), getPage());
        hmte.setMaxLength(maxlength);
        hmte.setEnable(enabled);
        setColumnField(hmte, detail, field);
        fixTextAreaDS(hmte, detail, field);
        addField(caption, hmte,colspan);
        return hmte;
    }

    /**
     * Both getters return null until a text area field is registered.
     */
    public ArrayList getTextAreaFields() {
        return _textAreaFields;
    }

    public HashMap getTextAreaObjs() {
        return _textAreaObjs;
    }

    /**
     * The list and the map are created together, so both are null or both exist. The list keeps
     * every call in order, duplicates included. The map keeps one entry per field, and the last
     * call wins, holding {component, Boolean detail}.
     */
    private void fixTextAreaDS(HtmlFormComponent comp, boolean detail, String field) {
        if (_textAreaFields == null) {
            _textAreaFields = new ArrayList();
            _textAreaObjs = new HashMap();
        }
        _textAreaFields.add(field);
        _textAreaObjs.put(field, new Object[] { comp, new Boolean(detail) });
    }

    /**
     * Adds a field with its caption
     *
     * @param caption Text label
     * @param comp Component to add
     * @param colspan Width on columns
     **/
    public PeWidget<?> addField(String caption, PeWidget<?> comp,int colspan) {
        // Placement follows whichever layout is active. setCurrentLayout keeps only one active, so
        // at most one branch applies.
        if (_layoutFlow != null) {
            if (caption != null) {
                // In the flow layout a captioned field is wrapped, and the wrapper is returned
                // instead of comp.
                CaptionComp captionComp = new CaptionComp("cap" + comp.getIndex(), getPage(), caption, comp, _captionTop);
                _layoutFlow.addField(captionComp);
                comp = captionComp;
            } else {
                _layoutFlow.addField(comp);
            }
        } else if (_layoutProperty != null) {
            _layoutProperty.add(caption, comp);
        } else if (_layoutOne != null) {
            // Caption above the field: the label and the field share one cell.
            if (_captionTop) {
                boolean captionTopTmp = _captionTop;
                // A checkbox keeps its label beside it even when captions go on top.
                if (comp instanceof CheckBox) {
                    captionTopTmp = false;
                }
                CaptionComp captionComp = new CaptionComp("cap" + comp.getIndex(), getPage(), caption, null, captionTopTmp);
                captionComp.setComp(comp);
                if (!_captionTop) {
                addField(captionComp._caption.getText(), captionComp._comp);
                } else {
                    _layoutOne.setComponentAt(captionComp, _layoutOne._configLayoutComp);
                }
            } else {
                // Caption at the left: the label cell is placed before the field cell, so the
                // label comes first in the row.
                Text th = new Text(caption,getPage());
                _layoutOne.setComponentAt(th, _layoutOne._configLayoutLeft);

                _layoutOne.setComponentAt(comp, _layoutOne._configLayoutRight);
                // Ties the label to the field it describes.
                comp.addDependentWidget(th);
            }
        }
        // Returns the wrapper when one was created, otherwise the component passed in.
        return comp;
    }

    /**
     * Adds a field with its caption
     *
     * @param caption Text label
     * @param comp Component to add
     **/
    public PeWidget<?> addField(String caption, PeWidget<?> comp) {
        return addField(caption, comp, 1);
    }

    /**
     * Adds a field
     *
     * @param caption Text label
     * @param comp Component to add
     * @param keyValues Not used
     *
     **/
    public void addDetailComponent(String caption, PeWidget<?> comp, String[] keyValues) {
        addComponent(caption, comp);
    }

    /**
     * Adds a component with a caption
     *
     * @param caption Text label
     * @param comp Component to add
     **/
    public void addComponent(String caption, PeWidget<?> comp) {
        // In the one-column layout the caption and the component each take a component cell. In
        // the other layouts the component is appended directly to this panel.
        if (_layoutOne != null) {
            Text txt = new Text(caption,getPage());
            _layoutOne.setComponentAt(txt, _layoutOne._configLayoutComp);
            _layoutOne.setComponentAt(comp, _layoutOne._configLayoutComp);
        } else {
            this.add(comp);
        }
        _elements++;
    }

    /**
     * Adds a component
     *
     * @param comp Component to add
     **/
    public void addComponent(PeWidget<?> comp) {
        // The property layout is not handled here. The component is not placed, but it is still
        // counted.
        if (_layoutOne != null) {
            _layoutOne.setComponentAt(comp, _layoutOne._configLayoutComp);
        } else if (_layoutFlow != null) {
            _layoutFlow.addField(comp);
        }
        _elements++;
    }


    /**
     * Gets the caption of the group
     * only applies to the child composite obtained from
     * the addGroup
     *
     * @return Text
     * @see Text
     **/
    public Text getGroupCaption() {
        return groupCaption;
    }

    /**Sets the caption of the group
     * only applies to the child composite obtained from
     * the addGroup
     * @param groupCaption
     */
    public void setGroupCaption(Text groupCaption) {
        this.groupCaption = groupCaption;
    }

    /**
     * Returns the caption cell
     *
     * @return The cell
     **/
    public PeGridData getCpL() {
        // Switching to the one-column layout removes a flow or property layout and every field in
        // it. The same applies to the other cell and table accessors below.
        if (_layoutOne == null) {
            setCurrentLayout(BasicDetail.LAYOUT_ONECOLUMN_FULLWIDTH);
        }
        return _layoutOne._configLayoutLeft;
    }

    /**
     * Returns the comp cell
     *
     * @return PeGridData
     **/
    public PeGridData getCpR() {
        if (_layoutOne == null) {
            setCurrentLayout(BasicDetail.LAYOUT_ONECOLUMN_FULLWIDTH);
        }
        return _layoutOne._configLayoutRight;
    }

    /**
     * Gets the table
     *
     * @return The table object
     **/
    public PeComposite getTable() {
        if (_layoutOne == null) {
            setCurrentLayout(BasicDetail.LAYOUT_ONECOLUMN_FULLWIDTH);
        }
        return _layoutOne;
    }
    /**
     * Sets the caption cell layout data
     *
     * @param properties - layout data
     **/
    public void setCpL(GridPanel.LayoutData properties) {
        if (_layoutOne == null) {
            setCurrentLayout(BasicDetail.LAYOUT_ONECOLUMN_FULLWIDTH);
        }
        // Only fields added after this call use the new cell data.
        _layoutOne._configLayoutLeft = properties;
    }

    /**
     * Sets the center cell layout data
     *
     * @param properties - layout data
     **/
    public void setCpC(GridPanel.LayoutData properties) {
        if (_layoutOne == null) {
            setCurrentLayout(BasicDetail.LAYOUT_ONECOLUMN_FULLWIDTH);
        }
        _layoutOne._configLayoutCenter = properties;
    }

    /**
     * Sets the comp cell layout data
     *
     * @param properties - layout data
     **/
    public void setCpR(GridPanel.LayoutData properties) {
        if (_layoutOne == null) {
            setCurrentLayout(BasicDetail.LAYOUT_ONECOLUMN_FULLWIDTH);
        }
        _layoutOne._configLayoutRight = properties;
    }

    /**
     * Changes the table
     *
     * @param table - The new table
     **/
    public void setTable(PeComposite table) {
        // table must be a BasicDetailOneColumn, or the cast throws. The layout created by the
        // switch stays among the children.
        if (_layoutOne == null) {
            setCurrentLayout(BasicDetail.LAYOUT_ONECOLUMN_FULLWIDTH);
        }
        _layoutOne = (BasicDetailOneColumn)table;
    }

     /**
     * Returns the header datasource
     * @return Datastore
     **/
    public DataStoreBuffer getDatasource() {
        return _datasource;
    }

    /**
     * Changes the header datasource
     * @param ds Datasource
     **/
    public void setDatasource(DataStoreBuffer ds) {
        // Only fields bound after this call and groups created later use the new datasource.
        _datasource = ds;
    }

    /**
     * Adds a caption text
     *
     * @param caption The caption
     **/
    public void addCaption(String caption) {
        setCaptionComp(caption, true);
    }

    /**
     * Changes the caption
     *
     * @param caption The caption
     **/
    public void setCaption(String caption) {
        // Stored first, because the caption's visibility is read from this field.
        this._caption = caption;
        setCaptionComp(caption, false);
    }

    /**
     * Returns the caption
     *
     * @return The caption
     **/
    public String getCaption() {
        return _caption;
    }

    /**
     * Used to change the name of the classes of the fields
     *
     * @param classname The name of the classes
     **/
    public void setFieldsClassName(String classname) {
        _fieldClassName = classname;
    }

    /**
     * Only detail fields bound after this call and groups created later use it.
     */
    public void setDataSourceDetail(DataStoreBuffer ds) {
        _datasourceDetail = ds;
    }

    /**
     * A separate subclass, so getOrCreateCfg can build a default when none is given.
     */
    public static class Configuration extends VerticalPanel.Configuration {

    }
}
