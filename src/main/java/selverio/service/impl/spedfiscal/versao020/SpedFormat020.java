/*
 * Turns values into text fields: numbers with fixed or chosen decimals and their dots removed,
 * dates as ddMMyyyy or a given pattern, strings cleaned and cut to a maximum length, and cleaned
 * strings padded with zeros. The two-argument formatNumber resets the fraction settings of
 * variableDecimal on every call, so its output depends only on that call's arguments.
 */
package selverio.service.impl.spedfiscal.versao020;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedFormat020 {

    private DecimalFormat staticDecimal = new DecimalFormat();
    private DecimalFormat variableDecimal;

    public SpedFormat020() {
        staticDecimal.setMaximumFractionDigits(2);
        staticDecimal.setMinimumFractionDigits(2);
        staticDecimal.setMinimumIntegerDigits(1);

        variableDecimal = new DecimalFormat();
        variableDecimal.setMinimumIntegerDigits(1);
    }

    /**
     * Builds a new object on every call, so callers never share formatter state.
     */
    public static SpedFormat020 getInstance() {
        SpedFormat020 instance = new SpedFormat020();
        return instance;
    }

    public String formatNumber(Number n) {
        n = n == null ? 0d : n;

        String st = staticDecimal.format(n);
        // Removes every dot; under a default locale that groups with dots and uses a comma for
        // decimals, 1234.5 becomes "1.234,50" and then "1234,50".
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatNumber(Number n, int fractionDigits) {
        // Equal maximum and minimum fix the number of decimals, e.g. 3 turns 2.5 into "2,500"
        // under such a locale.
        variableDecimal.setMaximumFractionDigits(fractionDigits);
        variableDecimal.setMinimumFractionDigits(fractionDigits);
        // As in the one-argument overload, a null value is written as zero.
        n = n == null ? 0d : n;
        String st = variableDecimal.format(n);
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatString(String n) {
        return ContatoFormatUtil.clearStringXml(n);
    }

    public String formatDate(Date dataIn) {
        return DateUtil.dateToStr(dataIn, "ddMMyyyy");
    }

    /**
     * Text is cleaned before it is cut, so the limit counts cleaned characters, e.g. a cleaned
     * "ABCDEF" with tamanho 4 gives "ABCD".
     */
    public String formatString(String nome, int tamanho) {
        if (nome == null) {
            return "";
        }

        nome = formatString(nome);

        if (nome.length() > tamanho) {
            nome = nome.substring(0, tamanho);
        }
        return nome;
    }

    public String formatStringClear(String cnpj, int tamanho) {
        cnpj = ClearUtil.refina(cnpj);
        return formatString(cnpj, tamanho);
    }

    public String clearString(String cnpjCpf) {
        return ClearUtil.refina(cnpjCpf);
    }

    /**
     * Null gives an empty string without calling refina.
     */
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

    public String formatStringClear(String inscricaoMunicipal) {
        String clean = clearString(inscricaoMunicipal);
        return formatString(clean);
    }

    public String formatClearStringComp0(String fone1, int tamanho) {
        fone1 = clearString(fone1);
        return completa0(fone1, tamanho, false);
    }

    private String completa0(String fone1, int tamanho, boolean esquerda) {
        return ToolString.completaZeros(fone1, tamanho, esquerda);
    }

    public String formatDate(Date periodo, String formato) {
        return DateUtil.dateToStr(periodo, formato);
    }

    /**
     * Differs from formatClearStringComp0 only by passing true to completaZeros.
     */
    public String formatClearStringComp0Esquerda(String valor, int tamanho) {
        valor = clearString(valor);
        return completa0(valor, tamanho, true);

    }
}
