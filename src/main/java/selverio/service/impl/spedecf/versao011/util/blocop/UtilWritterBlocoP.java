/*
 * Writes the P records of the output text to a PrintWriter, one line per record, and adds one to
 * the shared ContadorRegistros under each record's code. Each line is the separator followed by
 * the code, then the separator before each field, then the separator and CRLF, so an opening
 * record with value 0 reads |P001|0|\r\n. writterRegisterP030 drives the body: for each period it
 * writes its own line and then the child lists P100 through P500 in a fixed order, so children
 * always follow their period. writterRegisterP990 reads its count from the same counter the
 * earlier calls filled, so it has to come after them and use the same cont. Dates, strings and
 * numbers are formatted by one SpedEcfFormat011 instance held by the writer.
 */
package selverio.service.impl.spedecf.versao011.util.blocop;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao011.model.blocop.RegP030;
import selverio.service.impl.spedecf.versao011.model.blocop.RegP100;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao011.model.blocop.RegP150;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;

public class UtilWritterBlocoP {
	
	private SpedEcfFormat011 form = new SpedEcfFormat011();
	/**
	 * Appended after the final separator, so every record ends with a pipe and then CRLF rather
	 * than with a bare field.
	 */
	private String endOfRegister = "\r\n";
	private char separator = '|';

