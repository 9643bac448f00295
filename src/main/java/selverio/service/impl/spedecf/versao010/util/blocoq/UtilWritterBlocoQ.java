/*
 * Writes block Q: an opening Q001 line, one Q100 line per cash-book entry in ascending index
 * order, and a closing Q990 line whose figure is read from the shared ContadorRegistros after
 * counting itself. Lines follow the same '|'-separated, CRLF-terminated layout as the other block
 * writers.
 */
package selverio.service.impl.spedecf.versao010.util.blocoq;

import selverio.model.vo.SecfLivroCaixa;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import selverio.service.impl.spedecf.versao010.SpedEcfFormat010;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBlocoQ {

    private SpedEcfFormat010 form = new SpedEcfFormat010();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterQ001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "Q001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("Q001");
    }

    public void writterRegisterQ990(PrintWriter wr, ContadorRegistros cont) {
        // Counted before the total is read, so the Q990 figure includes this line.
        cont.soma1("Q990");
        wr.append(separator + "Q990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('Q')));
        wr.append(separator + endOfRegister);
    }

    public void writterRegisterQ100(List<SecfLivroCaixa> livrosCaixa, PrintWriter wr, ContadorRegistros cont) {
        // The sort works on the caller's list in place and returns it; a null list becomes an
        // empty one, so nothing is written or counted.
        livrosCaixa = ordenarRegistrosQ100(livrosCaixa);
        for (SecfLivroCaixa r : livrosCaixa) {
            wr.append(separator + "Q100");
            wr.append(separator + form.formatDate(r.getData()));
            wr.append(separator + form.formatString(r.getNrDoc()));
            wr.append(separator + form.formatString(r.getHistorico()));
            // Amounts use the one-argument formatNumber rather than the scale-2 call used by the P
            // and T writers.
            wr.append(separator + form.formatNumber(r.getValorEntrada()));
            wr.append(separator + form.formatNumber(r.getValorSaida()));
            wr.append(separator + form.formatNumber(r.getSaldoFinal()));
            wr.append(separator + endOfRegister);
            cont.soma1("Q100");
        }
    }

    private List<SecfLivroCaixa> ordenarRegistrosQ100(List<SecfLivroCaixa> lancamentos) {
        if (lancamentos != null) {
            // Orders entries by ascending getIndice; Collections.sort is stable, so entries with
            // equal indices keep their input order.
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

        return new ArrayList<SecfLivroCaixa>();
    }
}
