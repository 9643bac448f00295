/*
 * Writes block T as pipe-delimited CRLF lines, each counted in the shared ContadorRegistros under
 * its record code. T001 opens the block, and T030 writes each period followed by its detail lines.
 * T990 closes the block with the count read for 'T', so it must be written after all other T
 * lines. The four detail writers share one layout of code, descricao and valor, and each skips a
 * null list.
 */
package selverio.service.impl.spedecf.versao004.util.blocot;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao004.model.blocot.RegT030;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT120;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT150;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT170;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT181;

public class UtilWritterBlocoT {

    private SpedEcfFormat004 form = new SpedEcfFormat004();
    private String endOfRegister = "\r\n";
    /**
     * Precedes every field and also closes each line before CRLF, so blocosDadosInf 1 gives
     * |T001|1| and then CRLF.
     */
    private char separator = '|';

    /**
     * A null blocosDadosInf throws NullPointerException after |T001 is already appended, leaving a
     * partial line without its tally.
     */
    public void writterRegisterT001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "T001"); //registro
        wr.append(separator + blocosDadosInf.toString()); //blocos válidos
        wr.append(separator + endOfRegister); //quebra de linha        
        cont.soma1("T001");
    }

    public void writterRegisterT990(PrintWriter wr, ContadorRegistros cont) {
        // Counted before getNrLinhas('T') is read, so the reported total already reflects this
        // closing line.
        cont.soma1("T990");
        wr.append(separator + "T990"); //registro
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('T'))); //quantidade de linhas
        wr.append(separator + endOfRegister);
    }

    /**
     * A null registrosT030 throws NullPointerException in the for-each. Each period line is
     * followed at once by its details in the fixed order T120, T150, T170, T181, so they sit
     * beneath their period in the file.
     */
    public void writterRegisterT030(List<RegT030> registrosT030, PrintWriter wr, ContadorRegistros cont) {
        for (RegT030 r : registrosT030) {
            wr.append(separator + "T030");//registro
            wr.append(separator + form.formatDate(r.getDataInicial()));//dataInicial
            wr.append(separator + form.formatDate(r.getDataFinal()));//dataFinal
            wr.append(separator + form.formatString(r.getPeriodoApuracao()));//periodoApuracao
            wr.append(separator + endOfRegister);
            cont.soma1("T030");
            writterRegisterT120(r.getRegistrosT120(), wr, cont);
            writterRegisterT150(r.getRegistrosT150(), wr, cont);
            writterRegisterT170(r.getRegistrosT170(), wr, cont);
            writterRegisterT181(r.getRegistrosT181(), wr, cont);
        }
    }

    /**
     * descricao is concatenated as it comes, without the form.formatString call the P detail
     * records use. valor still goes through formatNumber with 2.
     */
    public void writterRegisterT120(List<RegT120> registrosT120, PrintWriter wr, ContadorRegistros cont) {
        if (registrosT120 != null) {
            for (RegT120 r : registrosT120) {
                wr.append(separator + "T120"); //registro
                wr.append(separator + r.getCodigo()); //codigo
                wr.append(separator + r.getDescricao()); //descricao
                wr.append(separator + form.formatNumber(r.getValor(), 2)); //valor
                wr.append(separator + endOfRegister);
                cont.soma1("T120");
            }
        }
    }

    /**
     * Same layout as T120, tallied under T150.
     */
    public void writterRegisterT150(List<RegT150> registrosT150, PrintWriter wr, ContadorRegistros cont) {
        if (registrosT150 != null) {
            for (RegT150 r : registrosT150) {
                wr.append(separator + "T150"); //registro
                wr.append(separator + r.getCodigo()); //codigo
                wr.append(separator + r.getDescricao()); //descricao
                wr.append(separator + form.formatNumber(r.getValor(), 2)); //valor
                wr.append(separator + endOfRegister);
                cont.soma1("T150");
            }
        }
    }

    /**
     * Same layout as T120, tallied under T170.
     */
    public void writterRegisterT170(List<RegT170> registrosT170, PrintWriter wr, ContadorRegistros cont) {
        if (registrosT170 != null) {
            for (RegT170 r : registrosT170) {
                wr.append(separator + "T170"); //registro
                wr.append(separator + r.getCodigo()); //codigo
                wr.append(separator + r.getDescricao()); //descricao
                wr.append(separator + form.formatNumber(r.getValor(), 2)); //valor
                wr.append(separator + endOfRegister);
                cont.soma1("T170");
            }
        }
    }

    /**
     * Same layout as T120, tallied under T181.
     */
    public void writterRegisterT181(List<RegT181> registrosT181, PrintWriter wr, ContadorRegistros cont) {
        if (registrosT181 != null) {
            for (RegT181 r : registrosT181) {
                wr.append(separator + "T181"); //registro
                wr.append(separator + r.getCodigo()); //codigo
                wr.append(separator + r.getDescricao()); //descricao
                wr.append(separator + form.formatNumber(r.getValor(), 2)); //valor
                wr.append(separator + endOfRegister);
                cont.soma1("T181");
            }
        }
    }
}
