package framework.web.gui.widget;

import com.mirario.html.HtmlPage;

import framework.web.gui.widget.events.IButtonClickListener;

/**
 * <b>Title:</b> SISG - Componentes<br>
 * <b>Description:</b> Botoes do formulario <br>
 * 
 */

public class BasicFormImgButtons extends BarContainer {
	
	private static final long serialVersionUID = 1L;
	
	// Estes ID devem ser utilizados nos metodos: setVisibleAll e setVisibleTrue
	public static final String BTN_PESQUISA = "btnPesquisa";
	public static final String BTN_SAVE = "btnSave";
	public static final String BTN_NEW = "btnNovo";
	public static final String BTN_DELETE = "btnDelete";
	public static final String BTN_EXIT = "btnSair";
	public static final String BTN_FECHAR = "btnFechar";
	public static final String BTN_PREVIOUS = "btnPrevious";
	public static final String BTN_NEXT = "btnNext";
	public static final String BTN_CANCELAR = "btnCancelar";
	
	private ImageButton _pesquisa;

	private ImageButton _new;

	private ImageButton _delete;
	
	private ImageButton _close;

	private ImageButton _save;

	private ImageButton _next;

	private ImageButton _previous;

	private ImageButton _backBtn;
	
	private ImageButton _back;
	
	private ImageButton _cancelar;
	
	/**
	 * Default return page. A non-null exitPage in the constructor replaces it, and so does
	 * setBackPage, which accepts any value including null.
	 */
	private String _backPage = "principal.jsp";

	// define qual botao Sair e utilizado (_back com evento no servidor, _backBtn sem)
	private boolean _exitServerEvent = false;

	// -- >>>
	// -- >>> Construtores
	// -- >>>
	
	/**
	 * Construtor da classe BasicFormImgButtons - Constroi os botőes padrőes do
	 * formulário de pesquisa.
	 * @param name nome dos botoes
	 * @param p aplicacao relacionadaw
	 */
	public BasicFormImgButtons(String name, HtmlPage p) {
		// Passes no return page and the exit button without server event, so both defaults apply.
		this(name, p, null, false);
	}

	/**
	 * Construtor da classe BasicFormImgButtons - Constroi os botőes padrőes do
	 * formulário de pesquisa.
	 * @param name nome dos botoes
	 * @param p aplicacao relacionadaw
	 * @param exitServerEvent define o evento do botao Sair
	 */
	public BasicFormImgButtons(String name, HtmlPage p, boolean exitServerEvent) {
	    this(name, p, null, exitServerEvent);
	}

	/**
	 * Construtor da classe BasicFormImgButtons - Constroi os botőes padrőes do
	 * formulário de pesquisa.
	 * @param name nome dos botoes
	 * @param p aplicacao relacionadaw
	 * @param exitServerEvent define o evento do botao Sair
	 */
	public BasicFormImgButtons(String name, HtmlPage p, boolean exitServerEvent, boolean pesquisa) {
	    this(name, p, null, exitServerEvent, pesquisa);
	}
	
	/**
	 * Construtor da classe BasicFormImgButtons - Constroi os botőes padrőes do
	 * formulário de pesquisa.
	 * @param name nome dos botoes
	 * @param p aplicacao relacionadaw
	 * @param exitPage define a pagina de retorno
	 * @param exitServerEvent define o evento do botao Sair
	 */
	public BasicFormImgButtons(String name, HtmlPage p, String exitPage, boolean exitServerEvent) {
		this(name, p, exitPage, exitServerEvent, false);
	}

