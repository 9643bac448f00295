/*
 * Writes the Q block: a Q001 opening line, one Q100 line per cash-book entry, and a Q990 closing
 * line that writes the counter's total for 'Q'. Every line is counted in the shared
 * ContadorRegistros, so Q990 must come last.
 */
package selverio.service.impl.spedecf.versao005.util.blocoq;

import selverio.model.vo.SecfLivroCaixa;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
import selverio.service.impl.spedecf.versao005.model.ContadorRegistros;

public class UtilWritterBlocoQ {

    private SpedEcfFormat005 form = new SpedEcfFormat005();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterQ001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "Q001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("Q001");
    }

    /**
     * Counted before the total is read, so the number written includes this closing line.
     */
    public void writterRegisterQ990(PrintWriter wr, ContadorRegistros cont) {
        cont.soma1("Q990");
        wr.append(separator + "Q990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('Q')));
        wr.append(separator + endOfRegister);
    }

    /**
     * A null list throws a NullPointerException. Amounts use the one-argument formatNumber, so
     * their decimals follow that overload rather than the explicit 2 used in the other blocks.
     */
    public void writterRegisterQ100(List<SecfLivroCaixa> livrosCaixa, PrintWriter wr, ContadorRegistros cont) {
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
}
