/*
 * Writes the M block of an ECF text file as pipe-delimited records, one per line, to a
 * caller-supplied PrintWriter, and counts each written record in a shared ContadorRegistros under
 * its register code. Each record has the same shape: a separator and the code, then each field
 * prefixed by the separator, then a closing separator and CRLF. The M030 writer descends
 * depth-first into its child lists, and the M300 and M350 writers into their own children. M990
 * reads the block tally, so it belongs after M001 and the M010 and M030 writers.
 */
package selverio.service.impl.spedecf.versao004.util.blocom;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.ContadorRegistros;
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
	 * One formatter instance, shared by the writer methods that format dates, numbers and strings.
	 */
	private SpedEcfFormat004 form = new SpedEcfFormat004();

	/**
	 * Every record ends with a separator followed by this CRLF, so each line closes with a
	 * trailing pipe before the break.
	 */
	private String endOfRegister = "\r\n";
	/**
	 * Because the operand on the other side is a String, adding this char produces text, not a
	 * numeric sum.
	 */
	private char separator = '|';

	/**
	 * Opens the block: with blocosDadosInf 0 this writes |M001|0| plus CRLF and counts one M001. A
	 * null argument throws on toString before anything is written.
	 */
	public void writterRegisterM001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		wr.append(separator + "M001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("M001");
	}

	public void writterRegisterM990(PrintWriter wr, ContadorRegistros cont) {
		// Counted before the total is read, so the number written below already includes this
		// closing record's own increment.
		cont.soma1("M990");
		wr.append(separator + "M990");
		// Writes the tally for prefix M held by cont, formatted as a long; records written after
		// this call are not part of the number.
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('M')));
		wr.append(separator + endOfRegister);
	}

	/**
	 * Unlike the child writers, this needs a non-null list, because a for-each over null throws
	 * NullPointerException. An empty list writes and counts nothing.
	 */
	public void writterRegisterM010(List<RegM010> registrosM010, PrintWriter wr, ContadorRegistros cont) {
		for (RegM010 r : registrosM010) {
			wr.append(separator + "M010");
			wr.append(separator + r.getCodigoConta());
			wr.append(separator + r.getDescricaoConta());
			wr.append(separator + form.formatDate(r.getDataAplicacao()));
			// Optional fields write a bare separator when null, which keeps the column position. A
			// null origin code with a present description gives date||description, so later fields
			// stay aligned.
			if (r.getCodigoLancOrigem() != null)
				wr.append(separator + r.getCodigoLancOrigem());
			else
				wr.append(separator);
			if (r.getDescricaoLancOrigem() != null)
				wr.append(separator + r.getDescricaoLancOrigem());
			else
				wr.append(separator);
			if (r.getDataLimite() != null)
				wr.append(separator + form.formatDate(r.getDataLimite()));
			else
				wr.append(separator);
			// Fields from here on are appended without checks, except the CNPJ at the end, which
			// is optional like the ones above.
			wr.append(separator + r.getCodigoTributo());
			wr.append(separator + form.formatNumber(r.getValorSaldoInicial()));
			wr.append(separator + r.getIndicadorSaldoInicial());
			if (r.getCnpj() != null)
				wr.append(separator + r.getCnpj());
			else
				wr.append(separator);
			wr.append(separator + endOfRegister);
			cont.soma1("M010");
		}
	}

	/**
	 * Needs a non-null list, like M010. Each period line is written and counted before its
	 * children, giving the order M030, its M300 group, its M350 group, then its M410 and M500
	 * records.
	 */
	public void writterRegisterM030(List<RegM030> registrosM030, PrintWriter wr, ContadorRegistros cont) {
		for (RegM030 r : registrosM030) {
			wr.append(separator + "M030");
			wr.append(separator + form.formatDate(r.getDataInicial()));
			wr.append(separator + form.formatDate(r.getDataFinal()));
			wr.append(separator + form.formatString(r.getPeriodoApuracao()));
			wr.append(separator + endOfRegister);
			cont.soma1("M030");
			// Each child writer skips a null list, so a period with no entries of a kind writes
			// only its other lines.
			writterRegisterM300(r.getRegistrosM300(), wr, cont);
			writterRegisterM350(r.getRegistrosM350(), wr, cont);
			writterRegisterM410(r.getRegistrosM410(), wr, cont);
			writterRegisterM500(r.getRegistrosM500(), wr, cont);
		}
	}

	/**
	 * Each M300 line is followed at once by its own M305, M310 and M312 lines, before the next
	 * M300.
	 */
	public void writterRegisterM300(List<RegM300> registrosM300, PrintWriter wr, ContadorRegistros cont) {
		if (registrosM300 != null)
			for (RegM300 r : registrosM300) {
				wr.append(separator + "M300");
				wr.append(separator + r.getCodigo());
				wr.append(separator + r.getDescricao());
				wr.append(separator + r.getTipoLancamento());
				wr.append(separator + r.getIndRelacao().toString());
				// Values in the M3xx writers all go through formatNumber with 2.
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + r.getHistorico());
				wr.append(separator + endOfRegister);
				cont.soma1("M300");
				writterRegisterM305(r.getRegistrosM305(), wr, cont);
				writterRegisterM310(r.getRegistrosM310(), wr, cont);
				writterRegisterM312(r.getRegistrosM312(), wr, cont);
			}
	}

	public void writterRegisterM305(List<RegM305> registrosM305, PrintWriter wr, ContadorRegistros cont) {
		if (registrosM305 != null)
			for (RegM305 r : registrosM305) {
				wr.append(separator + "M305");
				wr.append(separator + r.getCodigoConta());
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + r.getIndicadorDebCred());
				wr.append(separator + endOfRegister);
				cont.soma1("M305");
			}
	}

	public void writterRegisterM310(List<RegM310> registrosM310, PrintWriter wr, ContadorRegistros cont) {
		if (registrosM310 != null)
			for (RegM310 r : registrosM310) {
				wr.append(separator + "M310");
				wr.append(separator + r.getCodigoConta());
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + r.getIndicadorDebCred());
				wr.append(separator + endOfRegister);
				cont.soma1("M310");
			}
	}

	public void writterRegisterM312(List<RegM312> registrosM312, PrintWriter wr, ContadorRegistros cont) {
		if (registrosM312 != null)
			for (RegM312 r : registrosM312) {
				wr.append(separator + "M312");
				// The launch number goes through formatString with 50, the same call used for
				// M362.
				wr.append(separator + form.formatString(r.getNrLancamento(), 50));
				wr.append(separator + endOfRegister);
				cont.soma1("M312");
			}
	}

	/**
	 * Same structure as the M300 writer, with children M355, M360 and M362. Unlike M300, historico
	 * goes through formatString with 500 instead of being appended as is.
	 */
	public void writterRegisterM350(List<RegM350> registrosM350, PrintWriter wr, ContadorRegistros cont) {
		if (registrosM350 != null)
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
				writterRegisterM355(r.getRegistrosM355(), wr, cont);
				writterRegisterM360(r.getRegistrosM360(), wr, cont);
				writterRegisterM362(r.getRegistrosM362(), wr, cont);
			}
	}

	public void writterRegisterM355(List<RegM355> registrosM355, PrintWriter wr, ContadorRegistros cont) {
		if (registrosM355 != null)
			for (RegM355 r : registrosM355) {
				wr.append(separator + "M355");
				wr.append(separator + r.getCodigoConta());
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + r.getIndicadorDebCred());
				wr.append(separator + endOfRegister);
				cont.soma1("M355");
			}
	}

	public void writterRegisterM360(List<RegM360> registrosM360, PrintWriter wr, ContadorRegistros cont) {
		if (registrosM360 != null)
			for (RegM360 r : registrosM360) {
				wr.append(separator + "M360");
				wr.append(separator + r.getCodigoConta());
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + r.getIndicadorDebCred());
				wr.append(separator + endOfRegister);
				cont.soma1("M360");
			}
	}

	public void writterRegisterM362(List<RegM362> registrosM362, PrintWriter wr, ContadorRegistros cont) {
		if (registrosM362 != null)
			for (RegM362 r : registrosM362) {
				wr.append(separator + "M362");
				wr.append(separator + form.formatString(r.getNrLancamento(), 50));
				wr.append(separator + endOfRegister);
				cont.soma1("M362");
			}
	}

	/**
	 * Account code and contra-account code are optional and become empty fields when null; the
	 * other fields are appended directly.
	 */
	public void writterRegisterM410(List<RegM410> registrosM410, PrintWriter wr, ContadorRegistros cont) {
		if (registrosM410 != null)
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

	/**
	 * Ten fields per line: account and tax code, then four value-and-indicator pairs (opening
	 * balance, part A, part B, closing balance). Each value is formatted with 2.
	 */
	public void writterRegisterM500(List<RegM500> registrosM500, PrintWriter wr, ContadorRegistros cont) {
		if (registrosM500 != null)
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
				cont.soma1("M500");
			}
	}

}
