/*
 * Writes block U as pipe-delimited lines: each line starts with '|', ends with '|' and is
 * terminated by CRLF. Every line written is counted in ContadorRegistros under its register name.
 * Callers are expected to write U001 first, then U030, then U990 last. writterRegisterU030 writes
 * the U100 children straight after each U030 line. U990 reads the block's line total from the
 * counter.
 */
package selverio.service.impl.spedecf.versao004.util.blocou;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU100;

public class UtilWritterBlocoU {
	
	private SpedEcfFormat004 form 	   = new SpedEcfFormat004();
	private String endOfRegister 	   = "\r\n";
	private char   separator 		   = '|';	
	
	/**
	 * blocosDadosInf must be non-null because toString is called on it. For example, 0 yields the
	 * line |U001|0|.
	 */
	public void writterRegisterU001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont){
		wr.append(separator+"U001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator+endOfRegister);
		cont.soma1("U001");			
	}
	
	public void writterRegisterU990(PrintWriter wr, ContadorRegistros cont){
		// soma1 runs before getNrLinhas, so the total read afterwards can include this closing
		// U990 line.
		cont.soma1("U990");
		wr.append(separator+"U990");
		wr.append(separator+form.formatNumberLong(cont.getNrLinhas('U')));
		wr.append(separator+endOfRegister);
	}
	
	public void writterRegisterU030(List<RegU030>  registrosU030, PrintWriter wr, ContadorRegistros cont){
		for(RegU030 r : registrosU030){
			wr.append(separator+"U030");
			wr.append(separator + form.formatDate(r.getDataInicial()));
			wr.append(separator + form.formatDate(r.getDataFinal()));
			wr.append(separator + form.formatString(r.getPeriodoApuracao()));
			wr.append(separator +endOfRegister);
			cont.soma1("U030");			
			writterRegisterU100(r.getRegistrosU100(), wr, cont);
		}
	}
	
	public void writterRegisterU100(List<RegU100> registrosU100, PrintWriter wr, ContadorRegistros cont){
		// A null U100 list writes nothing. A null nivel, natureza or conta superior still writes a
		// bare separator, so every U100 line keeps the same number of fields.
		if(registrosU100!=null) 
			for(RegU100 r : registrosU100){
				wr.append(separator+"U100");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + r.getTipo());
				if(r.getNivel()!=null)
					wr.append(separator + r.getNivel().toString());
				else
					wr.append(separator);
				if(r.getCodigoNatureza()!=null)
					wr.append(separator + r.getCodigoNatureza());
				else
					wr.append(separator);
				if(r.getCodigoContaSuperior()!=null)
					wr.append(separator + r.getCodigoContaSuperior());
				else
					wr.append(separator);
				// Both balances go through formatNumber with two decimals. Each balance's
				// indicator is appended as it is.
				wr.append(separator + form.formatNumber(r.getSaldoInicial(),2));
				wr.append(separator + r.getIndicadorSaldoInicial());
				wr.append(separator + form.formatNumber(r.getSaldoFinal(),2));
				wr.append(separator + r.getIndicadorSaldoFinal());
				wr.append(separator+endOfRegister);
				cont.soma1("U100");				
			}				
	}
}
