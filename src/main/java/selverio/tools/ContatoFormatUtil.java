/*
 * Formats and rounds numbers, pads strings and cleans text for XML, all as static helpers.
 * Rounding goes through BigDecimal.setScale with a BigDecimal.ROUND_* mode, defaulting to
 * half-even, and the arrredondarNumero overloads fall back to the unrounded input when rounding
 * throws. Registration numbers are first stripped with ClearUtil.refina and then given the mask
 * that the brazilutils library picks for the state or for the CPF/CNPJ. Written-out dates and
 * numbers are delegated to DadosPorExtenso.
 */
package selverio.tools;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import org.brazilutils.br.cpfcnpj.CpfCnpj;
import org.brazilutils.br.uf.UF;
import org.brazilutils.br.uf.ie.InscricaoEstadual;
import org.brazilutils.utilities.NumberComposedMasker;

public class ContatoFormatUtil {

	/**
	 * Half-even is the mode for every rounding overload without a mode argument; FLOOR is used
	 * only by truncarValor(Float).
	 */
	private static final int EVEN = BigDecimal.ROUND_HALF_EVEN;
	private static final int FLOOR = BigDecimal.ROUND_FLOOR;

	/**
	 * Uses the default locale's separators and grouping; casasDecimais fixes the fraction digits
	 * and a positive casasInteiras both pads and cuts the integer part, so 1234 with (0, 2) gives
	 * "34" and 5 with (0, 3) gives "005".
	 */
	public static String formataNumero(Number numero, int casasDecimais, int casasInteiras) {
		NumberFormat n = NumberFormat.getNumberInstance();
		n.setMaximumFractionDigits(casasDecimais);
		n.setMinimumFractionDigits(casasDecimais);
		n.setMaximumIntegerDigits(casasInteiras);
		if(casasInteiras>0) n.setMinimumIntegerDigits(casasInteiras);
		if(numero==null) numero = 0d;
		// The value goes through toString and Double, so a BigDecimal or Long beyond double
		// precision loses digits before formatting.
		return n.format(Double.valueOf(numero.toString()));
	}

	/**
	 * Same as the three-argument form without integer-digit limits, but a null numero throws
	 * NullPointerException.
	 */
	public static String formataNumero(Number numero, int casasDecimais) {
		NumberFormat n = NumberFormat.getNumberInstance();
		n.setMaximumFractionDigits(casasDecimais);
		n.setMinimumFractionDigits(casasDecimais);
		return n.format(Double.valueOf(numero.toString()));
	}

	/**
	 * These four methods pass straight through to DadosPorExtenso.
	 */
	public static String dataPorExtenso(Date data) {
		return DadosPorExtenso.dataPorExtenso(data);
	}

	public static String dataPorExtensoSomenteMes(Date data) {
		return DadosPorExtenso.dataPorExtensoSomenteMes(data);
	}

	public static String numeroPorExtenso(Number num) {
		return DadosPorExtenso.numeroPorExtenso(num);
	}

	public static String numeroPorExtensoReais(Number num) {
		return DadosPorExtenso.numeroPorExtensoReais(num);
	}

	/**
	 * Removes the spaces at both ends. A builder made only of spaces gives an empty string.
	 */
	private static String clearEspacosInicioFim(StringBuilder sb) {
		if (sb.length() > 0) {
			String result = "";
			int i = 0;
			while (i < sb.length() && sb.charAt(i) == ' ') {
				i++;
			}
			int inicio = i;
			// Scanning back stops at inicio, so for "  ab " inicio is 2, i stops at 3 and
			// substring(2, 4) is "ab".
			for (i = sb.length() - 1; i >= inicio && sb.charAt(i) == ' '; i--) {
			}
			result = sb.substring(inicio, i + 1);
			return result;
		} else {
			return sb.toString();
		}
	}

