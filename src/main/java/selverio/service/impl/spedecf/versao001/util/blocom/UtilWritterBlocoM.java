/*
 * Writes block M of a pipe-delimited text file to a PrintWriter, one line per record, and tallies
 * each line by its register code in a shared ContadorRegistros. M001 opens the block and M010
 * writes a flat list. M030 writes each period line and then descends into its M300, M350, M410 and
 * M500 children, and M300 and M350 likewise emit their own children right after each parent line,
 * so every child follows its parent. M990 reads the block total from the counter, so it has to be
 * the last call for the block.
 */
package selverio.service.impl.spedecf.versao001.util.blocom;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao001.model.blocom.RegM010;
import selverio.service.impl.spedecf.versao001.model.blocom.RegM030;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM300;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM305;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM310;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM312;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM350;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM355;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM360;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM362;
import selverio.service.impl.spedecf.versao001.model.blocom.RegM410;
import selverio.service.impl.spedecf.versao001.model.blocom.RegM500;

public class UtilWritterBlocoM {

	
	/**
	 * Formats dates, numbers and strings for every writer, and one instance is reused across all
	 * calls on this object.
	 */
	private SpedEcfFormat002 form = new SpedEcfFormat002();
	/**
	 * Every line ends with a separator followed by CRLF, so a record with fields a and b comes out
	 * as |CODE|a|b| plus CRLF.
	 */
	private String endOfRegister = "\r\n";
	private char separator = '|';
	
	/**
	 * Writes one opening line and then counts it. For example, blocosDadosInf 0 gives |M001|0|
	 * plus CRLF. The argument must not be null, because toString is called on it.
	 */
	public void writterRegisterM001(Integer blocosDadosInf, PrintWriter  wr, ContadorRegistros cont){
		
		wr.append(separator + "M001");       
		wr.append(separator + blocosDadosInf.toString());       
		wr.append(separator + endOfRegister);
			
		cont.soma1("M001");		
		
	}
	
