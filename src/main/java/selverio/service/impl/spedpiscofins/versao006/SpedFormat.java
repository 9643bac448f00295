/*
 * Turns numbers, dates and strings into field text. Numbers get a comma decimal separator with
 * grouping dots stripped, and dates go through DateUtil with a pattern. Strings are cleaned
 * through ClearUtil.refina and/or ContatoFormatUtil.clearStringXml, and some methods then truncate
 * or zero-pad them to a width. The two DecimalFormat fields belong to the instance and
 * variableDecimal is reconfigured on each call, so one instance should not be shared between
 * threads; getInstance simply returns a new object.
 */
package selverio.service.impl.spedpiscofins.versao006;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedFormat {

    private DecimalFormat staticDecimal = new DecimalFormat();

    private DecimalFormat variableDecimal;

    /**
     * Both formats share symbols with ',' as decimal and '.' as grouping, so the later removal of
     * every '.' strips only grouping and leaves the decimal comma.
     */
    public SpedFormat() {
        staticDecimal.setMaximumFractionDigits(2);
        staticDecimal.setMinimumFractionDigits(2);
        staticDecimal.setMinimumIntegerDigits(1);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        staticDecimal.setDecimalFormatSymbols(symbols);
        variableDecimal = new DecimalFormat();
        variableDecimal.setMinimumIntegerDigits(1);
        variableDecimal.setDecimalFormatSymbols(symbols);
    }

    public static SpedFormat getInstance() {
        return new SpedFormat();
    }

    /**
     * A null number is written as "0,00". The value is formatted with exactly 2 decimals, and then
     * every '.' is removed. That removes the grouping separator, so 1234.5 becomes "1234,50"
     * whatever the default locale.
     */
    public String formatNumber(Number numero) {
        numero = (numero == null) ? Double.valueOf(0.0) : numero;
        String st = staticDecimal.format(numero);
        st = st.replaceAll("\\.", "");
        return st;
    }

    /**
     * Sets both fraction limits to fractionDigits on the shared variableDecimal before formatting,
     * so 1234.56789 with 4 gives "1234,5679". A null number is not replaced by zero here, and
     * DecimalFormat rejects it with IllegalArgumentException.
     */
    public String formatNumber(Number numero, int fractionDigits) {
        variableDecimal.setMaximumFractionDigits(fractionDigits);
        variableDecimal.setMinimumFractionDigits(fractionDigits);
        String st = variableDecimal.format(numero);
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatString(String n) {
        return ContatoFormatUtil.clearStringXml(n);
    }

    public String formatDate(Date dataIn) {
        return DateUtil.dateToStr(dataIn, "ddMMyyyy");
    }

    public String formatDateMesAno(Date dataIn) {
        return DateUtil.dateToStr(dataIn, "MMyyyy");
    }

    /**
     * Returns "" for null; otherwise it cleans with clearStringXml and keeps the first tamanho
     * characters of the cleaned text, so a cleaned 60-character name with tamanho 50 keeps 50.
     */
    public String formatString(String nome, int tamanho) {
        if (nome == null) {
            return "";
        }
        nome = this.formatString(nome);
        if (nome.length() > tamanho) {
            return nome.substring(0, tamanho);
        } else {
            return nome;
        }
    }

    /**
     * Runs refina first, so the length limit counts the refined characters.
     */
    public String formatStringClear(String cnpj, int tamanho) {
        cnpj = ClearUtil.refina(cnpj);
        return formatString(cnpj, tamanho);
    }

    public String clearString(String cnpjCpf) {
        return ClearUtil.refina(cnpjCpf);
    }

    public String formatNumberInt(Integer codIbge) {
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

    /**
     * Applies the same two cleaning steps in the same order but without any length limit.
     */
    public String formatStringClear(String inscricaoMunicipal) {
        String clean = clearString(inscricaoMunicipal);
        return this.formatString(clean);
    }

    /**
     * Differs from formatClearStringComp0Esquerda only in passing false instead of true to
     * ToolString.completaZeros after refina.
     */
    public String formatClearStringComp0(String fone, int tamanho) {
        fone = clearString(fone);
        return completa0(fone, tamanho, false);
    }

    private String completa0(String fone1, int i, boolean esquerda) {
        return ToolString.completaZeros(fone1, i, esquerda);
    }

    public String formatDate(Date periodo, String pattern) {
        return DateUtil.dateToStr(periodo, pattern);
    }

    public String formatClearStringComp0Esquerda(String valor, int tamanho) {
        valor = clearString(valor);
        return completa0(valor, tamanho, true);
    }

}
