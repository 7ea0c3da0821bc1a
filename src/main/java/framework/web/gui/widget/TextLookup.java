package framework.web.gui.widget;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeDelegate;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.PeButton;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeImage;
import com.lantanor.faces.PeMessages;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.PeWindow;
import com.lantanor.faces.inputs.PeInput;
import com.lantanor.faces.inputs.PeMaskedInput;
import com.lantanor.faces.inputs.PeTextInput;
import com.lantanor.faces.layouts.PeHorizontalData;
import com.lantanor.faces.layouts.PeHorizontalLayout;
import com.lantanor.faces.listeners.PeKeyEventDelegate;
import com.lantanor.util.StringUtils;
import com.mirario.html.HtmlFormComponent;
import com.mirario.html.HtmlFormComponentImpl;
import com.mirario.html.HtmlPage;
import com.mirario.html.HtmlPageDefault;
import com.mirario.html.events.ValueChangedEvent;
import com.mirario.html.events.ValueChangedListener;
import com.mirario.sql.DataStore;
import com.mirario.sql.DataStoreBuffer;
import com.mirario.sql.ModelChangedEvent;

import framework.web.beanset.BeanSet;
import framework.web.gui.widget.events.ILookupFieldSelectorListener;
import framework.web.gui.widget.events.ILookupFilterListener;
import framework.web.gui.widget.events.KeyUpListener;
import framework.web.gui.widget.events.PageSearchEventObject;
import framework.web.gui.widget.interfaces.ICaption;
import framework.web.gui.widget.interfaces.IFormField;
import framework.web.gui.widget.models.ISearchModel;
import framework.web.util.DataStoreSearch;

/**
 * Implementação geral para pesquisa por digitação. <br>
 * Internamente, uma instância dessa classe gerencia uma PageSearch
 * correspondente que é utilizada para realizar a busca na exata situação que o
 * usuário pressiona ENTER. Se a busca for realizada e o resultado retornou uma
 * única linha no DataStore, a referência interna deverá ser apontada para esse
 * registro.
 * <p>
 * {@link ISearchModel} corresponde ao objeto (classe) que abstrai uma consulta.
 * Esse objeto deve ser inicializado e configurado (através do
 * {@link #setSearchModel(ISearchModel)}.
 * 
 */
@SuppressWarnings({ "rawtypes" })
public class TextLookup extends PeComposite implements HtmlFormComponent<String>, IFormField, HasLayoutData, ICaption {

	private static final long serialVersionUID = 1L;

	/** Valor usado em fireEvent quando o dialogo é fechado. */
	public static final int EVENT_DIALOG_CLOSED = -1;

	/** Tipo de dialog simples. */
	public static final int DIALOG_SIMPLE = 1;

	/** Tipo de dialog avançado. */
	public static final int DIALOG_ADVANCED = 2;

	private PeHorizontalLayout layout;

	private String caption;

	/**
	 * Componente utilitário do tipo {@link TextEdit} incluso no fake para exibir informação
	 * texto e permitir captura de tecla e exibição de eventos.
	 */
	private TextEdit textInput;

	/**
	 * Ícone para efetuar a pesquisa.
	 */
	private PeImage searchButton;

	/**
	 * DataStore para PageSearch.
	 */
	protected DataStoreSearch dsSearch;

	/**
	 * Título do PopUp.
	 */
	private String popupTitle;

	/**
	 * Momento exato em que o texto foi alterado diretamente. Esse momento é anotado no evento textChanged.
	 */
	private long moment;

	/** Número da coluna de texto para leitura. */
	private int textColIndex = -1;

	/** Referência para dialog. */
	protected PeWindow dialog;

	/** Controla se está visível. */
	private boolean visible;

	/** Controla se está habilitado. */
	private boolean enabled;

	/** Controla se deve manter o texto preenchido depois de uma busca. */
	private boolean keepInputTextValue;

	/** CSSStyle. */
	private String cssStyle;

	/** Layout data. */
	private Object layoutData;

    /** Tipo do dialog de pesquisa. */
	private int dialogType = DIALOG_ADVANCED;
	
	private PeKeyEventDelegate enterClickedAction;
	
    /**
     * Implementação de métodos das interfaces.
     */
    private HtmlFormComponentImpl formImpl;
	
	public TextLookup(String name, HtmlPage page) {
		this(name, page, false);
	}

