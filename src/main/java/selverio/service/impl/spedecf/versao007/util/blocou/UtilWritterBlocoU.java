/*
 * Writes Bloco U as pipe-delimited text lines ending in CRLF to a PrintWriter, and counts each
 * record written in a shared ContadorRegistros. The expected order is U001 to open, then U030
 * records with their U100 children, then U990 to close.
 */
package selverio.service.impl.spedecf.versao007.util.blocou;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU100;

public class UtilWritterBlocoU {

    private SpedEcfFormat007 form = new SpedEcfFormat007();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterU001(final Integer blocosDadosInf, final PrintWriter wr, final ContadorRegistros cont) {
        wr.append(separator + "U001");
        wr.append(separator + blocosDadosInf.toString());
        // Each line starts and ends with the separator, so a call with 0 writes "|U001|0|"
        // followed by CRLF.
        wr.append(separator + endOfRegister);
        cont.soma1("U001");
    }

    public void writterRegisterU990(final PrintWriter wr, final ContadorRegistros cont) {
        // The counter is incremented before getNrLinhas is read, so the figure written takes this
        // U990 into account as well.
        cont.soma1("U990");
        wr.append(separator + "U990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('U')));
        wr.append(separator + endOfRegister);
    }

    public void writterRegisterU030(final List<RegU030> registrosU030, final PrintWriter wr, final ContadorRegistros cont) {
        for (RegU030 r : registrosU030) {
            wr.append(separator + "U030");
            wr.append(separator + form.formatDate(r.getDataInicial()));
            wr.append(separator + form.formatDate(r.getDataFinal()));
            wr.append(separator + form.formatString(r.getPeriodoApuracao()));
            wr.append(separator + endOfRegister);
            cont.soma1("U030");
            // The U100 children are written right after their U030 line, so each period's accounts
            // follow the period they belong to.
            writterRegisterU100(r.getRegistrosU100(), wr, cont);
        }
    }

    public void writterRegisterU100(final List<RegU100> registrosU100, final PrintWriter wr, final ContadorRegistros cont) {
        // A null list writes nothing, the same as an empty list.
        if (registrosU100 != null) {
            for (RegU100 r : registrosU100) {
                wr.append(separator + "U100");
                wr.append(separator + r.getCodigo());
                wr.append(separator + r.getDescricao());
                wr.append(separator + r.getTipo());
                // A missing optional value still writes a separator, leaving an empty field such
                // as "||" so that later columns keep their positions.
                if (r.getNivel() != null) {
                    wr.append(separator + r.getNivel().toString());
                } else {
                    wr.append(separator);
                }
                if (r.getCodigoNatureza() != null) {
                    wr.append(separator + r.getCodigoNatureza());
                } else {
                    wr.append(separator);
                }
                if (r.getCodigoContaSuperior() != null) {
                    wr.append(separator + r.getCodigoContaSuperior());
                } else {
                    wr.append(separator);
                }
                // Balances are formatted with two decimal places, and each is followed by its
                // indicator written as it stands.
                wr.append(separator + form.formatNumber(r.getSaldoInicial(), 2));
                wr.append(separator + r.getIndicadorSaldoInicial());
                wr.append(separator + form.formatNumber(r.getSaldoFinal(), 2));
                wr.append(separator + r.getIndicadorSaldoFinal());
                wr.append(separator + endOfRegister);
                cont.soma1("U100");
            }
        }
    }
}
