/*
 * Builds a file name from the current day, month, hour and minute, each padded to two digits.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bib.recebimento;

import java.sql.Timestamp;
import java.util.Date;

import selverio.tools.DateUtil;

public class UtilityBIB {

    public static String getFileName() {
        Integer dia = DateUtil.dayFromDate(new Date());
        Integer mes = DateUtil.monthFromDate(new Date());
        Timestamp t = DateUtil.toTimestamp(new Date());
        Integer hora = t.getHours();
        Integer min = t.getMinutes();

        // For example, dia 5, mes 3, hora 9 and min 7 give BB_05030907; two calls within the same
        // minute return the same name.
        return "BB_" + ((dia.toString().length() == 1) ? "0" + dia.toString() : dia.toString()) + ((mes.toString().length() == 1) ? "0" + mes.toString() : mes.toString()) + ((hora.toString().length() == 1) ? "0" + hora.toString() : hora.toString()) + ((min.toString().length() == 1) ? "0" + min.toString() : min.toString());
    }
}
