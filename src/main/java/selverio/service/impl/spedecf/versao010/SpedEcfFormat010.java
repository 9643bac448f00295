/*
 * Converts values into text for output fields: numbers get a comma as decimal separator and no
 * grouping, dates use ddMMyyyy, and strings are cleaned, cut to a length or padded with zeros. Two
 * DecimalFormat fields hold the number settings. The static one always prints two decimals, while
 * the variable one is reconfigured by every call to the two-argument formatNumber. getInstance
 * builds a new object each time, so that per-call change never reaches another instance.
 */
package selverio.service.impl.spedecf.versao010;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedEcfFormat010 {

	private DecimalFormat staticDecimal = new DecimalFormat();
	private DecimalFormat variableDecimal;

	public SpedEcfFormat010() {
		// Starts from the default locale's symbols and replaces only the decimal separator with a
		// comma.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(',');
		this.staticDecimal.setMaximumFractionDigits(2);
		this.staticDecimal.setMinimumFractionDigits(2);
		this.staticDecimal.setMinimumIntegerDigits(1);
		this.staticDecimal.setDecimalFormatSymbols(symbols);
		this.staticDecimal.setGroupingUsed(false);

		this.variableDecimal = new DecimalFormat();
		this.variableDecimal.setMinimumIntegerDigits(1);
		this.variableDecimal.setDecimalFormatSymbols(symbols);
		this.variableDecimal.setGroupingUsed(false);
	}

	public static SpedEcfFormat010 getInstance() {
		return new SpedEcfFormat010();
	}

	public String formatNumber(Number n) {
		// Null prints as zero. Only a Double has its sign dropped: -5.0 gives "5,00", while a
		// negative Integer or BigDecimal keeps its minus sign and prints as "-5,00".
		n = (n == null) ? Double.valueOf(0.0D) : n;
		if (n instanceof Double) {
			Double nr = (Double) n;
			n = Math.abs(nr.doubleValue());
		}
		String st = this.staticDecimal.format(n);
		// Comma decimals and no grouping in any locale, so 1234.5 becomes "1234,50".
		st = st.replaceAll("\\.", "");
		return st;
	}

	/**
	 * Changes the shared variableDecimal settings on every call. As in the one-argument version,
	 * null is turned into zero here.
	 */
	public String formatNumber(Number n, int fractionDigits) {
		n = (n == null) ? Double.valueOf(0.0D) : n;
		this.variableDecimal.setMaximumFractionDigits(fractionDigits);
		this.variableDecimal.setMinimumFractionDigits(fractionDigits);
		if (n instanceof Double) {
			Double nr = (Double) n;
			n = Math.abs(nr.doubleValue());
		}

		String st = this.variableDecimal.format(n);
		st = st.replaceAll("\\.", "");
		return st;
	}

	public String formatString(String n) {
		return ContatoFormatUtil.clearStringXml(n);
	}

	public String formatDate(Date dataIn) {
		return DateUtil.dateToStr(dataIn, "ddMMyyyy");
	}

	public String formatString(String nome, int tamanho) {
		if (nome == null) {
			return "";
		}
		nome = formatString(nome);
		// Truncation runs after cleaning, so the limit applies to the cleaned text: with tamanho
		// 3, a cleaned "ABCDE" becomes "ABC".
		if (nome.length() > tamanho) {
			return nome.substring(0, tamanho);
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
	 * Returns empty text for null; otherwise the value's decimal digits go through the same
	 * cleaning as clearString.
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

	public String formatClearStringComp0Direita(String valor, int tamanho) {
		valor = clearString(valor);
		return completa0(valor, tamanho, false);
	}

	/**
	 * Both public padding methods clean the value first and differ only in the esquerda flag they
	 * pass here.
	 */
	private String completa0(String valor, int tamanho, boolean esquerda) {
		return ToolString.completaZeros(valor, tamanho, esquerda);
	}

	/**
	 * Package-private twin of formatDate that lets the caller choose the date pattern.
	 */
	String formatDate(Date periodo, String formato) {
		return DateUtil.dateToStr(periodo, formato);
	}

	public String formatClearStringComp0Esquerda(String valor, int tamanho) {
		valor = clearString(valor);
		return completa0(valor, tamanho, true);
	}
}
