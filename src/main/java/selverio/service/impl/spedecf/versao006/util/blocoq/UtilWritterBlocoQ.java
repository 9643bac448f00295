/*
 * Writes block Q, the cash-book entries, as pipe-delimited lines to a PrintWriter and counts each
 * one in a ContadorRegistros. Q001 opens the block, Q100 writes the entries sorted by their index,
 * and Q990 closes the block with the count for letter 'Q'. Q990 must be written last.
 */
package selverio.service.impl.spedecf.versao006.util.blocoq;

import selverio.model.vo.SecfLivroCaixa;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao006.model.ContadorRegistros;

public class UtilWritterBlocoQ {

    private SpedEcfFormat006 form = new SpedEcfFormat006();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterQ001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "Q001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("Q001");
    }

    public void writterRegisterQ990(PrintWriter wr, ContadorRegistros cont) {
        // The count goes up before the total is read, so the total for 'Q' includes Q990 itself.
        cont.soma1("Q990");
        wr.append(separator + "Q990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('Q')));
        wr.append(separator + endOfRegister);
    }

    /**
     * A null list becomes an empty list through ordenarRegistrosQ100, so no Q100 line is written.
     * Otherwise the entries come out in ascending index order.
     */
    public void writterRegisterQ100(List<SecfLivroCaixa> livrosCaixa, PrintWriter wr, ContadorRegistros cont) {
        livrosCaixa = ordenarRegistrosQ100(livrosCaixa);
        for (SecfLivroCaixa r : livrosCaixa) {
            wr.append(separator + "Q100");
            wr.append(separator + form.formatDate(r.getData()));
            wr.append(separator + form.formatString(r.getNrDoc()));
            wr.append(separator + form.formatString(r.getHistorico()));
            // These amounts use the one-argument formatNumber, unlike the P and T values, which
            // pass 2.
            wr.append(separator + form.formatNumber(r.getValorEntrada()));
            wr.append(separator + form.formatNumber(r.getValorSaida()));
            wr.append(separator + form.formatNumber(r.getSaldoFinal()));
            wr.append(separator + endOfRegister);
            cont.soma1("Q100");
        }
    }

    /**
     * Collections.sort reorders the caller's own list in place, so the caller sees the new order.
     * An unmodifiable list would make sort throw UnsupportedOperationException.
     */
    private List<SecfLivroCaixa> ordenarRegistrosQ100(List<SecfLivroCaixa> lancamentos) {
        if (lancamentos != null) {
            Collections.sort(lancamentos, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    SecfLivroCaixa item1 = (SecfLivroCaixa) o1;
                    SecfLivroCaixa item2 = (SecfLivroCaixa) o2;
                    Integer indice1 = item1.getIndice();
                    Integer indice2 = item2.getIndice();
                    // Each index must be non-null, or compareTo throws NullPointerException. The
                    // sort is stable, so entries with equal indices keep their relative order.
                    return indice1.compareTo(indice2);
                }
            });

            return lancamentos;
        } else {
            return new ArrayList<SecfLivroCaixa>();
        }
    }

}
