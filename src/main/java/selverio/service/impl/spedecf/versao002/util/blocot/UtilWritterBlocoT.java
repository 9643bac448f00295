/*
 * Writes the T block of the ECF text file as pipe-delimited lines, each opened and closed by '|'
 * and ended with CRLF. T001 opens the block. Each T030 period line is followed at once by its
 * T120, T150, T170 and T181 lines, because write order is the only thing that shows nesting. T990
 * closes the block. Every line is counted in the shared ContadorRegistros, whose 'T' total T990
 * reports, so T990 must come after all other T lines.
 */
package selverio.service.impl.spedecf.versao002.util.blocot;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao002.model.blocot.RegT030;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT120;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT150;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT170;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT181;

public class UtilWritterBlocoT {
	
	private SpedEcfFormat002 form = new SpedEcfFormat002();
	/**
	 * Line terminator appended after the trailing separator of every record.
	 */
	private String endOfRegister = "\r\n";
	private char separator = '|';
	
	/**
	 * Writes the opening line with the indicator passed in: for example 0 gives |T001|0| followed
	 * by CRLF. blocosDadosInf must be non-null because toString is called on it.
	 */
	public void writterRegisterT001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		wr.append(separator + "T001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("T001");
	}

	public void writterRegisterT990(PrintWriter wr, ContadorRegistros cont) {
		// The closing line is counted before the total is read, so the number written includes
		// T990 itself.
		cont.soma1("T990");
		wr.append(separator + "T990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('T')));
		wr.append(separator + endOfRegister);
	}
	
	
	public void writterRegisterT030(List<RegT030> registrosT030, PrintWriter wr, ContadorRegistros cont)
	{
		// The period list is iterated directly, so it must be non-null. Each period's child lines
		// are written right after its own line.
		for (RegT030 r: registrosT030)
		{
			wr.append(separator + "T030");
			wr.append(separator + form.formatDate(r.getDataInicial()));
			wr.append(separator + form.formatDate(r.getDataFinal()));
			wr.append(separator + form.formatString(r.getPeriodoApuracao()));
			wr.append(separator + endOfRegister);
			cont.soma1("T030");
			// Children are written in the fixed order T120, T150, T170, T181. Each callee skips a
			// null list.
			writterRegisterT120(r.getRegistrosT120(), wr, cont);
			writterRegisterT150(r.getRegistrosT150(), wr, cont);
			writterRegisterT170(r.getRegistrosT170(), wr, cont);
			writterRegisterT181(r.getRegistrosT181(), wr, cont);
		}
	}
	
	/**
	 * Writes one line per entry with code, description and value, the value formatted with two
	 * decimals. A null list writes nothing.
	 */
	public void writterRegisterT120(List<RegT120> registrosT120, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosT120!=null){
			for (RegT120 r: registrosT120){
				wr.append(separator + "T120");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + endOfRegister);
				cont.soma1("T120");
			}
		}
	}

	/**
	 * Same layout and null handling as T120, under the tag T150.
	 */
	public void writterRegisterT150(List<RegT150> registrosT150, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosT150!=null){
			for (RegT150 r: registrosT150){
				wr.append(separator + "T150");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + endOfRegister);
				cont.soma1("T150");
			}
		}
	}
	
	/**
	 * Same layout and null handling as T120, under the tag T170.
	 */
	public void writterRegisterT170(List<RegT170> registrosT170, PrintWriter wr, ContadorRegistros cont){

		if (registrosT170!=null){
			for (RegT170 r: registrosT170){
				wr.append(separator + "T170");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + endOfRegister);
				cont.soma1("T170");
			}
		}
	}	
	
	/**
	 * Same layout and null handling as T120, under the tag T181.
	 */
	public void writterRegisterT181(List<RegT181> registrosT181, PrintWriter wr, ContadorRegistros cont){
		if (registrosT181!=null){
			for (RegT181 r: registrosT181){
				wr.append(separator + "T181");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + form.formatNumber(r.getValor(),2));
				wr.append(separator + endOfRegister);
				cont.soma1("T181");
			}
		}
	}	
}
