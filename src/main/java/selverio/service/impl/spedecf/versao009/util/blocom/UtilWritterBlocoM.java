/*
 * Writes block M of a pipe-delimited text file to a PrintWriter, one line per record, from a tree
 * of record objects. Each line is built as '|' plus the record code, then '|' plus each field,
 * then a closing '|' and a line break. Every line written is counted in the shared
 * ContadorRegistros under its record code. M001 comes first, then the M010 and M030 lists, and
 * M990 last, because M990 prints the block's line total read back from that counter. M030 drives
 * the nested records: after each M030 line it writes that period's children, and M300 and M350
 * write their own children, so each child line sits directly under its parent.
 */
package selverio.service.impl.spedecf.versao009.util.blocom;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao009.SpedEcfFormat009;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao009.model.blocom.RegM010;
import selverio.service.impl.spedecf.versao009.model.blocom.RegM030;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM300;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM305;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM310;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM312;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM350;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM355;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM360;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM362;
import selverio.service.impl.spedecf.versao009.model.blocom.RegM410;
import selverio.service.impl.spedecf.versao009.model.blocom.RegM500;
import selverio.service.impl.spedecf.versao009.model.blocom.RegM510;

public class UtilWritterBlocoM {

	/**
	 * One formatter per writer instance, shared by every method below for dates, numbers and
	 * strings.
	 */
	private SpedEcfFormat009 form = new SpedEcfFormat009();
	
	/**
	 * Always written after a final separator, so every line ends in '|' followed by CR LF; for
	 * example, M001 with blocosDadosInf 1 gives |M001|1| and then the line break.
	 */
	private String endOfRegister = "\r\n";
	
	/**
	 * Kept as a char, but each use adds it to a String, so '+' joins text here rather than adding
	 * numeric char codes.
	 */
	private char separator = '|';
	
