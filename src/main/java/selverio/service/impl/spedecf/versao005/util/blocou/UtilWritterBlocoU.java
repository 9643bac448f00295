/*
 * Writes the U block as pipe-separated lines to a PrintWriter and records each line in a
 * ContadorRegistros. The caller writes U001 first, then the U030 records, and U990 last. Each U030
 * line is followed at once by its own U100 lines. U990 has to come last because it reports the
 * line count for 'U', which only covers what was written before it. Every line begins and ends
 * with the separator, so blocosDadosInf 0 gives "|U001|0|" followed by CRLF.
 */
package selverio.service.impl.spedecf.versao005.util.blocou;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
import selverio.service.impl.spedecf.versao005.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU100;

public class UtilWritterBlocoU {

	private SpedEcfFormat005 form = new SpedEcfFormat005();
	/**
	 * Every register line ends with CRLF, which is appended after the final separator.
	 */
	private String endOfRegister = "\r\n";
	private char separator = '|';

		/**
		 * blocosDadosInf must be non-null because toString is called on it.
		 */
		public void writterRegisterU001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
			wr.append(separator + "U001");
			wr.append(separator + blocosDadosInf.toString());
			wr.append(separator + endOfRegister);
			cont.soma1("U001");
		}

		public void writterRegisterU990(PrintWriter wr, ContadorRegistros cont) {
			// U990 is counted before the 'U' total is read, so its own line can be included in the
			// number it prints; the other writers count only after appending.
			cont.soma1("U990");
			wr.append(separator + "U990");
			wr.append(separator + form.formatNumberLong(cont.getNrLinhas('U')));
			wr.append(separator + endOfRegister);
		}

		public void writterRegisterU030(List<RegU030> registrosU030,PrintWriter wr, ContadorRegistros cont) {
			for(RegU030 r:registrosU030){
				wr.append(separator + "U030");
				wr.append(separator + form.formatDate(r.getDataInicial()));
				wr.append(separator + form.formatDate(r.getDataFinal()));
				wr.append(separator + form.formatString(r.getPeriodoApuracao()));
				wr.append(separator + endOfRegister);
				cont.soma1("U030");
				// The children are written right after their parent so that each U100 group
				// follows the U030 it belongs to.
				writterRegisterU100(r.getRegistrosU100(), wr, cont);
			}
		}

		public void writterRegisterU100(List<RegU100> registrosU100, PrintWriter wr, ContadorRegistros cont) {
			// A null U100 list writes nothing, and an empty list also writes nothing.
			if(registrosU100 != null){
				for(RegU100 r:registrosU100){
					wr.append(separator + "U100");
					wr.append(separator + r.getCodigo());
					wr.append(separator + r.getDescricao());
					wr.append(separator + r.getTipo());
					// A null nivel, codigoNatureza or codigoContaSuperior still writes its
					// separator, so the field stays present but empty and later columns keep their
					// positions.
					if(r.getNivel()!=null) 	{ wr.append(separator + r.getNivel().toString()); } else { wr.append(separator); }
					if(r.getCodigoNatureza()!=null) 	{ wr.append(separator + r.getCodigoNatureza()); } else { wr.append(separator); }
					if(r.getCodigoContaSuperior()!=null) 	{ wr.append(separator + r.getCodigoContaSuperior()); } else { wr.append(separator); }
					// Both balances go through formatNumber with 2 as the scale argument; their
					// indicators are appended as they are.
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
