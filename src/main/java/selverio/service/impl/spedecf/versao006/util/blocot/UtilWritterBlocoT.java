/*
 * Writes block T of the pipe-delimited file to a PrintWriter and tallies each record in a
 * ContadorRegistros. T001 opens the block. T030 writes each period and, right after it, that
 * period's T120, T150, T170 and T181 records. T990 closes the block with the count kept for letter
 * 'T', so it must be written after every other T record. All methods share one formatter and the
 * same framing of separator and CR LF.
 */
package selverio.service.impl.spedecf.versao006.util.blocot;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao006.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao006.model.blocot.RegT030;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT120;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT150;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT170;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT181;

public class UtilWritterBlocoT {

    private SpedEcfFormat006 form = new SpedEcfFormat006();
    private String endOfRegister = "\r\n";
    /**
     * Every record is written as '|' plus each field, then a closing '|' and CR LF.
     */
    private char separator = '|';

    /**
     * Writes the opening record and then counts it. A null blocosDadosInf throws
     * NullPointerException.
     */
    public void writterRegisterT001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "T001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("T001");
    }

    public void writterRegisterT990(PrintWriter wr, ContadorRegistros cont) {
        // The count goes up first, so the number written for 'T' includes this T990 line.
        cont.soma1("T990");
        wr.append(separator + "T990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('T')));
        wr.append(separator + endOfRegister);
    }

    /**
     * registrosT030 is iterated directly, so it must not be null. Each period line is written and
     * counted before its child records.
     */
    public void writterRegisterT030(List<RegT030> registrosT030, PrintWriter wr, ContadorRegistros cont) {
        for (RegT030 r : registrosT030) {
            wr.append(separator + "T030");
            wr.append(separator + form.formatDate(r.getDataInicial()));
            wr.append(separator + form.formatDate(r.getDataFinal()));
            wr.append(separator + form.formatString(r.getPeriodoApuracao()));
            wr.append(separator + endOfRegister);
            cont.soma1("T030");
            // The child order is fixed: T120, T150, T170, then T181. A null child list is skipped.
            this.writterRegisterT120(r.getRegistrosT120(), wr, cont);
            this.writterRegisterT150(r.getRegistrosT150(), wr, cont);
            this.writterRegisterT170(r.getRegistrosT170(), wr, cont);
            this.writterRegisterT181(r.getRegistrosT181(), wr, cont);
        }
    }

    /**
     * Each element gives one line of code, description and value, with the value formatted through
     * formatNumber with 2. A null list writes nothing.
     */
    public void writterRegisterT120(List<RegT120> registrosT120, PrintWriter wr, ContadorRegistros cont) {
        if (registrosT120 != null) {
            for (RegT120 r : registrosT120) {
                wr.append(separator + "T120");
                wr.append(separator + r.getCodigo());
                // The description is appended as returned, without formatString.
                wr.append(separator + r.getDescricao());
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("T120");
            }
        }
    }

    /**
     * Uses the same three-field layout and null-list handling as T120.
     */
    public void writterRegisterT150(List<RegT150> registrosT150, PrintWriter wr, ContadorRegistros cont) {
        if (registrosT150 != null) {
            for (RegT150 r : registrosT150) {
                wr.append(separator + "T150");
                wr.append(separator + r.getCodigo());
                wr.append(separator + r.getDescricao());
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("T150");
            }
        }
    }

    /**
     * Uses the same layout as T120 and T150.
     */
    public void writterRegisterT170(List<RegT170> registrosT170, PrintWriter wr, ContadorRegistros cont) {
        if (registrosT170 != null) {
            for (RegT170 r : registrosT170) {
                wr.append(separator + "T170");
                wr.append(separator + r.getCodigo());
                wr.append(separator + r.getDescricao());
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("T170");
            }
        }
    }

    /**
     * Uses the same layout as the other T child records. When called from T030, these lines come
     * last for each period.
     */
    public void writterRegisterT181(List<RegT181> registrosT181, PrintWriter wr, ContadorRegistros cont) {
        if (registrosT181 != null) {
            for (RegT181 r : registrosT181) {
                wr.append(separator + "T181");
                wr.append(separator + r.getCodigo());
                wr.append(separator + r.getDescricao());
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("T181");
            }
        }
    }
}
