/*
 * Writes block N of the same pipe-delimited text file to a PrintWriter and tallies every line by
 * register code in a shared ContadorRegistros. N001 opens the block. N030 writes each period line
 * and, right after it, the period's N500, N600, N610, N620, N630, N650, N660 and N670 records in
 * that fixed order. N990 closes the block with the total read from the counter, so it must come
 * last. The eight child writers share one layout of code, description and formatted value, and
 * each one skips a null list.
 */
package selverio.service.impl.spedecf.versao001.util.blocon;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao002.model.blocon.RegN030;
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
	 * Shared formatter through which the dates, strings and values of every writer pass.
	 */
	private SpedEcfFormat002 form = new SpedEcfFormat002();
	private String endOfRegister = "\r\n";
	private char separator = '|';
	
	/**
	 * For example, blocosDadosInf 1 gives |N001|1| followed by CRLF. A null argument throws on
	 * toString.
	 */
	public void writterRegisterN001(Integer blocosDadosInf, PrintWriter  wr, ContadorRegistros cont){
		
		wr.append(separator + "N001");       
		wr.append(separator + blocosDadosInf.toString());       
		wr.append(separator + endOfRegister);
			
		cont.soma1("N001");		
		
	}
	
	public void writterRegisterN990(PrintWriter  wr, ContadorRegistros cont){
		
		// Counted before the total is read, so the N990 line is already registered when
		// getNrLinhas('N') is called.
		cont.soma1("N990");
		
		wr.append(separator + "N990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('N')));
		wr.append(separator + endOfRegister);		
		
	}
	
	/**
	 * There is no null guard here, so the list must not be null. Each period line is counted and
	 * its children are written right after it.
	 */
	public void writterRegisterN030(List<RegN030> registrosN030, PrintWriter  wr, ContadorRegistros cont){
		
		for (RegN030 regn030 : registrosN030) {
			
			wr.append(separator + "N030");
			wr.append(separator + form.formatDate(regn030.getDataInicial()));
			wr.append(separator + form.formatDate(regn030.getDataFinal()));
			wr.append(separator + form.formatString(regn030.getPeriodoApuracao()));
			wr.append(separator + endOfRegister);			
			
			cont.soma1("N030");
						
			// The order of these calls fixes the order of child record types within each period,
			// and reordering them changes the file layout.
			writterRegisterN500(regn030.getRegistrosN500(), wr, cont);
			writterRegisterN600(regn030.getRegistrosN600(), wr, cont);
			writterRegisterN610(regn030.getRegistrosN610(), wr, cont);
			writterRegisterN620(regn030.getRegistrosN620(), wr, cont);
			writterRegisterN630(regn030.getRegistrosN630(), wr, cont);
			writterRegisterN650(regn030.getRegistrosN650(), wr, cont);
			writterRegisterN660(regn030.getRegistrosN660(), wr, cont);
			writterRegisterN670(regn030.getRegistrosN670(), wr, cont);
						
		}		

	}
	
	/**
	 * Each line has three fields. For example, code, description and value give
	 * |N500|code|description|value| with the value formatted by form using argument 2. Code and
	 * description are written as returned, with no null check.
	 */
	public void writterRegisterN500(List<RegN500> registrosN500, PrintWriter  wr, ContadorRegistros cont){
		
		if (registrosN500!=null){

			for (RegN500 regn500 : registrosN500) {

				wr.append(separator + "N500");       		
				wr.append(separator + regn500.getCodigo());
				wr.append(separator + regn500.getDescricao());	
				wr.append(separator + form.formatNumber(regn500.getValor(), 2));
				wr.append(separator + endOfRegister);			

				cont.soma1("N500");    

			}		

		}
	}
	
	/**
	 * Same layout and counting as N500, with only the register code differing, and this also holds
	 * for N610 through N670.
	 */
	public void writterRegisterN600(List<RegN600> registrosN600, PrintWriter  wr, ContadorRegistros cont){
		
		if (registrosN600!=null){

			for (RegN600 regn600 : registrosN600) {

				wr.append(separator + "N600");       		
				wr.append(separator + regn600.getCodigo());
				wr.append(separator + regn600.getDescricao());	
				wr.append(separator + form.formatNumber(regn600.getValor(), 2));
				wr.append(separator + endOfRegister);			

				cont.soma1("N600");    

			}		

		}
	}
	
	public void writterRegisterN610(List<RegN610> registrosN610, PrintWriter  wr, ContadorRegistros cont){
		
		if (registrosN610!=null){

			for (RegN610 regn610 : registrosN610) {

				wr.append(separator + "N610");       		
				wr.append(separator + regn610.getCodigo());
				wr.append(separator + regn610.getDescricao());	
				wr.append(separator + form.formatNumber(regn610.getValor(), 2));
				wr.append(separator + endOfRegister);			

				cont.soma1("N610");    

			}		

		}
	}
	
	public void writterRegisterN620(List<RegN620> registrosN620, PrintWriter  wr, ContadorRegistros cont){
		
		if (registrosN620!=null){

			for (RegN620 regn620 : registrosN620) {

				wr.append(separator + "N620");       		
				wr.append(separator + regn620.getCodigo());
				wr.append(separator + regn620.getDescricao());	
				wr.append(separator + form.formatNumber(regn620.getValor(), 2));
				wr.append(separator + endOfRegister);			

				cont.soma1("N620");    

			}		

		}
	}
	
	public void writterRegisterN630(List<RegN630> registrosN630, PrintWriter  wr, ContadorRegistros cont){
		
		if (registrosN630!=null){

			for (RegN630 regn630 : registrosN630) {

				wr.append(separator + "N630");       		
				wr.append(separator + regn630.getCodigo());
				wr.append(separator + regn630.getDescricao());	
				wr.append(separator + form.formatNumber(regn630.getValor(), 2));
				wr.append(separator + endOfRegister);			

				cont.soma1("N630");    

			}		

		}
	}
	
	public void writterRegisterN650(List<RegN650> registrosN650, PrintWriter  wr, ContadorRegistros cont){
		
		if (registrosN650!=null){

			for (RegN650 regn650 : registrosN650) {

				wr.append(separator + "N650");       		
				wr.append(separator + regn650.getCodigo());
				wr.append(separator + regn650.getDescricao());	
				wr.append(separator + form.formatNumber(regn650.getValor(), 2));
				wr.append(separator + endOfRegister);			

				cont.soma1("N650");    

			}		

		}
	}
	
	public void writterRegisterN660(List<RegN660> registrosN660, PrintWriter  wr, ContadorRegistros cont){
		
		if (registrosN660!=null){

			for (RegN660 regn660 : registrosN660) {

				wr.append(separator + "N660");       		
				wr.append(separator + regn660.getCodigo());
				wr.append(separator + regn660.getDescricao());	
				wr.append(separator + form.formatNumber(regn660.getValor(), 2));
				wr.append(separator + endOfRegister);			

				cont.soma1("N660");    

			}		

		}
	}
	
	/**
	 * Last child writer called for each period, so its lines are followed by the next N030 line or
	 * by whatever the caller writes next.
	 */
	public void writterRegisterN670(List<RegN670> registrosN670, PrintWriter  wr, ContadorRegistros cont){
		
		if (registrosN670!=null){

			for (RegN670 regn670 : registrosN670) {

				wr.append(separator + "N670");       		
				wr.append(separator + regn670.getCodigo());
				wr.append(separator + regn670.getDescricao());	
				wr.append(separator + form.formatNumber(regn670.getValor(), 2));
				wr.append(separator + endOfRegister);			

				cont.soma1("N670");    

			}		

		}
	}
	
}
