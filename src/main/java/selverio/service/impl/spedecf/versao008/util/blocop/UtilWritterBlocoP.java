/*
 * Writes block P of a pipe-delimited text file to a shared PrintWriter, one record per line, each
 * field preceded by '|' and each line closed by '|' plus CRLF. A caller writes P001 first, then
 * the P030 period records, and P990 last. Each P030 pulls its child lists P100 through P500 from
 * the same object and writes them right after its own line. Every record written is tallied in the
 * shared ContadorRegistros under its code, and P990 reads that tally back, so it must come last
 * for its count to cover the block.
 */
package selverio.service.impl.spedecf.versao008.util.blocop;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao008.model.blocop.RegP030;
import selverio.service.impl.spedecf.versao008.model.blocop.RegP100;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao008.model.blocop.RegP150;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;

public class UtilWritterBlocoP {	

	/**
	 * One formatter per writer, used for every date, string and numeric field this class emits.
	 */
	private SpedEcfFormat008 form = new SpedEcfFormat008();
	/**
	 * Every record ends with a separator followed by this CRLF, so each line carries a trailing
	 * pipe before the break.
	 */
	private String endOfRegister = "\r\n";
	/**
	 * Kept as a char, but each append joins it with a String first, so separator + "P001" yields
	 * the text |P001 rather than a numeric sum.
	 */
	private char separator = '|';

	public UtilWritterBlocoP() {
	}	
	
	//P001
	public void writterRegisterP001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		// With blocosDadosInf 1 the record reads |P001|1| then CRLF; the argument must not be null
		// because toString is called on it.
		wr.append(separator + "P001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		// Tallied after writing; the order only matters relative to P990, which reads the tally.
		cont.soma1("P001");		
	}
	
	//P990
	public void writterRegisterP990(PrintWriter wr, ContadorRegistros cont) {
		// Counted before getNrLinhas('P') is read, so the total it reports already reflects this
		// closing P990 record.
		cont.soma1("P990");		
		wr.append(separator + "P990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('P')));
		wr.append(separator + endOfRegister);
	}
	
	//P030
	public void writterRegisterP030(List<RegP030> registrosP030, PrintWriter wr, ContadorRegistros cont) {
		// The list must be non-null because it is iterated directly, unlike the child writers
		// below; an empty list writes nothing.
		for (RegP030 r : registrosP030) {
			wr.append(separator + "P030");
			wr.append(separator + form.formatDate(r.getDataInicial()));
			wr.append(separator + form.formatDate(r.getDataFinal()));
			wr.append(separator + form.formatString(r.getPeriodoApuracao()));
			wr.append(separator + endOfRegister);
			cont.soma1("P030");
			// Children follow their parent P030 immediately and in this fixed order, so each
			// period's detail lines stay grouped under its own P030; each child writer skips a
			// null list.
			writterRegisterP100(r.getRegistrosP100(), wr, cont);
			writterRegisterP130(r.getRegistrosP130(), wr, cont);
			writterRegisterP150(r.getRegistrosP150(), wr, cont);
			writterRegisterP200(r.getRegistrosP200(), wr, cont);
			writterRegisterP230(r.getRegistrosP230(), wr, cont);
			writterRegisterP300(r.getRegistrosP300(), wr, cont);
			writterRegisterP400(r.getRegistrosP400(), wr, cont);
			writterRegisterP500(r.getRegistrosP500(), wr, cont);
		}
	}
	
	//P100
	public void writterRegisterP100(List<RegP100> registrosP100, PrintWriter wr, ContadorRegistros cont) {
		// A null list writes nothing and leaves the counter untouched.
		if (registrosP100!=null){
			for (RegP100 r : registrosP100) {
				wr.append(separator + "P100");			
				wr.append(separator + r.getCodigoConta());
				// Optional fields write only the separator when null, leaving an empty field so
				// later columns keep their positions, e.g. a null description gives
				// |P100|<code>||...
				if (r.getDescricao()!=null)
					wr.append(separator + form.formatString(r.getDescricao()));
				else
					wr.append(separator);
				wr.append(separator + r.getTipo());
				if (r.getNivel()!=null)				
					wr.append(separator + r.getNivel().toString());
				else
					wr.append(separator);
				if (r.getCodigoNaturezaOperacao()!=null)						
					wr.append(separator + form.formatString(r.getCodigoNaturezaOperacao()));
				else
					wr.append(separator);				
				if (r.getCodigoContaSuperior()!=null)						
					wr.append(separator + form.formatString(r.getCodigoContaSuperior()));
				else
					wr.append(separator);
				// Money fields go through formatNumber with 2 decimal places; the indicator
				// following the opening and the closing balance is formatted as a string with no
				// null branch.
				wr.append(separator + form.formatNumber(r.getSaldoInicial(), 2));
				wr.append(separator + form.formatString(r.getIndicadorSaldoInicial()));
				wr.append(separator + form.formatNumber(r.getValorDebitos(), 2));
				wr.append(separator + form.formatNumber(r.getValorCreditos(), 2));
				wr.append(separator + form.formatNumber(r.getSaldoFinal(), 2));
				wr.append(separator + form.formatString(r.getIndicadorSaldoFinal()));
				wr.append(separator + endOfRegister);		
				// One tally per P100 line, which feeds the P990 count.
				cont.soma1("P100");				
			}
		}
	}
	
	//P130
	public void writterRegisterP130(List<RegP130> registrosP130, PrintWriter wr, ContadorRegistros cont) {
		// A null list writes nothing.
		if (registrosP130!=null){
			for (RegP130 r : registrosP130) {
				wr.append(separator + "P130");			
				wr.append(separator + r.getCodigo());
				if (r.getDescricao()!=null)
					wr.append(separator + form.formatString(r.getDescricao()));
				else
					wr.append(separator);
				// Only the description is optional here; the value always uses the two-decimal
				// format.
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);	
				cont.soma1("P130");
			}
		}
	}
	
