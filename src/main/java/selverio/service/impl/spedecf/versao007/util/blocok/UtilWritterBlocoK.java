/*
 * Writes the K block of the ECF text file to a PrintWriter: K001 opens the block, each K030 period
 * line is followed by its K155 lines and then its K355 lines, and K990 closes it. Each register is
 * a list of fields, each led by a pipe, and the line ends with a pipe plus CRLF. Every written
 * line is also passed to the shared ContadorRegistros under its register name, so callers must
 * pass the same counter through all calls and call K990 last.
 */
package selverio.service.impl.spedecf.versao007.util.blocok;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao007.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao007.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao007.model.blocok.RegK355;

public class UtilWritterBlocoK {

    private SpedEcfFormat007 form = new SpedEcfFormat007();

    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterK001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        // For a value of 1 the output is |K001|1| followed by CRLF. A null blocosDadosInf fails at
        // toString after |K001 has already been written and before the counter is touched.
        wr.append(separator + "K001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("K001");
    }

    public void writterRegisterK990(PrintWriter wr, ContadorRegistros cont) {
        // The counter is updated before getNrLinhas('K') is read, so the total written here
        // already takes this K990 line into account.
        cont.soma1("K990");
        wr.append(separator + "K990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        wr.append(separator + endOfRegister);
    }

    public void writterRegisterK030(List<RegK030> registrosK030, PrintWriter wr, ContadorRegistros cont) {
        for (RegK030 r : registrosK030) {
            wr.append(separator + "K030");
            wr.append(separator + form.formatDate(r.getDataInicial()));
            wr.append(separator + form.formatDate(r.getDataFinal()));
            wr.append(separator + form.formatString(r.getPeriodoApuracao()));
            wr.append(separator + endOfRegister);
            cont.soma1("K030");
            // Children are written right after their own K030 line, which keeps each period's
            // balances grouped under it.
            writterRegisterK155(r.getRegistrosK155(), wr, cont);
            writterRegisterK355(r.getRegistrosK355(), wr, cont);
        }
    }

    private void writterRegisterK155(List<RegK155> registrosK155, PrintWriter wr, ContadorRegistros cont) {
        for (RegK155 saldo : registrosK155) {
            wr.append(separator + "K155");
            wr.append(separator + saldo.getCodConta());
            // A bare separator leaves an empty field between the account code and the opening
            // balance.
            wr.append(separator);
            wr.append(separator + form.formatNumber(saldo.getSaldoInicial()));
            wr.append(separator + form.formatString(String.valueOf(saldo.getIndSaldoInicial())));
            wr.append(separator + form.formatNumber(saldo.getValorDebito()));
            wr.append(separator + form.formatNumber(saldo.getValorCredito()));
            wr.append(separator + form.formatNumber(saldo.getSaldoFinal()));
            wr.append(separator + form.formatString(String.valueOf(saldo.getIndSaldoFinal())));
            wr.append(separator + endOfRegister);
            cont.soma1("K155");
        }
    }

    private void writterRegisterK355(List<RegK355> registrosK355, PrintWriter pw, ContadorRegistros cont) {
        for (RegK355 saldo : registrosK355) {
            pw.append(separator + "K355");
            pw.append(separator + saldo.getCodConta());
            pw.append(separator);
            pw.append(separator + form.formatNumber(saldo.getValorAntesEncerramento()));
            pw.append(separator + form.formatString(String.valueOf(saldo.getIndicadorLancamento())));
            pw.append(separator + endOfRegister);
            cont.soma1("K355");
        }
    }
}
