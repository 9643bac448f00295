/*
 * Builds a remittance file name from "E", the current day and the sequence number left-padded with
 * zeros to four digits.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.caixa.recebimento;

import java.util.Date;

import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.tools.DateUtil;

public class UtilityCaixa {

    /**
     * For example, sequence 37 gives E50037 on day 5 and E150037 on day 15, since the day is not
     * padded. A null argument throws NullPointerException at toString.
     */
    public static String getFileName(Long numSequencialRemessa) {
        Integer dia = DateUtil.dayFromDate(new Date());
        return "E" + dia + UtilityArquivoCnab.completarComZeroEsquerda(numSequencialRemessa.toString(), 4);
    }
}
