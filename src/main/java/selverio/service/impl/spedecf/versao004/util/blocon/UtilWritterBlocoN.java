/*
 * Writes the N block of an ECF text file in the same pipe-delimited, CRLF-terminated layout as the
 * M block writer, and counts each record in the shared ContadorRegistros under its code. N001
 * opens the block. Each N030 period is followed by its N500 through N670 lists in a fixed order.
 * N990 closes the block with the tally read from the counter. The child writers all share one
 * shape: code, description and a value formatted with 2.
 */
package selverio.service.impl.spedecf.versao004.util.blocon;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao004.model.blocon.RegN030;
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
	 * Formatter used for dates, the period string, the values and the closing count.
	 */
	private SpedEcfFormat004 form = new SpedEcfFormat004();

	/**
	 * Records end with a separator and this CRLF, so every line closes with a trailing pipe.
	 */
	private String endOfRegister = "\r\n";
	private char separator = '|';

	/**
	 * With blocosDadosInf 1 this writes |N001|1| plus CRLF and counts one N001. A null argument
	 * throws before any output.
	 */
	public void writterRegisterN001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		wr.append(separator + "N001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("N001");
	}

	public void writterRegisterN990(PrintWriter wr, ContadorRegistros cont) {
		// Incremented first, so the N tally read below already includes this closing line. Lines
		// written after this call are left out of the number.
		cont.soma1("N990");
		wr.append(separator + "N990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('N')));
		wr.append(separator + endOfRegister);
	}

	/**
	 * The period list must be non-null, but a null child list is simply skipped. For each period
	 * the order is fixed: the N030 line, then the N500, N600, N610, N620, N630, N650, N660 and
	 * N670 records.
	 */
	public void writterRegisterN030(List<RegN030> registrosN030, PrintWriter wr, ContadorRegistros cont) {
		for (RegN030 r : registrosN030) {
			wr.append(separator + "N030");
			wr.append(separator + form.formatDate(r.getDataInicial()));
			wr.append(separator + form.formatDate(r.getDataFinal()));
			wr.append(separator + form.formatString(r.getPeriodoApuracao()));
			wr.append(separator + endOfRegister);
			cont.soma1("N030");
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
	 * Each line holds code, description and value. The count key matches the code written, so each
	 * register's tally keeps step with its lines.
	 */
	public void writterRegisterN500(List<RegN500> registrosN500, PrintWriter wr, ContadorRegistros cont) {
		if (registrosN500 != null)
			for (RegN500 r : registrosN500) {
				wr.append(separator + "N500");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("N500");
			}
	}

	/**
	 * Same layout as N500; only the code that is written and counted differs, and the same holds
	 * for N610 through N670.
	 */
	public void writterRegisterN600(List<RegN600> registrosN600, PrintWriter wr, ContadorRegistros cont) {
		if (registrosN600 != null)
			for (RegN600 r : registrosN600) {
				wr.append(separator + "N600");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("N600");
			}
	}

	public void writterRegisterN610(List<RegN610> registrosN610, PrintWriter wr, ContadorRegistros cont) {
		if (registrosN610 != null)
			for (RegN610 r : registrosN610) {
				wr.append(separator + "N610");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("N610");
			}
	}

	public void writterRegisterN620(List<RegN620> registrosN620, PrintWriter wr, ContadorRegistros cont) {
		if (registrosN620 != null)
			for (RegN620 r : registrosN620) {
				wr.append(separator + "N620");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("N620");
			}
	}

	public void writterRegisterN630(List<RegN630> registrosN630, PrintWriter wr, ContadorRegistros cont) {
		if (registrosN630 != null)
			for (RegN630 r : registrosN630) {
				wr.append(separator + "N630");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("N630");
			}
	}

	public void writterRegisterN650(List<RegN650> registrosN650, PrintWriter wr, ContadorRegistros cont) {
		if (registrosN650 != null)
			for (RegN650 r : registrosN650) {
				wr.append(separator + "N650");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("N650");
			}
	}

	public void writterRegisterN660(List<RegN660> registrosN660, PrintWriter wr, ContadorRegistros cont) {
		if (registrosN660 != null)
			for (RegN660 r : registrosN660) {
				wr.append(separator + "N660");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("N660");
			}
	}

	/**
	 * Last group written for a period; the next N030 line, if any, follows directly after it.
	 */
	public void writterRegisterN670(List<RegN670> registrosN670, PrintWriter wr, ContadorRegistros cont) {
		if (registrosN670 != null)
			for (RegN670 r : registrosN670) {
				wr.append(separator + "N670");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("N670");
			}
	}

}
