/*
 * Writes block Q to a PrintWriter: Q001 opens the block, one Q100 line is written per cash-book
 * entry in index order, and Q990 closes it with the block's tally from the shared
 * ContadorRegistros. Records use the same pipe-delimited, CRLF-terminated layout as the other
 * block writers.
 */
package selverio.service.impl.spedecf.versao009.util.blocoq;

import selverio.model.vo.SecfLivroCaixa;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import selverio.service.impl.spedecf.versao009.SpedEcfFormat009;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBlocoQ {

    private SpedEcfFormat009 form = new SpedEcfFormat009();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterQ001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "Q001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("Q001");
    }

    /**
     * Counting before the 'Q' total is read makes this closing line part of that total.
     */
    public void writterRegisterQ990(PrintWriter wr, ContadorRegistros cont) {
        cont.soma1("Q990");
        wr.append(separator + "Q990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('Q')));
        wr.append(separator + endOfRegister);
    }

    /**
     * Entries are sorted before writing, so the output follows getIndice and not the caller's list
     * order. A null list results in nothing being written. Amounts use the one-argument
     * formatNumber.
     */
    public void writterRegisterQ100(List<SecfLivroCaixa> livrosCaixa, PrintWriter wr, ContadorRegistros cont) {
        livrosCaixa = ordenarRegistrosQ100(livrosCaixa);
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
     * Sorts the given list in place by ascending getIndice and returns that same list. Every entry
     * needs a non-null index, because Integer.compareTo on null throws NullPointerException. For
     * null input it returns a new empty list, so the caller can loop without a check.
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
                    return indice1.compareTo(indice2);
                }
            });
            return lancamentos;
        }
        return new ArrayList<>();
    }
}
