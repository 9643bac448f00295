/*
 * Writes the block K lines of a '|'-delimited text file to a PrintWriter and counts each line in a
 * shared ContadorRegistros. K001 opens the block. writterRegisterK030 writes each period, with its
 * K155 and then its K355 lines directly after it. K990 closes the block with the line count read
 * back from the counter, so it has to be written last for that count to cover the whole block.
 * Each line starts with '|' and ends with '|' plus CRLF.
 */
package selverio.service.impl.spedecf.versao006.util.blocok;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao006.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao006.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao006.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao006.model.blocok.RegK355;

public class UtilWritterBlocoK {

    private SpedEcfFormat006 form = new SpedEcfFormat006();
    /**
     * Every line is closed by a separator followed by this CRLF, so a K001 line with value 0 ends
     * up as |K001|0| plus CRLF.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterK001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "K001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("K001");
    }

    public void writterRegisterK990(PrintWriter wr, ContadorRegistros cont) {
        // K990 is counted before the total is read, so the number written includes this closing
        // line itself.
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
            // Child lines follow their K030 line before the next period starts. Neither helper
            // checks for null, so both child lists must be non-null.
            writterRegisterK155(r.getRegistrosK155(), wr, cont);
            writterRegisterK355(r.getRegistrosK355(), wr, cont);
        }
    }

    private void writterRegisterK155(List<RegK155> registrosK155, PrintWriter wr, ContadorRegistros cont) {
        for (RegK155 saldo : registrosK155) {
            wr.append(separator + "K155");
            wr.append(separator + saldo.getCodConta());
            // Appending the bare char writes an empty field between the account code and the
            // opening balance.
            wr.append(separator);
            wr.append(separator + form.formatNumber(saldo.getSaldoInicial()));
            // String.valueOf turns the indicator into text before formatting; the final-balance
            // indicator below is converted the same way.
            wr.append(separator + form.formatString(String.valueOf(saldo.getIndSaldoInicial())));
            wr.append(separator + form.formatNumber(saldo.getValorDebito()));
            wr.append(separator + form.formatNumber(saldo.getValorCredito()));
            wr.append(separator + form.formatNumber(saldo.getSaldoFinal()));
            wr.append(separator + form.formatString(String.valueOf(saldo.getIndSaldoFinal())));
            wr.append(separator + endOfRegister);
            cont.soma1("K155");
        }
    }

    private void writterRegisterK355(List<RegK355> registrosK355, PrintWriter wr, ContadorRegistros cont) {
        for (RegK355 saldo : registrosK355) {
            wr.append(separator + "K355");
            wr.append(separator + saldo.getCodConta());
            wr.append(separator);
            wr.append(separator + form.formatNumber(saldo.getValorAntesEncerramento()));
            wr.append(separator + form.formatString(String.valueOf(saldo.getIndicadorLancamento())));
            wr.append(separator + endOfRegister);
            cont.soma1("K355");
        }
    }
}
