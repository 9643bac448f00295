/*
 * Writes the Q block of a SPED ECF file: Q001 opens it, one Q100 line follows for each cash-book
 * entry, and Q990 closes it. Each register is a pipe-delimited line ending in a separator and
 * CRLF, and each is counted in the shared ContadorRegistros. The entries are sorted by getIndice
 * before the Q100 lines are written, so the output follows their index rather than the list order.
 */
package selverio.service.impl.spedecf.versao007.util.blocoq;

import selverio.model.vo.SecfLivroCaixa;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBlocoQ {

    private SpedEcfFormat007 form = new SpedEcfFormat007();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterQ001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "Q001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("Q001");
    }

    public void writterRegisterQ990(PrintWriter wr, ContadorRegistros cont) {
        // The count is raised before the total is read, so the Q990 line counts itself.
        cont.soma1("Q990");
        wr.append(separator + "Q990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('Q')));
        wr.append(separator + endOfRegister);
    }

    public void writterRegisterQ100(List<SecfLivroCaixa> livrosCaixa, PrintWriter wr, ContadorRegistros cont) {
        // The sort reorders the caller's list in place. A null list comes back as a new empty
        // list, so nothing is written.
        livrosCaixa = ordenarRegistrosQ100(livrosCaixa);
        for (SecfLivroCaixa r : livrosCaixa) {
            wr.append(separator + "Q100");
            wr.append(separator + form.formatDate(r.getData()));
            wr.append(separator + form.formatString(r.getNrDoc()));
            wr.append(separator + form.formatString(r.getHistorico()));
            // The amounts use the one-argument formatNumber, unlike the two-argument calls in the
            // P and T writers.
            wr.append(separator + form.formatNumber(r.getValorEntrada()));
            wr.append(separator + form.formatNumber(r.getValorSaida()));
            wr.append(separator + form.formatNumber(r.getSaldoFinal()));
            wr.append(separator + endOfRegister);
            cont.soma1("Q100");
        }
    }

    /**
     * Sorts in ascending order of index, so indices 3, 1, 2 come out as 1, 2, 3. Each entry needs
     * a non-null index, because compareTo is called on it. Collections.sort is stable, so entries
     * with equal indices keep their relative order.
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
        } else {
            return new ArrayList<>();
        }
    }
}
