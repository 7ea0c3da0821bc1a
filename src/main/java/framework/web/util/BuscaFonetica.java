package framework.web.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe para efetuar busca no Banco de dados por similaridade.
 */
public class BuscaFonetica implements Serializable {

    /**
     * Variavel 'static final' para definição do binário
     * usado para Serialization. Atualmente definida para
     * 1L. Esta mudanças pode ser necessário para compatibilidade
     * futura.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Values for typeWhere (joining words with and/or) and for like (where the symbol goes in the
     * pattern).
     */
    private static final int wAnd = 0, wOr = 1;
    private static final int zFirst = 0, zMid = 1, zEnd = 2;

    private String sField = "", sSymbol = "%";
    private boolean isSQL = true;
    private int iHighIndex = -1;
    /**
     * Default 1 is zMid: the symbol goes on both sides of each code.
     */
    private int like = zMid;
    private int typeWhere = wAnd;
    private List aWhere = new ArrayList();
    /**
     * A character's code is its group's position in this table, starting at 1; characters in no
     * group code as "0".
     */
    private static String[] aFonetica = {
            "bB", "pPfF", "cCsSçÇxXzZkKqQ", "mMnN", "rR",
            "wWvV", "lL", "dDgGjJ", "tT", "aáãäâàAÁÃÄÂÀ",
            "eéëêèEÉËÊÈiíïîìIÍÏÎÌ", "oóõöôòOÓÕÖÔÒuúüûùUÚÜÛÙ"
    }; //definição fonetica de cada letra

    /**
     * Construtor padrão.
     */
    public BuscaFonetica() {
    }

    /**
     * Construtor.
     *
     * @param isSQL     Se verdadeiro, são geradas cláusulas SQL.
     * @param field     Field name
     * @param typeWhere wAnd ou wOr entre as palavras.
     */
    public BuscaFonetica(boolean isSQL, String field, int typeWhere) {
        this.sField = field;
        this.isSQL = isSQL;
        this.typeWhere = typeWhere;

    }

    /**
     * Localiza e retorna o valor fonetica de uma letra.
     *
     * @param c Character that will be checked
     * @return 1-9 or A-C for the group in aFonetica, or "0" if not found.
     */
    private static String seek(char c) {
        // The first group containing c wins. Groups 10 to 12 become A to C, so every code is one
        // character.
        String result = "0";
        for (int i = 1; i <= aFonetica.length; i++) {
            if (aFonetica[i - 1].indexOf(c) != -1) {
                if (i < 10) {
                    result = String.valueOf(i);
                } else {
                    switch (i) { // groups 10 to 12 become letters
                        case 10:
                            result = "A";
                            break;
                        case 11:
                            result = "B";
                            break;
                        case 12:
                            result = "C";
                            break;
                    }
                }
                break;
            }
        }
        return result;
    }

    /**
     * Efetua a verificação fonetica.
     *
     * @param sInput a text.
     * @return String with position as defined in aFonetica.
     */
    public static String soundex(String sInput) {
        // Two passes. The first collapses runs of equal codes, including "0". The second drops the
        // "0" codes, so a gap can leave repeats: "B-B" gives "101" and then "11", while "BB" gives
        // "1". Empty or blank input gives "". A null input throws in checkText.
        String sResult = "";
        String sText = checkText(sInput).trim();
        String sAux;
        String sNewText = "";
        for (int i = 0; i < sText.length(); i++) {
            sAux = seek(sText.charAt(i));
            if ("".equals(sNewText) || !sAux.equals(String.valueOf(sNewText.charAt(sNewText.length() - 1)))) {
                sNewText += sAux;
            }
        }
        sAux = sNewText;
        sNewText = "";

        for (int i = 0; i < sAux.length(); i++) {
            if (sAux.charAt(i) != '0') {
                sNewText += sAux.charAt(i);
            }
        }
        sResult = sNewText;
        return sResult;
    }

    /**
     * Verifica os principais erros foneticos
     * e os corrige.
     *
     * @param txt for verification.
     * @return the text in upper case with the corrections applied.
     */
    private static String checkText(String txt) {
        // Upper-casing first means the checks below only need upper-case letters.
        txt = txt.toUpperCase();
        char[] caNewText = txt.toCharArray();

        for (int i = 0; i < caNewText.length; i++) { // Exchanging Vowels sounds
            if (caNewText[i] == 'L') {
                // An L at the end, or before anything other than a vowel, Y or H, becomes U.
                if (i == caNewText.length - 1 || "AEIOUÁÃÄÂÀÉÊÈËÍÏÌÓÕÔÖÒÚÜÙYH".indexOf(caNewText[i + 1]) == -1) {
                    caNewText[i] = 'U';
                }
            }
            if ("ÃÄ".indexOf(caNewText[i]) != -1) {
                caNewText[i] = 'N';
            }
        }
        // The copy is used to find each "AO" in turn. The handled spot is changed to N or blanked
        // up to pos + 1, so every pass removes one match and the loop ends.
        char[] caAux = caNewText.clone();
        while (String.valueOf(caAux).indexOf("AO") != -1) {
            int pos = String.valueOf(caAux).indexOf("AO");
            // "AO" at the end, or before a character with code "0", turns the A into N.
            if (pos == caNewText.length - 2 || seek(caNewText[pos + 2]).equals("0")) {
                caNewText[pos] = 'N';
                caAux[pos] = 'N';
            } else {
                for (int i = 0; i <= pos + 1; i++) {
                    caAux[i] = ' ';
                }
            }
        }
        for (int i = 0; i < caNewText.length; i++) { // consonantal changes
            // "PT" and "CT" become "TT"; "PH" becomes "FH".
            if (i > 0 && caNewText[i] == 'T') {
                if (caNewText[i - 1] == 'P' || caNewText[i - 1] == 'C') {
                    caNewText[i - 1] = 'T';
                }
            }
            if (i > 0 && caNewText[i] == 'H') {
                if (caNewText[i - 1] == 'P') {
                    caNewText[i - 1] = 'F';
                }
            }
        }
        return String.valueOf(caNewText);
    }

