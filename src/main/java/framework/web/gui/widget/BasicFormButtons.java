package framework.web.gui.widget;

import com.mirario.html.HtmlPage;
import com.mirario.html.events.SubmitListener;

/**
 * <b>Title:</b> SISG - Componentes<br>
 * <b>Description:</b> Botoes do formulario <br>
 * 
 */

public class BasicFormButtons extends BarContainer {
	
	/**
	 * Example: {BTN_NEXT, BTN_SAVE, BTN_NEXT} shows save and next only.
	 */
	private static final long serialVersionUID = 1L;
	
	// Estes ID devem ser utilizados nos metodos: setVisibleAll e setVisibleTrue
	public static final String BTN_PESQUISA = "btnPesquisa";
	public static final String BTN_SAVE = "btnSave";
	public static final String BTN_NEW = "btnNovo";
	public static final String BTN_DELETE = "btnDelete";
	public static final String BTN_EXIT = "btnSair";
	public static final String BTN_PREVIOUS = "btnPrevious";
	public static final String BTN_NEXT = "btnNext";
	
	private Button _pesquisa;

	private Button _new;

	private Button _delete;

	private Button _save;

	private Button _next;

	private Button _previous;

	private Button _backBtn;
	
	private Button _back;
	
	/**
	 * Default return page. A non-null exitPage in the constructor replaces it, and so does
	 * setBackPage, which accepts any value including null.
	 */
	private String _backPage = "principal.jsp";

	// define qual botao Sair e utilizado (_back com evento no servidor, _backBtn sem)
	private boolean _exitServerEvent = false;
	
	/**
	 * Construtor da classe BasicFormButtons - Constroi os 6 botões padrões do
	 * formulário de pesquisa.
	 * @param name nome dos botoes
	 * @param p aplicacao relacionadaw
	 */
	public BasicFormButtons(String name, HtmlPage p) {
		// Passes no return page and the exit button without server event, so both defaults apply.
		this(name, p, null, false);
	}

	/**
	 * Construtor da classe BasicFormButtons - Constroi os 6 botões padrões do
	 * formulário de pesquisa.
	 * @param name nome dos botoes
	 * @param p aplicacao relacionadaw
	 * @param exitServerEvent define o evento do botao Sair
	 */
	public BasicFormButtons(String name, HtmlPage p, boolean exitServerEvent) {
	    this(name, p, null, exitServerEvent);
	}

	/**
	 * Construtor da classe BasicFormButtons - Constroi os 6 botões padrões do
	 * formulário de pesquisa.
	 * @param name nome dos botoes
	 * @param p aplicacao relacionadaw
	 * @param exitServerEvent define o evento do botao Sair
	 */
	public BasicFormButtons(String name, HtmlPage p, boolean exitServerEvent, boolean pesquisa) {
	    this(name, p, null, exitServerEvent, pesquisa);
	}
	
	/**
	 * Construtor da classe BasicFormButtons - Constroi os 6 botões padrões do
	 * formulário de pesquisa.
	 * @param name nome dos botoes
	 * @param p aplicacao relacionadaw
	 * @param exitPage define a pagina de retorno
	 * @param exitServerEvent define o evento do botao Sair
	 */
	public BasicFormButtons(String name, HtmlPage p, String exitPage, boolean exitServerEvent) {
		this(name, p, exitPage, exitServerEvent, false);
	}

	/**
	 * Construtor da classe BasicFormButtons - Constroi os 6 botões padrões do
	 * formulário de pesquisa.
	 * @param name nome dos botoes
	 * @param p aplicacao relacionadaw
	 * @param exitPage define a pagina de retorno
	 * @param exitServerEvent define o evento do botao Sair
	 */
	public BasicFormButtons(String name, HtmlPage p, String exitPage, boolean exitServerEvent, boolean pesquisa) {
		// All eight buttons are always created, even those never added, so the getters and
		// setVisibleAll never meet a null field.
		super(name, p);

	    _exitServerEvent = exitServerEvent;
		// Pagina de retorno, se for null a o valor default é utilizado no construtor.
		if (exitPage != null) _backPage = exitPage;

		_pesquisa = new Button(BTN_PESQUISA, "Pesquisar", p);
		_save = new Button(BTN_SAVE, "Salvar", p);
		_new = new Button(BTN_NEW, "Novo", p);
		_delete = new Button(BTN_DELETE, "Excluir", p);

        // Both exit buttons share the BTN_EXIT id. Only one of them is ever added to the bar,
        // chosen by _exitServerEvent.
        _backBtn = new Button(BTN_EXIT, "Sair", p);
        _back = new Button(BTN_EXIT, "Sair", p);

		_previous = new Button(BTN_PREVIOUS, "<<", p);
		_next = new Button(BTN_NEXT, ">>", p);

		// The order of the add calls below is the order of the buttons in the bar. Search is only
		// added when requested, but it is still built and reachable through getPesquisa.
		if (pesquisa) {
		    add(_pesquisa);
		}
		add(_save);
		add(_new);
		add(_delete);
		if (_exitServerEvent) {
		    add(_back);
		}
		else {
		    add(_backBtn);
		}
		add(_previous);
		add(_next);
        
		// Necessário para tratar os eventos do clique dos botões
        if (p instanceof SubmitListener) {
        	// Wiring happens here only when the page itself is a SubmitListener. Otherwise callers
        	// must call setOnButtonClick.
        	setOnButtonClick((SubmitListener)p);
        }
	}
	
