/*
 * Writes the M block of the ECF text file, one pipe-delimited, CRLF-terminated line per record,
 * and counts each line in the shared ContadorRegistros. M001 opens the block and M990 closes it
 * with the 'M' total. M010 writes account lines. M030 writes each period, then its M300 entries
 * (each followed by its M305, M310 and M312 lines), its M350 entries (each followed by its M355,
 * M360 and M362 lines), and then its M410 and M500 lines. Nesting shows only through write order,
 * so each child must be emitted straight after its parent and before the next sibling, and M990
 * must be written last.
 */
package selverio.service.impl.spedecf.versao003.util.blocom;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao003.SpedEcfFormat003;
import selverio.service.impl.spedecf.versao003.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao003.model.blocom.RegM010;
import selverio.service.impl.spedecf.versao003.model.blocom.RegM030;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM300;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM305;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM310;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM312;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM350;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM355;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM360;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM362;
import selverio.service.impl.spedecf.versao003.model.blocom.RegM410;
import selverio.service.impl.spedecf.versao003.model.blocom.RegM500;

public class UtilWritterBlocoM {

	/**
	 * Shared formatter for the date, number and string fields written by every method here.
	 */
	private SpedEcfFormat003 form = new SpedEcfFormat003();
	/**
	 * CRLF terminator appended after the trailing separator of each record.
	 */
	private String endOfRegister = "\r\n";
	private char separator = '|';
	