	public TextLookup(String name, HtmlPage page, final boolean fake) {
		// Sets fake mode and a fixed width of 200 before the main constructor runs.
		this(new PeComposite.Attributes() {{
			setFakeMode(fake);
			setWidth(200);
		}}, page);
	}

	public TextLookup(PeComposite.Attributes config, HtmlPage page) {
		super(config);

		visible = true;
		enabled = true;
        // Created with no model so setSearchModel and the listener methods work before any search.
        // doSearch does nothing until a model is set.
        dsSearch = new DataStoreSearch(null);
		
        PeHorizontalLayout.Configuration configuration = new PeHorizontalLayout.Configuration();
        configuration.setSpacing(5);
        configuration.setGrabHorizontalSpace(true);
        
		layout = new PeHorizontalLayout(this, configuration);
		
		// Key code 13 is Enter. The delegate is kept in a field so the same instance can be
		// removed and added again around the dialog.
		enterClickedAction = new PeKeyEventDelegate(this, "enterClickedAction", new int[] {13});

		PeMaskedInput.Attributes attrs = new PeMaskedInput.Attributes();
		attrs.setFakeMode(config.isFakeMode());
		attrs.setWidth("100%");
		attrs.addEventListener(PeTextInput.VALUE_CHANGED, new PeDelegate(this, "textChangedAction"), PeComponent.EventType.WAIT);
		attrs.addEventListener(PeTextInput.KEY_PRESSED, enterClickedAction, PeComponent.EventType.WAIT);
		
		textInput = new TextEdit(HtmlPageDefault.instance, attrs);
		
		PeHorizontalData inputLayoutData = new PeHorizontalData();
		// The input takes all remaining width. The icon keeps its natural size, vertically
		// centred.
		inputLayoutData.grabWidth = 100;
		layout.add(textInput, inputLayoutData);
		
		PeImage.Attributes imageAttrs = new PeImage.Attributes();
		imageAttrs.setFakeMode(config.isFakeMode());
		imageAttrs.setImage("shared/icons/performer/search.gif");
		imageAttrs.setImageState(PeImage.ImageState.NORMAL | PeImage.ImageState.SELECTED | PeImage.ImageState.PRESSED | PeImage.ImageState.DISABLE);
		imageAttrs.addEventListener(PeImage.CLICK, new PeDelegate(this, "searchClickedAction"), PeComponent.EventType.WAIT);
		searchButton = new PeImage(imageAttrs);
		
		PeHorizontalData imageLayoutData = new PeHorizontalData();
		imageLayoutData.verticalAlignment = PeHorizontalData.ALIGN_MIDDLE;
		layout.add(searchButton, imageLayoutData);

        formImpl = new MyHtmlFormComponentImpl(this, textInput);
	}

	@Override
	protected void onDestroyed() {
		super.onDestroyed();
		
		// Drops the window reference so a late DESTROYED or close does not keep this component
		// reachable through it.
		dialog = null;

        formImpl.destroy();
	}
	
	/**
	 * Define lógica de validação dos caracteres pelo conteúdo do campo.
	 * @param expression Expressão para máscara
	 */
	public void setMask(String expression) {
		textInput.setMask(expression);
	}
	
	/**
	 * Define o texto do balão de dica de inválido.
	 * @param description Texto
	 */
	public void setInvalidHint(String description) {
		textInput.setInvalidHint(description);
	}

	/**
	 * Faz o Focus retornar para '<code>this</code>'.
	 * @see com.lantanor.faces.PeComponent
	 */
	public void setFocus() {
		textInput.setFocus();
	}

	/**
	 * Retorna o valor atual de visibilidade.
	 */
	public boolean getVisible() {
		return visible;
	}	
	
	/**
	 * Seta a visibilidade do componente.
	 * 
	 * @param value true para visibilidade.
	 */		
	@Override
	public void setVisible(boolean value) {
		super.setVisible(value);
		// The flag is kept locally, and getVisible returns it rather than asking the base class.
		visible = value;
	}

	/**
	 * Retorna o valor atual de habilitação.
	 */
	public boolean isEnabled() {
		return enabled;
	}	
	
	/**
	 * Seta a habilitação do componente.
	 * 
	 * @param enabled true para habilitar.
	 */		
	public void setEnabled(boolean enabled) {
		setEnable(enabled);
	}
	
	/**
	 * Seta a habilitação do componente.
	 * 
	 * @param enabled true para habilitar.
	 */		
	public void setEnable(boolean enabled) {
		super.setEnable(enabled);
		textInput.setEnable(enabled);
		searchButton.setEnable(enabled);
		// The composite, the input and the icon are switched together, so no part stays clickable
		// when disabled.
		this.enabled = enabled;
	}
    
