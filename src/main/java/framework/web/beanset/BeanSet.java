package framework.web.beanset;

import com.mirario.sql.DBConnection;
import com.mirario.sql.DataStore;
import com.mirario.sql.DataStoreException;
import com.mirario.sql.PreparedStatementParms;

import framework.web.util.DataSet;
import framework.web.util.DataSetException;
import framework.web.util.Field;
import framework.web.util.FieldDef;
import framework.web.util.FieldDefs;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Classe para controlar a lista de ítens fornecida para JSPs, com mecanismo de <em>paging</em>
 * sobre as linhas mantidas em cache. <br>
 * Esta classe estende <code>DataStore</code> do <em>framework</em> Salmon LLC
 * e implementa a interface <code>DataSet</code>, inclusa no pacote  <code>framework.web.util</code>.
 * O conteúdo da lista é definido por uma instrução SQL ou por um critério de <em>retrieve</em>.
 *
 * @see framework.web.util.DataSet
 */
public class BeanSet extends DataStore implements DataSet {
    
  private static final long serialVersionUID = 1L;

  private int _rowCount;
  private int _currentPage;
  private int _totalPages;
  private boolean _useRetrieve;
  private String _lastCriteria;
  private String _lastSql;
  private String _countSql;
  private PreparedStatementParms _lastPsp;
  private boolean _eof;

  private static final int DEFAULT_MAX_ROWS = 100;

  /**
   * Constrói uma instância de BeanSet.
   */
  public BeanSet(String appName) {
    this(appName, null);
  }

  /**
   * Constrói uma instância de BeanSet conectada ao profile de banco de dados informado.
   */
  public BeanSet(final String appName, final String dbProfile) {
    super(appName, dbProfile);
    super.setMaxRows(DEFAULT_MAX_ROWS);
  }

  /**
   * Define o número de linhas por página em cache; valores menores ou iguais a zero usam o padrão.
   */
  public void setCachedRows(int rows) {
    // Zero or negative values fall back to 100 rows per page.
    if (rows <= 0) {
      super.setMaxRows(DEFAULT_MAX_ROWS);
    }
    else {
      super.setMaxRows(rows);
    }
  }

  /**
   * Retorna o número de linhas por página em cache.
   */
  public int getCachedRows() {
    return super.getMaxRows();
  }

  /**
   * Retorna o número total de páginas.
   */
  public int getCachedPageCount() {
    return _totalPages;
  }

