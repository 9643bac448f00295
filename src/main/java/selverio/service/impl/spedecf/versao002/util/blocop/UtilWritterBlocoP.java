/*
 * Writes the P block of the pipe-delimited text file, using the same line format and counter
 * scheme as the other block writers. P030 drives the block: for each period it writes its own line
 * and then that period's P100, P130, P150, P200, P230, P300, P400 and P500 lines in that fixed
 * order, so child lines sit under their period. P001 must open the block and P990 close it,
 * because P990 writes the 'P' total read from the shared counter. The child methods are public and
 * skip null lists, so they can be called on their own, but lines written that way fall under no
 * period.
 */
package selverio.service.impl.spedecf.versao002.util.blocop;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao002.model.blocop.RegP030;
import selverio.service.impl.spedecf.versao002.model.blocop.RegP100;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao002.model.blocop.RegP150;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;

public class UtilWritterBlocoP {

	private SpedEcfFormat002 form = new SpedEcfFormat002();
	private String endOfRegister = "\r\n";
	private char separator = '|';
	
	/**
	 * blocosDadosInf.toString() needs a non-null value, and the line is counted only after it is
	 * written.
	 */
	public void writterRegisterP001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		wr.append(separator + "P001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("P001");
	}

	public void writterRegisterP990(PrintWriter wr, ContadorRegistros cont) {
		// P990 is counted first, so the total written on this line includes the line itself.
		cont.soma1("P990");
		wr.append(separator + "P990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('P')));
		wr.append(separator + endOfRegister);
	}
	
	/**
	 * The period list is iterated without a null check, so it must not be null; each child list
	 * may be null, and its writer then skips it.
	 */
	public void writterRegisterP030(List<RegP030> registrosP030, PrintWriter wr, ContadorRegistros cont)
	{
		for (RegP030 r: registrosP030)
		{
			wr.append(separator + "P030");
			wr.append(separator + form.formatDate(r.getDataInicial()));
			wr.append(separator + form.formatDate(r.getDataFinal()));
			wr.append(separator + form.formatString(r.getPeriodoApuracao()));
			wr.append(separator + endOfRegister);
			cont.soma1("P030");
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
	
	public void writterRegisterP100(List<RegP100> registrosP100, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosP100!=null){
			for (RegP100 r: registrosP100){
				wr.append(separator + "P100");
				wr.append(separator + r.getCodigoConta());
				// Description, level, nature code and parent account are optional. Each one that
				// is null becomes a bare separator, so the later fields keep fixed positions; a
				// null description turns |P100|1.01|Desc|S| into |P100|1.01||S|.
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
				// Unlike the L100 writer, this one also passes the balance indicators through
				// formatString.
				wr.append(separator + form.formatNumber(r.getSaldoInicial(), 2));
				wr.append(separator + form.formatString(r.getIndicadorSaldoInicial()));
				wr.append(separator + form.formatNumber(r.getSaldoFinal(), 2));
				wr.append(separator + form.formatString(r.getIndicadorSaldoFinal()));
				wr.append(separator + endOfRegister);
				cont.soma1("P100");
			}
		}
	}

	public void writterRegisterP130(List<RegP130> registrosP130, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosP130!=null){
			for (RegP130 r: registrosP130){
				wr.append(separator + "P130");
				// A null description becomes an empty field, which keeps the value as the third
				// field after the code.
				wr.append(separator + r.getCodigo());			
				if (r.getDescricao()!=null)
					wr.append(separator + form.formatString(r.getDescricao()));						
				else
					wr.append(separator);
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("P130");
			}
		}
	}
	
	/**
	 * Same account layout as P100, but a single value and its indicator take the place of the
	 * opening and closing balances.
	 */
	public void writterRegisterP150(List<RegP150> registrosP150, PrintWriter wr, ContadorRegistros cont){
		if (registrosP150!=null){
			for (RegP150 r: registrosP150){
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
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + form.formatString(r.getIndicadorValor()));
				wr.append(separator + endOfRegister);
				cont.soma1("P150");
			}
		}
	}	
	
	/**
	 * P200, P230, P300, P400 and P500 share one shape: code, description and a value with a
	 * precision argument of 2. Unlike P130, the description is always passed to formatString, with
	 * no null branch.
	 */
	public void writterRegisterP200(List<RegP200> registrosP200, PrintWriter wr, ContadorRegistros cont){
		if (registrosP200!=null){
			for (RegP200 r: registrosP200){
				wr.append(separator + "P200");
				wr.append(separator + r.getCodigo());
				wr.append(separator + form.formatString(r.getDescricao()));
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("P200");
			}
		}
	}	
	
	public void writterRegisterP230(List<RegP230> registrosP230, PrintWriter wr, ContadorRegistros cont){
		if (registrosP230!=null){
			for (RegP230 r: registrosP230){
				wr.append(separator + "P230");
				wr.append(separator + r.getCodigo());
				wr.append(separator + form.formatString(r.getDescricao()));
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("P230");
			}
		}	
	}
	
	public void writterRegisterP300(List<RegP300> registrosP300, PrintWriter wr, ContadorRegistros cont){
		if (registrosP300!=null){
			for (RegP300 r: registrosP300){
				wr.append(separator + "P300");
				wr.append(separator + r.getCodigo());
				wr.append(separator + form.formatString(r.getDescricao()));
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("P300");
			}
		}	
	}

	public void writterRegisterP400(List<RegP400> registrosP400, PrintWriter wr, ContadorRegistros cont){
		if (registrosP400!=null){
			for (RegP400 r: registrosP400){
				wr.append(separator + "P400");
				wr.append(separator + r.getCodigo());
				wr.append(separator + form.formatString(r.getDescricao()));
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("P400");
			}
		}	
	}

	/**
	 * P030 writes P500 last for each period, so these lines close each period group before the
	 * next P030 line starts.
	 */
	public void writterRegisterP500(List<RegP500> registrosP500, PrintWriter wr, ContadorRegistros cont){
		if (registrosP500!=null){
			for (RegP500 r: registrosP500){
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
