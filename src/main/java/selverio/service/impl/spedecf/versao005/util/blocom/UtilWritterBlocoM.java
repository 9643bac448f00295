/*
 * Writes the M block of a pipe-delimited text file to a PrintWriter, one line per record object.
 * Every line starts with the separator and the record tag, adds each field with its own leading
 * separator, and ends with a separator plus CRLF, so a line reads like |M305|a|b|c|\r\n. Each
 * written line is reported to the shared ContadorRegistros under its tag, and writterRegisterM990
 * reads that counter to write the block total. Parent writers call their child writers right after
 * their own line, so the nesting of the objects becomes the order of lines in the output.
 */
package selverio.service.impl.spedecf.versao005.util.blocom;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
import selverio.service.impl.spedecf.versao005.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao005.model.blocom.RegM010;
import selverio.service.impl.spedecf.versao005.model.blocom.RegM030;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM300;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM305;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM310;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM312;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM350;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM355;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM360;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM362;
import selverio.service.impl.spedecf.versao005.model.blocom.RegM410;
import selverio.service.impl.spedecf.versao005.model.blocom.RegM500;

public class UtilWritterBlocoM {

	/**
	 * One formatter shared by every method for dates, numbers and strings; the writer and counter
	 * come in as arguments, so the instance keeps no per-file state.
	 */
	private SpedEcfFormat005 form = new SpedEcfFormat005();
	/**
	 * Appended after a final separator, so every record ends with a trailing pipe followed by CR
	 * and LF.
	 */
	private String endOfRegister = "\r\n";
	private char separator = '|';	
	
	/**
	 * Opening line of the block: with blocosDadosInf = 0 it writes |M001|0|\r\n. A null argument
	 * throws NullPointerException from toString before anything is written.
	 */
	public void writterRegisterM001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		wr.append(separator + "M001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("M001");
	}
	
