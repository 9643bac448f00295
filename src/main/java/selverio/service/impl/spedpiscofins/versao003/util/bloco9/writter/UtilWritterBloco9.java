/*
 * Writes block 9 of the SPED file: the 9001 opening line, one 9900 line per register type held in
 * ContadorRegistros, the 9990 block-closing line and the 9999 file-closing line. writterReg9900
 * both reads and updates the shared counter, adding the counts for the 9900, 9990 and 9999 lines
 * before those lines exist. For that reason it has to run before writterReg9990 and writterReg9999
 * if their totals are to include those lines.
 */
package selverio.service.impl.spedpiscofins.versao003.util.bloco9.writter;

import java.io.PrintWriter;
import java.util.Set;

import selverio.service.impl.spedpiscofins.versao003.SpedFormat;
import selverio.service.impl.spedpiscofins.versao003.model.ContadorRegistros;

public class UtilWritterBloco9 {

    private SpedFormat form = new SpedFormat();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterReg9001(PrintWriter p, ContadorRegistros cont) {
        p.append(separator + "9001");
        // The indicator is always written as 0.
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    public void writterReg9900(PrintWriter p, ContadorRegistros cont) {

        // Each key of the counter map is a register code and each value its Long count, so every
        // register type counted so far gets one 9900 line, in the order the key set yields.
        Set keys = cont.getContador().keySet();
        int contador = 0;
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(p, tk, value);
            contador++;
        }

        // Together with the three soma1 calls below, the 9900 count covers each line written by
        // the loop plus the three 9900 lines for 9900, 9990 and 9999 written afterwards.
        cont.somaVarios("9900", contador);//somar a quantidades de registros diferents
        cont.soma1("9900");//soma registro 9900
        cont.soma1("9900");//soma registro 9990
        cont.soma1("9900");//soma registro 9999
        // 9990 and 9999 are counted here, ahead of their own writers, which add nothing to the
        // counter.
        cont.soma1("9990");
        cont.soma1("9999");

        // These three lines are written after the counter update, so their counts already include
        // the lines just added.
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    public void writterReg9999(PrintWriter p, ContadorRegistros cont) {
        p.append(separator + "9999");
        // The total is read with nothing left to count, because the 9999 line itself was counted
        // in writterReg9900.
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        p.append(separator + endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(separator + "9900");
        p.append(separator + tk);
        // The Long count is narrowed with intValue before formatting, and a null value would throw
        // here.
        p.append("" + separator + form.formatNumberInt(value.intValue()));
        p.append(separator + endOfRegister);
    }

    public void writterReg9990(PrintWriter p, ContadorRegistros cont) {
        p.append(separator + "9990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        p.append(separator + endOfRegister);
    }
}