	/**
	 * The Locale argument is never read; the formatter always uses Locale.ENGLISH, so the decimal
	 * mark is a dot with no grouping, and decimalSize overrides the pattern's two fraction digits,
	 * e.g. 3.14159f with 2 gives "3.14". A null num throws NullPointerException.
	 */
	public static String formatarNumero(Locale ENGLISH, Float num, int decimalSize) {
		DecimalFormat form = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);
		form.applyLocalizedPattern("###0.00");
		form.setMaximumFractionDigits(decimalSize);
		form.setMinimumFractionDigits(decimalSize);
		form.setMaximumIntegerDigits(15);
		return form.format(Double.valueOf(num.toString()));
	}

	public static Float truncarValor(Float valor, int decimalSize) {
		if (valor == null) {
			return 0f;
		}
		// The float becomes a double through its decimal text rather than by widening; FLOOR
		// rounds toward negative infinity, so 1.239 gives 1.23 while -1.231 gives -1.24.
		return arrredondarNumero(Double.valueOf(valor.toString()), decimalSize, FLOOR).floatValue();
	}

	public static Double truncarValor(Double valor, int decimalSize) {
		if (valor == null) {
			return 0d;
		}
		// decimalSize is not read: the value is rounded half up to two places by Math.round, so
		// 1.239 gives 1.24 and 1.234 gives 1.23.
		return Math.round(valor.doubleValue() * 100) / 100D;
	}

	/**
	 * Prints 12.735f and 12.745f rounded to two places under seven BigDecimal modes; the Float
	 * reaches new BigDecimal as its exact binary value, so the half-way modes see a value slightly
	 * off the written decimal.
	 */
	public static void main(String args[]) {
		float nr = 12.735F;
		System.out.println("Celling" + arrredondarNumero(Float.valueOf(nr), 2, BigDecimal.ROUND_CEILING));
		System.out.println("Down" + arrredondarNumero(Float.valueOf(nr), 2, BigDecimal.ROUND_DOWN));
		System.out.println("Floor: " + arrredondarNumero(Float.valueOf(nr), 2, BigDecimal.ROUND_FLOOR));
		System.out.println("half down: " + arrredondarNumero(Float.valueOf(nr), 2, BigDecimal.ROUND_HALF_DOWN));
		System.out.println("Even: " + arrredondarNumero(Float.valueOf(nr), 2, BigDecimal.ROUND_HALF_EVEN));
		System.out.println("half UP: " + arrredondarNumero(Float.valueOf(nr), 2, BigDecimal.ROUND_HALF_UP));
		System.out.println("UP: " + arrredondarNumero(Float.valueOf(nr), 2, BigDecimal.ROUND_UP));

		nr = 12.745F;
		System.out.println("Celling" + arrredondarNumero(Float.valueOf(nr), 2, BigDecimal.ROUND_CEILING));
		System.out.println("Down" + arrredondarNumero(Float.valueOf(nr), 2, BigDecimal.ROUND_DOWN));
		System.out.println("Floor: " + arrredondarNumero(Float.valueOf(nr), 2, BigDecimal.ROUND_FLOOR));
		System.out.println("half down: " + arrredondarNumero(Float.valueOf(nr), 2, BigDecimal.ROUND_HALF_DOWN));
		System.out.println("Even: " + arrredondarNumero(Float.valueOf(nr), 2, BigDecimal.ROUND_HALF_EVEN));
		System.out.println("half UP: " + arrredondarNumero(Float.valueOf(nr), 2, BigDecimal.ROUND_HALF_UP));
		System.out.println("UP: " + arrredondarNumero(Float.valueOf(nr), 2, BigDecimal.ROUND_UP));
	}

	public static float arrredondarNumero(Float numero, int casasDec) {
		try {
			if (numero == null) {
				return 0f;
			} else {
				// new BigDecimal takes the float's exact binary value, not its decimal text as
				// truncarValor does.
				BigDecimal big = new BigDecimal(numero);
				big = big.setScale(casasDec, EVEN);
				return big.floatValue();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return numero;
	}

	public static float arrredondarNumero(Float numero, int casasDec, int mode) {
		try {
			if (numero == null) {
				return 0f;
			} else {
				BigDecimal big = new BigDecimal(numero);
				// mode is a BigDecimal.ROUND_* constant; an unknown value makes setScale throw
				// IllegalArgumentException, which the catch turns into the unrounded numero.
				big = big.setScale(casasDec, mode);
				return big.floatValue();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return numero;
	}

	public static Double arrredondarNumero(Double numero, int casasDec, int mode) {
		try {
			if (numero == null) {
				return 0d;
			} else {
				// Same steps as the float overload, but the result keeps double precision.
				BigDecimal big = new BigDecimal(numero);
				big = big.setScale(casasDec, mode);
				return big.doubleValue();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return numero;
	}

	public static BigDecimal arrredondarNumeroBigDecimal(Double numero, int casasDec, int mode) {
		try {
			if (numero == null) {
				return new BigDecimal(0d);
			} else {
				BigDecimal big = new BigDecimal(numero);
				big = big.setScale(casasDec, mode);
				return big;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// This fallback rebuilds the unrounded value; for NaN or infinity it throws
		// NumberFormatException, which reaches the caller.
		return new BigDecimal(numero);
	}

	/**
	 * Rounds half-even to casasDec places; a null number gives zero.
	 */
	public static BigDecimal arrredondarNumeroBigDecimal(Double numero, int casasDec) {
		return arrredondarNumeroBigDecimal(numero, casasDec, EVEN);
	}

	public static Double arrredondarNumero(Double numero, int casasDec) {
		try {
			if (numero == null) {
				return 0d;
			} else {
				BigDecimal big = new BigDecimal(numero);
				big = big.setScale(casasDec, EVEN);
				return big.doubleValue();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return numero;
	}

	public static String formatIE(String ufChega, String ieChega) {
		try {
			// Null or shorter-than-five input gives null before any state lookup, and any
			// exception from the lookup or masking also gives null.
			if (ieChega == null) {
				return null;
			} else if (ieChega.length() < 5) {
				return null;
			}
			UF uf = UF.valueOf(ufChega);
			InscricaoEstadual ie = uf.getInscricaoEstadual();
			// Separators are stripped first, so an already masked and a bare number reach
			// applyMask as the same digits.
			return NumberComposedMasker.applyMask(ClearUtil.refina(ieChega), ie.getMask());
		} catch (Exception e) {
			return null;
		}
	}

	public static String formatCNPJCPF(String cadastro) {
		try {
			// The length test counts separators too; a null cadastro throws NullPointerException
			// here, which the catch turns into null.
			if (cadastro.length() <= 10) {
				return null;
			}
			CpfCnpj c = new CpfCnpj(cadastro);
			// CpfCnpj is built from the raw input, while the mask is applied to its separator-free
			// digits.
			return NumberComposedMasker.applyMask(ClearUtil.refina(cadastro), c.getMask());
		} catch (Exception e) {
			return null;
		}
	}

	private static String completaZeros(String account, int num, boolean completaLado) {
		String teste = "";
		// The loop runs num minus length times, so a value already num long or longer comes back
		// unchanged; completaZeros("42", 5, true) gives "00042".
		for (int i = 0; i < num - account.length(); i++) {
			teste += "0";
		}
		if (completaLado) {
			return teste + account;
		}
		return account + teste;
	}

	/**
	 * Pads value with caractere (repeated once per missing position) up to num positions, on the
	 * left when esquerda is true; a longer value is returned unchanged, a null one gives null.
	 */
	public static String completaCaracteres(String value, int num, boolean esquerda, String caractere) {
		if (value == null) {
			return null;
		}
		StringBuilder pad = new StringBuilder();
		for (int i = 0; i < num - value.length(); i++) {
			// caractere is appended whole each time, so a longer caractere overshoots num: ("ab",
			// 4, true, "xy") gives "xyxyab".
			pad.append(caractere);
		}
		return esquerda ? pad + value : value + pad;
	}

	/**
	 * completaZerosDireita("7", 3) gives "700"; the left variant below gives "007".
	 */
	public static String completaZerosDireita(String value, int num) {
		if (value != null) {
			return completaZeros(value, num, false);
		}
		return null;
	}

	public static String completaZerosEsquerda(String value, int num) {
		if (value != null) {
			return completaZeros(value, num, true);
		}
		return null;
	}

	/**
	 * Keeps characters whose codes fall in the first listed ranges, replaces codes in the later
	 * ranges with the plain letter each branch appends (code 231 becomes 'c'), turns other
	 * characters into spaces and trims both ends.
	 */
	public static String clearStringXml(String toClear) {
		if (toClear == null) {
			return "";
		}
		char c[] = toClear.toCharArray();
		char carac;
		int ch;
		StringBuilder sb = new StringBuilder();
		// Starting lastChar as a space drops unlisted characters at the very start.
		char lastChar = ' ';

		for (int i = 0; i < c.length; i++) {
			carac = c[i];
			ch = ((Character) carac).charValue();
			if ((ch >= 40) && (ch <= 59)) {
				sb.append(carac);
			} else if (ch == 61) {
				sb.append(carac);
			} else if ((ch >= 64) && (ch <= 90)) {
				sb.append(carac);
			} else if (ch == 95) {
				sb.append(carac); // _
			} else if ((ch >= 97) && (ch <= 122)) {
				sb.append(carac);
			} else if ((ch == 183) && (ch <= 184)) {
				sb.append(carac);
			} else if (ch == 199) {
				sb.append('C');
			} else if (ch == 231) {
				sb.append('c');
			} else if ((ch >= 192) && (ch <= 197)) {
				sb.append('A');
			} else if ((ch >= 201) && (ch <= 203)) {
				sb.append('E');
			} else if ((ch >= 204) && (ch <= 207)) {
				sb.append('I');
			} else if ((ch >= 210) && (ch <= 214)) {
				sb.append('O');
			} else if ((ch >= 217) && (ch <= 220)) {
				sb.append('U');
			} else if (((ch >= 224) && (ch <= 228))) {
				sb.append('a');
			} else if (((ch >= 232) && (ch <= 235))) {
				sb.append('e');
			} else if (((ch >= 236) && (ch <= 239))) {
				sb.append('i');
			} else if (((ch >= 242) && (ch <= 246))) {
				sb.append('o');
			} else if (((ch >= 249) && (ch <= 252))) {
				// An unlisted character right after a space is dropped, yet lastChar then takes
				// that character, so "a!!b" gives "a b" and "a!!!b" gives "a  b".
				sb.append('u');
			} else if (lastChar == ' ') {
			} else {
				// demais caracteres viram um único espaço
				carac = ' ';
				sb.append(carac);
			}
			lastChar = carac;
		}

		// Removes the space that a trailing unlisted character may have added.
		return clearEspacosInicioFim(sb);
	}

	/**
	 * Keeps only characters with codes 48 to 57 and drops every other, with no trimming or
	 * collapsing; null gives an empty string.
	 */
	public static String clearStringNumberXml(String toClear) {
		if (toClear == null) {
			return "";
		}
		char c[] = toClear.toCharArray();
		char carac;
		int ch;
		StringBuilder sb = new StringBuilder();


		for (int i = 0; i < c.length; i++) {
			carac = c[i];
			ch = ((Character) carac).charValue();
			if ((ch >= 48) && (ch <= 57)) {
				sb.append(carac);
			}
		}
		return sb.toString();
	}
}