	/**
	 * Closing line of the block. The counter is bumped for M990 before getNrLinhas('M') is read,
	 * so the reported total can include this line itself; moving soma1 below the read would change
	 * the number written.
	 */
	public void writterRegisterM990(PrintWriter wr, ContadorRegistros cont) {
		cont.soma1("M990");
		wr.append(separator + "M990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('M')));
		wr.append(separator + endOfRegister);
	}
	
	/**
	 * The list is iterated without a null check, so a null list throws NullPointerException,
	 * unlike the child writers below; an empty list writes nothing.
	 */
	public void writterRegisterM010(List<RegM010> registrosM010, PrintWriter wr, ContadorRegistros cont) {
		for (RegM010 r: registrosM010) {
			wr.append(separator + "M010");
				wr.append(separator + r.getCodigoConta());
				wr.append(separator + r.getDescricaoConta());
				wr.append(separator + form.formatDate(r.getDataAplicacao()));
				// Optional fields write a bare separator when null, which keeps the number of
				// fields and the position of every later field fixed.
				if (r.getCodigoLancOrigem() != null)
					wr.append(separator + r.getCodigoLancOrigem());
				else
					wr.append(separator);
				// The limit date is formatted only when present; otherwise it becomes an empty
				// slot.
				if (r.getDataLimite() != null)
					wr.append(separator + form.formatDate(r.getDataLimite()));
				else
					wr.append(separator);
				wr.append(separator + r.getCodigoTributo());
				wr.append(separator + form.formatNumber(r.getValorSaldoInicial()));
				wr.append(separator + r.getIndicadorSaldoInicial());			
				// Last data field; when absent it still leaves an empty slot before the
				// terminator.
				if (r.getCnpj() != null)
					wr.append(separator + r.getCnpj());
				else
					wr.append(separator);
				wr.append(separator + endOfRegister);
			// Counted once per record, after its line is complete.
			cont.soma1("M010");
		}
	}
	
	/**
	 * Each period line is followed by all of its child records, in the order M300, M350, M410,
	 * M500, before the next period starts. The parent is counted before its children, so the
	 * counter calls follow the output order. A null list throws NullPointerException, as in
	 * writterRegisterM010.
	 */
	public void writterRegisterM030(List<RegM030> registrosM030,
			PrintWriter wr, ContadorRegistros cont) {
		for (RegM030 r : registrosM030) {
			wr.append(separator + "M030");
				wr.append(separator + form.formatDate(r.getDataInicial()));
				wr.append(separator + form.formatDate(r.getDataFinal()));
				wr.append(separator + form.formatString(r.getPeriodoApuracao()));
				wr.append(separator + endOfRegister);
			cont.soma1("M030");
			//REGISTROS FILHOS
			writterRegisterM300(r.getRegistrosM300(), wr, cont);
			writterRegisterM350(r.getRegistrosM350(), wr, cont);
			writterRegisterM410(r.getRegistrosM410(), wr, cont);
			writterRegisterM500(r.getRegistrosM500(), wr, cont);
		}
	}
	
	/**
	 * A null list writes nothing. Each M300 line is followed directly by its own M305, M310 and
	 * M312 lines, so detail lines sit under the entry they belong to.
	 */
	public void writterRegisterM300(List<RegM300> registrosM300,
			PrintWriter wr, ContadorRegistros cont) {
		if (registrosM300 != null) {
			for (RegM300 r : registrosM300) {
				wr.append(separator + "M300");
					wr.append(separator + r.getCodigo());
					wr.append(separator + r.getDescricao());
					wr.append(separator + r.getTipoLancamento());
					// toString is called on the relation indicator, so a null value throws
					// NullPointerException after the first fields of this line are already
					// appended.
					wr.append(separator + r.getIndRelacao().toString());
					// The value goes through the two-argument formatNumber with 2, as do the
					// values of the other child writers; M010 uses the one-argument form.
					wr.append(separator + form.formatNumber(r.getValor(), 2));
					wr.append(separator + r.getHistorico());
					wr.append(separator + endOfRegister);
				cont.soma1("M300");
				//REGISTROS FILHOS
				writterRegisterM305(r.getRegistrosM305(), wr, cont);
				writterRegisterM310(r.getRegistrosM310(), wr, cont);
				writterRegisterM312(r.getRegistrosM312(), wr, cont);
			}
		}
	}
	
	/**
	 * Leaf writer with no nested records: three fields per line. The M310, M355 and M360 writers
	 * below use the same layout under their own tags.
	 */
	public void writterRegisterM305(List<RegM305> registrosM305,
			PrintWriter wr, ContadorRegistros cont) {
		if (registrosM305 != null) {
			for (RegM305 r : registrosM305) {
				wr.append(separator + "M305");
					wr.append(separator + r.getCodigoConta());
					wr.append(separator + form.formatNumber(r.getValor(), 2));
					wr.append(separator + r.getIndicadorDebCred());
					wr.append(separator + endOfRegister);
				cont.soma1("M305");
			}
		}
	}
	
	public void writterRegisterM310(List<RegM310> registrosM310,
			PrintWriter wr, ContadorRegistros cont) {
		if (registrosM310 != null) {
			for (RegM310 r : registrosM310) {
				wr.append(separator + "M310");
					wr.append(separator + r.getCodigoConta());
					wr.append(separator + form.formatNumber(r.getValor(), 2));
					wr.append(separator + r.getIndicadorDebCred());
					wr.append(separator + endOfRegister);
				cont.soma1("M310");
			}
		}
	}
	
	/**
	 * One field per line, run through formatString with a second argument of 50; M362 has the same
	 * shape.
	 */
	public void writterRegisterM312(List<RegM312> registrosM312,
			PrintWriter wr, ContadorRegistros cont) {
		if (registrosM312 != null) {
			for (RegM312 r : registrosM312) {
				wr.append(separator + "M312");
					wr.append(separator + form.formatString(r.getNrLancamento(), 50));
					wr.append(separator + endOfRegister);
				cont.soma1("M312");
			}
		}
	}
	
	/**
	 * Mirrors writterRegisterM300, with M355, M360 and M362 as children. Unlike M300, the history
	 * field here goes through formatString, with 500 as the second argument.
	 */
	public void writterRegisterM350(List<RegM350> registrosM350,
			PrintWriter wr, ContadorRegistros cont) {
		if (registrosM350 != null) {
			for (RegM350 r : registrosM350) {
				wr.append(separator + "M350");
					wr.append(separator + r.getCodigo());
					wr.append(separator + r.getDescricao());
					wr.append(separator + r.getTipoLancamento());
					wr.append(separator + r.getIndRelacao().toString());
					wr.append(separator + form.formatNumber(r.getValor(), 2));
					wr.append(separator + form.formatString(r.getHistorico(), 500));
					wr.append(separator + endOfRegister);
				cont.soma1("M350");
				//REGISTROS FILHOS
				writterRegisterM355(r.getRegistrosM355(), wr, cont);
				writterRegisterM360(r.getRegistrosM360(), wr, cont);
				writterRegisterM362(r.getRegistrosM362(), wr, cont);
			}
		}
	}
	
	public void writterRegisterM355(List<RegM355> registrosM355,
			PrintWriter wr, ContadorRegistros cont) {
		if (registrosM355 != null) {
			for (RegM355 r : registrosM355) {
				wr.append(separator + "M355");
					wr.append(separator + r.getCodigoConta());
					wr.append(separator + form.formatNumber(r.getValor(), 2));
					wr.append(separator + r.getIndicadorDebCred());
					wr.append(separator + endOfRegister);
				cont.soma1("M355");
			}
		}
	}
	
	public void writterRegisterM360(List<RegM360> registrosM360,
			PrintWriter wr, ContadorRegistros cont) {
		if (registrosM360 != null) {
			for (RegM360 r : registrosM360) {
				wr.append(separator + "M360");
					wr.append(separator + r.getCodigoConta());
					wr.append(separator + form.formatNumber(r.getValor(), 2));
					wr.append(separator + r.getIndicadorDebCred());
					wr.append(separator + endOfRegister);
				cont.soma1("M360");
			}
		}
	}
	
	public void writterRegisterM362(List<RegM362> registrosM362,
			PrintWriter wr, ContadorRegistros cont) {
		if (registrosM362 != null) {
			for (RegM362 r : registrosM362) {
				wr.append(separator + "M362");
					wr.append(separator + form.formatString(r.getNrLancamento(), 50));
					wr.append(separator + endOfRegister);
				cont.soma1("M362");
			}
		}
	}
	
	/**
	 * The account code and the counterpart code fall back to an empty slot when null, so the seven
	 * data fields stay in their positions.
	 */
	public void writterRegisterM410(List<RegM410> registrosM410,
			PrintWriter wr, ContadorRegistros cont) {
		if (registrosM410 != null) {
			for (RegM410 r : registrosM410) {
				wr.append(separator + "M410");
					if (r.getCodigoConta() != null)
						wr.append(separator + r.getCodigoConta());
					else
						wr.append(separator);
					wr.append(separator + r.getCodigoTributo());
					wr.append(separator + form.formatNumber(r.getValorLancamento(), 2));
					wr.append(separator + r.getIndicadorLancamento());
					if (r.getCodigoContraPartida() != null)
						wr.append(separator + r.getCodigoContraPartida());
					else
						wr.append(separator);
					wr.append(separator + r.getHistorico());
					wr.append(separator + r.getIndicadorLancamentoAnt());
					wr.append(separator + endOfRegister);
				cont.soma1("M410");
			}
		}
	}
	
	/**
	 * Ten data fields: two code fields, then four pairs of a formatted amount followed by its
	 * indicator.
	 */
	public void writterRegisterM500(List<RegM500> registrosM500,
			PrintWriter wr, ContadorRegistros cont) {
		if (registrosM500 != null) {
			for (RegM500 r : registrosM500) {
				wr.append(separator + "M500");
					wr.append(separator + r.getCodigoConta());
					wr.append(separator + r.getCodigoTributo());
					wr.append(separator + form.formatNumber(r.getSaldoInicial(), 2));
					wr.append(separator + r.getIndicadorSaldoInicial());
					wr.append(separator + form.formatNumber(r.getValorLancamentoParteA(), 2));
					wr.append(separator + r.getIndicadorLancamentoParteA());
					wr.append(separator + form.formatNumber(r.getValorLancamentoParteB(), 2));
					wr.append(separator + r.getIndicadorLancamentoParteB());
					wr.append(separator + form.formatNumber(r.getSaldoFinal(), 2));
					wr.append(separator + r.getIndicadorSaldoFinal());
					wr.append(separator + endOfRegister);
				// Counted per record; this is the last child written for each M030 period.
				cont.soma1("M500");
			}
		}
	}
	
	
}
