/*
 * Builds a file name from the current local time as "CB" followed by day, month, hour and minute,
 * each as two digits.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.banrisul.recebimento;

import java.sql.Timestamp;
import java.util.Date;

import selverio.tools.DateUtil;

public class UtilityBanrisul 
{	
	
	public static String getFileName() {
		
		Integer dia = DateUtil.dayFromDate(new Date());
		Integer mes = DateUtil.monthFromDate(new Date());
		Timestamp t = DateUtil.toTimestamp(new Date());
		// Timestamp.getHours gives the 0–23 clock hour, so 2 pm becomes "14".
		Integer hora = t.getHours();
		Integer min = t.getMinutes();
		
		// Each part shorter than two digits gets a leading zero, so 5 March at 09:07 yields
		// "CB05030907", which is always ten characters.
		return  "CB" + (dia.toString().length() == 1 ? "0" + dia.toString() : dia.toString()) + 
					   (mes.toString().length() == 1 ? "0" + mes.toString() : mes.toString()) +
					   (hora.toString().length() == 1 ? "0" + hora.toString() : hora.toString()) + 
					   (min.toString().length() == 1 ? "0" + min.toString() : min.toString());
					
	}

}
