/*
 * Builds an eight-digit name from the current day, month, hour and minute, each padded to two
 * digits with a leading zero.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.safra.recebimento;

import java.sql.Timestamp;
import java.util.Date;

import selverio.tools.DateUtil;

public class UtilitySafra {

    public static String getFileName() {
        Integer dia = DateUtil.dayFromDate(new Date());
        Integer mes = DateUtil.monthFromDate(new Date());
        Timestamp t = DateUtil.toTimestamp(new Date());
        Integer hora = t.getHours();
        Integer min = t.getMinutes();

        // Example: 5 March at 9:07 gives "05030907". The year and seconds are left out, so two
        // calls within the same minute return the same name.
        return (dia.toString().length() == 1 ? "0" + dia.toString() : dia.toString())
                + (mes.toString().length() == 1 ? "0" + mes.toString() : mes.toString())
                + (hora.toString().length() == 1 ? "0" + hora.toString() : hora.toString())
                + (min.toString().length() == 1 ? "0" + min.toString() : min.toString());
    }
}