	/**
	 * Must be the last call for block M, since the total read here only covers lines already
	 * counted.
	 */
	public void writterRegisterM990(PrintWriter  wr, ContadorRegistros cont){
		
		// Counting first means the M990 line is already registered when getNrLinhas('M') is read
		// on the next line.
		cont.soma1("M990");
		
		wr.append(separator + "M990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('M')));
		wr.append(separator + endOfRegister);		
		
	}
	
	/**
	 * Unlike the child writers, this loop has no null guard, so the list must not be null. An
	 * empty list writes nothing and counts nothing.
	 */
	public void writterRegisterM010(List<RegM010> registrosM010, PrintWriter  wr, ContadorRegistros cont){
		
		for (RegM010 regm010 : registrosM010) {
			
			wr.append(separator + "M010"); 					  					 
			wr.append(separator + regm010.getCodigoConta());			
			wr.append(separator + regm010.getDescricaoConta());
			wr.append(separator + form.formatDate(regm010.getDataAplicacao()));
			// A null optional field is written as a bare separator, which gives an empty field and
			// keeps every later field in its position. The same pattern repeats for the other
			// checked fields below.
			if (regm010.getCodigoLancOrigem()!=null)				
				wr.append(separator + regm010.getCodigoLancOrigem());			
			else
				wr.append(separator);			
			if (regm010.getDescricaoLancOrigem()!=null)			
				wr.append(separator + regm010.getDescricaoLancOrigem());
			else
				wr.append(separator);			
			if (regm010.getDataLimite()!=null)			
				wr.append(separator + form.formatDate(regm010.getDataLimite()));
			else
				wr.append(separator);			
			wr.append(separator + regm010.getCodigoTributo());
			wr.append(separator + form.formatNumber(regm010.getValorSaldoInicial()));
			wr.append(separator + regm010.getIndicadorSaldoInicial());
			if (regm010.getCnpj()!=null)				
				wr.append(separator + regm010.getCnpj());			
			else
				wr.append(separator);			
			wr.append(separator + endOfRegister);			
			
			cont.soma1("M010");		
			
		}				 		
		
	}
	
	/**
	 * The list must not be null. Each M030 line is counted and then followed directly by its
	 * children, so they stay attached to the period they belong to.
	 */
	public void writterRegisterM030(List<RegM030> registrosM030, PrintWriter  wr, ContadorRegistros cont){
		
		for (RegM030 regm030 : registrosM030) {
			
			wr.append(separator + "M030");
			wr.append(separator + form.formatDate(regm030.getDataInicial()));
			wr.append(separator + form.formatDate(regm030.getDataFinal()));
			wr.append(separator + form.formatString(regm030.getPeriodoApuracao()));
			wr.append(separator + endOfRegister);			
			
			cont.soma1("M030");
						
			// These calls fix the child order within a period as M300, M350, M410, M500. Each
			// callee skips a null list.
			writterRegisterM300(regm030.getRegistrosM300(), wr, cont);
			writterRegisterM350(regm030.getRegistrosM350(), wr, cont);
			writterRegisterM410(regm030.getRegistrosM410(), wr, cont);
			writterRegisterM500(regm030.getRegistrosM500(), wr, cont);
						
		}		

	}
	
	/**
	 * A null list is skipped, so a period with no M300 records writes and counts nothing here.
	 */
	public void writterRegisterM300(List<RegM300> registrosM300, PrintWriter  wr, ContadorRegistros cont){
		
		if (registrosM300!=null){

			for (RegM300 regm300 : registrosM300) {

				wr.append(separator + "M300");       		
				wr.append(separator + regm300.getCodigo());
				wr.append(separator + regm300.getDescricao());
				wr.append(separator + regm300.getTipoLancamento());
				// getIndRelacao must not return null, because toString is called on it. The same
				// holds in M350.
				wr.append(separator + regm300.getIndRelacao().toString());				
				wr.append(separator + form.formatNumber(regm300.getValor(), 2));
				wr.append(separator + regm300.getHistorico());
				wr.append(separator + endOfRegister);			

				cont.soma1("M300");    
				
				// Each M300 line is followed by its own M305, M310 and M312 lines before the next
				// M300 is written.
				writterRegisterM305(regm300.getRegistrosM305(), wr, cont);
				writterRegisterM310(regm300.getRegistrosM310(), wr, cont);
				writterRegisterM312(regm300.getRegistrosM312(), wr, cont);

			}		

		}
	}
	
	public void writterRegisterM305(List<RegM305> registrosM305, PrintWriter  wr, ContadorRegistros cont){
		
		if (registrosM305!=null){

			for (RegM305 regm305 : registrosM305) {

				wr.append(separator + "M305");       		
				wr.append(separator + regm305.getCodigoConta());
				wr.append(separator + form.formatNumber(regm305.getValor(), 2));
				wr.append(separator + regm305.getIndicadorDebCred());				
				wr.append(separator + endOfRegister);			

				cont.soma1("M305");    

			}		

		}
	}
	
	public void writterRegisterM310(List<RegM310> registrosM310, PrintWriter  wr, ContadorRegistros cont){
		
		if (registrosM310!=null){

			for (RegM310 regm310 : registrosM310) {

				wr.append(separator + "M310");       		
				wr.append(separator + regm310.getCodigoConta());
				wr.append(separator + form.formatNumber(regm310.getValor(), 2));
				wr.append(separator + regm310.getIndicadorDebCred());				
				wr.append(separator + endOfRegister);			

				cont.soma1("M310");    

			}		

		}
	}
	
	public void writterRegisterM312(List<RegM312> registrosM312, PrintWriter  wr, ContadorRegistros cont){
		
		if (registrosM312!=null){

			for (RegM312 regm312 : registrosM312) {

				wr.append(separator + "M312");       		
				// The number is passed through formatString with a limit of 50; the exact handling
				// of longer input is decided by SpedEcfFormat002.
				wr.append(separator + form.formatString(regm312.getNrLancamento(), 50));
				wr.append(separator + endOfRegister);			

				cont.soma1("M312");    

			}		

		}
	}
	
	public void writterRegisterM350(List<RegM350> registrosM350, PrintWriter  wr, ContadorRegistros cont){
		
		if (registrosM350!=null){

			for (RegM350 regm350 : registrosM350) {

				wr.append(separator + "M350");       		
				wr.append(separator + regm350.getCodigo());
				wr.append(separator + regm350.getDescricao());
				wr.append(separator + regm350.getTipoLancamento());
				wr.append(separator + regm350.getIndRelacao().toString());				
				wr.append(separator + form.formatNumber(regm350.getValor(), 2));
				// Here the historico passes through formatString with a limit of 500, while M300
				// appends its historico as returned.
				wr.append(separator + form.formatString(regm350.getHistorico(), 500));
				wr.append(separator + endOfRegister);			

				cont.soma1("M350");    
				
				// Each M350 line is followed by its own M355, M360 and M362 lines, in the same way
				// that M300 writes its children.
				writterRegisterM355(regm350.getRegistrosM355(), wr, cont);
				writterRegisterM360(regm350.getRegistrosM360(), wr, cont);
				writterRegisterM362(regm350.getRegistrosM362(), wr, cont);

			}		

		}
	}
	
	public void writterRegisterM355(List<RegM355> registrosM355, PrintWriter  wr, ContadorRegistros cont){
		
		if (registrosM355!=null){

			for (RegM355 regm355 : registrosM355) {

				wr.append(separator + "M355");       		
				wr.append(separator + regm355.getCodigoConta());
				wr.append(separator + form.formatNumber(regm355.getValor(), 2));
				wr.append(separator + regm355.getIndicadorDebCred());				
				wr.append(separator + endOfRegister);			

				cont.soma1("M355");    

			}		

		}
	}
	
	public void writterRegisterM360(List<RegM360> registrosM360, PrintWriter  wr, ContadorRegistros cont){
		
		if (registrosM360!=null){

			for (RegM360 regm360 : registrosM360) {

				wr.append(separator + "M360");       		
				wr.append(separator + regm360.getCodigoConta());
				wr.append(separator + form.formatNumber(regm360.getValor(), 2));
				wr.append(separator + regm360.getIndicadorDebCred());				
				wr.append(separator + endOfRegister);			

				cont.soma1("M360");    

			}		

		}
	}
	
	public void writterRegisterM362(List<RegM362> registrosM362, PrintWriter  wr, ContadorRegistros cont){
		
		if (registrosM362!=null){

			for (RegM362 regm362 : registrosM362) {

				wr.append(separator + "M362");       		
				// Uses the same formatString limit of 50 that M312 applies to its number.
				wr.append(separator + form.formatString(regm362.getNrLancamento(), 50));
				wr.append(separator + endOfRegister);			

				cont.soma1("M362");    

			}		

		}
	}
	
	public void writterRegisterM410(List<RegM410> registrosM410, PrintWriter  wr, ContadorRegistros cont){
		
		if (registrosM410!=null){

			for (RegM410 regm410 : registrosM410) {

				wr.append(separator + "M410"); 
				// Account and counterpart codes may be null and become empty fields. The remaining
				// fields are appended as returned.
				if (regm410.getCodigoConta()!=null)
				  wr.append(separator + regm410.getCodigoConta());
				else
				  wr.append(separator);
				
				wr.append(separator + regm410.getCodigoTributo());
				wr.append(separator + form.formatNumber(regm410.getValorLancamento(), 2));
				wr.append(separator + regm410.getIndicadorLancamento());				
				if (regm410.getCodigoContraPartida()!=null)
				  wr.append(separator + regm410.getCodigoContraPartida());
				else
				  wr.append(separator);
				wr.append(separator + regm410.getHistorico());				
				
				wr.append(separator + regm410.getIndicadorLancamentoAnt());
				wr.append(separator + endOfRegister);			

				cont.soma1("M410");    

			}		

		}
	}
	
	/**
	 * Writes one flat line per record with four value and indicator pairs, the values formatted by
	 * form with argument 2. There are no child records.
	 */
	public void writterRegisterM500(List<RegM500> registrosM500, PrintWriter  wr, ContadorRegistros cont){
		
		if (registrosM500!=null){

			for (RegM500 regm500 : registrosM500) {

				wr.append(separator + "M500"); 					  					 
				wr.append(separator + regm500.getCodigoConta());			
				wr.append(separator + regm500.getCodigoTributo());
				wr.append(separator + form.formatNumber(regm500.getSaldoInicial(), 2));
				wr.append(separator + regm500.getIndicadorSaldoInicial());
				wr.append(separator + form.formatNumber(regm500.getValorLancamentoParteA(), 2));			
				wr.append(separator + regm500.getIndicadorLancamentoParteA());
				wr.append(separator + form.formatNumber(regm500.getValorLancamentoParteB(), 2));	
				wr.append(separator + regm500.getIndicadorLancamentoParteB());
				wr.append(separator + form.formatNumber(regm500.getSaldoFinal(), 2));	
				wr.append(separator + regm500.getIndicadorSaldoFinal());
				wr.append(separator + endOfRegister);			
				
				cont.soma1("M500");	

			}		

		}
	}
	
}