	/**
	 * Writes the block's opening line with the given indicator value; blocosDadosInf must be
	 * non-null because toString is called on it.
	 */
	public void writterRegisterM001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont){
		
		wr.append(separator + "M001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		
		cont.soma1("M001");
		
	}
	
	/**
	 * Closes the block with its line count, so it must run only after every other M line has been
	 * written and counted.
	 */
	public void writterRegisterM990(PrintWriter wr, ContadorRegistros cont){
		
		// Counting M990 before reading the total lets the printed count include this closing line.
		cont.soma1("M990");
		 
		wr.append(separator + "M990"); 
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('M')));	
		wr.append(separator + endOfRegister);	
	
	}
	
	/**
	 * Writes one M010 line per entry; unlike the nested writers there is no null check, so
	 * registrosM010 must not be null.
	 */
	public void writterRegisterM010(List<RegM010> registrosM010, PrintWriter wr, ContadorRegistros cont){
		
		for (RegM010 r : registrosM010) {		
		
			wr.append(separator + "M010");
			wr.append(separator + r.getCodigoConta());
			wr.append(separator + r.getDescricaoConta());			

			wr.append(separator + form.formatDate(r.getDataAplicacao()));
			
			// Optional field: a null value writes a bare separator, leaving an empty field so that
			// the later fields keep their positions.
			if (r.getCodigoLancOrigem() != null)
				wr.append(separator + r.getCodigoLancOrigem());
			else 
				wr.append(separator);

			if (r.getDataLimite()!= null)
				wr.append(separator + form.formatDate(r.getDataLimite()));
			else
				wr.append(separator);
			
			wr.append(separator + r.getCodigoTributo());
			// Uses the one-argument formatNumber, while the amount fields of the other records
			// pass 2 as a second argument.
			wr.append(separator + form.formatNumber(r.getValorSaldoInicial()));
			wr.append(separator + r.getIndicadorSaldoInicial());
			
			if (r.getCnpj()!= null)
				wr.append(separator + r.getCnpj());
			else
				wr.append(separator);
		
			wr.append(separator + endOfRegister);
			
			cont.soma1("M010");
		
		}
		
	}
	
	
	/**
	 * Writes each M030 period line followed at once by all of its child records; registrosM030
	 * must not be null, because it is not checked.
	 */
	public void writterRegisterM030(List<RegM030> registrosM030, PrintWriter wr, ContadorRegistros cont){
		
		for (RegM030 r : registrosM030) {		
		
			wr.append(separator + "M030");
			wr.append(separator + form.formatDate(r.getDataInicial()));
			wr.append(separator + form.formatDate(r.getDataFinal()));
			wr.append(separator + form.formatString(r.getPeriodoApuracao()));	
			wr.append(separator + endOfRegister);
			
			cont.soma1("M030");
			
			// The order of these five calls fixes the order of child lines under each period; a
			// null child list writes nothing.
			writterRegisterM300(r.getRegistrosM300(), wr, cont);
			writterRegisterM350(r.getRegistrosM350(), wr, cont);
			writterRegisterM410(r.getRegistrosM410(), wr, cont);
			writterRegisterM500(r.getRegistrosM500(), wr, cont);
			writterRegisterM510(r.getRegistrosM510(), wr, cont);
			
			
		}
	}
	
	/**
	 * Writes M300 lines, each followed by its M305, M310 and M312 children; a null list writes
	 * nothing.
	 */
	public void writterRegisterM300(List<RegM300> registrosM300, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM300 != null) {
			
			for (RegM300 r : registrosM300) {		
			
				wr.append(separator + "M300");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());	
				wr.append(separator + r.getTipoLancamento());		
				// getIndRelacao is dereferenced, so each M300 needs a non-null value here.
				wr.append(separator + r.getIndRelacao().toString());
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + r.getHistorico());
				wr.append(separator + endOfRegister);
				
				cont.soma1("M300");
				
				// Children are written right after their parent line and before the next M300, so
				// each group stays together.
				writterRegisterM305(r.getRegistrosM305(), wr, cont);
				writterRegisterM310(r.getRegistrosM310(), wr, cont);
				writterRegisterM312(r.getRegistrosM312(), wr, cont);
				
						
			}
		}
	}
	
	/**
	 * Writes one M305 line per entry: account code, amount and indicator field, in that order.
	 */
	public void writterRegisterM305(List<RegM305> registrosM305, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM305 != null) {
			
			for (RegM305 r : registrosM305) {		
			
				wr.append(separator + "M305");
				wr.append(separator + r.getCodigoConta());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + r.getIndicadorDebCred());	
				wr.append(separator + endOfRegister);
				
				cont.soma1("M305");
			
			}
		}
	}
	
	/**
	 * Same three-field layout as M305, written under the M310 code.
	 */
	public void writterRegisterM310(List<RegM310> registrosM310, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM310 != null) {
			
			for (RegM310 r : registrosM310) {		
			
				wr.append(separator + "M310");
				wr.append(separator + r.getCodigoConta());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + r.getIndicadorDebCred());	
				wr.append(separator + endOfRegister);
			
				cont.soma1("M310");
				
			}
		}
	}
	
	/**
	 * Each M312 line carries a single field, the value from getNrLancamento passed through
	 * formatString with 50.
	 */
	public void writterRegisterM312(List<RegM312> registrosM312, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM312 != null) {
			
			for (RegM312 r : registrosM312) {		
			
				wr.append(separator + "M312");
				wr.append(separator + form.formatString(r.getNrLancamento(), 50));
				wr.append(separator + endOfRegister);
				
				cont.soma1("M312");
				
			}
		}
	}
	
	/**
	 * Mirrors the M300 writer, but passes the history field through formatString with 500 and
	 * writes M355, M360 and M362 children under each line.
	 */
	public void writterRegisterM350(List<RegM350> registrosM350, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM350 != null) {
			
			for (RegM350 r : registrosM350) {		
			
				wr.append(separator + "M350");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());	
				wr.append(separator + r.getTipoLancamento());		
				// Dereferenced like the M300 value, so it must be non-null for each M350.
				wr.append(separator + r.getIndRelacao().toString());
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + form.formatString(r.getHistorico(), 500));
				wr.append(separator + endOfRegister);
				
				cont.soma1("M350");
				
				writterRegisterM355(r.getRegistrosM355(), wr, cont);
				writterRegisterM360(r.getRegistrosM360(), wr, cont);
				writterRegisterM362(r.getRegistrosM362(), wr, cont);
				
						
			}
		}
	}
	
	/**
	 * Same layout as M305, written under the M355 code.
	 */
	public void writterRegisterM355(List<RegM355> registrosM355, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM355 != null) {
			
			for (RegM355 r : registrosM355) {		
			
				wr.append(separator + "M355");
				wr.append(separator + r.getCodigoConta());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + r.getIndicadorDebCred());	
				wr.append(separator + endOfRegister);
				
				cont.soma1("M355");
				
			}
		}
	}
	
	/**
	 * Same layout as M305, written under the M360 code.
	 */
	public void writterRegisterM360(List<RegM360> registrosM360, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM360 != null) {
			
			for (RegM360 r : registrosM360) {		
			
				wr.append(separator + "M360");
				wr.append(separator + r.getCodigoConta());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + r.getIndicadorDebCred());	
				wr.append(separator + endOfRegister);
				
				cont.soma1("M360");
				
			}
		}
	}
	
	/**
	 * Same single-field layout as M312, written under the M362 code.
	 */
	public void writterRegisterM362(List<RegM362> registrosM362, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM362 != null) {
			
			for (RegM362 r : registrosM362) {		
			
				wr.append(separator + "M362");
				wr.append(separator + form.formatString(r.getNrLancamento(), 50));
				wr.append(separator + endOfRegister);
				
				cont.soma1("M362");
				
			}
		}
	}
	
	
	/**
	 * For M410 lines, the account code and the counterpart code are optional and become empty
	 * fields when null; every other field is written as returned.
	 */
	public void writterRegisterM410(List<RegM410> registrosM410, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM410 != null) {
			
			for (RegM410 r : registrosM410) {		
			
				wr.append(separator + "M410");
				
				if (r.getCodigoConta() != null)
					wr.append(separator + r.getCodigoConta());
				else
					wr.append(separator);
				
				wr.append(separator + r.getCodigoTributo());
				wr.append(separator + form.formatNumber(r.getValorLancamento(), 2));	
				wr.append(separator + r.getIndicadorLancamento());		
				
				if (r.getCodigoContraPartida() != null)
					wr.append(separator + r.getCodigoContraPartida());
				else
					wr.append(separator);
					
				wr.append(separator + r.getHistorico());
				wr.append(separator + r.getIndicadorLancamentoAnt());	
				wr.append(separator + endOfRegister);
				
				cont.soma1("M410");
				
			}
		}
	}
	
	/**
	 * Writes the opening balance, the part A and part B amounts and the closing balance, each
	 * amount followed by its own indicator field.
	 */
	public void writterRegisterM500(List<RegM500> registrosM500, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM500 != null) {
			
			for (RegM500 r : registrosM500) {		
			
				wr.append(separator + "M500");
				wr.append(separator + r.getCodigoConta());
				wr.append(separator + r.getCodigoTributo());
				wr.append(separator + form.formatNumber(r.getSaldoInicial(), 2));	
				wr.append(separator + r.getIndicadorSaldoInicial());		
				wr.append(separator + form.formatNumber(r.getValorLancamentoParteA(), 2));
				wr.append(separator + r.getIndicadorLancamentoParteA());
				wr.append(separator + form.formatNumber(r.getValorLancamentoParteB(), 2));	
				wr.append(separator + r.getIndicadorLancamentoParteB());	
				wr.append(separator + form.formatNumber(r.getSaldoFinal(), 2));	
				wr.append(separator + r.getIndicadorSaldoFinal());	
				wr.append(separator + endOfRegister);
				
				cont.soma1("M500");
				
			}
		}
	}
	
	/**
	 * Uses the M500 layout with the account description inserted after the account code; this is
	 * the last child written under each M030.
	 */
	public void writterRegisterM510(List<RegM510> registrosM510, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM510 != null) {
			
			for (RegM510 r : registrosM510) {		
			
				wr.append(separator + "M510");
				wr.append(separator + r.getCodigoConta());
				wr.append(separator + r.getDescricaoConta());
				wr.append(separator + r.getCodigoTributo());
				wr.append(separator + form.formatNumber(r.getSaldoInicial(), 2));	
				wr.append(separator + r.getIndicadorSaldoInicial());		
				wr.append(separator + form.formatNumber(r.getValorLancamentoParteA(), 2));
				wr.append(separator + r.getIndicadorLancamentoParteA());
				wr.append(separator + form.formatNumber(r.getValorLancamentoParteB(), 2));	
				wr.append(separator + r.getIndicadorLancamentoParteB());	
				wr.append(separator + form.formatNumber(r.getSaldoFinal(), 2));	
				wr.append(separator + r.getIndicadorSaldoFinal());	
				wr.append(separator + endOfRegister);
				
				cont.soma1("M510");
				
			}
		}
	}
	
}
