/*
 * Writes the Q block. Q001 opens it, writterRegisterQ100 emits one pipe-delimited line per
 * cash-book entry after sorting the entries by their index, and Q990 closes it with the count the
 * shared ContadorRegistros reports for 'Q'. Each line is tallied in that counter as soon as it is
 * written.
 */
package selverio.service.impl.spedecf.versao012.util.blocoq;

import selverio.model.vo.SecfLivroCaixa;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBlocoQ {

    private SpedEcfFormat012 form = new SpedEcfFormat012();
    private String endOfRegister = "\r\n";

    private char separator = '|';

    public void writterRegisterQ001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "Q001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("Q001");
    }

    /**
     * The line is tallied before getNrLinhas('Q') is read, so the returned count can include this
     * closing line.
     */
    public void writterRegisterQ990(PrintWriter wr, ContadorRegistros cont) {
        cont.soma1("Q990");
        wr.append(separator + "Q990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('Q')));
        wr.append(separator + endOfRegister);
    }

    /**
     * The input is replaced by its sorted form, and a null list becomes an empty one, so the loop
     * then writes nothing. The amounts use the one-argument formatNumber, unlike the two-decimal
     * calls in the P and T writers.
     */
    public void writterRegisterQ100(List<SecfLivroCaixa> livrosCaixa, PrintWriter wr, ContadorRegistros cont) {
        livrosCaixa = this.ordenarRegistrosQ100(livrosCaixa);
        for (SecfLivroCaixa r : livrosCaixa) {
            wr.append(separator + "Q100");
            wr.append(separator + form.formatDate(r.getData()));
            wr.append(separator + form.formatString(r.getNrDoc()));
            wr.append(separator + form.formatString(r.getHistorico()));
            wr.append(separator + form.formatNumber(r.getValorEntrada()));
            wr.append(separator + form.formatNumber(r.getValorSaida()));
            wr.append(separator + form.formatNumber(r.getSaldoFinal()));
            wr.append(separator + endOfRegister);
            cont.soma1("Q100");
        }
    }

    /**
     * Sorts the given list in place by ascending getIndice and returns that same list, so the
     * caller's list is reordered as well. Collections.sort is stable, so entries with equal
     * indices keep their order. Every entry needs a non-null index, because compareTo is called on
     * it.
     */
    private List<SecfLivroCaixa> ordenarRegistrosQ100(List<SecfLivroCaixa> lancamentos) {
        if (lancamentos != null) {
            Collections.sort(lancamentos, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    SecfLivroCaixa item1 = ((SecfLivroCaixa) o1);
                    SecfLivroCaixa item2 = ((SecfLivroCaixa) o2);

                    Integer indice1 = item1.getIndice();
                    Integer indice2 = item2.getIndice();

                    return indice1.compareTo(indice2);
                }
            });
            return lancamentos;
        } else {
            return new ArrayList<SecfLivroCaixa>();
        }
    }
}
