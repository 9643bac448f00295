/*
 * Formats numbers, dates and text for a fiscal file. Numbers pass through a locale-aware
 * DecimalFormat and then lose every '.'; dates pass through DateUtil patterns; text is cleaned by
 * ContatoFormatUtil or ClearUtil. The truncating and zero-padding methods first clean their input,
 * then call the simpler formatters. Each instance holds mutable DecimalFormat state, which is why
 * getInstance hands out a fresh one each time.
 */
package selverio.service.impl.spedfiscal.versao018;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedFormat018 {

    /**
     * Fixed at exactly two decimals and at least one integer digit, so 0.5 gets a leading zero and
     * two decimal places.
     */
    private DecimalFormat staticDecimal = new DecimalFormat();
    private DecimalFormat variableDecimal;

    public SpedFormat018() {
        staticDecimal.setMaximumFractionDigits(2);
        staticDecimal.setMinimumFractionDigits(2);
        staticDecimal.setMinimumIntegerDigits(1);
        variableDecimal = new DecimalFormat();
        variableDecimal.setMinimumIntegerDigits(1);
    }

    /**
     * Returns a new object on each call, so callers never share the per-call fraction settings of
     * variableDecimal.
     */
    public static SpedFormat018 getInstance() {
        return new SpedFormat018();
    }

    public String formatNumber(Number value) {
        value = value == null ? Double.valueOf(0.0) : value;
        String result = staticDecimal.format(value);
        // replaceAll takes a regex, hence the escaped dot. Where the default locale groups
        // thousands with '.', this drops the grouping, e.g. '1.234,50' becomes '1234,50'.
        result = result.replaceAll("\\.", "");
        return result;
    }

    /**
     * Changes the shared variableDecimal on every call, so an instance must not be shared across
     * threads. A null value is written as zero, as in the one-argument overload.
     */
    public String formatNumber(Number value, int fractionDigits) {
        variableDecimal.setMaximumFractionDigits(fractionDigits);
        variableDecimal.setMinimumFractionDigits(fractionDigits);
        value = value == null ? Double.valueOf(0.0) : value;
        String result = variableDecimal.format(value);
        result = result.replaceAll("\\.", "");
        return result;
    }

    public String formatString(String texto) {
        return ContatoFormatUtil.clearStringXml(texto);
    }

    public String formatDate(Date dataIn) {
        return DateUtil.dateToStr(dataIn, "ddMMyyyy");
    }

    /**
     * Null gives an empty string. The limit applies after cleaning, so it counts only the
     * characters that remain.
     */
    public String formatString(String nome, int maxLength) {
        if (nome == null) {
            return "";
        }
        nome = formatString(nome);
        if (nome.length() > maxLength) {
            return nome.substring(0, maxLength);
        }
        return nome;
    }

    public String formatStringClear(String cnpj, int maxLength) {
        cnpj = ClearUtil.refina(cnpj);
        return formatString(cnpj, maxLength);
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

    public String formatStringClear(String inscricaoMunicipal) {
        String clean = clearString(inscricaoMunicipal);
        return formatString(clean);
    }

    /**
     * Cleans the value, then pads it to tamanho through completa0 with the side flag false.
     * formatClearStringComp0Esquerda does the same with true.
     */
    public String formatClearStringComp0(String telefone, int tamanho) {
        telefone = clearString(telefone);
        return completa0(telefone, tamanho, false);
    }

    private String completa0(String valor, int tamanho, boolean esquerda) {
        return ToolString.completaZeros(valor, tamanho, esquerda);
    }

    String formatDate(Date periodo, String formato) {
        return DateUtil.dateToStr(periodo, formato);
    }

    String formatClearStringComp0Esquerda(String valor, int tamanho) {
        valor = clearString(valor);
        return completa0(valor, tamanho, true);
    }
}
