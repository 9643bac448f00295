/*
 * Turns amounts, text, dates and integer codes into field strings. Amounts use two DecimalFormat
 * objects built in the constructor: staticDecimal always gives two decimals, and variableDecimal
 * has its fraction digits reset by each call of the two-argument formatNumber. Text goes through
 * ContatoFormatUtil.clearStringXml, in some methods after ClearUtil.refina, and is then cut to a
 * length or padded with zeros by ToolString.completaZeros.
 */
package selverio.service.impl.spedecf.versao008;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedEcfFormat008 {

    private DecimalFormat staticDecimal;
    private DecimalFormat variableDecimal;

    /**
     * Both formatters share one symbols object. Only staticDecimal gets fixed fraction digits
     * here; the other's are set on each use.
     */
    public SpedEcfFormat008() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        this.staticDecimal = new DecimalFormat();
        this.staticDecimal.setDecimalFormatSymbols(symbols);
        this.staticDecimal.setGroupingUsed(false);
        this.staticDecimal.setMaximumFractionDigits(2);
        this.staticDecimal.setMinimumFractionDigits(2);
        this.staticDecimal.setMinimumIntegerDigits(1);

        this.variableDecimal = new DecimalFormat();
        this.variableDecimal.setDecimalFormatSymbols(symbols);
        this.variableDecimal.setGroupingUsed(false);
        this.variableDecimal.setMinimumIntegerDigits(1);
    }

    public static SpedEcfFormat008 getInstance() {
        return new SpedEcfFormat008();
    }

    public String formatNumber(Number valor) {
        // Null becomes 0, giving "0,00". A negative Double is made positive, so -7.25 gives
        // "7,25", but other Number types keep their sign, so Integer -3 gives "-3,00".
        valor = valor == null ? 0d : valor;
        if (valor instanceof Double) {
            Double nr = (Double) valor;
            valor = Math.abs(nr.doubleValue());
        }
        String st = this.staticDecimal.format(valor);
        // The decimal mark is always "," and no grouping is used, so 1234.5 gives "1234,50" in
        // any locale.
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatNumber(Number valor, int fractionDigits) {
        // Each call overwrites both fraction-digit limits before formatting, so no earlier setting
        // carries over: 3.14159 with 3 gives "3,142", and null with 0 gives "0".
        this.variableDecimal.setMaximumFractionDigits(fractionDigits);
        this.variableDecimal.setMinimumFractionDigits(fractionDigits);
        valor = valor == null ? 0d : valor;
        if (valor instanceof Double) {
            Double nr = (Double) valor;
            valor = Math.abs(nr.doubleValue());
        }
        String st = this.variableDecimal.format(valor);
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatString(String valor) {
        return ContatoFormatUtil.clearStringXml(valor);
    }

    public String formatDate(Date dataIn) {
        return DateUtil.dateToStr(dataIn, "ddMMyyyy");
    }

    public String formatString(String nome, int tamanho) {
        // Null gives an empty field. Otherwise the text is cleaned first and then cut, so the
        // limit applies to the cleaned length: a cleaned value of 12 characters with tamanho 10
        // keeps its first 10.
        if (nome == null) {
            return "";
        }
        nome = formatString(nome);
        if (nome.length() > tamanho) {
            return nome.substring(0, tamanho);
        }
        return nome;
    }

    public String formatStringClear(String cnpj, int tamanho) {
        // Characters removed by ClearUtil.refina do not count toward tamanho, because the cut
        // comes after.
        cnpj = clearString(cnpj);
        return formatString(cnpj, tamanho);
    }

    public String clearString(String cnpjCpf) {
        return ClearUtil.refina(cnpjCpf);
    }

    public String formatNumberInt(Integer codIbge) {
        // A null code gives an empty field rather than "0".
        if (codIbge == null) {
            return "";
        }
        return clearString(codIbge.toString());
    }

    public String formatNumberLong(Long codIbge) {
        if (codIbge == null) {
            return "";
        }
        return clearString(codIbge.toString());
    }

    public String formatStringClear(String inscricaoMunicipal) {
        String clean = clearString(inscricaoMunicipal);
        return formatString(clean);
    }

    /**
     * Cleans the text, then pads it to tamanho with the side flag false.
     * formatClearStringComp0Esquerda is the same except that it passes true.
     */
    public String formatClearStringComp0Direita(String valor, int tamanho) {
        valor = clearString(valor);
        return completa0(valor, tamanho, false);
    }

    private String completa0(String valor, int tamanho, boolean esquerda) {
        return ToolString.completaZeros(valor, tamanho, esquerda);
    }

    /**
     * Package-private variant that takes the pattern from the caller, while the public formatDate
     * always uses ddMMyyyy.
     */
    String formatDate(Date periodo, String formato) {
        return DateUtil.dateToStr(periodo, formato);
    }

    public String formatClearStringComp0Esquerda(String valor, int tamanho) {
        valor = clearString(valor);
        return completa0(valor, tamanho, true);
    }
}