	/**
	 * Se este valor for true, não restaurará o texto do campo quando a busca não encontrar um único registro.
	 * 
	 * @return
	 */
	public boolean isKeepInputTextValue() {
		return keepInputTextValue;
	}

	/**
	 * Define se deve manter o texto digitado quando a busca não retornar um único registro no DataStore.
	 * 
	 * @param keep
	 */
	public void setKeepInputTextValue(boolean keep) {
		this.keepInputTextValue = keep;
	}

	/**
	 * Altera o valor do estilo CSS.
	 * 
	 * @param value
	 *          Informa o valor do estilo CSS.
	 */
	public void setStyle(String value) {
		textInput.setInlineStyle(value);
		cssStyle = value;
	}

	/**
	 * Retorna o valor definido para a propriedade cssStyle.
	 * 
	 * @return Retorna o valor definido através da propriedade.
	 * @see #setStyle(String)
	 */
	public String getStyle() {
		return cssStyle;
	}	
	
	@Override
	public void setCaption(String caption) {
		setCaption(caption, 0);
	}
	
	@Override
	public void setCaption(String caption, int align) {
		this.caption = caption;
		// Only align 1 passes true. The one-argument form uses 0.
		textInput.setLabel(caption, (align == 1));
	}	
	
	@Override
	public String getCaption() {
		return caption;
	}	
	
	/**
	 * Define o título da janela de pesquisa.
	 * @param title Título da janela de pesquisa.
	 */
	public void setTitlePopUp(String title) {
		this.popupTitle = title;
	}

	/**
	 * Define o modelo para o PageSearch que será criado.
	 * @param model Modelo para o PageSearch que será criado.
	 */
	public void setSearchModel(ISearchModel model) {
		dsSearch.setModel(model);
	}
	
	/**
	 * Permite registrar um listener para teclas sendo retiradas.
	 * 
     * @param keyCodes códigos das teclas.
	 * @param listener <code>KeyUpListener</code>
	 */
	public void setOnKeyUpListener(int[] keyCodes, KeyUpListener listener) {
		textInput.setOnKeyUpListener(keyCodes, listener);
	}

	// Writes the text column of the current bound row when one is set. The input is forced only
	// when its value differs, with null shown as "". The key is set last.
	public void setValue(String key, String text) {
		if ((textColIndex != -1)) {
			formImpl.getBoundDataStore().setAny(textColIndex, text);
		}
		String value = textInput.getValue();
	    if (value == null ? text != null : !value.equals(text)) {
	    	textInput.forceValue(text == null ? "" : text);
	    }
		setValue(key);
	}

	public String getTextValue() {
		// The bound text column takes precedence over the input, with null read as "". Without a
		// current row, the input value is used.
		if (textColIndex != -1) {
			DataStoreBuffer ds = formImpl.getBoundDataStore();
			if(ds != null && ds.getRow() >= 0) {
				Object value = ds.getAny(textColIndex);
				return (value == null ? "" : value.toString());
			}
		}
		return textInput.getValue();
	}

	@Override
	public String getValue() {
		return formImpl.getValue();
	}

	public void clear() {
		setValue(null, null);
	}

	/**
	 * Chamado quando o texto é alterado; realiza a busca pelo texto digitado.
	 * 
	 * @param event
	 */
	protected void textChangedAction(PeEventObject event) {
		doTreatedSearch(event.getString("oldValue"));
		// The timestamp is taken after the search returns, so the 2000 ms window starts when the
		// change-driven search ends, not when typing ended.
		moment = System.currentTimeMillis();
	}
	
	
	protected void enterClickedAction(PeEventObject event) {
		event.setString("oldValue", null);
		searchClickedAction(event);
	}
	
	protected void searchClickedAction(PeEventObject event) {
		// The search button and Enter search only when more than 2000 ms have passed since the
		// last text change. The change handler has already searched by then, so this avoids a
		// second search. For example, a change at 10000 ms and Enter at 11500 ms gives a delay of
		// 1500, and nothing happens.
		long delay = System.currentTimeMillis() - moment;
		if (delay > 2000) {
			doTreatedSearch(textInput.getValue());
		}
	}
	
	private void doTreatedSearch(String oldText) {
		try {
			doSearch(true, oldText);
		} catch (Exception exn) {
			exn.printStackTrace();
			PeMessages.showDialog("Erro", "Não foi possível executar esta busca. Problemas na comunicação com o banco de dados.");
		}
	}