	/**
	 * Opening line. blocosDadosInf must be non-null since toString is called on it, and the value
	 * goes out as is, for example |M001|0|.
	 */
	public void writterRegisterM001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont){
		wr.append(separator + "M001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("M001");
	}
	
	public void writterRegisterM990(PrintWriter wr, ContadorRegistros cont){
		// Counted before the total is read, so the closing line's count includes M990 itself.
		cont.soma1("M990");
		wr.append(separator + "M990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('M')));
		wr.append(separator + endOfRegister);
	}
	
	/**
	 * Writes one account line per entry, and the list must be non-null. Origin code, origin
	 * description, limit date and CNPJ are optional: when null, a bare separator is written so
	 * every later column keeps its position. Account code, description, application date, tributo
	 * code and saldo indicator are written unconditionally.
	 */
	public void writterRegisterM010(List<RegM010> registrosM010, PrintWriter wr, ContadorRegistros cont){
		for (RegM010 r : registrosM010) {
			wr.append(separator + "M010");
			wr.append(separator + r.getCodigoConta());
			wr.append(separator + r.getDescricaoConta());
			wr.append(separator + form.formatDate(r.getDataAplicacao()));
			if (r.getCodigoLancOrigem() != null)
				wr.append(separator + r.getCodigoLancOrigem());
			else
				wr.append(separator);
			if (r.getDescricaoLancOrigem() != null)
				wr.append(separator + r.getDescricaoLancOrigem());
			else
				wr.append(separator);
			if (r.getDataLimite() != null)
				wr.append(separator + form.formatDate(r.getDataLimite()));
			else
				wr.append(separator);
			wr.append(separator + r.getCodigoTributo());
			// The initial balance uses the single-argument formatNumber, so its precision is
			// whatever SpedEcfFormat003 defaults to rather than the explicit 2 used by the other
			// writers.
			wr.append(separator + form.formatNumber(r.getValorSaldoInicial()));
			wr.append(separator + r.getIndicadorSaldoInicial());
			
			if (r.getCnpj() != null)
				wr.append(separator + r.getCnpj());
			else
				wr.append(separator);
			
			wr.append(separator + endOfRegister);
			cont.soma1("M010");
		}
	}
	
	/**
	 * Writes each period line, then its children in the fixed order M300, M350, M410, M500. The
	 * list must be non-null, while each child writer accepts a null list and writes nothing.
	 */
	public void writterRegisterM030(List<RegM030> registrosM030, PrintWriter wr, ContadorRegistros cont){
		for (RegM030 r : registrosM030) {
			wr.append(separator + "M030");
			wr.append(separator + form.formatDate(r.getDataInicial()));
			wr.append(separator + form.formatDate(r.getDataFinal()));
			wr.append(separator + form.formatString(r.getPeriodoApuracao()));
			wr.append(separator + endOfRegister);
			cont.soma1("M030");
			
			writterRegisterM300(r.getRegistrosM300(), wr, cont);
			writterRegisterM350(r.getRegistrosM350(), wr, cont);
			writterRegisterM410(r.getRegistrosM410(), wr, cont);
			writterRegisterM500(r.getRegistrosM500(), wr, cont);
			
		}
	}
	
	/**
	 * Each M300 line carries code, description, entry type, relation indicator, two-decimal value
	 * and historico. Its M305, M310 and M312 lines follow immediately. getIndRelacao is
	 * dereferenced with toString, so it must be set on every entry.
	 */
	public void writterRegisterM300(List<RegM300> registrosM300, PrintWriter wr, ContadorRegistros cont){
		if(registrosM300!=null){
			for (RegM300 r : registrosM300) {
				wr.append(separator + "M300");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + r.getTipoLancamento());
				wr.append(separator + r.getIndRelacao().toString());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + r.getHistorico());
				wr.append(separator + endOfRegister);
				cont.soma1("M300");
				
				// The child writers run inside the loop so they stay grouped under their own
				// parent line, in the order M305, M310, M312.
				writterRegisterM305(r.getRegistrosM305(), wr, cont);
				writterRegisterM310(r.getRegistrosM310(), wr, cont);
				writterRegisterM312(r.getRegistrosM312(), wr, cont);
			}
		}
	}
	
	/**
	 * Writes account code, two-decimal value and indicator for each entry under the current M300.
	 * A null list writes nothing.
	 */
	public void writterRegisterM305(List<RegM305> registrosM305, PrintWriter wr, ContadorRegistros cont){
		if(registrosM305!=null){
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
	 * Same layout as M305, under the tag M310.
	 */
	public void writterRegisterM310(List<RegM310> registrosM310, PrintWriter wr, ContadorRegistros cont){
		if(registrosM310!=null){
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
	 * Writes one line per entry holding only the launch number, passed through formatString with a
	 * length argument of 50.
	 */
	public void writterRegisterM312(List<RegM312> registrosM312, PrintWriter wr, ContadorRegistros cont){
		if(registrosM312!=null){
			for (RegM312 r : registrosM312) {
				wr.append(separator + "M312");
				wr.append(separator + form.formatString(r.getNrLancamento(), 50));
				wr.append(separator + endOfRegister);
				cont.soma1("M312");
			}
		}
	}
	
	/**
	 * Same field layout as M300, except that historico goes through formatString with a length
	 * argument of 500. Each entry's M355, M360 and M362 lines follow it directly, and
	 * getIndRelacao must be non-null here too.
	 */
	public void writterRegisterM350(List<RegM350> registrosM350, PrintWriter wr, ContadorRegistros cont){
		if(registrosM350!=null){
			for (RegM350 r : registrosM350) {
				wr.append(separator + "M350");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + r.getTipoLancamento());
				wr.append(separator + r.getIndRelacao().toString());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + form.formatString(r.getHistorico(),500));
				wr.append(separator + endOfRegister);
				cont.soma1("M350");
				
				writterRegisterM355(r.getRegistrosM355(), wr, cont);
				writterRegisterM360(r.getRegistrosM360(), wr, cont);
				writterRegisterM362(r.getRegistrosM362(), wr, cont);
			}
		}
	}
	
	/**
	 * Same layout as M305, under the tag M355 and attached to the current M350 line.
	 */
	public void writterRegisterM355(List<RegM355> registrosM355, PrintWriter wr, ContadorRegistros cont){
		if(registrosM355!=null){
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
	 * Same layout as M305, under the tag M360.
	 */
	public void writterRegisterM360(List<RegM360> registrosM360, PrintWriter wr, ContadorRegistros cont){
		if(registrosM360!=null){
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
	 * Same layout as M312, including the length argument of 50, under the tag M362.
	 */
	public void writterRegisterM362(List<RegM362> registrosM362, PrintWriter wr, ContadorRegistros cont){
		if(registrosM362!=null){
			for (RegM362 r : registrosM362) {
				wr.append(separator + "M362");
				wr.append(separator + form.formatString(r.getNrLancamento(), 50));
				wr.append(separator + endOfRegister);
				cont.soma1("M362");
			}
		}
	}
	
	/**
	 * Writes one line per entry. Account code and counterpart code are optional and produce an
	 * empty field when null. Tributo code, the two-decimal launch value, indicator, historico and
	 * the earlier-launch indicator are written as returned.
	 */
	public void writterRegisterM410(List<RegM410> registrosM410, PrintWriter wr, ContadorRegistros cont){
		if(registrosM410!=null){
			for (RegM410 r : registrosM410) {
				wr.append(separator + "M410");
				if(r.getCodigoConta()!=null)
					wr.append(separator + r.getCodigoConta());
				else
					wr.append(separator);
				wr.append(separator + r.getCodigoTributo());
				wr.append(separator + form.formatNumber(r.getValorLancamento(),2));
				wr.append(separator + r.getIndicadorLancamento());
				if(r.getCodigoContraPartida()!=null)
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
	 * Writes balance lines. The initial balance, Part A launch, Part B launch and final balance
	 * are each formatted with two decimals, and each is followed by its own indicator field,
	 * giving eight value and indicator columns after account and tributo codes.
	 */
	public void writterRegisterM500(List<RegM500> registrosM500, PrintWriter wr, ContadorRegistros cont){
		if(registrosM500!=null){
			for (RegM500 r : registrosM500) {
				wr.append(separator + "M500");
				wr.append(separator + r.getCodigoConta());
				wr.append(separator + r.getCodigoTributo());
				wr.append(separator + form.formatNumber(r.getSaldoInicial(),2));
				wr.append(separator + r.getIndicadorSaldoInicial());
				wr.append(separator + form.formatNumber(r.getValorLancamentoParteA(),2));
				wr.append(separator + r.getIndicadorLancamentoParteA());
				wr.append(separator + form.formatNumber(r.getValorLancamentoParteB(),2));
				wr.append(separator + r.getIndicadorLancamentoParteB());
				wr.append(separator + form.formatNumber(r.getSaldoFinal(),2));
				wr.append(separator + r.getIndicadorSaldoFinal());
				wr.append(separator + endOfRegister);
				cont.soma1("M500");
			}
		}
	}
}
