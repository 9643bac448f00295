/*
 * Turns numbers, dates, text and identifiers into the plain strings used when writing records,
 * delegating cleaning, padding and date rendering to ContatoFormatUtil, ClearUtil, ToolString and
 * DateUtil. Each instance owns two DecimalFormat objects: one fixed at two fraction digits and one
 * whose fraction digits are reset by every call to the two-argument formatNumber. The string
 * helpers chain clearing, then formatString cleaning, then truncation or zero padding.
 */
package selverio.service.impl.spedfiscal.versao016;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedFormat016 {

    /**
     * Fixed to exactly two fraction digits and at least one integer digit, so 0.5 formats with a
     * leading zero and two decimals.
     */
    private DecimalFormat staticDecimal = new DecimalFormat();
    private DecimalFormat variableDecimal;

    public SpedFormat016(){
	staticDecimal.setMaximumFractionDigits(2);
	staticDecimal.setMinimumFractionDigits(2);
	staticDecimal.setMinimumIntegerDigits(1);
	variableDecimal = new DecimalFormat();
	variableDecimal.setMinimumIntegerDigits(1);
    }

    public static SpedFormat016 getInstance() {
	return new SpedFormat016();
    }

    //Formata com duas casas decimais, tratando nulo como zero
    public String formatNumber(Number valor) {
	valor = ((valor == null) ? 0d : valor);
	String st = this.staticDecimal.format(valor);
	// Strips every period from the formatted text; where the default locale groups digits with
	// periods and uses a comma for decimals, 1234.5 becomes 1234,50.
	st = st.replaceAll("\\.", "");
	return st;
    }

    //Formata para um numero de decimais variavel
    public String formatNumber(Number valor, int fractionDigits) {
	// These settings stay on the shared formatter after the call, so each call must set them again
	// before formatting.
	variableDecimal.setMaximumFractionDigits(fractionDigits);
	variableDecimal.setMinimumFractionDigits(fractionDigits);
	// As in the two-decimal overload, a null valor is replaced by zero.
	valor = ((valor == null) ? 0d : valor);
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
	if (nome == null) {
	    return "";
	}
	nome = formatString(nome);
	// Truncation happens after cleaning, so the limit applies to the cleaned text; tamanho must
	// not be negative or substring throws.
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

    public String formatClearStringComp0(String fone, int tamanho) {
	fone = clearString(fone);
	return completa0(fone, tamanho, false);
    }

    private String completa0(String fone, int tamanho, boolean esquerda) {
	return ToolString.completaZeros(fone, tamanho, esquerda);
    }

    String formatDate(Date periodo, String formato) {
	return DateUtil.dateToStr(periodo, formato);
    }

    String formatClearStringComp0Esquerda(String texto, int tamanho) {
	texto = clearString(texto);
	return completa0(texto, tamanho, true);
    }
}
