/*
 * Writes the N block in the same line format as the M block writer, |tag|field...|\r\n, and
 * reports every line to the shared ContadorRegistros under its tag. writterRegisterN030 writes one
 * period line per element and then, for that period, each child list in the fixed order N500,
 * N600, N610, N620, N630, N650, N660, N670, skipping any list that is null. All eight child
 * records share one shape: code, description and a formatted value, with no children of their own.
 * writterRegisterN990 closes the block by reading the counter for 'N'.
 */
package selverio.service.impl.spedecf.versao005.util.blocon;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
import selverio.service.impl.spedecf.versao005.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao006.model.blocon.RegN030;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN500;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN600;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN610;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN620;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN630;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN650;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN660;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN670;

public class UtilWritterBlocoN {

	/**
	 * One formatter shared by all methods; the writer and counter are passed to each call.
	 */
	private SpedEcfFormat005 form = new SpedEcfFormat005();
	private String endOfRegister = "\r\n";
	private char separator = '|';
	
	/**
	 * Opening line: with blocosDadosInf = 1 it writes |N001|1|\r\n. A null argument throws
	 * NullPointerException before output.
	 */
	public void writterRegisterN001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		wr.append(separator + "N001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("N001");
	}
	
	/**
	 * soma1 runs before getNrLinhas('N') is read, so the total written can include this closing
	 * line.
	 */
	public void writterRegisterN990(PrintWriter wr, ContadorRegistros cont) {
		cont.soma1("N990");
		wr.append(separator + "N990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('N')));
		wr.append(separator + endOfRegister);
	}
	
	/**
	 * No null check on the list itself, so null throws NullPointerException. The calls below fix
	 * the output order of child records under each period line; reordering them reorders the file.
	 */
	public void writterRegisterN030(List<RegN030> registrosN030, PrintWriter wr, ContadorRegistros cont) {
		for (RegN030 r: registrosN030) {
			wr.append(separator + "N030");
				wr.append(separator + form.formatDate(r.getDataInicial()));
				wr.append(separator + form.formatDate(r.getDataFinal()));				
				wr.append(separator + form.formatString(r.getPeriodoApuracao()));
				wr.append(separator + endOfRegister);
			cont.soma1("N030");
			//REGISTROS FILHOS
			writterRegisterN500(r.getRegistrosN500(), wr, cont);
			writterRegisterN600(r.getRegistrosN600(), wr, cont);
			writterRegisterN610(r.getRegistrosN610(), wr, cont);
			writterRegisterN620(r.getRegistrosN620(), wr, cont);
			writterRegisterN630(r.getRegistrosN630(), wr, cont);
			writterRegisterN650(r.getRegistrosN650(), wr, cont);
			writterRegisterN660(r.getRegistrosN660(), wr, cont);
			writterRegisterN670(r.getRegistrosN670(), wr, cont);
		}
	}
	
	/**
	 * A null list writes nothing. Each element gives |N500|code|description|value|\r\n. The
	 * writers for N600 through N670 are identical apart from the tag.
	 */
	public void writterRegisterN500(List<RegN500> registrosN500, PrintWriter wr, ContadorRegistros cont) {
		if (registrosN500 != null) {
			for (RegN500 r: registrosN500) {
				wr.append(separator + "N500");
					wr.append(separator + r.getCodigo());
					wr.append(separator + r.getDescricao());
					wr.append(separator + form.formatNumber(r.getValor(), 2));
					wr.append(separator + endOfRegister);
				cont.soma1("N500");
			}
		}
	}
	
	public void writterRegisterN600(List<RegN600> registrosN600, PrintWriter wr, ContadorRegistros cont) {
		if (registrosN600 != null) {
			for (RegN600 r: registrosN600) {
				wr.append(separator + "N600");
					wr.append(separator + r.getCodigo());
					wr.append(separator + r.getDescricao());
					wr.append(separator + form.formatNumber(r.getValor(), 2));
					wr.append(separator + endOfRegister);
				cont.soma1("N600");
			}
		}
	}
	
	public void writterRegisterN610(List<RegN610> registrosN610, PrintWriter wr, ContadorRegistros cont) {
		if (registrosN610 != null) {
			for (RegN610 r: registrosN610) {
				wr.append(separator + "N610");
					wr.append(separator + r.getCodigo());
					wr.append(separator + r.getDescricao());
					wr.append(separator + form.formatNumber(r.getValor(), 2));
					wr.append(separator + endOfRegister);
				cont.soma1("N610");
			}
		}
	}
	
	public void writterRegisterN620(List<RegN620> registrosN620, PrintWriter wr, ContadorRegistros cont) {
		if (registrosN620 != null) {
			for (RegN620 r: registrosN620) {
				wr.append(separator + "N620");
					wr.append(separator + r.getCodigo());
					wr.append(separator + r.getDescricao());
					wr.append(separator + form.formatNumber(r.getValor(), 2));
					wr.append(separator + endOfRegister);
				cont.soma1("N620");
			}
		}
	}
	
	public void writterRegisterN630(List<RegN630> registrosN630, PrintWriter wr, ContadorRegistros cont) {
		if (registrosN630 != null) {
			for (RegN630 r: registrosN630) {
				wr.append(separator + "N630");
					wr.append(separator + r.getCodigo());
					wr.append(separator + r.getDescricao());
					wr.append(separator + form.formatNumber(r.getValor(), 2));
					wr.append(separator + endOfRegister);
				cont.soma1("N630");
			}
		}
	}
	
	public void writterRegisterN650(List<RegN650> registrosN650, PrintWriter wr, ContadorRegistros cont) {
		if (registrosN650 != null) {
			for (RegN650 r: registrosN650) {
				wr.append(separator + "N650");
					wr.append(separator + r.getCodigo());
					wr.append(separator + r.getDescricao());
					wr.append(separator + form.formatNumber(r.getValor(), 2));
					wr.append(separator + endOfRegister);
				cont.soma1("N650");
			}
		}
	}
	
	public void writterRegisterN660(List<RegN660> registrosN660, PrintWriter wr, ContadorRegistros cont) {
		if (registrosN660 != null) {
			for (RegN660 r: registrosN660) {
				wr.append(separator + "N660");
					wr.append(separator + r.getCodigo());
					wr.append(separator + r.getDescricao());
					wr.append(separator + form.formatNumber(r.getValor(), 2));
					wr.append(separator + endOfRegister);
				cont.soma1("N660");
			}
		}
	}
	
	/**
	 * Last child written for each period, so its lines come directly before the next N030 line or
	 * whatever the caller writes next.
	 */
	public void writterRegisterN670(List<RegN670> registrosN670, PrintWriter wr, ContadorRegistros cont) {
		if (registrosN670 != null) {
			for (RegN670 r: registrosN670) {
				wr.append(separator + "N670");
					wr.append(separator + r.getCodigo());
					wr.append(separator + r.getDescricao());
					wr.append(separator + form.formatNumber(r.getValor(), 2));
					wr.append(separator + endOfRegister);
				cont.soma1("N670");
			}
		}
	}
	
	
}