	/**
	 * Realiza o enlace entre o TextLookup com o DataStore, através do nome
	 * das colunas.
	 * 
	 * @param ds
	 *          DataStore da iteração respectiva.
	 * @param codeColumnName
	 *          Nome da coluna correspondente ao código para update.
	 * @param textColumnName
	 *          Nome da coluna correspondente ao texto para update.
	 * @see DataStoreBuffer#getColumnIndex
	 */
	public void setColumn(DataStoreBuffer ds, String codeColumnName, String textColumnName) {
		int codeColIndex = ds.getColumnIndex(codeColumnName);
		// An unknown column name fails at once with a RuntimeException that names the column.
		if (codeColIndex < 0)
			throw new RuntimeException("UNMATCHED columnName=" + codeColumnName);
		int textColIndex = ds.getColumnIndex(textColumnName);
		if (textColIndex < 0)
			throw new RuntimeException("UNMATCHED columnName=" + textColumnName);
		setColumn(ds, codeColIndex, textColIndex);
	}

	/**
	 * Realiza o enlace entre o TextLookup com o DataStore, através de index ao
	 * invés de nome das colunas.
	 * 
	 * @param ds
	 *          DataStore da iteração respectiva.
	 * @param codeColumnNo
	 *          Número de index da coluna correspondente ao código para update.
	 * @param textColumnNo
	 *          Número de index da coluna correspondente ao texto para update.
	 * @see DataStoreBuffer#getColumnIndex
	 */
    public void setColumn(DataStoreBuffer ds, int codeColumnNo, int textColumnNo) {
    	formImpl.bindColumn(ds, codeColumnNo);
    	this.textColIndex = textColumnNo;
		// Syncs the input with the current row right after binding. Without a current row the
		// input is set to "".
		if (textColIndex != -1) {
			String text = "";
			if(getBoundDataStore().getRow() >= 0) {
				Object value = getBoundDataStore().getAny(textColIndex);
				if(value != null) {
					text = value.toString();
				}			
			}
			textInput.forceValue(text);
		}
	}

    /**
     * Define o estilo inline do campo de texto.
     * 
     * @param value
     */
	@Override
	public void setCustomStyle(String value) {
		textInput.setInlineStyle(value);
	}

	@Override
	public Object getFieldValue() {
        return getValue();
    }

	@Override
	public void setFieldValue(Object value) {
		setValue((String)value);
	}

    @Override
    public void forceValue(Object value) {}

    @Override
    public String valueToString(Object value) {
    	return StringUtils.castToString(value);
    }
    
    @Override
    public void addValueChangedListener(ValueChangedListener l) {
    	formImpl.addValueChangedListener(l);
    }

    @Override
    public DataStoreBuffer getBoundDataStore() {
    	return formImpl.getBoundDataStore();
    }

    @Override
	public int getColumnNumber() {
		return formImpl.getColumnNumber();
	}

    @Override
    public String getValue(int rowNo) {
    	return formImpl.getValue(rowNo);
    }

    @Override
    public void removeValueChangedListener(ValueChangedListener l) {
        formImpl.removeValueChangedListener(l);
    }

    @Override
    public void setColumn(DataStoreBuffer ds, int codeColumnNo) {
    	formImpl.bindColumn(ds, codeColumnNo);
    }

    @Override
    public void setColumn(DataStoreBuffer ds, String codeColumnName) {
    	formImpl.bindColumn(ds, codeColumnName);
    }

	public void setValue(String value) {
		setValue(value, -1, formImpl.getColumnNumber());
	}
	
    public void setValue(String value, int rowNo) {
    	formImpl.setValue(value, rowNo);
    }

    public void setValue(String value, int rowNo, int colNo) {
    	formImpl.setValue(value, rowNo, colNo);
    }

    public void addFilterListener(ILookupFilterListener listener) {
    	dsSearch.addFilterListener(listener);
    }
	
    public void removeFilterListener(ILookupFilterListener listener) {
    	dsSearch.removeFilterListener(listener);
    }
	
	public void setFieldSelectorListener(ILookupFieldSelectorListener listener) {
		dsSearch.setFieldSelectorListener(listener);
	}
	
	public ILookupFieldSelectorListener getFieldSelector() {
		return dsSearch.getFieldSelectorListener();
	}
	
	public ISearchModel getSearchModel() {
		return dsSearch.getModel();
	}

