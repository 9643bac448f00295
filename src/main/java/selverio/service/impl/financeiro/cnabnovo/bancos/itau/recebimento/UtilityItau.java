/*
 * Builds an eight-character timestamp string from the current day, month, hour and minute, each
 * zero-padded to two digits, in the order day, month, hour, minute.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.itau.recebimento;

import java.sql.Timestamp;
import java.util.Date;

import selverio.tools.DateUtil;

public class UtilityItau {

    public static String getFileName() {

        Integer dia = DateUtil.dayFromDate(new Date());
        Integer mes = DateUtil.monthFromDate(new Date());

        Timestamp t = DateUtil.toTimestamp(new Date());
        Integer hora = t.getHours();
        Integer min = t.getMinutes();

        // Each part gets a leading zero when it has one digit; for example, 5 March at 09:07 gives
        // "05" + "03" + "09" + "07" = "05030907".
        String nameFile = (dia.toString().length() == 1 ? "0" + dia.toString() : dia.toString())
                + (mes.toString().length() == 1 ? "0" + mes.toString() : mes.toString())
                + (hora.toString().length() == 1 ? "0" + hora.toString() : hora.toString())
                + (min.toString().length() == 1 ? "0" + min.toString() : min.toString());
        return nameFile;
    }
}
