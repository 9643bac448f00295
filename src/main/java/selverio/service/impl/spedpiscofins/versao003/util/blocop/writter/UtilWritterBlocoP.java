/*
 * Writes the lines of block P of a pipe-delimited text to a PrintWriter. Each line is '|' plus the
 * record code, then each field preceded by '|', then a closing '|' and CRLF. Every write method
 * calls soma1 on the ContadorRegistros with its own record code. writterP990 asks that counter for
 * the total of 'P' codes, so it has to run after all other P lines. writterP200 writes its P210
 * child lines right after its own line, and writterP100 returns the summed apurado value to its
 * caller.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocop.writter;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao003.SpedFormat;
import selverio.service.impl.spedpiscofins.versao003.model.ContadorRegistros;
import selverio.service.impl.spedpiscofins.versao006.model.blocop.RegP100;
import selverio.service.impl.spedpiscofins.versao006.model.blocop.RegP200;
import selverio.service.impl.spedpiscofins.versao006.model.blocop.RegP210;

public class UtilWritterBlocoP {

	
	private SpedFormat form = new SpedFormat();
	private String endOfRegister = "\r\n";
	private char separator = '|';
	
	
	/**
	 * Writes the opening line only when data was informed or, without data, when contador equals
	 * nrEmpresas; its field is 0 with data and 1 without. Returns true after writing and otherwise
	 * the flag passed in, so with dadosInformados false, contador 2 and nrEmpresas 3 nothing is
	 * written and flag comes back unchanged.
	 */
	public boolean writerP001(PrintWriter writer, boolean dadosInformados, boolean flag, int contador, int nrEmpresas, ContadorRegistros cont) {
		
		if (dadosInformados || (!dadosInformados && contador == nrEmpresas)) {	
			int dadosInf = dadosInformados? 0 : 1 ;
			writer.append(separator	+ "P001");
			writer.append(separator	+ String.valueOf(dadosInf));
			writer.append(separator	+ endOfRegister);
			cont.soma1("P001");
			flag = true;
		}
		return flag;
	}	
	
	public void writterP010(PrintWriter writer, String cnpj, ContadorRegistros cont){
		writer.append(separator	+ "P010");
		writer.append(separator	+ form.clearString(cnpj));
		writer.append(separator	+ endOfRegister);
		cont.soma1("P010");
	}
	

	/**
	 * Writes one P100 line per item, putting the shared vrReceitaBrutaTotal in the fourth field of
	 * every line, and returns the sum of getValorApurado: items of 10.5 and 4.5 return 15.0, and
	 * an empty list returns 0.
	 */
	public Double writterP100(PrintWriter writer, List<RegP100> registrosP100, ContadorRegistros cont, Double vrReceitaBrutaTotal) {
		Double valorTotalApurado = 0d;
		RegP100 r;
		for (Object item : registrosP100) {
			r = (RegP100) item;
			writer.append(separator	+ "P100");								
			writer.append(separator	+ form.formatDate(r.getDataInicial()));
			writer.append(separator	+ form.formatDate(r.getDataFinal()));
			writer.append(separator	+ form.formatNumber(vrReceitaBrutaTotal));
			writer.append(separator	+ r.getCodAtividadeEconomica());
			writer.append(separator	+ form.formatNumber(r.getValorReceitaBruta()));
			writer.append(separator	+ form.formatNumber(r.getValorExclusao()));					
			writer.append(separator	+ form.formatNumber(r.getValorBaseCalculo()));				
			writer.append(separator	+ form.formatNumber(r.getAliquota(), 4));
			writer.append(separator	+ form.formatNumber(r.getValorApurado()));
			// A null account still writes its separator, giving an empty field so the later fields
			// keep their positions.
			if (r.getContaContabil() != null) {
				writer.append(separator	+ form.formatStringClear(r.getContaContabil()));
			} else {
				writer.append(separator);
			}
			// Adds one more empty field after the account before the line closes.
			writer.append(separator);				
			writer.append(separator	+ endOfRegister);
			cont.soma1("P100");
			valorTotalApurado += r.getValorApurado();
		}
		return valorTotalApurado;
	}
	
	
	public void writterP200(PrintWriter writer, RegP200 r, ContadorRegistros cont){
		writer.append(separator	+ "P200");
		writer.append(separator	+ r.getPeriodoReferencia());
		writer.append(separator	+ form.formatNumber(r.getValorTotalContApurado()));
		writer.append(separator	+ form.formatNumber(r.getValorTotalAjustesReducao()));
		writer.append(separator	+ form.formatNumber(r.getValorTotalAjustesAcrescimo()));
		writer.append(separator	+ form.formatNumber(r.getValorTotalContDev()));
		writer.append(separator	+ r.getCodigoReceita());
		writer.append(separator	+ endOfRegister);
		cont.soma1("P200");
		writterP210(writer, r.getRegistrosP210(), cont);
	}
	
	private void writterP210(PrintWriter writer, List<RegP210> registrosP210, ContadorRegistros cont){
		RegP210 r;
		for (Object item : registrosP210) {
			r = (RegP210) item;
			writer.append(separator	+ "P210");
			writer.append(separator	+ r.getIndicadorAjuste().toString());
			writer.append(separator	+ form.formatNumber(r.getValorAjuste()));
			writer.append(separator	+ r.getCodigoAjuste());
			writer.append(separator	+ r.getNumDoc().toString());
			writer.append(separator	+ r.getDescricaoAjuste());					
			writer.append(separator	+ form.formatDate(r.getDataReferencia()));								
			writer.append(separator	+ endOfRegister);
			cont.soma1("P210");
		}
	}
	
	/**
	 * soma1 runs before the count is read, so the total written includes this P990 line itself.
	 */
	public void writterP990(PrintWriter writer, ContadorRegistros cont) {	
		cont.soma1("P990");
		writer.append(separator	+ "P990");
		writer.append(separator	+ form.formatNumberLong(cont.getNrLinhas('P')));
		writer.append(separator	+ endOfRegister);
	}
	
}