	/**
	 * blocosDadosInf must be non-null because toString is called on it directly.
	 */
	public void writterRegisterP001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont){
		wr.append(separator+"P001");
		wr.append(separator+blocosDadosInf.toString());
		wr.append(separator+endOfRegister);
		cont.soma1("P001");
	}
	
	/**
	 * Unlike every other writer here, the counter is bumped before the line is built, so
	 * getNrLinhas('P') is read after P990 has already been added to cont.
	 */
	public void writterRegisterP990(PrintWriter wr, ContadorRegistros cont){
		cont.soma1("P990");
		wr.append(separator+"P990");
		wr.append(separator+form.formatNumberLong(cont.getNrLinhas('P')));
		wr.append(separator+endOfRegister);
	}

	/**
	 * registrosP030 is iterated without a null check, so it must be non-null. The child writers
	 * are null-tolerant.
	 */
	public void writterRegisterP030(List<RegP030> registrosP030, PrintWriter wr, ContadorRegistros cont){
		for(RegP030 r: registrosP030){
			wr.append(separator+"P030");
			wr.append(separator+form.formatDate(r.getDataInicial()));
			wr.append(separator+form.formatDate(r.getDataFinal()));
			wr.append(separator+form.formatString(r.getPeriodoApuracao()));
			wr.append(separator+endOfRegister);
			cont.soma1("P030");
				// The fixed order P100, P130, P150, P200, P230, P300, P400, P500 sets the line
				// order under each period. Reordering these calls reorders the file.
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
	
	/**
	 * A null list writes nothing and leaves the counter unchanged.
	 */
	public void writterRegisterP100(List<RegP100> registrosP100, PrintWriter wr, ContadorRegistros cont){
		if(registrosP100 != null){
			for(RegP100 r: registrosP100){
				wr.append(separator+"P100");
				wr.append(separator+r.getCodigoConta());
				// Each optional column that is null still emits a bare separator, so the column
				// count stays fixed. For example, a null description gives two adjacent pipes
				// between the account code and tipo.
				if(r.getDescricao() != null)
					wr.append(separator+form.formatString(r.getDescricao()));
				else
					wr.append(separator);
				wr.append(separator+r.getTipo());
				if(r.getNivel() != null)
					wr.append(separator+r.getNivel().toString());
				else
					wr.append(separator);
				if(r.getCodigoNaturezaOperacao() != null)
					wr.append(separator+form.formatString(r.getCodigoNaturezaOperacao()));
				else
					wr.append(separator);
				if(r.getCodigoContaSuperior() != null)
					wr.append(separator+form.formatString(r.getCodigoContaSuperior()));
				else
					wr.append(separator);
				// The four amounts go through formatNumber with 2 as the second argument, while
				// the two indicators go through formatString.
				wr.append(separator+form.formatNumber(r.getSaldoInicial(), 2));
				wr.append(separator+form.formatString(r.getIndicadorSaldoInicial()));
				wr.append(separator+form.formatNumber(r.getValorDebitos(), 2));
				wr.append(separator+form.formatNumber(r.getValorCreditos(), 2));
				wr.append(separator+form.formatNumber(r.getSaldoFinal(), 2));
				wr.append(separator+form.formatString(r.getIndicadorSaldoFinal()));
				wr.append(separator+endOfRegister);
				cont.soma1("P100");
			}
		}
	}

	/**
	 * Same null-list behaviour as P100. Only the description is optional, and a null one yields an
	 * empty column.
	 */
	public void writterRegisterP130(List<RegP130> registrosP130, PrintWriter wr, ContadorRegistros cont){
		if(registrosP130 != null){
			for(RegP130 r: registrosP130){
				wr.append(separator+"P130");
				wr.append(separator+r.getCodigo());
				if(r.getDescricao() != null)
					wr.append(separator+form.formatString(r.getDescricao()));
				else
					wr.append(separator);
				wr.append(separator+form.formatNumber(r.getValor(), 2));
				wr.append(separator+endOfRegister);
				cont.soma1("P130");
			}
		}
	}
	
	/**
	 * Shares the P100 column handling for the optional description, nivel, natureza and
	 * superior-account fields, but carries one value and one indicator instead of the P100
	 * balances.
	 */
	public void writterRegisterP150(List<RegP150> registrosP150, PrintWriter wr, ContadorRegistros cont){
		if(registrosP150 != null){
			for(RegP150 r: registrosP150){
				wr.append(separator+"P150");
				wr.append(separator+r.getCodigoConta());
				if(r.getDescricao() != null)
					wr.append(separator+form.formatString(r.getDescricao()));
				else
					wr.append(separator);
				wr.append(separator+r.getTipo());
				if(r.getNivel() != null)
					wr.append(separator+r.getNivel().toString());
				else
					wr.append(separator);
				if(r.getCodigoNaturezaOperacao() != null)
					wr.append(separator+form.formatString(r.getCodigoNaturezaOperacao()));
				else
					wr.append(separator);
				if(r.getCodigoContaSuperior() != null)
					wr.append(separator+form.formatString(r.getCodigoContaSuperior()));
				else
					wr.append(separator);
				wr.append(separator+form.formatNumber(r.getValor(), 2));
				wr.append(separator+form.formatString(r.getIndicadorValor()));
				wr.append(separator+endOfRegister);
				cont.soma1("P150");
			}
		}
	}	
	
	/**
	 * P200, P230, P300, P400 and P500 share one layout: code as returned, then formatString on the
	 * description, then formatNumber with 2 on the value. The description has no null branch here.
	 */
	public void writterRegisterP200(List<RegP200> registrosP200, PrintWriter wr, ContadorRegistros cont){
		if(registrosP200 != null){
			for(RegP200 r: registrosP200){
				wr.append(separator+"P200");
				wr.append(separator+r.getCodigo());
				wr.append(separator+form.formatString(r.getDescricao()));
				wr.append(separator+form.formatNumber(r.getValor(), 2));
				wr.append(separator+endOfRegister);
				cont.soma1("P200");
			}
		}
	}	
	
	public void writterRegisterP230(List<RegP230> registrosP230, PrintWriter wr, ContadorRegistros cont){
		if(registrosP230 != null){
			for(RegP230 r: registrosP230){
				wr.append(separator+"P230");
				wr.append(separator+r.getCodigo());
				wr.append(separator+form.formatString(r.getDescricao()));
				wr.append(separator+form.formatNumber(r.getValor(), 2));
				wr.append(separator+endOfRegister);
				cont.soma1("P230");
			}
		}
	}		
	
	/**
	 * Same layout as P200, written under code P300.
	 */
	public void writterRegisterP300(List<RegP300> registrosP300, PrintWriter wr, ContadorRegistros cont){
		if(registrosP300 != null){
			for(RegP300 r: registrosP300){
				wr.append(separator+"P300");
				wr.append(separator+r.getCodigo());
				wr.append(separator+form.formatString(r.getDescricao()));
				wr.append(separator+form.formatNumber(r.getValor(), 2));
				wr.append(separator+endOfRegister);
				cont.soma1("P300");
			}
		}
	}	
	
	/**
	 * Same layout as P200, written under code P400.
	 */
	public void writterRegisterP400(List<RegP400> registrosP400, PrintWriter wr, ContadorRegistros cont){
		if(registrosP400 != null){
			for(RegP400 r: registrosP400){
				wr.append(separator+"P400");
				wr.append(separator+r.getCodigo());
				wr.append(separator+form.formatString(r.getDescricao()));
				wr.append(separator+form.formatNumber(r.getValor(), 2));
				wr.append(separator+endOfRegister);
				cont.soma1("P400");
			}
		}
	}		
	
	/**
	 * Same layout as P200, written under code P500. It is the last child list emitted for each
	 * period.
	 */
	public void writterRegisterP500(List<RegP500> registrosP500, PrintWriter wr, ContadorRegistros cont){
		if(registrosP500 != null){
			for(RegP500 r: registrosP500){
				wr.append(separator+"P500");
				wr.append(separator+r.getCodigo());
				wr.append(separator+form.formatString(r.getDescricao()));
				wr.append(separator+form.formatNumber(r.getValor(), 2));
				wr.append(separator+endOfRegister);
				cont.soma1("P500");
			}
		}
	}	
	
}
