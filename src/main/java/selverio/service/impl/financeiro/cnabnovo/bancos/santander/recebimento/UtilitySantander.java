/*
 * Builds time-based names for generated bank files and computes the check digit of a nosso numero.
 * The three static methods keep no state, and each name builder reads the current clock on every
 * call.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.santander.recebimento;

import java.sql.Timestamp;
import java.util.Date;

import selverio.tools.DateUtil;

public class UtilitySantander {
	
	/**
	 * Each part is padded to two digits by prefixing "0" when its text has one character, so 5
	 * March at 9:07 gives "CB0503_0907".
	 */
	public static String getFileName() {
		Integer dia = DateUtil.dayFromDate(new Date());
		Integer mes = DateUtil.monthFromDate(new Date());
		Timestamp timestamp = DateUtil.toTimestamp(new Date());
		Integer hora = timestamp.getHours();
		Integer min = timestamp.getMinutes();
		return "CB"
				+ (dia.toString().length() == 1 ? "0" + dia.toString()
						: dia.toString())
				+ (mes.toString().length() == 1 ? "0" + mes.toString()
						: mes.toString()) + "_"
				+ (hora.toString().length() == 1 ? "0" + hora.toString()
						: hora.toString())
				+ (min.toString().length() == 1 ? "0" + min.toString() : min
						.toString());
	}
	
	/**
	 * Uses the same layout as getFileName with the prefix "FP_", for example "FP_0503_0907";
	 * unpadded parts are appended as Integer values, which print the same digits.
	 */
	public static String getFileNameCnabPagamento() {
		Timestamp dataCompleta = DateUtil.toTimestamp(new Date());
		Integer day = DateUtil.dayFromDate(new Date());
		Integer mes = DateUtil.monthFromDate(new Date());
		Integer horas = dataCompleta.getHours();
		Integer minutos = dataCompleta.getMinutes();
		String nomeArquivo = "FP_" + (day.toString().length() == 1 ? "0"+day.toString() : day) + (mes.toString().length() == 1 ? "0" + mes.toString() : mes) + "_" +
		(horas.toString().length() == 1 ? "0" + horas.toString() : horas) + (minutos.toString().length() == 1 ? "0" + minutos.toString() : minutos);
		return nomeArquivo;
	}
	
	/**
	 * Modulo-11 check digit with digits weighted 2 to 9 from the right, cycling back to 2 after 9:
	 * for "123" the sum is 3*2 + 2*3 + 1*4 = 16, 16 % 11 = 5, so the digit is 11 - 5 = 6.
	 */
	public static String getDvNossoNumero(String nossoNumero) {
		int multiplicador = 2;
		int multiplicacao = 0;
		int soma_campo = 0;
		for (int i = nossoNumero.length(); i > 0; i--) {
			multiplicacao = Integer.parseInt(nossoNumero.substring(i - 1, i))
					* multiplicador;
			soma_campo += multiplicacao;

			multiplicador++;
			if (multiplicador > 9) {
				multiplicador = 2;
			}
		}

		int resto = soma_campo % 11;

		int dac = 0;
		// Remainders 0 and 1 give 0 and remainder 10 gives 1, so the result is one digit; an empty
		// string gives "0", and a non-digit character makes parseInt throw NumberFormatException.
		if (resto == 10) {
			dac = 1;
		} else if (resto == 0 || resto == 1) {
			dac = 0;
		} else {
			dac = 11 - resto;
		}
	
		return Integer.valueOf(dac).toString();
	}
	
}
