/*
 * Writes the M block of a pipe-delimited record file to a PrintWriter, one text line per record,
 * and counts every written record in a shared ContadorRegistros keyed by record code. Each line
 * starts with '|' and the record code, puts '|' before each field, and ends with "|\r\n". M030
 * writes its child lists right after each of its own lines, and M300 and M350 do the same for
 * their children, so the nesting in the output follows the call order. M990 reads the tally that
 * the other methods build up, so its total is complete only when it is called after them.
 */
package selverio.service.impl.spedecf.versao008.util.blocom;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM010;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM030;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM300;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM305;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM310;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM312;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM350;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM355;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM360;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM362;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM410;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM500;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM510;

public class UtilWritterBlocoM {

	/**
	 * One formatter instance serves all methods of this writer for date, number and string fields.
	 */
	private SpedEcfFormat008 form = new SpedEcfFormat008();
	/**
	 * It is always appended as separator + endOfRegister, so every line closes with a trailing '|'
	 * before the CRLF.
	 */
	private String endOfRegister = "\r\n";
	/**
	 * As a char it becomes text only because each use adds it to a String; passed alone,
	 * append(char) writes a bare '|', which marks an empty field.
	 */
	private char separator = '|';

	/**
	 * blocosDadosInf must be non-null because toString() is called on it; with 0 the output is
	 * "|M001|0|\r\n".
	 */
	public void writterRegisterM001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		wr.append(separator + "M001");
		wr.append(separator + blocosDadosInf.toString());

		wr.append(separator + endOfRegister);

