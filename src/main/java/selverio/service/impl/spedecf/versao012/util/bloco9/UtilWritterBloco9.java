package selverio.service.impl.spedecf.versao012.util.bloco9;

import selverio.model.vo.SecfVersao;

import java.io.PrintWriter;
import java.util.Set;

import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

/**
 * Writes the closing block 9 of the ECF file: the 9001 opening, one 9900 line per counted register
 * type, the 9990 block total and the 9999 file total.
 */
public class UtilWritterBloco9 {

    private SpedEcfFormat012 form = new SpedEcfFormat012();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    //REGISTRO 9001 : ABERTURA DO ARQUIVO
    public void writterReg9001(PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "9001");
        wr.append(separator + String.valueOf(0));//identificador abertura
        wr.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    /**
     * Must run after every other register has been counted, since it lists each key of the counter
     * with its current count.
     */
    public void writterReg9900(SecfVersao versao, PrintWriter wr, ContadorRegistros cont) {
        Set keys = cont.getContador().keySet();
        int contador = 0;
        for (java.lang.Object o : keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(wr, tk, value, versao);
            contador++;
        }
        // Counts one 9900 line for each key written in the loop above.
        cont.somaVarios("9900", contador);
        // These three account for the 9900 lines written below for 9900, 9990 and 9999 themselves,
        // so with 5 keys in the loop 9900 ends at 8.
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        // 9990 and 9999 are counted here before they are written, so the 9900 lines below already
        // report them as 1 each.
        cont.soma1("9990");
        cont.soma1("9999");
        writterReg9900Aux(wr, "9900", cont.getNrLinhas("9900"), versao);
        writterReg9900Aux(wr, "9990", cont.getNrLinhas("9990"), versao);
        writterReg9900Aux(wr, "9999", cont.getNrLinhas("9999"), versao);
    }

    //REGISTRO DE ENCERRAMENTO
    public void writterReg9999(PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "9999");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        wr.append(separator + endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter wr, String tk, Long value, SecfVersao versao) {
        wr.append(separator + "9900");
        wr.append(separator + tk);
        // The empty string forces string concatenation, because a char alone would not make this
        // expression a String.
        wr.append("" + separator + form.formatNumberInt(value.intValue()));
        wr.append(separator + versao.getCodigo());
        wr.append(separator);
        wr.append(separator + endOfRegister);
    }

    public void writterReg9990(PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "9990");
        // Call after writterReg9900 so that the 9900, 9990 and 9999 counts added there are part of
        // the block total.
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        wr.append(separator + endOfRegister);
    }
}
