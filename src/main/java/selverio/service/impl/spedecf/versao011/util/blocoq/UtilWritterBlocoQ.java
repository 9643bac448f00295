/*
 * Writes the Q records: an opening Q001, one Q100 line per SecfLivroCaixa entry in ascending
 * getIndice order, and a closing Q990. Q990's field is read from the shared counter after Q990
 * itself has been added, and every line uses the pipe-then-CRLF ending.
 */
package selverio.service.impl.spedecf.versao011.util.blocoq;

import selverio.model.vo.SecfLivroCaixa;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBlocoQ {
	
	private SpedEcfFormat011 form = new SpedEcfFormat011();
	private String endOfRegister = "\r\n";
	private char separator = '|';

	public void writterRegisterQ001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont){
		wr.append(separator+"Q001");
		wr.append(separator+blocosDadosInf.toString());
		wr.append(separator+endOfRegister);
		cont.soma1("Q001");
	}
	
	public void writterRegisterQ990(PrintWriter wr, ContadorRegistros cont){
		cont.soma1("Q990");
		wr.append(separator+"Q990");
		wr.append(separator+form.formatNumberLong(cont.getNrLinhas('Q')));
		wr.append(separator+endOfRegister);
	}

	public void writterRegisterQ100(List<SecfLivroCaixa> livrosCaixa, PrintWriter wr, ContadorRegistros cont){
		// Collections.sort works in place, so the caller's list is reordered. A null list is
		// replaced by an empty one, and then no Q100 line is written.
		livrosCaixa = ordenarRegistrosQ100(livrosCaixa);
		
		for(SecfLivroCaixa r: livrosCaixa){
			wr.append(separator+"Q100");
			wr.append(separator+form.formatDate(r.getData()));
			wr.append(separator+form.formatString(r.getNrDoc()));
			wr.append(separator+form.formatString(r.getHistorico()));
			wr.append(separator+form.formatNumber(r.getValorEntrada()));
			wr.append(separator+form.formatNumber(r.getValorSaida()));
			wr.append(separator+form.formatNumber(r.getSaldoFinal()));
			wr.append(separator+endOfRegister);
			cont.soma1("Q100");
		}
	}	
	
	/**
	 * Orders entries by getIndice ascending through Integer.compareTo, so every entry needs a
	 * non-null indice. Collections.sort is stable, so entries with equal indices keep their
	 * original relative order.
	 */
	private List<SecfLivroCaixa> ordenarRegistrosQ100(List<SecfLivroCaixa> lancamentos){
		if(lancamentos != null){
			Collections.sort(lancamentos, new Comparator(){
				public int compare(Object o1, Object o2){
					SecfLivroCaixa item1 = (SecfLivroCaixa) o1;
					SecfLivroCaixa item2 = (SecfLivroCaixa) o2;
					Integer indice1 = item1.getIndice();
					Integer indice2 = item2.getIndice();
					return indice1.compareTo(indice2);
				}
			});
		}else
			return new ArrayList<SecfLivroCaixa>();
		return lancamentos;
	}
	
}
