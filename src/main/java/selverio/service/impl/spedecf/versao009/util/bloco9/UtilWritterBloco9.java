/*
 * Writes the closing block 9 of the pipe-delimited ECF text: the 9001 opening line, one 9900 line
 * per register code tallied in the shared ContadorRegistros, then the 9990 and 9999 totals. Each
 * record is written as "|code|fields|" followed by CRLF. writterReg9900 must run after every other
 * register has been counted, because it reads the counter's keys. It also adds its own lines and
 * the 9990 and 9999 lines to the counter, so it must run before writterReg9990 and writterReg9999.
 */
package selverio.service.impl.spedecf.versao009.util.bloco9;

import selverio.model.vo.SecfVersao;

import java.io.PrintWriter;
import java.util.Set;

import selverio.service.impl.spedecf.versao009.SpedEcfFormat009;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBloco9 {

    private SpedEcfFormat009 form = new SpedEcfFormat009();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterReg9001(PrintWriter p, ContadorRegistros cont) {
        p.append(separator + "9001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    public void writterReg9900(SecfVersao versao, PrintWriter p, ContadorRegistros cont) {
        // One 9900 line is written per key, in the order the counter's map yields its keys, and
        // each line reports that key's count.
        Set keys = cont.getContador().keySet();
        int contador = 0;

        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(p, tk, value, versao);
            contador++;
        }
        // Adds one for each 9900 line already written, then three more for the 9900, 9990 and 9999
        // lines appended below, whose own counts are known only now.
        cont.somaVarios("9900", contador);
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        // 9990 and 9999 are counted here, before they are written, so that their 9900 lines can
        // report 1.
        cont.soma1("9990");
        cont.soma1("9999");
        // Example: if the loop wrote 5 lines and 9900 had no earlier count, 9900 now holds 5 + 3 =
        // 8.
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"), versao);
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"), versao);
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"), versao);
    }

    public void writterReg9999(PrintWriter p, ContadorRegistros cont) {
        p.append(separator + "9999");
        // The total includes this 9999 line only because writterReg9900 already counted it.
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        p.append(separator + endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter p, String tk, Long value, SecfVersao versao) {
        p.append(separator + "9900");
        p.append(separator + tk);
        // The Long count is narrowed to int before it is formatted.
        p.append("" + separator + form.formatNumberInt(value.intValue()));
        p.append(separator + versao.getCodigo());
        // The field after the version code is left empty, so the line ends "|code||" plus CRLF.
        p.append(separator);
        p.append(separator + endOfRegister);
    }

    public void writterReg9990(PrintWriter p, ContadorRegistros cont) {
        p.append(separator + "9990");
        // 9990 is not counted here; its own line is in this figure only if writterReg9900 ran
        // first.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        p.append(separator + endOfRegister);
    }
}
