/*
 * Writes block Q in the same pipe-delimited, CRLF-terminated layout. Q001 opens the block, Q100
 * writes one line per cash-book entry after sorting the entries by their index, and Q990 closes it
 * with the line count read from the shared ContadorRegistros. Each record is tallied under its
 * code as it is written.
 */
package selverio.service.impl.spedecf.versao008.util.blocoq;

import selverio.model.vo.SecfLivroCaixa;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBlocoQ {	

	private SpedEcfFormat008 form = new SpedEcfFormat008();
	private String endOfRegister = "\r\n";
	private char separator = '|';

	public UtilWritterBlocoQ() {
	}	
	
	//Q001
	public void writterRegisterQ001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		wr.append(separator + "Q001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("Q001");		
	}
	
	//Q990
	public void writterRegisterQ990(PrintWriter wr, ContadorRegistros cont) {
		// Counted before the total is read, so the reported figure reflects this Q990 line too.
		cont.soma1("Q990");		
		wr.append(separator + "Q990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('Q')));
		wr.append(separator + endOfRegister);
	}
	
	//Q100
	public void writterRegisterQ100(List<SecfLivroCaixa> livrosCaixa, PrintWriter wr, ContadorRegistros cont) {
		// Sorting happens in place on the caller's list, so its order after the call follows
		// getIndice; a null list is replaced by an empty one and nothing is written.
		livrosCaixa = ordenarRegistrosQ100(livrosCaixa);
		for (SecfLivroCaixa r : livrosCaixa) {
			wr.append(separator + "Q100");			
			wr.append(separator + form.formatDate(r.getData()));
			wr.append(separator + form.formatString(r.getNrDoc()));
			wr.append(separator + form.formatString(r.getHistorico()));
			// Unlike block P, the amounts use the one-argument formatNumber.
			wr.append(separator + form.formatNumber(r.getValorEntrada()));
			wr.append(separator + form.formatNumber(r.getValorSaida()));
			wr.append(separator + form.formatNumber(r.getSaldoFinal()));
			wr.append(separator + endOfRegister);
			cont.soma1("Q100");			
		}
	}
	
	//ini - ordenar Registros Q100
	private List<SecfLivroCaixa> ordenarRegistrosQ100(List<SecfLivroCaixa> lancamentos){		
		if (lancamentos!=null){
			// Ascending by getIndice, so indices 3, 1, 2 come out 1, 2, 3; every entry needs a
			// non-null index, since Integer.compareTo cannot take null.
			Collections.sort(lancamentos, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					SecfLivroCaixa item1 =  (SecfLivroCaixa) o1;
					SecfLivroCaixa item2 =  (SecfLivroCaixa) o2;
					Integer indice1 = item1.getIndice();
					Integer indice2 = item2.getIndice();
					return indice1.compareTo(indice2);
				}
			});					
		}else{			
			return new ArrayList<SecfLivroCaixa>();
		}	
		return lancamentos;
	}
	//fim - ordenar Registros Q100
}
