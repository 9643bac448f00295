/*
 * Writes the P block of the PIS/Cofins file as pipe-delimited text lines and tallies each record
 * type in the shared ContadorRegistros. Every line starts with the separator and ends with a
 * separator followed by CRLF, so a record reads like "|P010|...|". The caller drives the order:
 * P001 opens the block, then P010, the P100 lines, and P200 (which writes its own P210 children
 * right after it). P990 closes the block with the line count for 'P'.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blocop.writter;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao006.SpedFormat;
import selverio.service.impl.spedpiscofins.versao006.model.ContadorRegistros;
import selverio.service.impl.spedpiscofins.versao006.model.blocop.RegP100;
import selverio.service.impl.spedpiscofins.versao006.model.blocop.RegP200;
import selverio.service.impl.spedpiscofins.versao006.model.blocop.RegP210;

public class UtilWritterBlocoP {

    private SpedFormat form = new SpedFormat();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * Writes P001 when data was informed for this company, or when none was but this is the last
     * company (contador equals nrEmpresas). For example, dadosInformados false with contador 2 and
     * nrEmpresas 3 writes nothing. Returns true when the line is written, otherwise the flag
     * passed in, unchanged.
     */
    public boolean writerP001(PrintWriter p, boolean dadosInformados, boolean flag, int contador, int nrEmpresas, ContadorRegistros cont) {
        if (dadosInformados || (!dadosInformados && contador == nrEmpresas)) {
            // The indicator is inverted: 0 means data is present and 1 means the block is empty.
            int dadosInf = dadosInformados ? 0 : 1;
            p.append(separator + "P001");
            p.append(separator + String.valueOf(dadosInf));
            p.append(separator + endOfRegister);
            cont.soma1("P001");
            flag = true;
        }
        return flag;
    }

    public void writterP010(PrintWriter p, String cnpj, ContadorRegistros cont) {
        p.append(separator + "P010");
        p.append(separator + form.clearString(cnpj));
        p.append(separator + endOfRegister);
        cont.soma1("P010");
    }

    /**
     * Writes one P100 line per entry and returns the sum of their apurado values, which is 0.0 for
     * an empty list.
     */
    public Double writterP100(PrintWriter p, List<RegP100> registrosP100, ContadorRegistros cont, Double vrReceitaBrutaTotal) {
        Double valorTotalApurado = 0d;
        for (Object o : registrosP100) {
            RegP100 r = (RegP100) o;
            p.append(separator + "P100");
            p.append(separator + form.formatDate(r.getDataInicial()));
            p.append(separator + form.formatDate(r.getDataFinal()));
            // The same company-wide gross revenue is written on every line, not the entry's own
            // value.
            p.append(separator + form.formatNumber(vrReceitaBrutaTotal));
            p.append(separator + r.getCodAtividadeEconomica());
            p.append(separator + form.formatNumber(r.getValorReceitaBruta()));
            p.append(separator + form.formatNumber(r.getValorExclusao()));
            p.append(separator + form.formatNumber(r.getValorBaseCalculo()));
            // The rate is formatted with 4 decimals, while the other amounts use the formatter's
            // default.
            p.append(separator + form.formatNumber(r.getAliquota(), 4));
            p.append(separator + form.formatNumber(r.getValorApurado()));
            if (r.getContaContabil() != null) {
                p.append(separator + form.formatStringClear(r.getContaContabil()));
            } else {
                p.append(separator);
            }
            // Adds one more empty field before the closing separator.
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("P100");
            valorTotalApurado = valorTotalApurado + r.getValorApurado();
        }
        return valorTotalApurado;
    }

    public void writterP200(PrintWriter p, RegP200 r, ContadorRegistros cont) {
        p.append(separator + "P200");
        p.append(separator + r.getPeriodoReferencia());
        p.append(separator + form.formatNumber(r.getValorTotalContApurado()));
        p.append(separator + form.formatNumber(r.getValorTotalAjustesReducao()));
        p.append(separator + form.formatNumber(r.getValorTotalAjustesAcrescimo()));
        p.append(separator + form.formatNumber(r.getValorTotalContDev()));
        p.append(separator + r.getCodigoReceita());
        p.append(separator + endOfRegister);
        cont.soma1("P200");
        // The children are written after the parent, so every P210 line follows its P200.
        writterP210(p, r.getRegistrosP210(), cont);
    }

    private void writterP210(PrintWriter p, List<RegP210> registrosP210, ContadorRegistros cont) {
        for (Object o : registrosP210) {
            RegP210 r = (RegP210) o;
            p.append(separator + "P210");
            p.append(separator + r.getIndicadorAjuste().toString());
            p.append(separator + form.formatNumber(r.getValorAjuste()));
            p.append(separator + r.getCodigoAjuste());
            p.append(separator + r.getNumDoc().toString());
            p.append(separator + r.getDescricaoAjuste());
            p.append(separator + form.formatDate(r.getDataReferencia()));
            p.append(separator + endOfRegister);
            cont.soma1("P210");
        }
    }

    public void writterP990(PrintWriter p, ContadorRegistros cont) {
        // P990 is counted before the 'P' total is read, so the number written can include this
        // closing line.
        cont.soma1("P990");
        p.append(separator + "P990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('P')));
        p.append(separator + endOfRegister);
    }

}
