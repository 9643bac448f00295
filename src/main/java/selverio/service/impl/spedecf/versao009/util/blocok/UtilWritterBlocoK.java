/*
 * Writes block K of the text file, one pipe-delimited line per register ending in CRLF, for
 * example "|K001|0|" followed by CRLF. Each write adds one to the shared ContadorRegistros under
 * that register's code. K001 opens the block and K990 closes it. K030 writes each period and then
 * that period's K155 and K355 children, so the lines follow the parent-child order.
 */
package selverio.service.impl.spedecf.versao009.util.blocok;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao009.SpedEcfFormat009;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK355;

public class UtilWritterBlocoK {

	/**
	 * Shared formatter for dates, numbers and strings. K155 and K355 use it without a
	 * decimal-count argument.
	 */
	private SpedEcfFormat009 form = new SpedEcfFormat009();
	private String endOfRegister = "\r\n";
	private char separator = '|';

	/**
	 * The value of blocosDadosInf is written as it stands, so a null value throws before anything
	 * is written.
	 */
	public void writterRegisterK001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		wr.append(separator + "K001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("K001");
	}

	/**
	 * Closes block K. The count goes up before it is read, so the K990 register is already in the
	 * number read by getNrLinhas('K').
	 */
	public void writterRegisterK990(PrintWriter wr, ContadorRegistros cont) {
		cont.soma1("K990");
		wr.append(separator + "K990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
		wr.append(separator + endOfRegister);
	}

	/**
	 * The input list and each K030's K155 and K355 lists are walked without null checks, so each
	 * must be non-null. Children are written right after their parent K030 line.
	 */
	public void writterRegisterK030(List<RegK030> registrosK030, PrintWriter wr, ContadorRegistros cont) {
		for (RegK030 r : registrosK030) {
			wr.append(separator + "K030");
			wr.append(separator + form.formatDate(r.getDataInicial()));
			wr.append(separator + form.formatDate(r.getDataFinal()));
			wr.append(separator + form.formatString(r.getPeriodoApuracao()));
			wr.append(separator + endOfRegister);						
			cont.soma1("K030");
			writterRegisterK155(r.getRegistrosK155(), wr, cont);
			writterRegisterK355(r.getRegistrosK355(), wr, cont);
		}
	}
	
	/**
	 * The account code goes out without formatting.
	 */
	private void writterRegisterK155(List<RegK155> registrosK155, PrintWriter wr, ContadorRegistros cont) {
		for (RegK155 saldo : registrosK155) {
			wr.append(separator + "K155");
			wr.append(separator + saldo.getCodConta());
			// The lone separator leaves an empty column between the account code and the opening
			// balance.
			wr.append(separator);
			wr.append(separator + form.formatNumber(saldo.getSaldoInicial()));
			wr.append(separator + form.formatString(String.valueOf(saldo.getIndSaldoInicial())));
			wr.append(separator + form.formatNumber(saldo.getValorDebito()));
			wr.append(separator + form.formatNumber(saldo.getValorCredito()));
			wr.append(separator + form.formatNumber(saldo.getSaldoFinal()));
			wr.append(separator + form.formatString(String.valueOf(saldo.getIndSaldoFinal())));
			wr.append(separator + endOfRegister);
			cont.soma1("K155");
		}
	}
	
	/**
	 * The account code is followed by an empty column, then the pre-closing value and the entry
	 * indicator.
	 */
	private void writterRegisterK355(List<RegK355> registrosK355, PrintWriter pw, ContadorRegistros cont) {
		for (RegK355 saldo : registrosK355) {
			pw.append(separator + "K355");
			pw.append(separator + saldo.getCodConta());
			pw.append(separator);
			pw.append(separator + form.formatNumber(saldo.getValorAntesEncerramento()));
			pw.append(separator + form.formatString(String.valueOf(saldo.getIndicadorLancamento())));			
			pw.append(separator + endOfRegister);
			cont.soma1("K355");
		}
	}
}
