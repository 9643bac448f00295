/*
 * Writes the K block of the ECF text file as pipe-delimited lines and passes the code of each
 * written register to a shared ContadorRegistros. The caller writes K001 first. Next comes
 * writterRegisterK030, which emits each K030 period followed by that period's K155 lines and then
 * its K355 lines. K990 goes last, so the block count is read after every other K line. Each line
 * starts with '|' and the register code, puts '|' before every field, and ends with '|' plus CRLF,
 * so K001 with 0 gives |K001|0| and a line break.
 */
package selverio.service.impl.spedecf.versao010.util.blocok;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao010.SpedEcfFormat010;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK355;

public class UtilWritterBlocoK {

    private SpedEcfFormat010 form = new SpedEcfFormat010();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterK001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "K001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("K001");
    }

    /**
     * soma1 for K990 runs before getNrLinhas('K') is read, so whatever count the counter keeps for
     * block K already includes this closing line.
     */
    public void writterRegisterK990(PrintWriter wr, ContadorRegistros cont) {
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
            // Children are written straight after their K030 line, all K155 before any K355.
            // Neither list is null-checked, so each K030 must carry both lists, even if they are
            // empty.
            writterRegisterK155(r.getRegistrosK155(), wr, cont);
            writterRegisterK355(r.getRegistrosK355(), wr, cont);
        }
    }

    private void writterRegisterK155(List<RegK155> registrosK155, PrintWriter wr, ContadorRegistros cont) {
        for (RegK155 saldo : registrosK155) {
            wr.append(separator + "K155");
            wr.append(separator + saldo.getCodConta());
            // append(char) writes a lone '|', leaving an empty field between the account code and
            // the opening balance.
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
