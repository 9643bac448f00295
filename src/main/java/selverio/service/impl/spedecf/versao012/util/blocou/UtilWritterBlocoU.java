/*
 * Writes block U as pipe-separated text records to a PrintWriter, and counts each record in the
 * shared ContadorRegistros as it goes. The caller runs U001 first, then the U030 periods, and U990
 * last. Each U030 record is followed at once by its own U100 records, so children stay grouped
 * under their parent. Each record ends with a trailing pipe and CRLF.
 */
package selverio.service.impl.spedecf.versao012.util.blocou;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU100;

public class UtilWritterBlocoU {
	
	private SpedEcfFormat012 form = new SpedEcfFormat012();
	private String endOfRegister = "\r\n";
	private char separator = '|';

	/**
	 * Writes the block's opening record, for example blocosDadosInf 0 gives "|U001|0|" plus CRLF.
	 * A null blocosDadosInf throws NullPointerException.
	 */
	public void writterRegisterU001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		wr.append(separator+"U001");
		wr.append(separator+blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("U001");
	}

	public void writterRegisterU990(PrintWriter wr, ContadorRegistros cont) {
		// The counter is incremented before getNrLinhas('U') is read. So if that count covers
		// block U's records, the total written includes this closing U990 line itself.
		cont.soma1("U990");
		wr.append(separator+"U990");
		wr.append(separator+ form.formatNumberLong(cont.getNrLinhas('U')));
		wr.append(separator + endOfRegister);
	}
	
	public void writterRegisterU030(List<RegU030> registrosU030, PrintWriter wr,ContadorRegistros cont){
		for(RegU030 r : registrosU030){
			wr.append(separator+"U030");
			wr.append(separator+form.formatDate(r.getDataInicial()));
			wr.append(separator+form.formatDate(r.getDataFinal()));
			wr.append(separator+form.formatString(r.getPeriodoApuracao()));
			wr.append(separator + endOfRegister);
			cont.soma1("U030");
			// Called inside the loop so every U030's children are written directly after it,
			// before the next period starts.
			writterRegisterU100(r.getRegistrosU100(), wr, cont);
		}
	}

	public void writterRegisterU100(List<RegU100> registrosU100, PrintWriter wr,ContadorRegistros cont){
		// A null child list writes nothing, so a period with no U100 entries produces only its
		// U030 line.
		if (registrosU100 != null) {
			for(RegU100 r : registrosU100){
				wr.append(separator+"U100");
				wr.append(separator+r.getCodigo());
				wr.append(separator+r.getDescricao());
				wr.append(separator+r.getTipo());
				// Optional fields that are null still emit their separator, leaving an empty field
				// such as "||". This keeps later columns in place.
				if (r.getNivel() != null) {
					wr.append(separator+r.getNivel().toString());
				} else {
					wr.append(separator);
				}
				if (r.getCodigoNatureza() != null) {
					wr.append(separator+r.getCodigoNatureza());
				} else {
					wr.append(separator);
				}
				if (r.getCodigoContaSuperior() != null) {
					wr.append(separator+r.getCodigoContaSuperior());
				} else {
					wr.append(separator);
				}
				// Both balances go through formatNumber with two decimal places, and each is
				// followed by its own indicator field.
				wr.append(separator+form.formatNumber(r.getSaldoInicial(),2));
				wr.append(separator+r.getIndicadorSaldoInicial());
				wr.append(separator+form.formatNumber(r.getSaldoFinal(),2));
				wr.append(separator+r.getIndicadorSaldoFinal());
				wr.append(separator + endOfRegister);
				cont.soma1("U100");
			}
		}
	}
	
	
	
}
