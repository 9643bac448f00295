/*
 * Writes block J as pipe-separated CR-LF lines: J001 opens the block, each account becomes a J050
 * line followed by its J051 lines, and J990 closes it. Every line is tallied in the shared
 * counter. J990 must come last, because its total is read from the counter after its own
 * increment.
 */
package selverio.service.impl.spedecf.versao007.util.blocoj;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao007.model.blocoj.RegJ050;
import selverio.service.impl.spedecf.versao007.model.blocoj.RegJ051;

public class UtilWritterBlocoJ {

	private SpedEcfFormat007 form = new SpedEcfFormat007();
	private String endOfRegister = "\r\n";
	private char separator = '|';

	public void writterRegisterJ001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {

		wr.append(separator + "J001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);

		cont.soma1("J001");
	}

	public void writterRegisterJ990(PrintWriter wr, ContadorRegistros cont) {

		cont.soma1("J990");

		wr.append(separator + "J990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('J')));
		wr.append(separator + endOfRegister);
	}

	public void writterRegisterJ050(PrintWriter wr, List<RegJ050> planosContas, ContadorRegistros cont) {

		for (Object o : planosContas) {
			RegJ050 r = (RegJ050) o;
			wr.append(separator + "J050");
			wr.append(separator + form.formatDate(r.getDataInclusaoAlt()));

			// A missing nature code leaves the field empty but keeps its separator, so the later
			// columns stay in place.
			if (r.getCodNatureza() != null)
				wr.append(separator + form.formatClearStringComp0Esquerda(r.getCodNatureza(), 2));
			else
				wr.append(separator);

			wr.append(separator + String.valueOf(r.getIndicadorConta()));
			wr.append(separator + String.valueOf(r.getNivelConta()));
			wr.append(separator + r.getCodigoConta());
			wr.append(separator + r.getCodigoContaSuperior());
			// The account name must be non-null, because it is trimmed before it is formatted.
			wr.append(separator + form.formatString(r.getNomeDaConta().trim()));
			wr.append(separator + endOfRegister);

			cont.soma1("J050");

			// Children are written right after their parent, so each J051 line directly follows
			// its J050 line. A null list writes nothing.
			writterRegisterJ051(r.getPlanosReferenciados(), wr, cont);
		}
	}

	private void writterRegisterJ051(List planosReferenciais, PrintWriter wr, ContadorRegistros cont) {

		if (planosReferenciais != null) {

			for (Object ob : planosReferenciais) {

				RegJ051 reg = (RegJ051) ob;
				wr.append(separator + "J051");
				wr.append(separator);//Columa Reservada, mas nao justificada
				wr.append(separator + reg.getCodConta());
				wr.append(separator + endOfRegister);

				cont.soma1("J051");
			}
		}
	}

}