	/**
	 * Button ignores a listener it already holds by identity, so calling this again with the same
	 * listener adds no second copy.
	 */
	public void setOnButtonClick(final SubmitListener listener) {
		// Necessário para tratar os eventos do clique dos botões
		_save.addSubmitListener(listener);	
		_new.addSubmitListener(listener);	
		_delete.addSubmitListener(listener);
	    _back.addSubmitListener(listener);
		_previous.addSubmitListener(listener);
		_next.addSubmitListener(listener);
		_pesquisa.addSubmitListener(listener);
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
        _back.setVisible(visible);
        _backBtn.setVisible(visible);
		_previous.setVisible(visible);
		_next.setVisible(visible);
	}
	
	/**
	 * Define visibilidade dos seguintes componentes os ID: BTN_PESQUISA, BTN_SAVE, BTN_NEW, BTN_DELETE, BTN_EXIT, BTN_PREVIOUS, BTN_NEXT.
	 * @param buttons lista de componentes a serem exibidos {[BTN_PESQUISA, BTN_SAVE, BTN_NEW, BTN_DELETE, BTN_EXIT, BTN_PREVIOUS, BTN_NEXT]}
	 */
	public void setVisibleTrue(String[] buttons) {
		// 1. valida o parametro
		if(buttons == null) return; 
		
		// 2. vairavel para guardar as regras de visualização
		boolean   pesqVis = false, 
				  saveVis = false, 
				   newVis = false,
				delteVis = false,
				backVis  = false,
				prevVis  = false,
				nextVis  = false;
		
		// 3. percorre as opcoes
		for(int i = 0; i < buttons.length; i++) {
			// Each flag stays true once set, so order and repeats in the array do not matter. A
			// null entry matches no id.
			pesqVis = pesqVis ? true : BTN_PESQUISA.equals(buttons[i]);
			saveVis = saveVis ? true : BTN_SAVE.equals(buttons[i]);

			 newVis = newVis ? true : BTN_NEW.equals(buttons[i]);
			delteVis = delteVis ? true : BTN_DELETE.equals(buttons[i]); 
			backVis = backVis ? true : BTN_EXIT.equals(buttons[i]);
			prevVis = prevVis ? true : BTN_PREVIOUS.equals(buttons[i]);
			nextVis = nextVis ? true : BTN_NEXT.equals(buttons[i]);
		}
		// 4. redefine a visualizacao dos componentes
		setVisibleAll(false);
		if (pesqVis) _pesquisa.setVisible(true);
		if (saveVis) _save.setVisible(true);
		if (newVis) _new.setVisible(true);
		if (delteVis) _delete.setVisible(true);
		// BTN_EXIT shows only the exit button that matches _exitServerEvent, the one that was
		// added to the bar.
		if (backVis) {
			if (_exitServerEvent) _back.setVisible(true);
			else _backBtn.setVisible(true);
		}
		if (prevVis) _previous.setVisible(true);
		if (nextVis) _next.setVisible(true);
	}
		
	public Button getPesquisa(){
		return (this._pesquisa);
	}

	/**
	 * Returns the exit button without server event; getExit returns the one with it.
	 */
	public Button getVoltar(){
		return (this._backBtn);
	}

	public Button getExit(){
		return (this._back);
	}

	public Button getNext(){
		return (this._next);
	}
	
	public Button getPrevious(){
		return (this._previous);
	}
	
    public Button getSalvar(){
        return (this._save);
    }

    public Button getDelete(){
        return (this._delete);
    }

	public Button getNew(){
		return (this._new);
	}
	
	public String getBackPage(){
		return (this._backPage);
	}
	
	public void setBackPage(String page){
		_backPage = page;
	}
}
