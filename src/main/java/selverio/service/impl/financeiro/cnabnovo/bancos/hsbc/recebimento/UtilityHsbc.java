package selverio.service.impl.financeiro.cnabnovo.bancos.hsbc.recebimento;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilityHsbc {

    /**
     * Builds the remittance file name from "HSBC_" and the current day, month, hour and minute,
     * each two digits; for example, 5 March at 09:07 gives "HSBC_05030907".
     */
    public static String getFileName() {
        // Two calls in the same minute give the same name, and the year is not part of it.
        return "HSBC_" + new SimpleDateFormat("ddMMHHmm").format(new Date());
    }
}
