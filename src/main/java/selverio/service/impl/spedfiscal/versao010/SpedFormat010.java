/*
 * Builds the text for output fields. Numbers go through two DecimalFormat instances and then have
 * their dots removed. Dates go through DateUtil. Text goes through ClearUtil or ContatoFormatUtil
 * and is then truncated or padded with zeros. formatNumber with a precision argument reconfigures
 * a shared formatter, so one instance should not be used by several threads at once.
 */
package selverio.service.impl.spedfiscal.versao010;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedFormat010 {

    /**
     * Always two decimals. DecimalFormat rounds half-even by default, so 0.125 becomes twelve
     * hundredths before any separators are applied.
     */
    private DecimalFormat staticDecimal;
    /**
     * formatNumber(Number, int) sets the precision on every call, and that setting stays in place
     * until the next call.
     */
    private DecimalFormat variableDecimal;

    public SpedFormat010() {
        staticDecimal = new DecimalFormat();
        staticDecimal.setMaximumFractionDigits(2);
        staticDecimal.setMinimumFractionDigits(2);
        staticDecimal.setMinimumIntegerDigits(1);
        variableDecimal = new DecimalFormat();
        variableDecimal.setMinimumIntegerDigits(1);
    }

    /**
     * Returns a fresh instance each time, so separate callers never share formatter state.
     */
    public static SpedFormat010 getInstance() {
        return new SpedFormat010();
    }

    public String formatNumber(Number valor) {
        // A null value is written as zero, so this overload never throws on null.
        valor = (valor == null) ? 0d : valor;
        String st = staticDecimal.format(valor);
        // Strips every dot. In a locale whose grouping separator is a dot and whose decimal
        // separator is a comma, 1234.5 goes from 1.234,50 to 1234,50.
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatNumber(Number valor, int fractionDigits) {
        variableDecimal.setMaximumFractionDigits(fractionDigits);
        variableDecimal.setMinimumFractionDigits(fractionDigits);
        valor = (valor == null) ? 0d : valor;
        String st = variableDecimal.format(valor);
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatString(String texto) {
        return ContatoFormatUtil.clearStringXml(texto);
    }

    public String formatDate(Date dataIn) {
        return DateUtil.dateToStr(dataIn, "ddMMyyyy");
    }

    public String formatString(String nome, int tamanho) {
        if ((nome) == null) {
            return "";
        }
        // Cleans first and truncates after, so the length limit applies to the cleaned text. A
        // cleaned value of 6 characters with tamanho 4 keeps its first 4 characters.
        nome = formatString(nome);
        if (nome.length() > tamanho) {
            return nome.substring(0, tamanho);
        }
        return nome;
    }

    public String formatStringClear(String cnpj, int tamanho) {
        // refina runs before the cleaning and truncation in formatString(String, int), so the
        // length limit counts only what survives both steps.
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

    public String formatStringClear(String inscricaoMunicipal) {
        String clean = clearString(inscricaoMunicipal);
        return formatString(clean);
    }

    /**
     * Clears the value before padding, so the zeros make up the difference from the cleaned
     * length. false is passed as the flag that formatClearStringComp0Esquerda sets to true.
     */
    public String formatClearStringComp0(String fone1, int tamanho) {
        fone1 = clearString(fone1);
        return completa0(fone1, tamanho, false);
    }

    private String completa0(String fone1, int tamanho, boolean esquerda) {
        return ToolString.completaZeros(fone1, tamanho, esquerda);
    }

    String formatDate(Date periodo, String formato) {
        return DateUtil.dateToStr(periodo, formato);
    }

    String formatClearStringComp0Esquerda(String valor, int tamanho) {
        valor = clearString(valor);
        return completa0(valor, tamanho, true);
    }

}
