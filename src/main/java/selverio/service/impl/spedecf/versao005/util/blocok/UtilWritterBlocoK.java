/*
 * Writes block K of the SPED ECF file as pipe-delimited lines, each ending in CR LF. Every line
 * starts with a separator and the register code and ends with a trailing separator. K001 opens the
 * block, then writterRegisterK030 emits each K030 period followed by its K155 and K355 balance
 * lines, and K990 closes it. Each line written is counted in the shared ContadorRegistros, and
 * K990 reads that counter, so it has to be called last on the same writer and counter.
 */
package selverio.service.impl.spedecf.versao005.util.blocok;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
import selverio.service.impl.spedecf.versao005.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao006.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao006.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao006.model.blocok.RegK355;

public class UtilWritterBlocoK {

    private SpedEcfFormat005 form = new SpedEcfFormat005();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * For blocosDadosInf 0 this writes "|K001|0|" followed by CR LF. The value must not be null,
     * because toString is called on it.
     */
    public void writterRegisterK001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "K001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("K001");
    }

    public void writterRegisterK990(PrintWriter wr, ContadorRegistros cont) {
        // The counter is incremented before getNrLinhas('K') is read, so the K990 line is already
        // in the counter when the block total is written.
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
            // The children are written right after their parent K030 line, with the K155 balances
            // before the K355 ones, which keeps each period's records grouped under it. Neither
            // helper checks for null, so both lists must be non-null.
            writterRegisterK155(r.getRegistrosK155(), wr, cont);
            writterRegisterK355(r.getRegistrosK355(), wr, cont);
        }
    }

    private void writterRegisterK155(List<RegK155> registrosK155, PrintWriter wr, ContadorRegistros cont) {
        for (RegK155 saldo : registrosK155) {
            wr.append(separator + "K155");
            wr.append(separator + saldo.getCodConta());
            // A bare separator is appended here, which leaves an empty field between the account
            // code and the opening balance.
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
            // This leaves the same empty field after the account code as in K155.
            pw.append(separator);
            pw.append(separator + form.formatNumber(saldo.getValorAntesEncerramento()));
            pw.append(separator + form.formatString(String.valueOf(saldo.getIndicadorLancamento())));
            pw.append(separator + endOfRegister);
            cont.soma1("K355");
        }
    }
}
