/*
 * Writes block Q as pipe-delimited CRLF lines, each counted in the shared ContadorRegistros. Q001
 * opens the block and one Q100 follows per SecfLivroCaixa entry. Q990 closes the block with the
 * count read for 'Q', so it must come last.
 */
package selverio.service.impl.spedecf.versao004.util.blocoq;

import selverio.model.vo.SecfLivroCaixa;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.ContadorRegistros;

public class UtilWritterBlocoQ {

    private SpedEcfFormat004 form = new SpedEcfFormat004();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterQ001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "Q001"); //registro
        wr.append(separator + blocosDadosInf.toString()); //blocos válidos
        wr.append(separator + endOfRegister); //quebra de linha        
        cont.soma1("Q001");
    }

    public void writterRegisterQ990(PrintWriter wr, ContadorRegistros cont) {
        // Counted before getNrLinhas('Q') is read, so the total already reflects this closing
        // line.
        cont.soma1("Q990");
        wr.append(separator + "Q990"); //registro
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('Q'))); //quantidade de linhas
        wr.append(separator + endOfRegister);
    }

    /**
     * A null livrosCaixa throws NullPointerException in the for-each. The three amounts use the
     * one-argument formatNumber, unlike the two-argument calls in the P and T writers.
     */
    public void writterRegisterQ100(List<SecfLivroCaixa> livrosCaixa, PrintWriter wr, ContadorRegistros cont) {
        for (SecfLivroCaixa r : livrosCaixa) {
            wr.append(separator + "Q100");//registro
            wr.append(separator + form.formatDate(r.getData()));//Data
            wr.append(separator + form.formatString(r.getNrDoc()));//nrDoc
            wr.append(separator + form.formatString(r.getHistorico()));//Historico
            wr.append(separator + form.formatNumber(r.getValorEntrada()));//valorEntrada
            wr.append(separator + form.formatNumber(r.getValorSaida()));//ValorSaida
            wr.append(separator + form.formatNumber(r.getSaldoFinal()));//saldoFinal
            wr.append(separator + endOfRegister);
            cont.soma1("Q100");
        }
    }
}
