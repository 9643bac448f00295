/*
 * Turns numbers, dates and text into the strings written into register fields. Amounts get a comma
 * before the fraction digits and no grouping, and dates become day, month and four-digit year with
 * no separators. Text goes through ContatoFormatUtil, ClearUtil or ToolString before being cut to
 * a length or padded with zeros. Both DecimalFormat fields are built once in the constructor: the
 * fixed one is only read, while the variable one is reconfigured on every two-argument
 * formatNumber call. getInstance returns a new instance each time, so callers that take their own
 * instance share no format state.
 */
package selverio.service.impl.spedecf.versao007;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedEcfFormat007 {

	/**
	 * Fixed at exactly two fraction digits, so 1234.5 becomes "1234,50" and 0.0 becomes "0,00".
	 */
	private DecimalFormat staticDecimal;

	/**
	 * Fraction digits are left unset here and are overwritten on every formatNumber(Number, int)
	 * call.
	 */
	private DecimalFormat variableDecimal;

	/**
	 * Both formats use a comma as the fraction separator and no grouping, whatever the default
	 * locale.
	 */
	public SpedEcfFormat007() {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(',');
		staticDecimal = new DecimalFormat();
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

	public static SpedEcfFormat007 getInstance() {
		return new SpedEcfFormat007();
	}

	public String formatNumber(Number n) {
		n = (n == null) ? 0.0d : n;
		// Only a Double loses its sign; an Integer such as -5 keeps it and formats as "-5,00".
		// Example: -3.456 becomes 3.456 and formats as "3,46".
		if (n instanceof Double) {
			Double nr = (Double) n;
			n = Math.abs(nr);
		}
		String st = staticDecimal.format(n);
		// Removes any dot left in the output; the fraction separator is a comma, so no fraction
		// digits are lost.
		st = st.replaceAll("\\.", "");
		return st;
	}

	/**
	 * Mutates the shared variableDecimal, so one instance must not be used from several threads;
	 * as in the one-argument form, null is replaced by zero.
	 */
	public String formatNumber(Number n, int fractionDigits) {
		n = (n == null) ? 0.0d : n;
		// Setting both bounds to fractionDigits pins the width: 2.5 with 3 gives "2,500", and 2.5
		// with 0 rounds to "2".
		variableDecimal.setMaximumFractionDigits(fractionDigits);
		variableDecimal.setMinimumFractionDigits(fractionDigits);
		if (n instanceof Double) {
			Double nr = (Double) n;
			n = Math.abs(nr);
		}
		String st = variableDecimal.format(n);
		st = st.replaceAll("\\.", "");
		return st;
	}

	public String formatString(String n) {
		return ContatoFormatUtil.clearStringXml(n);
	}

	public String formatDate(Date dataIn) {
		// Pattern ddMMyyyy: two-digit day, two-digit month and four-digit year, with no
		// separators.
		return DateUtil.dateToStr(dataIn, "ddMMyyyy");
	}

	/**
	 * Null gives "" without calling the cleaner; otherwise the cleaned text is cut to its first i
	 * characters, so a cleaned "ABCDEF" with i = 4 gives "ABCD".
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
		// Cleans first, then formatString(String, int) applies the null check and the length
		// limit.
		cnpj = ClearUtil.refina(cnpj);
		return formatString(cnpj, i);
	}

	public String clearString(String cnpjCpf) {
		return ClearUtil.refina(cnpjCpf);
	}

	/**
	 * Null gives an empty field rather than "null"; otherwise the decimal text from toString()
	 * goes through the same ClearUtil.refina cleaning.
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
	 * Differs from formatClearStringComp0Esquerda only in the boolean passed to
	 * ToolString.completaZeros: false here, true there.
	 */
	public String formatClearStringComp0Direita(String fone1, int i) {
		fone1 = clearString(fone1);
		return completa0(fone1, i, false);
	}

	private String completa0(String fone1, int i, boolean esquerda) {
		return ToolString.completaZeros(fone1, i, esquerda);
	}

	/**
	 * Package-private variant that takes the pattern from the caller, unlike the public one that
	 * fixes it.
	 */
	String formatDate(Date periodo, String string) {
		return DateUtil.dateToStr(periodo, string);
	}

	public String formatClearStringComp0Esquerda(String toString, int i) {
		toString = clearString(toString);
		return completa0(toString, i, true);
	}
}
