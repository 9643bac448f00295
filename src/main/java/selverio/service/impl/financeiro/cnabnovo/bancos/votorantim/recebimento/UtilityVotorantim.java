/*
 * Builds a file name from the current local date and time.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.votorantim.recebimento;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class UtilityVotorantim {

	public static String getFileName() {
		
		LocalDateTime agora = LocalDateTime.now();
        // Two digits each for day, month, 24-hour hour and minute, with no year or seconds, so
        // calls within one minute return equal names.
        DateTimeFormatter formatador = DateTimeFormatter.ofPattern("ddMMHHmm");
		String dataHoraFormatada = agora.format(formatador);
		return "CB" + dataHoraFormatada;

	}
}