    public void setDialogType(int dialogType) {
    	this.dialogType = dialogType;
    }
    
    /**
     * Realiza a pesquisa segundo a configuração feita através do {@link DataStoreSearch#getModel()}, usando
     * a referência de {@link #dsSearch}. Caso exista somente uma linha de resultado, os dados são copiados
     * para o Lookup. Caso contrário, se permitido, abre a janela de pesquisa em {@link #dialog}; senão, usa
     * a primeira linha do resultado.
     * @return Sucesso na pesquisa.
     */
    boolean doSearch(boolean popupAllowed, String oldText) throws Exception {
    	// No search runs while a dialog is open or when no search model is set. In both cases the
    	// method returns false.
    	if (dialog == null && dsSearch.getModel() != null) {
			ISearchModel.IReturnColumn resultColumn = dsSearch.getModel().getReturnColumn();
			if (resultColumn == null)
				return false;
			String fieldText = oldText;
			DataStoreBuffer ds = getBoundDataStore();
			// When a text column is bound and a row is current in the bound store, the text column
			// of that row replaces oldText as the reference text.
			if (textColIndex != -1 && ds != null && ds.getRow() >= 0) {
				Object value = ds.getAny(this.textColIndex);
				fieldText = (value == null ? "" : value.toString());
			}
			String text = textInput.getValue();
			dsSearch.clear();
			// The text is trimmed in place. Empty or unchanged text runs the search with no
			// filter, so the dialog or the fallback gets every row.
			if (text == null || (text = text.trim()).equals(fieldText) || text.equals("")) {
				dsSearch.execute();
			} else {
				dsSearch.addFilter(resultColumn.getDescriptionFieldName(), text);
				int result = dsSearch.execute();
				// Exactly one match is copied into the lookup and returns true without opening a
				// dialog.
				if (result == 1) {
					DataStore results = dsSearch.getBeanSet();
					updateFromResult(results.getRow());
					return true;
				}
				// When nothing matches, dsSearch is cleared again, as it was before filtering.
				if (result == 0) {
					dsSearch.clear();
				}
				// Unless keepInputTextValue is set, the typed text is replaced by the reference
				// text whenever the filter did not give exactly one row.
				if (!isKeepInputTextValue()) {
					textInput.forceValue(fieldText);
				}
			}
			// Without a popup, the first row of whatever the search returned is taken. An empty
			// result returns false. doTreatedSearch always passes true.
			if (!popupAllowed) {
				DataStore results = dsSearch.getBeanSet();
				if (results.getRowCount() > 0) {
					results.gotoFirst();
					updateFromResult(results.getRow());
					return true;
				}
				return false;
			}
			doOpen();
		}
		// This is also reached after doOpen, so opening the dialog reports false.
		return false;
	}
    
    /**
     * Abre uma janela com a PageSearch, conforme o tipo de dialog, pronta
     * para visualização e seleção do registro.
     * Esta janela deve também conter botões, textos e decorações adequadas.
     */
    @SuppressWarnings("unchecked")
	boolean doOpen() {
    	PeWidget<?> searchContent = null;
    	switch (dialogType) {
			case DIALOG_SIMPLE : searchContent = new PageSearchSimple(dsSearch, new PeDelegate(this, "slotOnItemSelected")); break;
			case DIALOG_ADVANCED : searchContent = new PageSearchAdvanced(dsSearch, new PeDelegate(this, "slotOnItemSelected")); break;
    		// Any dialogType other than DIALOG_SIMPLE or DIALOG_ADVANCED opens nothing and returns
    		// false. The default is 2, the advanced dialog.
    		default : return false;
    	}
    	PeWindow.Attributes config = new PeWindow.Attributes();
    	config.setMinimizable(false);
    	config.setMaximizable(false);
    	config.setPlain(false);
		config.setWidth(610);
		config.setHeight(400);
		config.setClosable(true);
		config.setModal(true);
		config.setTitle(popupTitle == null ? "Busca" : popupTitle);
		config.setContent(searchContent);
		// The content is sized to fit inside the 610 x 400 window, leaving 12 px of width and 65
		// px of height for the frame and the button row.
		searchContent.setSize(598, 335);
		PeButton.Attributes btnFecharAttrs = new PeButton.Attributes();
		btnFecharAttrs.setText("Fechar");
		btnFecharAttrs.setEventListener(PeButton.CLICK, new IPeEventListener() {
			public void handleEvent(PeEventObject event) {
				// This reads the field at click time, so it closes whichever window is current.
				dialog.close();
			}
		});
		config.setButtons(new PeButton[] { new PeButton(btnFecharAttrs)});
		config.setEventListener(PeWindow.DESTROYED, new IPeEventListener() {
			public void handleEvent(PeEventObject event) {
				// Clearing the reference lets doSearch run again after the window is gone.
				dialog = null;
				// Após a janela fechar, volta a escutar o ENTER para continuar pesquisando por texto.
				textInput.addEventListener(PeTextInput.KEY_PRESSED, enterClickedAction);
				slotOnDialogClosed(event);
			}
		});
		// Enter is detached while the dialog exists and attached again only in the DESTROYED
		// handler, so Enter in the field cannot start a new search meanwhile.
		textInput.removeEventListener(PeTextInput.KEY_PRESSED, enterClickedAction);
		dialog = new PeWindow(config);
		return true;
    }

