/*
 * Turns values into the text of a record file's fields. Numbers get a comma decimal separator and
 * no grouping, dates become ddMMyyyy, and strings are cleaned and cut to a maximum length.
 * Digit-only codes can also be padded with zeros to a fixed width. The constructor builds two
 * DecimalFormat objects once: staticDecimal keeps exactly two fraction digits, and variableDecimal
 * has its digit count reset on every call. getInstance returns a new object each time, so each
 * caller can hold its own formatter state.
 */
package selverio.service.impl.spedecf.versao012;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedEcfFormat012 {

	/**
	 * Fixed two-decimal formatter used by formatNumber(Number).
	 */
	private DecimalFormat staticDecimal = new DecimalFormat();
	/**
	 * Shared formatter whose fraction-digit count is rewritten by formatNumber(Number, int).
	 */
	private DecimalFormat variableDecimal;

	public SpedEcfFormat012() {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(',');
		staticDecimal.setMaximumFractionDigits(2);
		staticDecimal.setMinimumFractionDigits(2);
		staticDecimal.setMinimumIntegerDigits(1);
		staticDecimal.setDecimalFormatSymbols(symbols);
		staticDecimal.setGroupingUsed(false);
		variableDecimal = new DecimalFormat();
		variableDecimal.setMinimumIntegerDigits(1);
		variableDecimal.setDecimalFormatSymbols(symbols);
		variableDecimal.setGroupingUsed(false);
	}

	public static SpedEcfFormat012 getInstance() {
		return new SpedEcfFormat012();
	}

	public String formatNumber(Number n) {
		// A null value counts as zero and prints as "0,00". Only a Double has its sign removed, so
		// -3.5 gives "3,50", while an Integer -3 still prints "-3,00".
		n = n == null ? 0.0 : n;
		if (n instanceof Double) {
			n = Math.abs((Double) n);
		}
		// Comma decimals and no grouping whatever the default locale, so 1234.5 gives "1234,50".
		String st = staticDecimal.format(n);
		// Strips any '.' left in the text, so the field holds only digits and the comma.
		st = st.replaceAll("\\.", "");
		return st;
	}

	/**
	 * The digit count is stored on the shared formatter, so calls that overlap must not share one
	 * instance. A null value prints as zero.
	 */
	public String formatNumber(Number n, int fractionDigits) {
		n = n == null ? 0.0 : n;
		// Minimum and maximum are both set, so the output has exactly that many decimals: 2.5 with
		// 3 gives "2,500".
		variableDecimal.setMaximumFractionDigits(fractionDigits);
		variableDecimal.setMinimumFractionDigits(fractionDigits);
		if (n instanceof Double) {
			n = Math.abs((Double) n);
		}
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
	 * A null name gives an empty string. Otherwise the text is cleaned and then cut to tamanho
	 * characters; shorter text is not padded.
	 */
	public String formatString(String nome, int tamanho) {
		if (nome == null) {
			return "";
		}
		nome = formatString(nome);
		if (nome.length() > tamanho) {
			return nome.substring(0, tamanho);
		}
		return nome;
	}

	/**
	 * Runs the value through ClearUtil.refina first, then cleans and truncates it as
	 * formatString(String, int) does.
	 */
	public String formatStringClear(String cnpj, int tamanho) {
		cnpj = ClearUtil.refina(cnpj);
		return formatString(cnpj, tamanho);
	}

	public String clearString(String cnpjCpf) {
		return ClearUtil.refina(cnpjCpf);
	}

	/**
	 * A null gives an empty string. Otherwise the number's decimal text goes through clearString;
	 * formatNumberLong does the same for a Long.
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
	 * Calls completaZeros with esquerda false, unlike formatClearStringComp0Esquerda, which passes
	 * true.
	 */
	public String formatClearStringComp0Direita(String fone, int tamanho) {
		fone = clearString(fone);
		return completa0(fone, tamanho, false);
	}

	private String completa0(String valor, int tamanho, boolean esquerda) {
		return ToolString.completaZeros(valor, tamanho, esquerda);
	}

	/**
	 * Package-private overload that takes any date pattern instead of the fixed ddMMyyyy.
	 */
	String formatDate(Date periodo, String formato) {
		return DateUtil.dateToStr(periodo, formato);
	}

	public String formatClearStringComp0Esquerda(String valor, int tamanho) {
		valor = clearString(valor);
		return completa0(valor, tamanho, true);
	}
}
