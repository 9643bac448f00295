/*
 * Writes block K of the ECF text file as pipe-delimited records: each one opens with "|" and the
 * record code, joins its fields with "|", and ends with "|" plus CRLF. Each K030 period is
 * followed at once by its K155 and K355 balance lines. Every record written is tallied in the
 * shared ContadorRegistros. K990 reads those tallies back, so it has to be written after the other
 * K records.
 */
package selverio.service.impl.spedecf.versao012.util.blocok;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK355;

public class UtilWritterBlocoK{
	
	private SpedEcfFormat012 form = new SpedEcfFormat012();
	private String endOfRegister = "\r\n";
	private char separator ='|';	

	public void writterRegisterK001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		wr.append(separator +"K001");
		// blocosDadosInf is written through toString, so it must be non-null.
		wr.append(separator +blocosDadosInf.toString());
		wr.append(separator +endOfRegister);
		cont.soma1("K001");
	}
	
	public void writterRegisterK990(PrintWriter wr, ContadorRegistros cont) {
		// The record is tallied before the block total is read, so the count read below already
		// reflects this K990 line.
		cont.soma1("K990");
		wr.append(separator +"K990");
		wr.append(separator +form.formatNumberLong(cont.getNrLinhas('K')));
		wr.append(separator +endOfRegister);
	}

	public void writterRegisterK030(List<RegK030> registrosK030, PrintWriter wr, ContadorRegistros cont) {		
		for (RegK030 r: registrosK030){
			wr.append(separator +"K030");
			wr.append(separator +form.formatDate(r.getDataInicial()));
			wr.append(separator +form.formatDate(r.getDataFinal()));   
			wr.append(separator +form.formatString(r.getPeriodoApuracao()));  		  			
			wr.append(separator +endOfRegister);
			cont.soma1("K030");
			// Children are written right after their parent period. Both lists must be non-null,
			// and an empty list adds no lines.
			writterRegisterK155(r.getRegistrosK155(), wr, cont);
			writterRegisterK355(r.getRegistrosK355(), wr, cont);
		}
	}
	
	private void writterRegisterK155(List<RegK155> registrosK155, PrintWriter wr, ContadorRegistros cont) {
		for (RegK155 saldo: registrosK155){
			wr.append(separator +"K155");
			wr.append(separator +saldo.getCodConta());  
			// A bare separator leaves the field after the account code empty; K355 writes the same
			// empty field.
			wr.append(separator);  	
			wr.append(separator +form.formatNumber(saldo.getSaldoInicial()));
			wr.append(separator +form.formatString(String.valueOf(saldo.getIndSaldoInicial())));  			
			wr.append(separator +form.formatNumber(saldo.getValorDebito()));
			wr.append(separator +form.formatNumber(saldo.getValorCredito()));
			wr.append(separator +form.formatNumber(saldo.getSaldoFinal()));
			wr.append(separator +form.formatString(String.valueOf(saldo.getIndSaldoFinal())));  		
			wr.append(separator +endOfRegister);
			cont.soma1("K155");
		} 
	}
	
	private void writterRegisterK355(List<RegK355> registrosK355, PrintWriter wr, ContadorRegistros cont) {
		for (RegK355 saldo: registrosK355){
			wr.append(separator +"K355");
			wr.append(separator +saldo.getCodConta());  
			wr.append(separator);  	
			wr.append(separator +form.formatNumber(saldo.getValorAntesEncerramento()));
			wr.append(separator +form.formatString(String.valueOf(saldo.getIndicadorLancamento())));  	
			wr.append(separator +endOfRegister);
			cont.soma1("K355");
		}
	}

}