    /**
     * retorna a cláusula pela posição.
     *
     * @param index from where the where clause will be returned.
     * @return Here it gives the SQL clause, if it is isSQL is true,
     * or the individual pieces, otherwise.
     */
    public String where(int index) {
        return (String) aWhere.get(index);
    }

    /**
     * instancia e compõe as clausulas macro.
     * @param sInput String that will be made the fonetic search.
     * @return If isSQL is true, the where clause for the database;
     * otherwise, the phonetic codes of the words.
     */
    public String whereCompose(String sInput) {
        // Splits on single spaces, skipping runs of them. aWhere is rebuilt on every call, and
        // iHighIndex becomes word count - 1, or -1 for blank input.
        String sResult = "";

        aWhere.clear();

        String cTmp = "";
        for (int i = 0; i < sInput.length(); i++) {
            boolean lIncrement = false;
            if (sInput.charAt(i) != ' ') {
                lIncrement = true;
            }
            if (lIncrement) {
                cTmp += sInput.charAt(i);
            } else {
                if (!"".equals(cTmp)) {
                    aWhere.add(cTmp);
                    cTmp = "";
                }
            }
        }
        if (!"".equals(cTmp)) {
            aWhere.add(cTmp);
        }
        iHighIndex = aWhere.size() - 1;
        String cInput = sInput;
        for (int i = 0; i <= iHighIndex; i++) {
            sInput = (String) aWhere.get(i);
            sResult = soundex(sInput);
            // Outside SQL mode, every code after the first gets a leading space so the joined
            // result reads as separate words.
            if (i > 0 && !isSQL) {
                sResult = " " + sResult;
            }
            aWhere.set(i, sResult);
        }
        sInput = cInput;
        if (isSQL) {
            if (aWhere.size() > 0) {
                cTmp = " or ";
                if (typeWhere == wAnd) {
                    cTmp = " and ";
                }
                String cFirst = "";
                String cEnd = "";
                if (like == zFirst) {
                    cFirst = sSymbol;
                }
                if (like == zMid) {
                    cFirst = sSymbol;
                    cEnd = sSymbol;
                }
                if (like == zEnd) {
                    cEnd = sSymbol;
                }
                for (int i = 0; i < aWhere.size(); i++) {
                    aWhere.set(i, sField + " like '" + cFirst + ((String) aWhere.get(i)) + cEnd + "'" + cTmp);
                }
                aWhere.set(0, "(" + aWhere.get(0));
                // The trailing connector is cut back at its last occurrence. With field "nome",
                // codes X and Y, zMid and wAnd, this gives "(nome like '%X%' and nome like '%Y%'
                // )".
                aWhere.set(aWhere.size() - 1, ((String) aWhere.get(aWhere.size() - 1)).substring(0, ((String) aWhere.get(aWhere.size() - 1)).lastIndexOf(cTmp.trim())) + ")");
            }
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < aWhere.size(); i++) {
            sb.append(aWhere.get(i));
        }
        return sb.toString();
    }

    /**
     * Getter for property iHighIndex.
     *
     * @return Value of property iHighIndex.
     */
    public int getHighIndex() {
        return iHighIndex;
    }

    /**
     * Seta simbolo utilizado na pesquisa.
     *
     * @param sym simbolo utilizado na pesquisa
     */
    public void setSymbol(String sym) {
        this.sSymbol = sym;
    }

    /**
     * Define nome do campo do bd.
     *
     * @param field como field
     */
    public void setField(String field) {
        this.sField = field;
    }

    /**
     * Define se o retorno será os sqls ou não.
     *
     * @param b retornar sqls? tr ou fau
     */
    public void setIsSQL(boolean b) {
        this.isSQL = b;
    }

    /**
     * Define o And ou Or entre palavras.
     *
     * @param tw como typeWhere
     */
    public void setTypeWhere(int tw) {
        this.typeWhere = tw;
    }

    /**
     * Define a forma como será usado '%'.
     *
     * @param l see zFirst and others.
     */
    public void setLike(int l) {
        this.like = l;
    }

    /**
     * Prints each argument's code, then all of them joined in non-SQL mode.
     */
    public static void main(String[] argv) {
        BuscaFonetica bf = new BuscaFonetica();
        bf.setIsSQL(false);
        bf.setField("test");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < argv.length; i++) {
            System.out.println(soundex(argv[i]));
            sb.append(argv[i]).append(" ");
        }
        System.out.println(bf.whereCompose(sb.toString()));
    }
}
