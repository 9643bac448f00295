package selverio.service.impl.spedecf.versao003.util.bloco9;

import selverio.model.vo.SecfVersao;

import java.io.PrintWriter;
import java.util.Set;

import selverio.service.impl.spedecf.versao003.SpedEcfFormat003;
import selverio.service.impl.spedecf.versao003.model.ContadorRegistros;

public class UtilWritterBloco9 {

    private SpedEcfFormat003 form = new SpedEcfFormat003();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * Writes the fixed line "|9001|0|" and counts it, so it shows up among the types that
     * writterReg9900 lists.
     */
    public void writterReg9001(PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "9001");
        wr.append(separator + String.valueOf(0));
        wr.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    /**
     * Writes one 9900 line for each type key held in the counter when the call starts, then three
     * more lines for 9900, 9990 and 9999 themselves.
     */
    public void writterReg9900(SecfVersao versao, PrintWriter wr, ContadorRegistros cont) {
        Set keys = cont.getContador().keySet();
        int contador = 0;
        for (Object o : keys) {
            String chave = (String) o;
            Long value = (Long) cont.getContador().get(chave);
            writterReg9900Aux(wr, chave, value, versao);
            contador++;
        }
        // Adds the lines written by the loop, then adds three for the 9900 lines written below.
        // For example, 5 keys give 5 + 3 = 8 in the 9900 line.
        cont.somaVarios("9900", contador);
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        // 9990 and 9999 are counted here, before they are written, so that their 9900 lines carry
        // 1. writterReg9990 and writterReg9999 therefore must not count themselves again.
        cont.soma1("9990");
        cont.soma1("9999");
        this.writterReg9900Aux(wr, "9900", cont.getNrLinhas("9900"), versao);
        this.writterReg9900Aux(wr, "9990", cont.getNrLinhas("9990"), versao);
        this.writterReg9900Aux(wr, "9999", cont.getNrLinhas("9999"), versao);
    }

    /**
     * Reports the grand total from the counter, which already includes this 9999 line because
     * writterReg9900 counted it.
     */
    public void writterReg9999(PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "9999");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        wr.append(separator + endOfRegister);
    }

    /**
     * Line layout is |9900|type|count|version code||, with an empty field before the line ends.
     * The Long count is narrowed to int for formatting.
     */
    private void writterReg9900Aux(PrintWriter wr, String chave, Long value, SecfVersao versao) {
        wr.append(separator + "9900");
        wr.append(separator + chave);
        wr.append(separator + form.formatNumberInt(value.intValue()));
        wr.append(separator + versao.getCodigo());
        wr.append(separator);
        wr.append(separator + endOfRegister);

    }

    public void writterReg9990(PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "9990");
        // Counts every type beginning with '9', including 9990 itself, which was counted in
        // writterReg9900. That method must run first.
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        wr.append(separator + endOfRegister);
    }
}
