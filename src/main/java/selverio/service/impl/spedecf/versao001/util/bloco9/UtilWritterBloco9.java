package selverio.service.impl.spedecf.versao001.util.bloco9;

import selverio.model.vo.SecfVersao;

import java.io.PrintWriter;
import java.util.Set;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;

/**
 * Writes the closing registers of the file: 9001 opens the block, 9900 lines report per-register
 * counts, 9990 closes the block and 9999 gives the file total.
 */
public class UtilWritterBloco9 {

    private SpedEcfFormat002 form = new SpedEcfFormat002();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterReg9001(PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "9001");
        wr.append(separator + String.valueOf(0));
        wr.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    public void writterReg9900(SecfVersao versao, PrintWriter wr, ContadorRegistros cont) {
        Set keys = cont.getContador().keySet();
        int contador = 0;
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(wr, tk, value, versao);
            contador++;
        }
        // Each key written above produced one 9900 line, so 9900 is credited once per key before
        // its own count is reported.
        cont.somaVarios("9900", contador);
        // The three extra 9900 lines written below, for 9900, 9990 and 9999 themselves, are
        // counted in advance so the reported 9900 total includes them.
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        // 9990 and 9999 are counted here because their lines are written later but their counts
        // must already appear in the 9900 lines.
        cont.soma1("9990");
        cont.soma1("9999");
        writterReg9900Aux(wr, "9900", cont.getNrLinhas("9900"), versao);
        writterReg9900Aux(wr, "9990", cont.getNrLinhas("9990"), versao);
        writterReg9900Aux(wr, "9999", cont.getNrLinhas("9999"), versao);
    }

    public void writterReg9999(PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "9999");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        wr.append(separator + endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter wr, String tk, Long value, SecfVersao versao) {
        wr.append(separator + "9900");
        wr.append(separator + tk);
        // The count is narrowed to int before formatting, so values above Integer.MAX_VALUE would
        // wrap.
        wr.append("" + separator + form.formatNumberInt(value.intValue()));
        wr.append(separator + versao.getCodigo());
        wr.append(separator);
        wr.append(separator + endOfRegister);
    }

    public void writterReg9990(PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "9990");
        // Counts every register whose code starts with '9', which relies on the 9900, 9990 and
        // 9999 increments already made in writterReg9900.
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        wr.append(separator + endOfRegister);
    }
}
