/*
 * Builds Sicoob remittance file names from today's day and month plus a sequence number. It also
 * computes the check digit of a nosso numero as a weighted sum modulo 11 over agency, client
 * number and nosso numero. All methods are static and keep no state.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.recebimento;

import java.io.IOException;
import java.util.Date;

import selverio.tools.DateUtil;

public class UtilitySicoob {

	/**
	 * Day and month are joined as plain integers with no zero padding, so day 5, month 3 and
	 * sequence 12 give "SC_5_3_12".
	 */
	public static String getFileName(Long numSequencialRemessa) {

		Integer dia = DateUtil.dayFromDate(new Date());
		Integer mes = DateUtil.monthFromDate(new Date());

		return "SC_" + dia + "_" + mes + "_" + numSequencialRemessa;
	}
	
	public static String getFileNameAutorizacaoDebito(Long numSequencialRemessa) {

		Integer dia = DateUtil.dayFromDate(new Date());
		Integer mes = DateUtil.monthFromDate(new Date());

		return "LANCAMENTO_" + dia + "_" + mes + "_" + numSequencialRemessa;
	}
	
	public static String getDvNossoNumero(String agencia , String numeroCliente , String nossoNumero) throws IOException {

		// Agency digits are weighted 3, 1, 9, 7 in that order.
		if(agencia == null || agencia.length() != 4){
			throw new IOException("Numero da Agencia deve possuir 4 caracteres.");
		}
		
		if(numeroCliente == null){
			throw new IOException("Numero do Cliente não foi informado.");
		}
		
		
		int soma = 0;
		soma += (Character.getNumericValue(agencia.charAt(0)) * 3);
		soma += (Character.getNumericValue(agencia.charAt(1)) * 1);
		soma += (Character.getNumericValue(agencia.charAt(2)) * 9);
		soma += (Character.getNumericValue(agencia.charAt(3)) * 7);

		// Parsing and padding to ten digits lets the 3, 1, 9, 7 cycle run over the whole client
		// number; text that is not an int throws NumberFormatException.
		numeroCliente = String.format("%010d", Integer.parseInt( numeroCliente.trim() ) );
		soma += (Character.getNumericValue(numeroCliente.charAt(0)) * 3);
		soma += (Character.getNumericValue(numeroCliente.charAt(1)) * 1);
		soma += (Character.getNumericValue(numeroCliente.charAt(2)) * 9);
		soma += (Character.getNumericValue(numeroCliente.charAt(3)) * 7);
		soma += (Character.getNumericValue(numeroCliente.charAt(4)) * 3);
		soma += (Character.getNumericValue(numeroCliente.charAt(5)) * 1);
		soma += (Character.getNumericValue(numeroCliente.charAt(6)) * 9);
		soma += (Character.getNumericValue(numeroCliente.charAt(7)) * 7);
		soma += (Character.getNumericValue(numeroCliente.charAt(8)) * 3);
		soma += (Character.getNumericValue(numeroCliente.charAt(9)) * 1);

		// Padded to seven digits and weighted 9, 7, 3, 1, 9, 7, 3; a longer value has only its
		// first seven digits weighted.
		nossoNumero = String.format("%07d", Integer.parseInt( nossoNumero.trim() ) );
		soma += (Character.getNumericValue(nossoNumero.charAt(0)) * 9);
		soma += (Character.getNumericValue(nossoNumero.charAt(1)) * 7);
		soma += (Character.getNumericValue(nossoNumero.charAt(2)) * 3);
		soma += (Character.getNumericValue(nossoNumero.charAt(3)) * 1);
		soma += (Character.getNumericValue(nossoNumero.charAt(4)) * 9);
		soma += (Character.getNumericValue(nossoNumero.charAt(5)) * 7);
		soma += (Character.getNumericValue(nossoNumero.charAt(6)) * 3);

		int resto = soma % 11;
		
		// Example: agency "0001", client "1" and nosso numero "2" sum to 7 + 1 + 6 = 14, and 14 %
		// 11 = 3 gives 11 - 3 = 8. Remainders 0 and 1 both give 0, so the result is always a
		// single digit.
		if(resto == 0 || resto == 1){
			resto = 0;
		} else {
			resto = 11 - resto;
		}
		
		return Integer.toString(resto);
	}
}
