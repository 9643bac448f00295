package selverio.service.impl.spedecf.versao006.util.bloco9;

import selverio.model.vo.SecfVersao;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Set;

import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao006.model.ContadorRegistros;

public class UtilWritterBloco9 {

    private SpedEcfFormat006 form = new SpedEcfFormat006();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterReg9001(PrintWriter wr, ContadorRegistros cont) {

        wr.append(separator + "9001");
        wr.append(separator + String.valueOf(0));
        wr.append(separator + endOfRegister);
        cont.soma1("9001");

    }

    /**
     * Emits one 9900 line per register type counted so far, then three more for 9900, 9990 and
     * 9999 themselves, so the final counts must be settled before those last three lines are
     * written.
     */
    public void writterReg9900(SecfVersao versao, PrintWriter wr, ContadorRegistros cont) {

        Set keys = cont.getContador().keySet();
        Iterator it = keys.iterator();
        int contador = 0;
        while (it.hasNext()) {
            String tk = (String) it.next();
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(wr, tk, value, versao);
            contador++;
        }

        // Adds one 9900 line per key already in the counter; the next three soma1 calls cover the
        // 9900 lines written below for 9900, 9990 and 9999.
        cont.somaVarios("9900", contador);
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        // 9990 and 9999 are counted here, before they are written, so their own 9900 lines report
        // a count of one each.
        cont.soma1("9990");
        cont.soma1("9999");

        writterReg9900Aux(wr, "9900", cont.getNrLinhas("9900"), versao);
        writterReg9900Aux(wr, "9990", cont.getNrLinhas("9990"), versao);
        writterReg9900Aux(wr, "9999", cont.getNrLinhas("9999"), versao);

    }

    /**
     * Must run last: the total printed comes from the counter, and this method does not add the
     * 9999 line itself, since writterReg9900 already counted it.
     */
    public void writterReg9999(PrintWriter wr, ContadorRegistros cont) {

        wr.append(separator + "9999");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        wr.append(separator + endOfRegister);

    }

    private void writterReg9900Aux(PrintWriter wr, String tk, Long value, SecfVersao versao) {

        wr.append(separator + "9900");
        wr.append(separator + tk);
        // The empty string forces String concatenation; a char plus a String already concatenates,
        // so it only matters if the next operand stops being a String.
        wr.append("" + separator + form.formatNumberInt(value.intValue()));
        wr.append(separator + versao.getCodigo());
        wr.append(separator);
        wr.append(separator + endOfRegister);

    }

    /**
     * Does not count itself here; writterReg9900 has already added the 9990 line, so it must be
     * called after that method.
     */
    public void writterReg9990(PrintWriter wr, ContadorRegistros cont) {

        wr.append(separator + "9990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        wr.append(separator + endOfRegister);

    }
}
