/*
 * Renders numbers, dates and strings as field text for fiscal record lines. Decimals go through
 * DecimalFormat and have every '.' removed, dates go through DateUtil, and strings are cleaned,
 * cut to a width or padded with zeros. The fixed two-digit formatter is set up once, while the
 * variable one is reset by each call that uses it.
 */
package selverio.service.impl.spedfiscal.versao014;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedFormat014 {

    private DecimalFormat staticDecimal;
    /**
     * Shared by calls to formatNumber(Number, int), which overwrite its fraction digits every
     * time, so one instance serves any precision.
     */
    private DecimalFormat variableDecimal;

    public SpedFormat014() {
        staticDecimal = new DecimalFormat();
        staticDecimal.setMaximumFractionDigits(2);
        staticDecimal.setMinimumFractionDigits(2);
        staticDecimal.setMinimumIntegerDigits(1);
        variableDecimal = new DecimalFormat();
        variableDecimal.setMinimumIntegerDigits(1);
    }

    /**
     * Builds a new formatter on each call rather than returning a shared one.
     */
    public static SpedFormat014 getInstance() {
        return new SpedFormat014();
    }

    /**
     * Null counts as zero. Under a locale that groups with '.' and uses ',' for decimals, 1234.5
     * formats as 1.234,50 and leaves here as 1234,50.
     */
    public String formatNumber(Number valor) {
        valor = valor == null ? 0d : valor;
        String st = staticDecimal.format(valor);
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatNumber(Number n, int fractionDigits) {
        variableDecimal.setMaximumFractionDigits(fractionDigits);
        variableDecimal.setMinimumFractionDigits(fractionDigits);
        n = n == null ? 0d : n;
        String st = variableDecimal.format(n);
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatString(String valor) {
        return ContatoFormatUtil.clearStringXml(valor);
    }

    public String formatDate(Date dataIn) {
        return DateUtil.dateToStr(dataIn, "ddMMyyyy");
    }

    /**
     * Null gives an empty string. Otherwise the cleaned text is cut to at most tamanho characters
     * and is never padded.
     */
    public String formatString(String nome, int tamanho) {
        if (nome == null)
            return "";
        nome = formatString(nome);
        if (nome.length() > tamanho) {
            return nome.substring(0, tamanho);
        } else {
            return nome;
        }
    }

    public String formatStringClear(String cnpj, int tamanho) {
        cnpj = ClearUtil.refina(cnpj);
        return formatString(cnpj, tamanho);
    }

    public String clearString(String cnpjCpf) {
        return ClearUtil.refina(cnpjCpf);
    }

    public String formatNumberInt(Integer codIbge) {
        if (codIbge == null)
            return "";
        return clearString(codIbge.toString());
    }

    public String formatNumberLong(Long codIbge) {
        if (codIbge == null)
            return "";
        return clearString(codIbge.toString());
    }

    public String formatStringClear(String inscricaoMunicipal) {
        String clean = clearString(inscricaoMunicipal);
        return formatString(clean);
    }

    /**
     * Cleans the value and pads it with zeros to tamanho, passing false for the side flag where
     * formatClearStringComp0Esquerda passes true.
     */
    public String formatClearStringComp0(String fone1, int tamanho) {
        fone1 = clearString(fone1);
        return completa0(fone1, tamanho, false);
    }

    private String completa0(String fone1, int tamanho, boolean esquerda) {
        return ToolString.completaZeros(fone1, tamanho, esquerda);
    }

    String formatDate(Date periodo, String pattern) {
        return DateUtil.dateToStr(periodo, pattern);
    }

    String formatClearStringComp0Esquerda(String valor, int tamanho) {
        valor = clearString(valor);
        return completa0(valor, tamanho, true);
    }
}
