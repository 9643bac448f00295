/*
 * Writes block U of the file as pipe-delimited text. U001 opens the block, then each U030 is
 * written followed by its U100 children, and U990 closes it with a line total. Every write bumps
 * the ContadorRegistros entry for its record type, so the same counter must be passed through all
 * calls and U990 written last for its total to cover them.
 */
package selverio.service.impl.spedecf.versao002.util.blocou;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU100;

public class UtilWritterBlocoU {

    private SpedEcfFormat002 form = new SpedEcfFormat002();
    /**
     * Each record ends with a trailing separator and then CRLF; for example, a U001 with
     * blocosDadosInf 1 comes out as |U001|1| followed by \r\n.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterU001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {

        wr.append(separator + "U001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);

        cont.soma1("U001");
    }

    public void writterRegisterU990(PrintWriter wr, ContadorRegistros cont) {

        // The U990 tally is incremented before getNrLinhas('U') is read, so the count is taken
        // after this closing record has been tallied; formatNumberLong formats the number.
        cont.soma1("U990");

        wr.append(separator + "U990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('U')));
        wr.append(separator + endOfRegister);
    }

    /**
     * Records are written depth-first: each U030 line is followed at once by all of its U100 lines
     * before the next U030 starts.
     */
    public void writterRegisterU030(List<RegU030> registrosU030, PrintWriter wr, ContadorRegistros cont) {
        for (RegU030 r : registrosU030) {
            wr.append(separator + "U030");
            wr.append(separator + form.formatDate(r.getDataInicial()));
            wr.append(separator + form.formatDate(r.getDataFinal()));
            wr.append(separator + form.formatString(r.getPeriodoApuracao()));
            wr.append(separator + endOfRegister);

            cont.soma1("U030");

            writterRegisterU100(r.getRegistrosU100(), wr, cont);
        }
    }

    public void writterRegisterU100(List<RegU100> registrosU100, PrintWriter wr, ContadorRegistros cont) {
        // A null U100 list writes nothing for that U030 and leaves the counter unchanged.
        if (registrosU100 != null) {
            for (RegU100 r : registrosU100) {
                wr.append(separator + "U100");
                wr.append(separator + r.getCodigo());
                wr.append(separator + r.getDescricao());
                wr.append(separator + r.getTipo());

                // Optional fields still emit a bare separator when null, so later fields keep
                // their positions; with no nivel the line reads ...|tipo||codigoNatureza|...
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
                // Both balances are written with two decimals through formatNumber, and each is
                // followed by its indicator field.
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