    /**
     * Decorrente de um row. Faz o update no TextLookup.
     * @param row Número da linha
     */
    private void updateFromResult(int row) {
		BeanSet ds = dsSearch.getBeanSet();
		ds.go(row);
		// The row is read back from the BeanSet after go, so the listener receives the row the
		// BeanSet actually reports.
		row = ds.getRow();
		ISearchModel.IReturnColumn resultColumn = dsSearch.getModel().getReturnColumn(); 
    	if (resultColumn == null)
    		return ;
		Object lkCode = ds.getAny(row, resultColumn.getCodeFieldName());
		Object lkText = ds.getAny(row, resultColumn.getDescriptionFieldName());
		String value = (lkCode == null ? null : String.valueOf(lkCode));
		String text = (lkText == null ? null : String.valueOf(lkText));
		// Atualiza o lookup.
		try {
			// The text column is written before the code column, so change handlers on the code
			// already see the matching text.
			setValue(value, text);
			// Notifica o listener de seleção do modelo.
			ISearchModel.IOnSelected onSelected = dsSearch.getModel().getOnSelected();
			if (onSelected != null && onSelected.getOnSelectedListener() != null) {
				PageSearchEventObject event = new PageSearchEventObject();
				event.setDataStore(ds);
				event.setValue(value);
				event.setText(text);
				event.setSelectedRowIndex(row);
				onSelected.getOnSelectedListener().handleEvent(event);
			}
		} catch (Throwable exn) {
			throw new RuntimeException(exn);
		}
    }

	/**
	 * Notifica o fechamento do dialogo.
	 */
	protected void slotOnDialogClosed(PeEventObject event) {
		// Observers tell a closed dialog apart from other events by the value EVENT_DIALOG_CLOSED
		// (-1).
		fireEvent(Integer.valueOf(EVENT_DIALOG_CLOSED));
	}

    /**
     * Atualiza o lookup a partir da linha selecionada na pesquisa.
     * @param event
     */
    protected void slotOnItemSelected(PeEventObject event) {
    	updateFromResult(event.asInt("row"));
    }

	/** {@inheritDoc} */
	public void setLayoutData(Object data) {
		this.layoutData = data;
	}

	/** {@inheritDoc} */
	public Object getLayoutData() {
		return layoutData;
	}
	
	
	// The input shows the text column, not the bound code column. After every value or model
	// change the input is therefore re-synced from the current row, falling back to "" when there
	// is no text column, no row or a null value.
	private class MyHtmlFormComponentImpl extends HtmlFormComponentImpl {

        private static final long serialVersionUID = 1L;

        public MyHtmlFormComponentImpl(IFormField input, PeInput<?> widget) {
            super(input, widget);
        }

        private void updateTextInput() {
            String text = "";
            if (textColIndex != -1) {
                DataStoreBuffer ds = getBoundDataStore();
                if (ds != null && ds.getRow() >= 0) {
                    Object value = ds.getAny(textColIndex);
                    if (value != null) {
                        text = value.toString();
                    }
                }
            }

            textInput.forceValue(text);		    
		}
		
		@Override
		protected void fireValueChangedEvent(ValueChangedEvent e) throws Exception {
		    // The base notification runs first, and only then is the input overwritten from the
		    // store.
		    super.fireValueChangedEvent(e);

		    updateTextInput();
		}

		@Override
		protected void modelChanged(ModelChangedEvent event, int columnNo, IFormField field) {
		    super.modelChanged(event, columnNo, field);

		    updateTextInput();
		}
	}		
	
}
