/*
 * Turns numbers, text, dates and numeric codes into the text written in SPED fields. Numbers go
 * through two DecimalFormat instances, one fixed at two decimals and one set on each call, while
 * text is cleaned by ContatoFormatUtil or ClearUtil and then cut or zero-filled to a width.
 * getInstance builds a new object on every call, so its formatters are not shared between callers.
 */
package selverio.service.impl.spedfiscal.versao012;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedFormat012 {

    /**
     * Always two decimals and at least one integer digit, so 0.5 is written with a leading zero
     * and two decimals.
     */
    private DecimalFormat staticDecimal = new DecimalFormat();
    /**
     * Its fraction digits are overwritten by each formatNumber(Number, int) call and stay set
     * until the next one.
     */
    private DecimalFormat variableDecimal;

    public SpedFormat012() {
        //Formatador padrao de decimais da classe.
        staticDecimal.setMaximumFractionDigits(2);
        staticDecimal.setMinimumFractionDigits(2);
        staticDecimal.setMinimumIntegerDigits(1);

        variableDecimal = new DecimalFormat();
        variableDecimal.setMinimumIntegerDigits(1);
    }

    public static SpedFormat012 getInstance() {
        return new SpedFormat012();
    }

    public String formatNumber(Number n) {
        //assegura-se que o numero n não seja null
        n = n == null ? 0.0 : n;
        //formata decimais de n
        String st = staticDecimal.format(n);
        //remove .
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatNumber(Number n, int fractionDigits) {

        //ajusta formatador de decimais
        variableDecimal.setMaximumFractionDigits(fractionDigits);
        variableDecimal.setMinimumFractionDigits(fractionDigits);
        n = n == null ? 0.0 : n;
        //formata decimais de n
        String st = variableDecimal.format(n);
        //remove .
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatString(String n) {
        return ContatoFormatUtil.clearStringXml(n);
    }

    /**
     * Formatando Data conforme padrão do Sped Fiscal
     */
    public String formatDate(Date dataIn) {
        return DateUtil.dateToStr(dataIn, "ddMMyyyy");
    }

    /**
     * null gives an empty string; otherwise the cleaned text is cut to i characters, e.g. ABCDE
     * with i of 3 gives ABC.
     */
    public String formatString(String nome, int i) {
        if (nome == null) {
            return "";
        }
        nome = formatString(nome);
        if (nome.length() > i) {
            return nome.substring(0, i);
        }
        return nome;
    }

    public String formatStringClear(String cnpj, int i) {
        cnpj = ClearUtil.refina(cnpj);
        return formatString(cnpj, i);
    }

    public String clearString(String cnpjCpf) {
        return ClearUtil.refina(cnpjCpf);
    }

    /**
     * null gives an empty string; otherwise the decimal text of the number passes through
     * ClearUtil.refina.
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

    /**
     * The cleaned text is zero-filled to i characters by ToolString.completaZeros with esquerda
     * false; formatClearStringComp0Esquerda makes the same call with true.
     */
    public String formatClearStringComp0(String fone1, int i) {
        fone1 = clearString(fone1);
        return completa0(fone1, i, false);
    }

    private String completa0(String fone1, int i, boolean esquerda) {
        return ToolString.completaZeros(fone1, i, esquerda);
    }

    String formatDate(Date periodo, String string) {
        return DateUtil.dateToStr(periodo, string);
    }

    String formatClearStringComp0Esquerda(String toString, int i) {
        toString = clearString(toString);
        return completa0(toString, i, true);
    }
}
