/*
 * Writes the N block of the ECF text file as pipe-delimited, CRLF-terminated lines and registers
 * each one in the shared ContadorRegistros. N001 opens the block. N030 writes each period followed
 * by its N500, N600, N610, N620, N630, N650, N660 and N670 lines in that order. N990 closes the
 * block with the 'N' line total. All eight child registers share one layout: code, description and
 * a value with two decimals.
 */
package selverio.service.impl.spedecf.versao003.util.blocon;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao003.SpedEcfFormat003;
import selverio.service.impl.spedecf.versao003.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao003.model.blocon.RegN030;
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
	 * Formatter used for the period dates, period string, counts and two-decimal values.
	 */
	private SpedEcfFormat003 form = new SpedEcfFormat003();
	private String endOfRegister = "\r\n";
	private char separator = '|';
	
	/**
	 * Opening line. blocosDadosInf must be non-null because toString is called on it. For example
	 * 1 yields |N001|1| followed by CRLF.
	 */
	public void writterRegisterN001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont){
		wr.append(separator + "N001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("N001");
	}
	
	public void writterRegisterN990(PrintWriter wr, ContadorRegistros cont){
		// The closing line is counted before the total is read, so the number written includes
		// N990 itself. Call it only after every other N line.
		cont.soma1("N990");
		wr.append(separator + "N990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('N')));
		wr.append(separator + endOfRegister);
	}
	
	/**
	 * The period list must be non-null. Each period's child lines are written right after its own
	 * line, since the file has no other marker of which period they belong to.
	 */
	public void writterRegisterN030(List<RegN030> registrosN030, PrintWriter wr, ContadorRegistros cont){
		for (RegN030 r : registrosN030) {
			wr.append(separator + "N030");
			wr.append(separator + form.formatDate(r.getDataInicial()));
			wr.append(separator + form.formatDate(r.getDataFinal()));
			wr.append(separator + form.formatString(r.getPeriodoApuracao()));
			wr.append(separator + endOfRegister);
			cont.soma1("N030");
			
			// Children are written in a fixed order, and each writer skips a null list, so missing
			// groups simply leave no lines.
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
	 * Writes code, description and two-decimal value per entry and counts each line as N500. A
	 * null list writes nothing.
	 */
	public void writterRegisterN500(List<RegN500> registrosN500, PrintWriter wr, ContadorRegistros cont){
		if(registrosN500!=null){
			for (RegN500 r : registrosN500) {
				wr.append(separator + "N500");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + endOfRegister);
				cont.soma1("N500");
			}
		}
	}
	
	/**
	 * Same layout and null handling as N500, under the tag N600.
	 */
	public void writterRegisterN600(List<RegN600> registrosN600, PrintWriter wr, ContadorRegistros cont){
		if(registrosN600!=null){
			for (RegN600 r : registrosN600) {
				wr.append(separator + "N600");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + endOfRegister);
				cont.soma1("N600");
			}
		}
	}
	
	/**
	 * Same layout and null handling as N500, under the tag N610.
	 */
	public void writterRegisterN610(List<RegN610> registrosN610, PrintWriter wr, ContadorRegistros cont){
		if(registrosN610!=null){
			for (RegN610 r : registrosN610) {
				wr.append(separator + "N610");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + endOfRegister);
				cont.soma1("N610");
			}
		}
	}
	
	/**
	 * Same layout and null handling as N500, under the tag N620.
	 */
	public void writterRegisterN620(List<RegN620> registrosN620, PrintWriter wr, ContadorRegistros cont){
		if(registrosN620!=null){
			for (RegN620 r : registrosN620) {
				wr.append(separator + "N620");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + endOfRegister);
				cont.soma1("N620");
			}
		}
	}
	
	/**
	 * Same layout and null handling as N500, under the tag N630.
	 */
	public void writterRegisterN630(List<RegN630> registrosN630, PrintWriter wr, ContadorRegistros cont){
		if(registrosN630!=null){
			for (RegN630 r : registrosN630) {
				wr.append(separator + "N630");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + endOfRegister);
				cont.soma1("N630");
			}
		}
	}
	
	/**
	 * Same layout and null handling as N500, under the tag N650.
	 */
	public void writterRegisterN650(List<RegN650> registrosN650, PrintWriter wr, ContadorRegistros cont){
		if(registrosN650!=null){
			for (RegN650 r : registrosN650) {
				wr.append(separator + "N650");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + endOfRegister);
				cont.soma1("N650");
			}
		}
	}
	
	/**
	 * Same layout and null handling as N500, under the tag N660.
	 */
	public void writterRegisterN660(List<RegN660> registrosN660, PrintWriter wr, ContadorRegistros cont){
		if(registrosN660!=null){
			for (RegN660 r : registrosN660) {
				wr.append(separator + "N660");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + endOfRegister);
				cont.soma1("N660");
			}
		}
	}
	
	/**
	 * Same layout and null handling as N500, under the tag N670, which is the last child written
	 * for each period.
	 */
	public void writterRegisterN670(List<RegN670> registrosN670, PrintWriter wr, ContadorRegistros cont){
		if(registrosN670!=null){
			for (RegN670 r : registrosN670) {
				wr.append(separator + "N670");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + endOfRegister);
				cont.soma1("N670");
			}
		}
	}
	
	
}
