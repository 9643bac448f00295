package selverio.service.impl.spedecf.versao005.util.bloco9;

import selverio.model.vo.SecfVersao;

import java.io.PrintWriter;
import java.util.Set;

import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
import selverio.service.impl.spedecf.versao005.model.ContadorRegistros;

/**
 * Writes the closing block 9 of the file: the opening 9001, one 9900 per record type counted, the
 * 9990 block total and the 9999 file total.
 */
public class UtilWritterBloco9 {

    private SpedEcfFormat005 form = new SpedEcfFormat005();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterReg9001(PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "9001");
        wr.append(separator + String.valueOf(0));
        wr.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    /**
     * Counts for 9900, 9990 and 9999 are raised before their own 9900 lines are written, so those
     * lines already include themselves.
     */
    public void writterReg9900(SecfVersao versao, PrintWriter wr, ContadorRegistros cont) {
        Set keys = cont.getContador().keySet();
        int contador = 0;
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(wr, tk, value, versao);
            contador++;
        }

        // One 9900 line per key already written, plus three for the 9900, 9990 and 9999 lines that
        // follow.
        cont.somaVarios("9900", contador);
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        // Each counts its single 9990 and 9999 line ahead of time so the 9900 lines below can
        // report them.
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
        // The count is cut to int before formatting, so values above Integer.MAX_VALUE would wrap.
        wr.append("" + separator + form.formatNumberInt(Integer.valueOf(value.intValue())));
        wr.append(separator + versao.getCodigo());
        wr.append(separator + "");

        wr.append(separator + endOfRegister);
    }

    public void writterReg9990(PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "9990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        wr.append(separator + endOfRegister);

    }
}
