package selverio.service.impl.spedecf.versao004.util.bloco9;

import selverio.model.vo.SecfVersao;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Set;

import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.ContadorRegistros;

public class UtilWritterBloco9 {

    private SpedEcfFormat004 form = new SpedEcfFormat004();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    


    /**
     * Opens block 9 with indicator 0 and counts its own line, so the 9001 line is already in the
     * counter when the 9900 lines are listed.
     */
    public void writterReg9001(PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "9001");
        wr.append(separator + String.valueOf(0));
        wr.append(separator + this.endOfRegister);
        cont.soma1("9001");
    }

    /**
     * Writes one 9900 line per register type already counted, then adds the 9900, 9990 and 9999
     * lines. Their counts must be bumped before they are printed, because the counter does not yet
     * include the lines this method and the two closing writers will produce.
     */
    public void writterReg9900(SecfVersao versao, PrintWriter wr, ContadorRegistros cont) {
        Set keys = cont.getContador().keySet();
        Iterator it = keys.iterator();
        int contador = 0;
        while (it.hasNext()) {
            String tk = (String) (it.next());
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(wr, tk, value, versao);
            contador++;
        }
        // Every type listed in the loop produced one 9900 line, so the number of 9900 lines grows
        // by the number of keys visited.
        cont.somaVarios("9900", contador);
        // The three extra bumps cover the 9900 lines for 9900, 9990 and 9999 written below. For
        // example, 20 keys give 20 + 3 = 23 lines of type 9900.
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        // 9990 and 9999 are counted here, ahead of their own writers, so the totals printed by
        // 9990 and 9999 already include them.
        cont.soma1("9990");
        cont.soma1("9999");
        writterReg9900Aux(wr, "9900", cont.getNrLinhas("9900"), versao);
        writterReg9900Aux(wr, "9990", cont.getNrLinhas("9990"), versao);
        writterReg9900Aux(wr, "9999", cont.getNrLinhas("9999"), versao);
    }

    /**
     * Does not count itself; its line was already added in writterReg9900.
     */
    public void writterReg9999(PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "9999");
        wr.append(separator + this.form.formatNumberLong(cont.getNrLinhasTotal()));
        wr.append(separator + this.endOfRegister);

    }

    private void writterReg9900Aux(PrintWriter wr, String tk, Long value, SecfVersao versao) {
        wr.append(separator + "9900");
        wr.append(separator + tk);
        // Casts the count to int, so a count above the int range would be printed wrapped.
        wr.append("" + separator + this.form.formatNumberInt(value.intValue()));
        wr.append(separator + versao.getCodigo());
        wr.append(separator);
        wr.append(separator + this.endOfRegister);
    }

    /**
     * Counts every line of block 9, including this one, which writterReg9900 already added.
     */
    public void writterReg9990(PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "9990");
        wr.append(separator + this.form.formatNumberLong(cont.getNrLinhas('9')));
        wr.append(separator + this.endOfRegister);
    }
}