		cont.soma1("M001");
	}

	public void writterRegisterM990(PrintWriter wr, ContadorRegistros cont) {
		// The record is counted before the total is read, so the M990 line itself is already in
		// the tally that getNrLinhas('M') returns.
		cont.soma1("M990");
		wr.append(separator + "M990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('M')));
		wr.append(separator + endOfRegister);
	}

	/**
	 * The list must be non-null, because a for-each loop over null throws NullPointerException;
	 * this method has no null guard, while the child writers below have one.
	 */
	public void writterRegisterM010(List<RegM010> registrosM010, PrintWriter wr, ContadorRegistros cont) {
		for(RegM010 r : registrosM010){
			wr.append(separator + "M010");
			wr.append(separator + r.getCodigoConta());
			wr.append(separator + r.getDescricaoConta());
			wr.append(separator + form.formatDate(r.getDataAplicacao()));
			
			// Optional fields are checked because concatenating a null would write the text
			// "null"; a null value writes a bare '|' instead, an empty field that keeps the later
			// columns in place.
			if(r.getCodigoLancOrigem() != null)
				wr.append(separator + r.getCodigoLancOrigem());
			else
				wr.append(separator );
			
			if(r.getDataLimite() != null)
				wr.append(separator + form.formatDate(r.getDataLimite()));
			else
				wr.append(separator );
			
			wr.append(separator + r.getCodigoTributo());
			// Uses the single-argument formatNumber overload, while the child records pass 2 as a
			// second argument.
			wr.append(separator + form.formatNumber(r.getValorSaldoInicial()));
			wr.append(separator + r.getIndicadorSaldoInicial());
			
			if(r.getCnpj() != null)
				wr.append(separator + r.getCnpj());
			else 
				wr.append(separator );
			
			wr.append(separator + endOfRegister);
			
			// Each record is counted once, after its line is written.
			cont.soma1("M010");
		}
	}

	/**
	 * This list also needs to be non-null. Each M030 line is followed at once by all of its
	 * children in the fixed order M300, M350, M410, M500, M510, so reordering these calls changes
	 * the file layout.
	 */
	public void writterRegisterM030(List<RegM030> registrosM030, PrintWriter wr, ContadorRegistros cont) {
		for(RegM030 r : registrosM030){
			wr.append(separator + "M030");
			wr.append(separator + form.formatDate(r.getDataInicial()));
			wr.append(separator + form.formatDate(r.getDataFinal()));
			wr.append(separator + form.formatString(r.getPeriodoApuracao()));
			wr.append(separator + endOfRegister);
			
			cont.soma1("M030");
			
			// Child lists may be null; in that case the called writer writes nothing.
			writterRegisterM300(r.getRegistrosM300(), wr, cont);
			writterRegisterM350(r.getRegistrosM350(),wr,cont);
			writterRegisterM410(r.getRegistrosM410(),wr,cont);
			writterRegisterM500(r.getRegistrosM500(),wr,cont);
			writterRegisterM510(r.getRegistrosM510(),wr,cont);
		}
	}

	/**
	 * Each M300 line is followed right away by that entry's M305, M310 and M312 lines. For
	 * example, one M300 with two M305 children gives M300, M305, M305 before the next M300 begins.
	 */
	public void writterRegisterM300(List<RegM300> registrosM300, PrintWriter wr, ContadorRegistros cont) {
		if(registrosM300 != null){
			for(RegM300 r : registrosM300){
				wr.append(separator + "M300");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + r.getTipoLancamento());
				// getIndRelacao() must be non-null, since toString() is called on it.
				wr.append(separator + r.getIndRelacao().toString());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + r.getHistorico());
				
				wr.append(separator + endOfRegister);
				cont.soma1("M300");
				
				writterRegisterM305(r.getRegistrosM305(), wr, cont);
				writterRegisterM310(r.getRegistrosM310(), wr, cont);
				writterRegisterM312(r.getRegistrosM312(), wr, cont);				
			}
		}
	}

	/**
	 * M305, M310, M355 and M360 share one layout: account code, value formatted with 2 as a second
	 * argument, and the IndicadorDebCred value.
	 */
	public void writterRegisterM305(List<RegM305> registrosM305, PrintWriter wr, ContadorRegistros cont) {
		if(registrosM305 != null){
			for(RegM305 r : registrosM305){
				wr.append(separator + "M305");
				wr.append(separator + r.getCodigoConta());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + r.getIndicadorDebCred());
				
				wr.append(separator + endOfRegister);
				cont.soma1("M305");
			}
		}
	}

	public void writterRegisterM310(List<RegM310> registrosM310, PrintWriter wr, ContadorRegistros cont) {
		if(registrosM310 != null){
			for(RegM310 r : registrosM310){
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
	 * M312 has a single field: the getNrLancamento() value passed through formatString with 50 as
	 * a second argument.
	 */
	public void writterRegisterM312(List<RegM312> registrosM312, PrintWriter wr, ContadorRegistros cont) {
		if(registrosM312 != null){
			for(RegM312 r : registrosM312){
				wr.append(separator + "M312");
				wr.append(separator + form.formatString(r.getNrLancamento(), 50));
				
				wr.append(separator + endOfRegister);
				cont.soma1("M312");
			}
		}
	}

	/**
	 * Follows the M300 pattern, but the history goes through formatString with 500, and M355, M360
	 * and M362 lines follow each entry.
	 */
	public void writterRegisterM350(List<RegM350> registrosM350, PrintWriter wr, ContadorRegistros cont) {
		if(registrosM350 != null){
			for(RegM350 r : registrosM350){
				wr.append(separator + "M350");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + r.getTipoLancamento());
				wr.append(separator + r.getIndRelacao().toString());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + form.formatString(r.getHistorico(), 500));
				
				wr.append(separator + endOfRegister);
				cont.soma1("M350");
				writterRegisterM355(r.getRegistrosM355(), wr, cont);
				writterRegisterM360(r.getRegistrosM360(), wr, cont);
				writterRegisterM362(r.getRegistrosM362(), wr, cont);				
			}
		}
	}

	public void writterRegisterM355(List<RegM355> registrosM355, PrintWriter wr, ContadorRegistros cont) {
		if(registrosM355 != null){
			for(RegM355 r : registrosM355){
				wr.append(separator + "M355");
				wr.append(separator + r.getCodigoConta());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + r.getIndicadorDebCred());
				
				wr.append(separator + endOfRegister);
				cont.soma1("M355");				
			}
		}
	}

	public void writterRegisterM360(List<RegM360> registrosM360, PrintWriter wr, ContadorRegistros cont) {
		if(registrosM360 != null){
			for(RegM360 r : registrosM360){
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
	 * Same single-field layout as M312, nested under each M350 instead of M300.
	 */
	public void writterRegisterM362(List<RegM362> registrosM362, PrintWriter wr, ContadorRegistros cont) {
		if(registrosM362 != null){
			for(RegM362 r : registrosM362){
				wr.append(separator + "M362");
				wr.append(separator + form.formatString(r.getNrLancamento(),50));
				
				wr.append(separator + endOfRegister);
				cont.soma1("M362");				
			}
		}
	}

	/**
	 * Two fields are optional and become an empty field when null: the account code and the
	 * counterpart code. All other fields are written as they come.
	 */
	public void writterRegisterM410(List<RegM410> registrosM410, PrintWriter wr, ContadorRegistros cont) {
		if(registrosM410 != null){
			for(RegM410 r : registrosM410){
				wr.append(separator + "M410");
				
				if(r.getCodigoConta() != null)
					wr.append(separator + r.getCodigoConta());
				else
					wr.append(separator );
				
				wr.append(separator + r.getCodigoTributo());
				wr.append(separator + form.formatNumber(r.getValorLancamento(),2));
				wr.append(separator + r.getIndicadorLancamento());
				
				if(r.getCodigoContraPartida() != null)
					wr.append(separator + r.getCodigoContraPartida());
				else
					wr.append(separator );
				
				wr.append(separator + r.getHistorico());
				wr.append(separator + r.getIndicadorLancamentoAnt());
				
				wr.append(separator + endOfRegister);
				cont.soma1("M410");
			}
		}
	}
	
	/**
	 * Each line has ten fields: account code, tax code, then four value/indicator pairs for the
	 * initial balance, part A, part B and the final balance.
	 */
	public void writterRegisterM500(List<RegM500> registrosM500, PrintWriter wr, ContadorRegistros cont) {
		if(registrosM500 != null){
			for(RegM500 r : registrosM500){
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
	
	/**
	 * Same layout as M500 with a description after the account code, which gives eleven fields.
	 * This is the last child written under each M030.
	 */
	public void writterRegisterM510(List<RegM510> registrosM510, PrintWriter wr, ContadorRegistros cont) {
		if(registrosM510 != null){
			for(RegM510 r : registrosM510){
				wr.append(separator + "M510");
				wr.append(separator + r.getCodigoConta());
				wr.append(separator + r.getDescricaoConta());				
				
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
				cont.soma1("M510");
			}
		}
	}
}
