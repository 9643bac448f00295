/*
 * Writes block K of the ECF text file as pipe-delimited lines ending in CR LF, and tallies each
 * line in the shared ContadorRegistros under its register code. Callers must write K001 first,
 * then the K030 periods, and K990 last. Each period's K155 and K355 balance lines are written
 * directly after that period. K990 prints the line count accumulated for block K in that counter,
 * so it must come after all other K lines.
 */
package selverio.service.impl.spedecf.versao008.util.blocok;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao008.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao008.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao008.model.blocok.RegK355;

public class UtilWritterBlocoK {

    private SpedEcfFormat008 form = new SpedEcfFormat008();
    /**
     * Every line is closed by the separator followed by this CR LF, so each record also ends with
     * a trailing pipe.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /*
     * K001 Abertura do Bloco K;
     */
    public void writterRegisterK001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        // A char plus a String literal is string concatenation, so each line starts with a pipe
        // before the register code.
        wr.append(separator + "K001");
        wr.append(separator + blocosDadosInf.toString()); // (0=Com dados
                                                          // informados;
                                                          // 1=Sem dados
                                                          // informados).
        wr.append(separator + endOfRegister);
        cont.soma1("K001");
    }

    /*
     * K990 Encerramento do Bloco K;
     */
    public void writterRegisterK990(PrintWriter wr, ContadorRegistros cont) {
        // Counted before the total is read, so the figure written on this line includes the K990
        // line itself.
        cont.soma1("K990");
        wr.append(separator + "K990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        wr.append(separator + endOfRegister);
    }

    /*
     * K030 Identificaçăo do Período a que se refere o Bloco K;
     */
    public void writterRegisterK030(List<RegK030> registrosK030, PrintWriter wr, ContadorRegistros cont) {
        for (RegK030 r : registrosK030) {
            wr.append(separator + "K030");
            wr.append(separator + form.formatDate(r.getDataInicial())); // Data
                                                                        // Inicial
            wr.append(separator + form.formatDate(r.getDataFinal())); // Data
                                                                      // Final
            wr.append(separator + form.formatString(r.getPeriodoApuracao())); // Periodo de apuracao
            wr.append(separator + endOfRegister);
            cont.soma1("K030");
            // Children are written right after their parent K030, which keeps each period's
            // balances under it in the file, with all K155 lines before the K355 lines.
            writterRegisterK155(r.getRegistrosK155(), wr, cont);
            writterRegisterK355(r.getRegistrosK355(), wr, cont);
        }
    }

    /*
     * K155 Informaçőes sobre os Saldos das Contas do Plano Referencial;
     */
    private void writterRegisterK155(List<RegK155> registrosK155, PrintWriter wr, ContadorRegistros cont) {
        for (RegK155 saldo : registrosK155) {
            wr.append(separator + "K155");

            wr.append(separator + saldo.getCodConta());
            // Appending the bare separator leaves an empty column between the account code and the
            // opening balance.
            wr.append(separator);
            wr.append(separator + form.formatNumber(saldo.getSaldoInicial()));
            // The indicator goes through String.valueOf so formatString receives text; the
            // final-balance indicator below is handled the same way.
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
            // As in K155, an empty column follows the account code.
            pw.append(separator);
            pw.append(separator + form.formatNumber(saldo.getValorAntesEncerramento()));
            pw.append(separator + form.formatString(String.valueOf(saldo.getIndicadorLancamento())));
            pw.append(separator + endOfRegister);

            cont.soma1("K355");
        }
    }
}
