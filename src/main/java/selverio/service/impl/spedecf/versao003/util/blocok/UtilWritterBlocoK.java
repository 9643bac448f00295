/*
 * Writes the K block of a pipe-delimited text output to a PrintWriter and counts each record in a
 * shared ContadorRegistros. Every field is preceded by a separator, and each record then gets a
 * closing separator and CRLF, so a line looks like |K001|value|. K030 periods are written in list
 * order, and each is followed at once by its K155 rows and then its K355 rows. K990 reads the K
 * line count at the moment it is called, so it must be written after every other K record that
 * uses the same counter.
 */
package selverio.service.impl.spedecf.versao003.util.blocok;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao003.SpedEcfFormat003;
import selverio.service.impl.spedecf.versao003.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao003.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao003.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao003.model.blocok.RegK355;

public class UtilWritterBlocoK {

    private SpedEcfFormat003 form = new SpedEcfFormat003();
    /**
     * Appended after a final separator, so every record ends with |\r\n whatever its field count.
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
        // The line is counted before the total is read, so the K990 line includes itself in the K
        // count.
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

            // Children are written right after their parent line, which keeps each K155 and K355
            // under the K030 period it belongs to.
            writterRegisterK155(r.getRegistrosK155(), wr, cont);
            writterRegisterK355(r.getRegistrosK355(), wr, cont);
        }
    }

    private void writterRegisterK155(List<RegK155> registrosK155, PrintWriter wr, ContadorRegistros cont) {
        for (RegK155 saldo : registrosK155) {
            wr.append(separator + "K155");
            wr.append(separator + saldo.getCodConta());
            // A bare separator with no value writes an empty field between the account code and
            // the initial balance; K355 does the same at its own second field.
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