  /**
   * Retorna a página atualmente carregada (a partir de 1).
   */
  public int getCurrentCachedPage() {
    return _currentPage;
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void update(DBConnection conn, boolean handleTrans) throws DataStoreException, SQLException {
    // After saving, the total and the pages are counted again and the current page is reloaded
    // with force, so the buffer shows the stored data.
    super.update(conn, handleTrans);
    // _countSql is set only on the buildBuffer path and by the count method, so a set loaded only
    // through retrieve skips the recount.
    if (_countSql != null) {
      _rowCount = estimateRowsRetrievedBuildBuffer(conn, _countSql);
      try {
        int currentRow = super.getRow();
        int currentPage = _currentPage;
        initCountPageFlags();
        gotoCachedPage(currentPage, true);

        // The reloaded page may hold fewer rows, so the old cursor is capped at its last row.
        currentRow = Math.min(currentRow, super.getRowCount() - 1);

        if (currentRow > 0) {
          super.setCurrentRow(currentRow);
        }
      }
      catch (Exception e) {
        // Checked types that this method declares are rethrown unchanged; anything else is
        // wrapped.
        if (e instanceof DataStoreException) throw (DataStoreException) e;
        if (e instanceof SQLException) throw (SQLException) e;
        throw new DataStoreException("update", e);
      }
    }
  }

  /**
   * Carrega a primeira página a partir do critério informado.
   */
  public void retrieve(DBConnection conn, String criteria, PreparedStatementParms psp) throws SQLException {
    _lastCriteria = criteria;
    _lastPsp = psp;
    _useRetrieve = true;
    _rowCount = estimateRowsRetrieved(conn, criteria, psp);
    initCountPageFlags();
    // The array pairs the page size with the page number counted from zero, which is why
    // _currentPage, counted from 1, is reduced by one.
    super.retrieve(conn, criteria, null, psp, null, false, new int[]{getMaxRows(), _currentPage - 1});
    super.gotoFirst();
  }


  /**
   * Carrega a primeira página a partir do critério informado.
   */
  public void retrieve(DBConnection conn, String criteria) throws SQLException {
    retrieve(conn, criteria, null);
  }

  /**
   * {@inheritDoc}
   */
 @Override
 synchronized public void buildBuffer(String sql) throws SQLException, DataStoreException {
	  // The derived count is also kept in _countSql for later recounts in update.
	  String countSql = _countSql= getCountSelectStatement(sql);
    buildBuffer(null, sql, countSql);
  }

  /**
   * Carrega a primeira página da consulta, usando a instrução de contagem informada.
   */
 synchronized public void buildBuffer(String sql, String countSql) throws SQLException, DataStoreException {
    buildBuffer(null, sql, countSql);
  }

  /**
   * Carrega a primeira página da consulta, usando a instrução de contagem informada.
   * Se <code>conn</code> for nulo, uma conexão do profile configurado é utilizada.
   */
 synchronized public void buildBuffer(DBConnection conn, String sql, String countSql) throws SQLException, DataStoreException {
    _lastSql = sql;
    _useRetrieve = false;
    _countSql = countSql;
    // With no connection given, the count opens its own connection and frees it.
    if (conn == null)
      _rowCount = estimateRowsRetrievedBuildBuffer(countSql);
    else
      _rowCount = estimateRowsRetrievedBuildBuffer(conn, countSql);
    initCountPageFlags();
    
    if (conn == null)
      super.buildBuffer(sql, new int[]{getMaxRows(), _currentPage - 1});
    else {
      super.buildBuffer(conn, sql, new int[]{getMaxRows(), _currentPage - 1});
    }  
    super.gotoFirst();
  }

  /**
   * Executa a instrução de contagem em uma conexão própria e retorna o número de registros.
   */
  public int estimateRowsRetrievedBuildBuffer(String sql) throws DataStoreException, SQLException {
	  
    DBConnection conn = null;
    
    // Without a profile, the application's default connection is used.
    if (_dbProfile == null)  
      conn = DBConnection.getConnection(_appName);
    else 
      conn = DBConnection.getConnection(_appName, _dbProfile);

    int ret = 0;

    try {
      ret = estimateRowsRetrievedBuildBuffer(conn, sql);
    }
    catch (SQLException e) {
      if (conn != null)
        conn.freeConnection();
      
      throw e;
    }
    // The connection is freed on success and when the count throws SQLException.
    if (conn != null)
      conn.freeConnection();
    
    return ret;
  }

  /**
   * Executa a instrução de contagem na conexão informada e retorna o número de registros.
   */
  public int estimateRowsRetrievedBuildBuffer(DBConnection conn, String sql) throws DataStoreException, SQLException {
    int count = 0;
    Statement pst = null;
    try {
    	if(sql == null)
    		sql = getCountSelectStatement(_lastSql);
      pst = conn.createStatement();
      // Storing the statement here makes a later update repeat this same count.
      _countSql = sql;
      ResultSet r = pst.executeQuery(sql);

      // The count is read from the first column of the first row; an empty result leaves 0.
      if (r.next())
        count = r.getInt(1);

      r.close();
      pst.close();
    }
    catch (SQLException e) {
	throw e;
    }
    finally {
      // Closing the statement also closes its result set when the count fails.
      if (pst != null)
        pst.close();
    }
    return count;
  }

  /**
   * Builds the count from the first " FROM " onward and cuts at the first " ORDER ", matched
   * case-insensitively with white space (a space, tab or line break) around. Example: "SELECT a
   * FROM t WHERE x=1 ORDER BY a" becomes "SELECT COUNT(*)  FROM t WHERE x=1". Null input gives
   * null.
   */
  private String getCountSelectStatement(String sql) {
    // quebra a string para apanhar a proxima clausula depois de FROM
	if(sql != null) {
	    String upper = sql.toUpperCase().replaceAll("\\s", " ");
	    int posFrom = upper.indexOf(" FROM ");
	    
	    int orderByFrom = upper.indexOf(" ORDER ");
	    
	    if (orderByFrom == -1) 
	    	return "SELECT COUNT(*) " + sql.substring(posFrom);
	    else 
	    	return "SELECT COUNT(*) " + sql.substring(posFrom, orderByFrom);
        
	}
	return null;
  }	
  
  /**
   * Order matters: callers compute _rowCount first and load only after this, since it resets to
   * page 1. Example: 250 rows at 100 per page gives 250 / 100 = 2, remainder 50, so 3 pages. A
   * count of zero or up to one page gives 1 page.
   */
  private void initCountPageFlags() {

    _currentPage = 1;
    _totalPages = 1;
    if (_rowCount > getMaxRows()) {
      _totalPages = _rowCount / getMaxRows();
      if ((_rowCount % getMaxRows()) > 0)
        _totalPages++;
    }
  }
  
  /**
   * Recupera uma página de <code>BeanSet</code> específica.
   * @param page número da página a ser recuperada.
   * @param force indica se é para forçar o <em>retrieve</em>, mesmo que esta já esteja carregada.
   * @throws Exception
   */
  private void gotoCachedPage(int page, boolean force) throws Exception {
    // Reloads only when forced or when the page changes, after clamping it to the range
    // 1.._totalPages.
    if (force || page != _currentPage) {
      if (page > _totalPages)
        page = _totalPages;
      else if (page <= 0)
        page = 1;

      // Reruns whichever kind of load filled the set last.
      if (_useRetrieve)
        super.retrieve(_lastCriteria, _lastPsp, new int[]{getMaxRows(), page - 1});
      else
        super.buildBuffer(_lastSql, new int[]{getMaxRows(), page - 1});
      // Set only after the load returns, so a failed load keeps the old page number.
      _currentPage = page;
    }
  }

  /**
   * Recupera uma página seguinte de <code>BeanSet</code>.
   * @return true se encontrou a próxima página, false caso contrário.
   * @throws Exception
   */
  private boolean retrieveNextPage() throws Exception {

    if (_currentPage == _totalPages)
      return (false);

    gotoCachedPage(_currentPage + 1, false);
    return (true);
  }

  /**
   * Recupera uma página anterior na <code>BeanSet</code>.
   * @return true se encontrou a página anterior, false caso contrário.
   * @throws Exception
   */
  private boolean retrievePreviousPage() throws Exception {
    if (_currentPage <= 1)
      return (false);

    gotoCachedPage(_currentPage - 1, false);
    return (true);
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public int recno() {
    // Absolute position. Example: page 3 at 100 per page with buffer row 5 gives 200 + 5 = 205.
    return ((_currentPage - 1) * getMaxRows() + super.getRow());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int reccount() {
    // -1 marks an unknown total; the buffer size is used instead.
    if (_rowCount == -1)
      // retornar o tamanho atual do dataset
      return super.getRowCount();
    else
      return _rowCount;
  }

  private int getNextPageForRow(int row){
    return getPageForRow(row + 1);
  }

  private int getPreviousPageForRow(int row){
    return getPageForRow(row - 1);
  }

  /**
   * Rows count from zero and pages from 1, hence the shift before dividing. Example at 100 per
   * page: row 99 becomes 100, giving page 1; row 100 becomes 101, giving page 2; row -1 gives page
   * 0.
   */
  private int getPageForRow(int row){
    row = row + 1;
    int page = row / getCachedRows();

    if ((row % getCachedRows()) > 0)
      page++;

    return page;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void next() {
    // At the last record the cursor stays and eof is raised. When the next row lies on a later
    // page, that page is loaded and the cursor moves to its first row.
    _eof = recno() >= reccount() - 1;
    if (_eof)
      return;
    if (getNextPageForRow(recno()) > _currentPage) {
      try {
        retrieveNextPage();
        super.gotoFirst();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    else
      super.gotoNext();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void previous() {
    // When the prior row lies on an earlier page, that page is loaded and the cursor moves to its
    // last row.
    _eof = false;
    if (getPreviousPageForRow(recno()) < _currentPage)  {
      try {
        if (retrievePreviousPage())
          super.gotoLast();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    else
      super.gotoPrior();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void first() {
    try {
      gotoCachedPage(1, false);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    super.gotoFirst();
    _eof = reccount() == 0;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void last() {
	    try {
	      gotoCachedPage(_totalPages, false);
	    } catch (Exception e) {
	      throw new RuntimeException(e);
	    }
	  super.gotoLast();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean eof() {
    // Raised by next() at the last record.
    return _eof;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean bof() {
    if (recno() == 0)
      return (true);
    else
      return (false);
  }

  /**
   * {@inheritDoc}
   *
   * Carrega a página do registro, se necessário, e posiciona-se nele.
   */
  @Override
  public boolean go(int pos) {
    // Clamps pos to 0.._rowCount before the page is worked out. Only a move to another record
    // clears eof.
    if (pos != recno())
      _eof = false;
    if (pos < 0) {
      pos = 0;
    }
    else if (pos > _rowCount) {
      pos = _rowCount;
    }

    int page = getPageForRow(pos);
    if (page != _currentPage)
    	try {
		gotoCachedPage(page, false);
	} catch (Exception e) {
		throw new RuntimeException(e);
	}
    pos = getRelativeRow(pos, page);
    
    return super.gotoRow(pos);  
  }
  
  /**
   * Converte o número absoluto de uma linha no número relativo à página informada.
   * @param row Linha/registro absoluto.
   * @param cachedPage A página na qual a linha pertence.
   * @return Número da linha relativa à página.
   */
  private int getRelativeRow(int row, int cachedPage) {
    // Inverse of recno. Example: row 205 on page 3 at 100 per page gives 205 - 200 = 5.
    row = row - ((cachedPage - 1) * getMaxRows());
    return (row);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Field getField(String fieldName) throws DataSetException {
    return getField(recno(), fieldName);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Field getField(int fieldIndex) throws DataSetException {
    return getField(recno(), fieldIndex);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Field getField(int row, String fieldName) throws DataSetException {
    return getField(row, getColumnIndex(fieldName));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Field getField(int row, int fieldIndex) throws DataSetException {
    // go loads the page holding the row, and the row is then read at its index within that page.
    go(row);
    row = getRelativeRow(row, _currentPage);

    Field retField = new Field();
    try{
      retField.setName(getColumnName(fieldIndex));
      retField.setValue(getAny(row, fieldIndex));
      return retField;
    } catch (DataStoreException e) {
      throw new DataSetException("Erro ao executar getField(int): " + e.getMessage(), e.getCause());
    }
  }

  /**
   * Retorna o campo do registro atual com o valor formatado.
   */
  public Field getFormattedField(String fieldName) throws DataSetException {
    return getFormattedField(recno(), fieldName);
  }

  /**
   * Retorna o campo do registro atual com o valor formatado.
   */
  public Field getFormattedField(int fieldIndex) throws DataSetException {
    return getFormattedField(recno(), fieldIndex);
  }

  /**
   * Retorna o campo do registro informado com o valor formatado.
   */
  public Field getFormattedField(int row, String fieldName) throws DataSetException {
    return getFormattedField(row, getColumnIndex(fieldName));
  }

  /**
   * Retorna o campo do registro informado com o valor formatado; valores nulos viram texto vazio.
   */
  public Field getFormattedField(int row, int fieldIndex) throws DataSetException {
    go(row);
    row = getRelativeRow(row, _currentPage);

    Field retField = new Field();
    try{
      retField.setName(getColumnName(fieldIndex));
      // A null value becomes empty text, so the formatter never receives null.
      if (getAny(row, fieldIndex) == null) {
        retField.setValue("");
      }else{
        retField.setValue(getFormattedString(row, fieldIndex).toString());
      }
      return retField;
    } catch (DataStoreException e) {
      throw new DataSetException("Erro ao executar getField(int): " + e.getMessage(), e.getCause());
    }

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getFieldName(int fieldIndex) throws DataSetException {
    try {
      return getColumnName(fieldIndex);
    } catch (DataStoreException e) {
      throw new DataSetException("Erro ao executar getFieldName(int): " + e.getMessage(), e.getCause());
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getFieldIndex(String fieldName) {
    return getColumnIndex(fieldName);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getFieldCount() {
    return super.getColumnCount();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public FieldDefs getFieldDefs() {
    FieldDefs defs = new FieldDefs();
    for (int i = 0; i < getColumnCount(); i++)
      defs.add(new FieldDef(getColumnName(i), getColumnDataType(i) == FieldDef.STRING ? 255 : 0, getColumnDataType(i)));
    return defs;
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void setField(int rowNum, int colNum, Object data) throws DataSetException {
    try {
      go(rowNum);
      rowNum = getRelativeRow(rowNum, _currentPage);
      setAny(rowNum, colNum, data);
    }catch (DataStoreException e) {
      throw new DataSetException(e.getMessage());
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setField(int rowNum, String column, Object data) throws DataSetException {
    go(rowNum);
    rowNum = getRelativeRow(rowNum, _currentPage);
    try {

      // Null is written as-is whatever the column type; type codes not listed below are written as
      // given.
      if (data == null){
        setAny(rowNum, column, data);
      }else{
        int type = getColumnDataType(column);

        // tipos de coluna do DataStore
        switch (type) {
          case FieldDef.STRING:
            setString(rowNum, column, data.toString());
            break;

          case FieldDef.DOUBLE:
            // For codes 3, 6 and 8, data must be a String or the cast fails.
            Double d = parseDouble((String)data);
            if (d!=null)
              setDouble(rowNum, column, d.doubleValue());
            else
              setAny(rowNum, column, null);
            break;

          case FieldDef.LONG:
            // Long.parseLong accepts only plain integer text; "1.234" throws
            // NumberFormatException.
            setDouble(rowNum, column, Long.parseLong((String)data));
            break;

          case FieldDef.DATE:
            setDate(rowNum, column,  parseDate((String)data) );
            break;

          default:
            setAny(rowNum, column, data);
            break;
        }
      }
    } catch (DataStoreException e) {
      throw new DataSetException(e.getMessage());
    }
  }

  /**
   * Expects dd/MM/yyyy; text that cannot be parsed throws IllegalArgumentException, so the column
   * keeps its value. A new formatter is created on each call, so no formatter state is shared.
   */
  private static Date parseDate(String value) {
    if (value==null) return null;

    SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
    try {
      java.util.Date dt = fmt.parse(value);
      return new Date(dt.getTime());
    }
    catch (ParseException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * Every '.' is dropped and ',' becomes '.'. Text that is still not numeric throws
   * NumberFormatException; null comes back only for null input.
   */
  private static Double parseDouble(String value) {
    if (value==null) return null;
    StringBuffer b = new StringBuffer();
    int ilen = value.length();

    // converte o formato "1.234,56" para "1234.56"
    for (int i=0;i < ilen;i++) {
      char ch = value.charAt(i);
      if (ch==',')
        ch= '.';
      else if (ch=='.')
        continue;

      b.append(ch);
    }

    return new Double(b.toString());
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public int firstIndexOf(String fieldName, Object value){
    // Searches only the rows now in the buffer and returns the record's absolute index. Numbers are
    // compared by double value, so Integer 5 matches Long 5; other values are compared by their
    // string form. A missing field, a null value, or a DataStoreException gives -1.
    int fieldIndex = getFieldIndex(fieldName);
    if(fieldIndex == -1 || value == null){
      return -1;
    }
    try {
      if(value instanceof Number){
        double dvalue = ((Number)value).doubleValue();
        int rowCount = getRowCount();

        for(int row = 0; row < rowCount; row++){
          Object current_value = getAny(row, fieldIndex);
          if(current_value instanceof Number && ((Number)current_value).doubleValue() == dvalue){
            return (_currentPage - 1) * getMaxRows() + row;
          }
        }
        return -1;
      } else {
        String svalue = value.toString();

        int rowCount = getRowCount();
        for(int row = 0; row < rowCount; row++){
          Object current_value = getAny(row, fieldIndex);

          if(current_value instanceof String && svalue.equals(current_value)){
            return (_currentPage - 1) * getMaxRows() + row;
          } else if (current_value != null) {
            String scurrent_value = String.valueOf(current_value);
            if(svalue.equals(scurrent_value))
              return (_currentPage - 1) * getMaxRows() + row;
          }
        }

        return -1;
      }
    } catch (DataStoreException e) {
      e.printStackTrace();
    }
    return -1;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean locate(String fieldName, Object value) {
    int pos = firstIndexOf(fieldName, value);
    // When nothing is found the cursor is not moved.
    if (pos != -1) {
      go(pos);
      return true;
    }
    return false;
  }
}