	/**
	 * Construtor da classe BasicFormImgButtons - Constroi os botőes padrőes do
	 * formulário de pesquisa.
	 * @param name nome dos botoes
	 * @param p aplicacao relacionadaw
	 * @param exitPage define a pagina de retorno
	 * @param exitServerEvent define o evento do botao Sair
	 */
	public BasicFormImgButtons(String name, HtmlPage p, String exitPage, boolean exitServerEvent, boolean pesquisa) {
		// All ten buttons are always created, even those never added, so the getters,
		// setVisibleAll and setVisibleTrue never meet a null field.
		super(name, p);

	    _exitServerEvent = exitServerEvent;
		// Pagina de retorno, se for null a o valor default é utilizado no construtor.
		if (exitPage != null) _backPage = exitPage;

		// Shared folder for every button image. Each button takes its idle, down and over file
		// names relative to it.
		String pathImage = "resources/images/adapter/button/";
		_pesquisa = new ImageButton(BTN_PESQUISA, p);
		_pesquisa.setImgIdle("btn_pesquisar_up.gif"); 
		_pesquisa.setImgDown("btn_pesquisar_down.gif");
		_pesquisa.setImgOver("btn_pesquisar_over.gif");
		_pesquisa.setImagePath(pathImage);
		
		_save = new ImageButton(BTN_SAVE, p);
		_save.setImgIdle("btn_salvar_up.gif"); 
		_save.setImgDown("btn_salvar_down.gif"); 
		_save.setImgOver("btn_salvar_over.gif");
		_save.setImagePath(pathImage);
		
		_new = new ImageButton(BTN_NEW, p);
		_new.setImgIdle("btn_novo_up.gif"); 
		_new.setImgDown("btn_novo_down.gif");
		_new.setImgOver("btn_novo_over.gif");
		_new.setImagePath(pathImage);
		
		_delete = new ImageButton(BTN_DELETE, p);
		_delete.setImgIdle("btn_excluir_up.gif"); 
		_delete.setImgDown("btn_excluir_down.gif");
		_delete.setImgOver("btn_excluir_over.gif");
		_delete.setImagePath(pathImage);
		
		_close = new ImageButton(BTN_FECHAR, p);
		_close.setImgIdle("btn_fechar_up.gif");
		_close.setImgDown("btn_fechar_down.gif");
		_close.setImgOver("btn_fechar_over.gif");
		_close.setImagePath(pathImage);
		
        _backBtn = new ImageButton(BTN_EXIT, p);
        _backBtn.setImgIdle("btn_sair_up.gif");
        _backBtn.setImgDown("btn_sair_down.gif");
        _backBtn.setImgOver("btn_sair_over.gif");
        _backBtn.setImagePath(pathImage);
        
        // Same id and images as _backBtn. Only one of the two is ever added to the bar, chosen by
        // _exitServerEvent.
        _back = new ImageButton(BTN_EXIT, p);
        _back.setImgIdle("btn_sair_up.gif"); 
        _back.setImgDown("btn_sair_down.gif");
        _back.setImgOver("btn_sair_over.gif");
        _back.setImagePath(pathImage);
        
		_previous = new ImageButton(BTN_PREVIOUS, p);
		_previous.setImgIdle("btn_voltar_up.gif");
		_previous.setImgDown("btn_voltar_down.gif");
		_previous.setImgOver("btn_voltar_over.gif");
		_previous.setImagePath(pathImage);
		
		_next = new ImageButton(BTN_NEXT, p);
		_next.setImgIdle("btn_avancar_up.gif");
		_next.setImgDown("btn_avancar_down.gif");
		_next.setImgOver("btn_avancar_over.gif");
		_next.setImagePath(pathImage);
		
		_cancelar = new ImageButton(BTN_CANCELAR, p);
		_cancelar.setImgIdle("btn_cancelar_up.gif");
		_cancelar.setImgDown("btn_cancelar_down.gif");
		_cancelar.setImgOver("btn_cancelar_over.gif");
		_cancelar.setImagePath(pathImage);
		
		// O botao Fechar inicia oculto
		_close.setVisible(false);
		
		// The order of the add calls below is the order of the buttons in the bar. Search is only
		// added when requested.
		if (pesquisa) {
		    add(_pesquisa);
		}
		add(_save);
		add(_new);
		add(_delete);
		// Fechar is in the bar but hidden. It appears only through setVisibleAll(true),
		// setVisibleTrue with BTN_FECHAR, or getClose().setVisible(true).
		add(_close);
		
		if (_exitServerEvent) {
		    add(_back);
		}
		else {
		    add(_backBtn);
		}
		add(_previous);
		add(_next);
	    add(_cancelar);
        
		// Necessário para tratar os eventos do clique dos botőes
        if (p instanceof IButtonClickListener) {
        	// Wiring happens here only when the page itself is an IButtonClickListener. Otherwise
        	// callers must call setOnButtonClick.
        	setOnButtonClick((IButtonClickListener)p);
        }
	}
	
	// -- >>>
	// -- >>> Metodos
	// -- >>>

	/**
	 * Define o tratamento para o evento button click.
	 * @param listener
	 */
	public void setOnButtonClick(final IButtonClickListener listener) {
		// Necessário para tratar os eventos do clique dos botőes
		_save.setOnClick(listener);	
		// Each call hands the listener to Button.setOnClick, which wraps it with the WAIT event
		// type.
		_pesquisa.setOnClick(listener);	
		_new.setOnClick(listener);	
		_delete.setOnClick(listener);	
		_close.setOnClick(listener);
	    _back.setOnClick(listener);
		_previous.setOnClick(listener);
		_next.setOnClick(listener);
	    _cancelar.setOnClick(listener);
	}

	/**
	 * Sem efeito: o tamanho da imagem dos botőes nao e alterado.
	 * @param value pequeno=true - normal=false
	 */
	public void setSmallImages(boolean value) {
	}
		
