/*
 * Writes the K block of a pipe-delimited text file to a PrintWriter and tallies every line it
 * writes in the shared ContadorRegistros under that line's code. Each line begins with the
 * separator and ends with a separator plus CRLF. K001 opens the block. K030 writes each period
 * and, right after it, that period's K155 and K355 children. K990 closes the block with the count
 * read for 'K'. K990 counts itself before reading that total, so it must be written after every
 * other K line for the total to include them.
 */
package selverio.service.impl.spedecf.versao004.util.blocok;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao004.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao004.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao004.model.blocok.RegK355;

public class UtilWritterBlocoK {

    private SpedEcfFormat004 form = new SpedEcfFormat004();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterK001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        // The indicator is written with toString, so a null blocosDadosInf cannot be written here.
        wr.append(separator + "K001");
        wr.append(separator + (blocosDadosInf).toString());
        wr.append(separator + endOfRegister);
        cont.soma1("K001");
    }

    public void writterRegisterK990(PrintWriter wr, ContadorRegistros cont) {
        // K990 is counted before getNrLinhas('K') is read, so the closing line is already included
        // in the total it prints.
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
            // Children are written right after their parent line, so the output nests each K030,
            // then its K155 lines, then its K355 lines.
            writterRegisterK155(r.getRegistrosK155(), wr, cont);
            writterRegisterK355(r.getRegistrosK355(), wr, cont);
        }
    }

    private void writterRegisterK155(List<RegK155> registrosK155, PrintWriter wr, ContadorRegistros cont) {
        for (RegK155 saldo : registrosK155) {
            wr.append(separator + "K155");
            wr.append(separator + saldo.getCodConta());
            // The bare separator leaves an empty field between the account code and the initial
            // balance, so later fields keep their column positions.
            wr.append(separator);
            wr.append(separator + form.formatNumber(saldo.getSaldoInicial()));
            // String.valueOf turns the indicator into text before formatting, so any indicator
            // type can be passed to formatString.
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
            // As in K155, a bare separator leaves an empty field after the account code.
            pw.append(separator);
            pw.append(separator + form.formatNumber(saldo.getValorAntesEncerramento()));
            pw.append(separator + form.formatString(String.valueOf(saldo.getIndicadorLancamento())));
            pw.append(separator + endOfRegister);
            cont.soma1("K355");
        }
    }
}
