/*
 * Writes block K to the shared writer. K001 opens the block and K030 writes one line per period.
 * Each period line is followed at once by its K155 balance lines and then its K355 lines. K990
 * closes the block with the count of lines whose register starts with 'K'. Each line is counted in
 * the shared ContadorRegistros, so K990 must be written last to cover the whole block.
 */
package selverio.service.impl.spedecf.versao001.util.blocok;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao001.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao001.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao001.model.blocok.RegK355;

public class UtilWritterBlocoK {

    private SpedEcfFormat002 form = new SpedEcfFormat002();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterK001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "K001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("K001");
    }

    public void writterRegisterK990(PrintWriter wr, ContadorRegistros cont) {
        // K990 counts itself first, so with K001, one K030 and no balance lines the total is 3.
        cont.soma1("K990");
        wr.append(separator + "K990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        wr.append(separator + endOfRegister);
    }

    public void writterRegisterK030(List<RegK030> registrosK030, PrintWriter wr, ContadorRegistros cont) {
        // The K155 and K355 lists of each period must be non-null, because the enhanced for loops
        // iterate them directly.
        for (RegK030 r : registrosK030) {
            wr.append(separator + "K030");
            wr.append(separator + form.formatDate(r.getDataInicial()));
            wr.append(separator + form.formatDate(r.getDataFinal()));
            wr.append(separator + form.formatString(r.getPeriodoApuracao()));
            wr.append(separator + endOfRegister);
            cont.soma1("K030");
            writterRegisterK155(r.getRegistrosK155(), wr, cont);
            writterRegisterK355(r.getRegistrosK355(), wr, cont);
        }
    }

    private void writterRegisterK155(List<RegK155> registrosK155, PrintWriter wr, ContadorRegistros cont) {
        for (RegK155 saldo : registrosK155) {
            wr.append(separator + "K155");
            wr.append(separator + saldo.getCodConta());
            // The third field is left empty. Each indicator field sits right after the initial or
            // final balance it describes.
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
        // Each K355 line carries the account code, an empty field, the balance before closing and
        // its indicator.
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