	/**
	 * Define visibilidade para todos os componentes.
	 * @param visible exibir componentes
	 */
	public void setVisibleAll(boolean visible) {
		_pesquisa.setVisible(visible);
		_save.setVisible(visible);
		_new.setVisible(visible);
		_delete.setVisible(visible);
		_close.setVisible(visible);
        _back.setVisible(visible);
        _backBtn.setVisible(visible);
		_previous.setVisible(visible);
		_next.setVisible(visible);
	    _cancelar.setVisible(visible);
	}
	
	/**
	 * Define visibilidade dos seguintes componentes os ID: <li>BTN_PESQUISA</li> 
	 * <li>BTN_SAVE</li> <li>BTN_NEW</li> <li>BTN_DELETE</li> <li>BTN_FECHAR</li> <li>BTN_EXIT</li>
	 * <li>BTN_PREVIOUS</li> <li>BTN_NEXT</li> <li>BTN_CANCELAR</li>.
	 * 
	 * @param buttons lista de componentes a serem exibidos
	 */
	public void setVisibleTrue(String[] buttons) {
		// 1. valida o parametro
		if(buttons == null) return; 
		
		// 2. vairavel para guardar as regras de visualizaçăo
		boolean   pesqVis = false, 
				  saveVis = false, 
				   newVis = false,
				delteVis = false,
				closeVis = false,
				backVis  = false,
				prevVis  = false,
				nextVis  = false,
	      cancelarVis= false;
		
		// 3. percorre as opcoes
		for(int i = 0; i < buttons.length; i++) {
			// Each flag stays true once set, so order and repeats in the array do not matter. A
			// null entry matches no id.
			pesqVis = pesqVis ? true : BTN_PESQUISA.equals(buttons[i]);
			saveVis = saveVis ? true : BTN_SAVE.equals(buttons[i]);
			 newVis = newVis ? true : BTN_NEW.equals(buttons[i]);
			delteVis = delteVis ? true : BTN_DELETE.equals(buttons[i]);
			closeVis = closeVis ? true : BTN_FECHAR.equals(buttons[i]);
			backVis = backVis ? true : BTN_EXIT.equals(buttons[i]);
			prevVis = prevVis ? true : BTN_PREVIOUS.equals(buttons[i]);
			nextVis = nextVis ? true : BTN_NEXT.equals(buttons[i]);
	      cancelarVis = cancelarVis ? true : BTN_CANCELAR.equals(buttons[i]);
		}
		// 4. redefine a visualizacao dos componentes
		setVisibleAll(false);
		if (pesqVis)   { _pesquisa.setVisible(true); }
		if (saveVis)   { _save    .setVisible(true); }
		if (newVis)    { _new     .setVisible(true); }
		if (delteVis)  { _delete  .setVisible(true); }
		if (closeVis)  { _close   .setVisible(true); }
		// BTN_EXIT shows only the exit button that matches _exitServerEvent, the one that was
		// added to the bar.
		if (backVis)   { if (_exitServerEvent) _back.setVisible(true);
		                 else _backBtn.setVisible(true);  }
		if (prevVis)   { _previous.setVisible(true); }
		if (nextVis)   { _next    .setVisible(true); }
	    if (cancelarVis) { _cancelar.setVisible(true); }
	}
	
	public ImageButton getPesquisa(){
		return (this._pesquisa);
	}

	/**
	 * Returns the exit button without server event; getExit returns the one with it.
	 */
	public ImageButton getVoltar(){
		return (this._backBtn);
	}

	public ImageButton getExit(){
		return (this._back);
	}

	public ImageButton getClose(){
		return (this._close);
	}

	public ImageButton getNext(){
		return (this._next);
	}
	
	public ImageButton getPrevious(){
		return (this._previous);
	}
	
  public ImageButton getSalvar(){
    return (this._save);
  }

  public ImageButton getDelete(){
    return (this._delete);
  }

	public ImageButton getNew(){
		return (this._new);
	}
	
	public ImageButton getCancelar(){
    return (this._cancelar);
  }
	
	public String getBackPage(){
		return (this._backPage);
	}
	
	public void setBackPage(String page){
		_backPage = page;
	}
	
	/**
	 * Exibe ou oculta o botao Novo
	 * @param value
	 */
    public void enableInsert(boolean value) {
		// Only visibility changes here. A later setVisibleAll or setVisibleTrue overrides it.
		getNew().setVisible(value);
    }

	/**
	 * Exibe ou oculta o botao Excluir
	 * @param value
	 */
    public void enableDelete(boolean value) {
		getDelete().setVisible(value);
    }
    
	/**
	 * Exibe ou oculta o botao Salvar
	 * @param value
	 */
    public void enableUpdate(boolean value) {
		getSalvar().setVisible(value);
    }
    
	/**
	 * Sem efeito: nao ha botao de impressao.
	 * @param value
	 */
    public void enablePrint(boolean value) {
    }
}
