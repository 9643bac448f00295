/*
 * Writes the U block as pipe-delimited lines that start with '|', end with '|' plus CRLF, and are
 * each counted in the shared ContadorRegistros. U001 is written first, then U030, which writes
 * each period's U100 lines right after it, and U990 last, because U990 reads its total from the
 * counter's tally for 'U'.
 */
package selverio.service.impl.spedecf.versao003.util.blocou;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao003.SpedEcfFormat003;
import selverio.service.impl.spedecf.versao003.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU100;

public class UtilWritterBlocoU {

	private SpedEcfFormat003 form = new SpedEcfFormat003();
	private String endOfRegister = "\r\n";
	private char separator = '|';

	public void writterRegisterU001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		wr.append(separator + "U001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);

		cont.soma1("U001");
	}

	public void writterRegisterU990(PrintWriter wr, ContadorRegistros cont) {
		// The U990 count is added before getNrLinhas is read, so a total that includes U990 lines
		// also counts this closing line.
		cont.soma1("U990");
		wr.append(separator + "U990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('U')));
		wr.append(separator + endOfRegister);
	}

	public void writterRegisterU030(List<RegU030> registrosU030, PrintWriter wr, ContadorRegistros cont) {
		for (RegU030 r : registrosU030) {
			wr.append(separator + "U030");
			wr.append(separator + form.formatDate(r.getDataInicial()));
			wr.append(separator + form.formatDate(r.getDataFinal()));
			wr.append(separator + form.formatString(r.getPeriodoApuracao()));

			wr.append(separator + endOfRegister);

			cont.soma1("U030");

			// Each period's accounts follow directly after their own U030 line, which keeps the
			// U100 lines grouped under the period they belong to.
			writterRegisterU100(r.getRegistrosU100(), wr, cont);
		}
	}

	public void writterRegisterU100(List<RegU100> registrosU100, PrintWriter wr, ContadorRegistros cont) {

		// A null U100 list writes nothing, so a period without accounts produces only its U030
		// line.
		if (registrosU100 != null) {
			for (RegU100 r : registrosU100) {
				wr.append(separator + "U100");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + r.getTipo());

				// A missing optional field still writes a bare separator, so the fields after it
				// keep their column positions.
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

				// Balances go through SpedEcfFormat003.formatNumber with the argument 2, while
				// their indicators are appended as stored.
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
