package selverio.service.impl.spedecf.versao011.util.bloco9;

import selverio.model.vo.SecfVersao;

import java.io.PrintWriter;
import java.util.Set;

import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

/**
 * Writes the block 9 closing records of the ECF file; every writer here counts its own lines in
 * ContadorRegistros so the totals match.
 */
public class UtilWritterBloco9 {

    private SpedEcfFormat011 form = new SpedEcfFormat011();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterReg9001(PrintWriter p, ContadorRegistros cont) {
        p.append(separator + "9001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    /**
     * Emits one 9900 line per record type counted so far, then adds its own three 9900 lines plus
     * one each for 9990 and 9999 before they are written.
     */
    public void writterReg9900(SecfVersao versao, PrintWriter p, ContadorRegistros cont) {
        Set keys = cont.getContador().keySet();
        int contador = 0;
        for (Object o: keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(p, tk, value, versao);
            contador++;
        }
        // Each 9900 line written in the loop is itself a line, so the loop count is added to the
        // 9900 total.
        cont.somaVarios("9900", contador);
        // These three lines account for the 9900 entries about 9900, 9990 and 9999, written after
        // the loop.
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        // 9990 and 9999 are counted here, before they are written, so their 9900 entries and the
        // later block totals already include them.
        cont.soma1("9990");
        cont.soma1("9999");
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"), versao);
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"), versao);
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"), versao);
    }

    public void writterReg9999(PrintWriter p, ContadorRegistros cont) {
        p.append(separator + "9999");
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        p.append(separator + endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter p, String tk, Long value, SecfVersao versao) {
        p.append(separator + "9900");
        p.append(separator + tk);
        // The count is cut to int, so a total above Integer.MAX_VALUE would wrap.
        p.append("" + separator + form.formatNumberInt(value.intValue()));
        p.append(separator + versao.getCodigo());
        p.append(separator);
        p.append(separator + endOfRegister);
    }

    public void writterReg9990(PrintWriter p, ContadorRegistros cont) {
        p.append(separator + "9990");
        // Must run after writterReg9900, which has already counted 9990 and 9999 under the '9'
        // prefix.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        p.append(separator + endOfRegister);
    }
}
