/*
 * Builds a file name from the current day, month, hour and minute, each read from its own new
 * Date() through DateUtil.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.recebimento;

import java.sql.Timestamp;
import java.util.Date;

import selverio.tools.DateUtil;

public class UtilityBancoBrasil {

    /**
     * Example: day 5, month 3 and a clock of 09:07 give BB_05030907. With no year or seconds in
     * the name, calls within the same minute return the same name.
     */
    public static String getFileName() {
        Integer dia = DateUtil.dayFromDate(new Date());
        Integer mes = DateUtil.monthFromDate(new Date());
        Timestamp t = DateUtil.toTimestamp(new Date());
        Integer hora = t.getHours();
        Integer min = t.getMinutes();

        // Nome do arquivo: "BB_" + dia + mes + hora + minuto, cada um com dois digitos
        return "BB_"
                + (dia.toString().length() == 1 ? "0" + dia.toString() : dia.toString())
                + (mes.toString().length() == 1 ? "0" + mes.toString() : mes.toString())
                + (hora.toString().length() == 1 ? "0" + hora.toString() : hora.toString())
                + (min.toString().length() == 1 ? "0" + min.toString() : min.toString());

    }
}
