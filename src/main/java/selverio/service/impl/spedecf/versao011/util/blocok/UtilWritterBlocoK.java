/*
 * Writes the K block of a pipe-delimited record file, one line per record: a leading "|", the
 * record code, each field prefixed by "|", then a closing "|" and CRLF. Every record written is
 * also counted in the shared ContadorRegistros under its code. The order of calls matters: K001
 * opens the block, each K030 is followed by its own K155 and K355 lines, and K990 closes the block
 * with the line count that the counter reports for 'K'.
 */
package selverio.service.impl.spedecf.versao011.util.blocok;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao011.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao011.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao011.model.blocok.RegK355;

public class UtilWritterBlocoK {

	private SpedEcfFormat011 form = new SpedEcfFormat011();
	private final String endOfRegister = "\r\n";
	private final char separator = '|';
	

	public void writterRegisterK001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		// The appended text is char plus String, so the concatenation starts with '|'; this gives
		// the "|K001" prefix.
		wr.append(separator + "K001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("K001");
	}

	public void writterRegisterK990(PrintWriter wr, ContadorRegistros cont) {
		// The counter is bumped before the total is read, so the K990 line counts itself in the
		// number written below.
		cont.soma1("K990");
		wr.append(separator + "K990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
		wr.append(separator + endOfRegister);
	}
	
	public void writterRegisterK030(List<RegK030> registrosK030, PrintWriter wr, ContadorRegistros cont){
		// Each K030 is written with its K155 lines and then its K355 lines right after it, before
		// the next K030, so child lines stay grouped under their period.
		for(RegK030 r : registrosK030){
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
	
	private void writterRegisterK155(List<RegK155> registrosK155, PrintWriter wr, ContadorRegistros cont){
		for(RegK155 saldo : registrosK155){
			wr.append(separator + "K155");
			// The account code is concatenated as is, with no formatting through SpedEcfFormat011.
			wr.append(separator + saldo.getCodConta());
			// A lone separator leaves an empty field between the account code and the initial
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
	
	private void writterRegisterK355(List<RegK355> registrosK355, PrintWriter pw, ContadorRegistros cont){
		for(RegK355 saldo : registrosK355){
			pw.append(separator + "K355");
			pw.append(separator + saldo.getCodConta());
			// As in K155, an empty field follows the account code.
			pw.append(separator);
			pw.append(separator + form.formatNumber(saldo.getValorAntesEncerramento()));
			pw.append(separator + form.formatString(String.valueOf(saldo.getIndicadorLancamento())));
			pw.append(separator + endOfRegister);
			// Each K355 line adds one to the count under "K355".
			cont.soma1("K355");
		}
	}
}
