/*
 * Turns values into text fields: numbers with fixed fraction digits and no group separators, dates
 * as ddMMyyyy, text cleaned and cut to a maximum width, and digit strings filled with zeros or
 * spaces. The constructor sets up two DecimalFormat instances that each object keeps; cleaning and
 * filling go through ClearUtil, ContatoFormatUtil and ToolString. PerdCompWritter holds one
 * instance and calls these methods field by field for each record line.
 */
package selverio.service.impl.geracaoarquivoperdcomp.versao001;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class PerdCompFormat {

    /**
     * Always exactly two fraction digits and at least one integer digit, so 0.5 prints with a
     * leading zero.
     */
    private DecimalFormat staticDecimal = new DecimalFormat();
    private DecimalFormat variableDecimal;

    public PerdCompFormat() {
        staticDecimal.setMaximumFractionDigits( 2 );
        staticDecimal.setMinimumFractionDigits( 2 );
        staticDecimal.setMinimumIntegerDigits( 1 );
        // Its fraction digits are set again on each call of formatNumber(Number, int), so it keeps
        // whatever the last call set.
        variableDecimal = new DecimalFormat();
        variableDecimal.setMinimumIntegerDigits( 1 );
    }

    public static PerdCompFormat getInstance() {
        return new PerdCompFormat();
    }

    /**
     * Always two decimals; null becomes zero. Group separators are stripped, so under a locale
     * with dot grouping 1234.5 gives "1234,50". The decimal separator itself follows the default
     * locale.
     */
    public String formatNumber( Number n ) {
        n = ( n == null ? 0.0 : n );
        String st = staticDecimal.format( n );
        st = st.replace( String.valueOf( staticDecimal.getDecimalFormatSymbols().getGroupingSeparator() ), "" );
        return st;
    }

    /**
     * Unlike the one-argument overload, null is not turned into zero, and DecimalFormat.format
     * throws IllegalArgumentException for it. With fractionDigits 0, 12.6 rounds to "13".
     */
    public String formatNumber( Number n, int fractionDigits ) {
        variableDecimal.setMaximumFractionDigits( fractionDigits );
        variableDecimal.setMinimumFractionDigits( fractionDigits );
        String st = variableDecimal.format( n );
        st = st.replace( String.valueOf( variableDecimal.getDecimalFormatSymbols().getGroupingSeparator() ), "" );
        return st;
    }

    public String formatNumber(Number numero, int numCasasDecimais, int numCasasInteiras){
        return ToolString.refina(ContatoFormatUtil.formataNumero(numero, numCasasDecimais, numCasasInteiras));
    }

    public String formatString( String n ) {
        return ContatoFormatUtil.clearStringXml( n );
    }

    public String formatDate( Date dataIn ) {
        return DateUtil.dateToStr( dataIn, "ddMMyyyy" );
    }

    /**
     * Gives "" for null. Otherwise the text is XML-cleaned and cut to at most i characters, with
     * no padding when it is shorter.
     */
    public String formatString( String nome, int i ) {
        if ( nome == null ) {
            return "";
        }
        nome = formatString( nome );
        if ( nome.length() > i ) {
            return nome.substring( 0, i );
        }
        return nome;
    }

    /**
     * Null counts as empty. Text longer than numeroCasas is cut, and anything else goes to
     * ToolString.completaEspacos for that width.
     */
    public String formatStringComEspacosEmBranco( String st, int numeroCasas ) {
        if ( st == null ) {
            st = "";
        }
        if ( st.length() > numeroCasas ) {
            return st.substring( 0, numeroCasas );
        }
        return ToolString.completaEspacos( st, numeroCasas );
    }

    public String formatStringClear( String cnpj, int i ) {
        cnpj = ClearUtil.refina( cnpj );
        return formatString( cnpj, i );
    }

    public String clearString( String cnpjCpf ) {
        return ClearUtil.refina( cnpjCpf );
    }

    public String formatNumberInt( Integer codIbge ) {
        if ( codIbge == null ) {
            return "";
        }
        return clearString( codIbge.toString() );
    }

    public String formatNumberLong( Long codIbge ) {
        if ( codIbge == null ) {
            return "";
        }
        return clearString( codIbge.toString() );
    }

    public String formatStringClear( String inscricaoMunicipal ) {
        String clean = clearString( inscricaoMunicipal );
        return formatString( clean );
    }

    /**
     * The two zero-fill variants differ only in the esquerda flag passed to
     * ToolString.completaZeros: false here, true in formatClearStringComp0Esquerda.
     */
    public String formatClearStringComp0( String fone1, int i ) {
        fone1 = clearString( fone1 );
        return completa0( fone1, i, false );
    }

    private String completa0( String fone1, int i, boolean esquerda ) {
        return ToolString.completaZeros( fone1, i, esquerda );
    }

    String formatDate( Date periodo, String string ) {
        return DateUtil.dateToStr( periodo, string );
    }

    String formatClearStringComp0Esquerda( String toString, int i ) {
        toString = clearString( toString );
        return completa0( toString, i, true );
    }
}