	//P150
	public void writterRegisterP150(List<RegP150> registrosP150, PrintWriter wr, ContadorRegistros cont) {
		// A null list writes nothing.
		if (registrosP150!=null){
			for (RegP150 r : registrosP150) {
				wr.append(separator + "P150");			
				wr.append(separator + r.getCodigoConta());
				if (r.getDescricao()!=null)
					wr.append(separator + form.formatString(r.getDescricao()));
				else
					wr.append(separator);
				wr.append(separator + r.getTipo());
				if (r.getNivel()!=null)				
					wr.append(separator + r.getNivel().toString());
				else
					wr.append(separator);
				if (r.getCodigoNaturezaOperacao()!=null)						
					wr.append(separator + form.formatString(r.getCodigoNaturezaOperacao()));
				else
					wr.append(separator);				
				if (r.getCodigoContaSuperior()!=null)						
					wr.append(separator + form.formatString(r.getCodigoContaSuperior()));
				else
					wr.append(separator);
				// Same layout as P100 up to the parent-account column, then a single value and its
				// indicator instead of the opening, debit, credit and closing set.
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + form.formatString(r.getIndicadorValor()));
				wr.append(separator + endOfRegister);
				cont.soma1("P150");
			}
		}
	}
	
	//P200
	public void writterRegisterP200(List<RegP200> registrosP200, PrintWriter wr, ContadorRegistros cont) {
		// A null list writes nothing.
		if (registrosP200!=null){
			for (RegP200 r : registrosP200) {
				wr.append(separator + "P200");			
				wr.append(separator + r.getCodigo());
				// Unlike P130, the description has no null branch and always goes through
				// formatString.
				wr.append(separator + form.formatString(r.getDescricao()));
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);	
				cont.soma1("P200");				
			}
		}
	}
	
	//P230
	public void writterRegisterP230(List<RegP230> registrosP230, PrintWriter wr, ContadorRegistros cont) {
		if (registrosP230!=null){
			for (RegP230 r : registrosP230) {
				// Same code, description, value layout as P200.
				wr.append(separator + "P230");			
				wr.append(separator + r.getCodigo());
				wr.append(separator + form.formatString(r.getDescricao()));
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);		
				cont.soma1("P230");
			}
		}
	}
	
	//P300
	public void writterRegisterP300(List<RegP300> registrosP300, PrintWriter wr, ContadorRegistros cont) {
		if (registrosP300!=null){
			for (RegP300 r : registrosP300) {
				// Same code, description, value layout as P200.
				wr.append(separator + "P300");			
				wr.append(separator + r.getCodigo());
				wr.append(separator + form.formatString(r.getDescricao()));
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);				
				cont.soma1("P300");
			}
		}
	}
	
	//P400
	public void writterRegisterP400(List<RegP400> registrosP400, PrintWriter wr, ContadorRegistros cont) {
		if (registrosP400!=null){
			for (RegP400 r : registrosP400) {
				// Same code, description, value layout as P200.
				wr.append(separator + "P400");			
				wr.append(separator + r.getCodigo());
				wr.append(separator + form.formatString(r.getDescricao()));
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);				
				cont.soma1("P400");		
			}
		}
	}
	
	//P500
	public void writterRegisterP500(List<RegP500> registrosP500, PrintWriter wr, ContadorRegistros cont) {
		if (registrosP500!=null){
			for (RegP500 r : registrosP500) {
				// Same code, description, value layout as P200; the last child written under each
				// P030.
				wr.append(separator + "P500");			
				wr.append(separator + r.getCodigo());
				wr.append(separator + form.formatString(r.getDescricao()));
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);				
				cont.soma1("P500");				
			}
		}
	}
}
