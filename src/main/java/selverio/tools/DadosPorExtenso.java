package selverio.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Dates and numbers written out in Portuguese words, for documents such as receipts and
 * contracts: "12 de dezembro de 2026", "cento e vinte e tres reais e cinco centavos".
 */
class DadosPorExtenso {

	private static final String[] MESES = {"janeiro", "fevereiro", "março", "abril", "maio", "junho", "julho",
			"agosto", "setembro", "outubro", "novembro", "dezembro"};
	private static final String[] UNIDADES = {"zero", "um", "dois", "três", "quatro", "cinco", "seis", "sete",
			"oito", "nove", "dez", "onze", "doze", "treze", "quatorze", "quinze", "dezesseis", "dezessete",
			"dezoito", "dezenove"};
	private static final String[] DEZENAS = {"", "", "vinte", "trinta", "quarenta", "cinquenta", "sessenta",
			"setenta", "oitenta", "noventa"};
	private static final String[] CENTENAS = {"", "cento", "duzentos", "trezentos", "quatrocentos", "quinhentos",
			"seiscentos", "setecentos", "oitocentos", "novecentos"};
	private static final String[][] ESCALAS = {{"", ""}, {"mil", "mil"}, {"milhão", "milhões"},
			{"bilhão", "bilhões"}, {"trilhão", "trilhões"}};

	private DadosPorExtenso() {
	}

	/**
	 * "12 de dezembro de 2026"; null for a null date.
	 */
	static String dataPorExtenso(Date data) {
		if (data == null) {
			return null;
		}
		GregorianCalendar g = new GregorianCalendar();
		g.setTime(data);
		return g.get(Calendar.DAY_OF_MONTH) + " de " + dataPorExtensoSomenteMes(data);
	}

	/**
	 * Month and year, "dezembro de 2026"; null for a null date.
	 */
	static String dataPorExtensoSomenteMes(Date data) {
		if (data == null) {
			return null;
		}
		GregorianCalendar g = new GregorianCalendar();
		g.setTime(data);
		// Calendar.MONTH counts from 0, so it indexes MESES directly.
		return MESES[g.get(Calendar.MONTH)] + " de " + g.get(Calendar.YEAR);
	}

	/**
	 * The whole part of the number in words ("mil duzentos e trinta e quatro"); null for null.
	 */
	static String numeroPorExtenso(Number num) {
		if (num == null) {
			return null;
		}
		// longValue drops the fraction: 12.9 gives "doze".
		long valor = Math.abs(num.longValue());
		return (num.doubleValue() < 0 ? "menos " : "") + inteiroPorExtenso(valor);
	}

	/**
	 * An amount of money in words, reais and centavos: 1001.5 gives "mil e um reais e cinquenta
	 * centavos", 1000000 "um milhão de reais"; null for null.
	 */
	static String numeroPorExtensoReais(Number num) {
		if (num == null) {
			return null;
		}
		// Building from toString keeps 0.1 as 0.10 instead of a binary fraction. Rounding is
		// half-even to centavos: 2.345 gives 2.34.
		BigDecimal v = new BigDecimal(num.toString()).abs().setScale(2, RoundingMode.HALF_EVEN);
		long reais = v.longValue();
		// Example: 1001.50 gives reais 1001 and centavos 50.
		int centavos = v.subtract(new BigDecimal(reais)).movePointRight(2).intValue();
		StringBuilder sb = new StringBuilder();
		if (reais > 0) {
			sb.append(inteiroPorExtenso(reais));
			// "um milhão de reais", but "um milhão e cem reais"
			if (reais >= 1000000 && reais % 1000000 == 0) {
				sb.append(" de");
			}
			sb.append(reais == 1 ? " real" : " reais");
		}
		if (centavos > 0) {
			if (sb.length() > 0) {
				sb.append(" e ");
			}
			sb.append(inteiroPorExtenso(centavos)).append(centavos == 1 ? " centavo" : " centavos");
		}
		if (sb.length() == 0) {
			sb.append("zero reais");
		}
		return (num.doubleValue() < 0 ? "menos " : "") + sb;
	}

	private static String inteiroPorExtenso(long valor) {
		if (valor == 0) {
			return UNIDADES[0];
		}
		// groups of three digits, lowest first
		int[] grupos = new int[ESCALAS.length];
		int n = 0;
		// Five groups reach the trilhões.
		for (long v = valor; v > 0 && n < grupos.length; v /= 1000) {
			grupos[n++] = (int) (v % 1000);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = n - 1; i >= 0; i--) {
			int g = grupos[i];
			if (g == 0) {
				continue;
			}
			if (sb.length() > 0) {
				// "e" before the last group when it is below one hundred or a round hundred
				boolean ultimo = true;
				for (int j = i - 1; j >= 0; j--) {
					if (grupos[j] != 0) {
						ultimo = false;
					}
				}
				// Examples: 1100 "mil e cem", 1234 "mil duzentos e trinta e quatro", 2000001 "dois
				// milhões e um".
				sb.append(ultimo && (g < 100 || g % 100 == 0) ? " e " : " ");
			}
			// One thousand is "mil", never "um mil".
			if (i == 1 && g == 1) {
				sb.append("mil");
				continue;
			}
			sb.append(centenaPorExtenso(g));
			if (i > 0) {
				// A group of 1 takes the singular: "um milhão", but "dois milhões".
				sb.append(' ').append(ESCALAS[i][g == 1 ? 0 : 1]);
			}
		}
		return sb.toString();
	}

	private static String centenaPorExtenso(int g) {
		// Exactly 100 is "cem"; 101 to 199 use "cento", as in "cento e um".
		if (g == 100) {
			return "cem";
		}
		StringBuilder sb = new StringBuilder(CENTENAS[g / 100]);
		int resto = g % 100;
		if (resto > 0) {
			if (sb.length() > 0) {
				sb.append(" e ");
			}
			// Below twenty the words are irregular, so they come whole from UNIDADES.
			if (resto < 20) {
				sb.append(UNIDADES[resto]);
			} else {
				sb.append(DEZENAS[resto / 10]);
				if (resto % 10 > 0) {
					sb.append(" e ").append(UNIDADES[resto % 10]);
				}
			}
		}
		return sb.toString();
	}
}
