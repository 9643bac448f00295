/*
 * Writes the pipe-delimited lines of block X to a PrintWriter, one line per record model object,
 * and tallies each line in a ContadorRegistros under its record code. Every writer builds its line
 * the same way: a separator and the record code, then a separator before each field value
 * formatted by the shared SpedEcfFormat002, then a trailing separator and CRLF. Parent writers
 * call their child writers right after finishing each parent line: X300 calls X310, X320 calls
 * X330, and X340 calls X350 through X355. Children therefore appear directly beneath their parent.
 * The caller must write X001 first and X990 last, because X990 reads the block's line count from
 * the shared counter.
 */
package selverio.service.impl.spedecf.versao001.util.blocox;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao001.model.blocox.RegX280;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX291;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX292;
import selverio.service.impl.spedecf.versao001.model.blocox.RegX300;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX310;
import selverio.service.impl.spedecf.versao001.model.blocox.RegX320;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX330;
import selverio.service.impl.spedecf.versao001.model.blocox.RegX340;
import selverio.service.impl.spedecf.versao001.model.blocox.RegX350;
import selverio.service.impl.spedecf.versao001.model.blocox.RegX351;
import selverio.service.impl.spedecf.versao001.model.blocox.RegX352;
import selverio.service.impl.spedecf.versao001.model.blocox.RegX353;
import selverio.service.impl.spedecf.versao001.model.blocox.RegX354;
import selverio.service.impl.spedecf.versao001.model.blocox.RegX355;

/**
 * Holds no per-file state apart from the formatter and the fixed delimiters, so one instance can
 * serve several writes as long as each write passes its own writer and counter.
 */
public class UtilWritterBlocoX {

	/**
	 * A single formatter shared by every writer method, so all numbers, dates and strings in block
	 * X are formatted the same way.
	 */
	private SpedEcfFormat002 form = new SpedEcfFormat002();

	/**
	 * Each line ends in CRLF whatever the platform's line separator is, because the terminator is
	 * appended explicitly rather than through println.
	 */
	private String endOfRegister = "\r\n";

	/**
	 * The char is concatenated with a String, so each append produces text such as "|X280" rather
	 * than a numeric char sum.
	 */
	private char separator = '|';

	public UtilWritterBlocoX() {

	}

	/**
	 * Opens the block with a single line, for example "|X001|0|\r\n" when blocosDadosInf is 0. The
	 * value is written with toString and not through the formatter, so it must not be null.
	 */
	public void writterRegisterX001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		wr.append(separator + "X001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("X001");
	}

	/**
	 * The counter is incremented before it is read, so the count written already reflects the X990
	 * record itself. Calling this before the last X record is written would leave that record out
	 * of the total.
	 */
	public void writterRegisterX990(PrintWriter wr, ContadorRegistros cont) {
		cont.soma1("X990");
		wr.append(separator + "X990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('X')));
		wr.append(separator + endOfRegister);
	}

	/**
	 * An empty list writes nothing. Unlike X351 through X355, this writer iterates without a null
	 * check, so it needs a non-null list.
	 */
	public void writterRegisterX280(List<RegX280> registrosX280, PrintWriter p, ContadorRegistros cont) {

		for (RegX280 b : registrosX280) {
			p.append(separator + "X280");
			p.append(separator + form.formatString(b.getCodigoBeneficioFiscal(), 2));
			p.append(separator + form.formatString(b.getIndicadorProjetos()));
			p.append(separator + form.formatString(b.getAtoConcessorio()));
			// The validity start and end dates go through formatDate, while the other fields go
			// through formatString.
			p.append(separator + form.formatDate(b.getDataVigenciaInicial()));
			p.append(separator + form.formatDate(b.getDataVigenciaFinal()));
			p.append(separator + endOfRegister);
			cont.soma1("X280");
		}
	}

	/**
	 * Writes code, description and a value formatted with 2 as its second argument. The layout is
	 * identical to X292 apart from the record code.
	 */
	public void writterRegisterX291(List<RegX291> registrosX291, PrintWriter p, ContadorRegistros cont) {

		for (RegX291 b : registrosX291) {
			p.append(separator + "X291");
			p.append(separator + form.formatString(b.getCodigo()));
			p.append(separator + form.formatString(b.getDescricao()));
			p.append(separator + form.formatNumber(b.getValor(), 2));
			p.append(separator + endOfRegister);
			cont.soma1("X291");
		}
	}

	public void writterRegisterX292(List<RegX292> registrosX292, PrintWriter p, ContadorRegistros cont) {

		for (RegX292 b : registrosX292) {
			p.append(separator + "X292");
			p.append(separator + form.formatString(b.getCodigo()));
			p.append(separator + form.formatString(b.getDescricao()));
			p.append(separator + form.formatNumber(b.getValor(), 2));
			p.append(separator + endOfRegister);
			cont.soma1("X292");
		}
	}

	/**
	 * Each record yields one X300 line followed immediately by its X310 children. The column order
	 * is fixed, so optional fields that are null still take their position as a bare separator.
	 */
	public void writterRegisterX300(List<RegX300> registrosX300, PrintWriter p, ContadorRegistros cont) {
		for (RegX300 b : registrosX300) {
			p.append(separator + "X300");
			p.append(separator + form.formatString(b.getNrOrdem()));
			p.append(separator + form.formatString(b.getTipoExportacao()));
			// The description column is filled only when the export type is non-null. Otherwise an
			// empty column is kept, for example "|X300|1||<valor>...".
			if (b.getTipoExportacao() != null)
				p.append(separator + form.formatString(b.getDescricaoExportacao()));
			else
				p.append(separator);
			p.append(separator + form.formatNumber(b.getValorTotalOperacao(), 2));

			// A null NCM writes only the separator, so two separators appear side by side and the
			// column stays in place for the following quantity field.
			if (b.getNcm() != null)
				p.append(separator + form.formatString(b.getNcm()));
			else
				p.append(separator);
			p.append(separator + form.formatNumber(b.getQuantidade(), 2));
			if (b.getCodigoUnidadeMedida() != null)
				p.append(separator + form.formatString(b.getCodigoUnidadeMedida()));
			else
				p.append(separator);
			if (b.getIndicadorOperacaoArbitramento() != null)
				p.append(separator + form.formatString(b.getIndicadorOperacaoArbitramento()));
			else
				p.append(separator);
			// This empty column sits between the arbitration indicator and the parameter value on
			// every X300 line. Removing it would shift every later field one column left.
			p.append(separator);
			p.append(separator + form.formatNumber(b.getValorParametro(), 2));
			p.append(separator + form.formatNumber(b.getValorPraticado(), 2));
			p.append(separator + form.formatNumber(b.getValorAjuste(), 2));
			p.append(separator + form.formatNumber(b.getValorJuros(), 2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMinima(), 2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMaxima(), 2));

			if (b.getCnc() != null)
				p.append(separator + form.formatString(b.getCnc()));
			else
				p.append(separator);
			if (b.getMoeda() != null)
				p.append(separator + form.formatString(b.getMoeda()));
			else
				p.append(separator);

			// The line is terminated and counted before the children are written, so X310 lines
			// follow their X300 and the counter sees the parent first. The child list must be
			// non-null.
			p.append(separator + endOfRegister);
			cont.soma1("X300");
			writterRegisterX310(b.getRegistrosX310(), p, cont);
		}

	}

	/**
	 * One line per record with person, country, operation value and person condition. X330 uses
	 * the same layout.
	 */
	public void writterRegisterX310(List<RegX310> registrosX310, PrintWriter p, ContadorRegistros cont) {
		for (RegX310 b : registrosX310) {
			p.append(separator + "X310");
			p.append(separator + form.formatString(b.getPessoa()));
			p.append(separator + form.formatString(b.getPais()));
			p.append(separator + form.formatNumber(b.getValorOperacao(), 2));
			p.append(separator + form.formatString(b.getCondicaoPessoa()));

			p.append(separator + endOfRegister);
			cont.soma1("X310");

		}
	}

	/**
	 * Same layout as X300 except that no arbitration indicator is written. Only one empty column
	 * separates the unit of measure from the parameter value.
	 */
	public void writterRegisterX320(List<RegX320> registrosX320, PrintWriter p, ContadorRegistros cont) {
		for (RegX320 b : registrosX320) {
			p.append(separator + "X320");
			p.append(separator + form.formatString(b.getNrOrdem()));
			p.append(separator + form.formatString(b.getTipoExportacao()));
			if (b.getTipoExportacao() != null)
				p.append(separator + form.formatString(b.getDescricaoExportacao()));
			else
				p.append(separator);
			p.append(separator + form.formatNumber(b.getValorTotalOperacao(), 2));

			if (b.getNcm() != null)
				p.append(separator + form.formatString(b.getNcm()));
			else
				p.append(separator);
			p.append(separator + form.formatNumber(b.getQuantidade(), 2));
			if (b.getCodigoUnidadeMedida() != null)
				p.append(separator + form.formatString(b.getCodigoUnidadeMedida()));
			else
				p.append(separator);
			// This column is always empty, keeping the parameter value at the position the X320
			// layout expects.
			p.append(separator);
			p.append(separator + form.formatNumber(b.getValorParametro(), 2));
			p.append(separator + form.formatNumber(b.getValorPraticado(), 2));
			p.append(separator + form.formatNumber(b.getValorAjuste(), 2));
			p.append(separator + form.formatNumber(b.getValorJuros(), 2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMinima(), 2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMaxima(), 2));

			if (b.getCnc() != null)
				p.append(separator + form.formatString(b.getCnc()));
			else
				p.append(separator);
			if (b.getMoeda() != null)
				p.append(separator + form.formatString(b.getMoeda()));
			else
				p.append(separator);

			p.append(separator + endOfRegister);
			cont.soma1("X320");
			// X330 children are written right after each X320 line and need a non-null list.
			writterRegisterX330(b.getRegistrosX330(), p, cont);
		}
	}

	public void writterRegisterX330(List<RegX330> registrosX330, PrintWriter p, ContadorRegistros cont) {
		for (RegX330 b : registrosX330) {
			p.append(separator + "X330");
			p.append(separator + form.formatString(b.getPessoa()));
			p.append(separator + form.formatString(b.getPais()));
			p.append(separator + form.formatNumber(b.getValorOperacao(), 2));
			p.append(separator + form.formatString(b.getCondicaoPessoa()));

			p.append(separator + endOfRegister);
			cont.soma1("X330");
		}
	}

	/**
	 * Each record writes one X340 line, then its six child groups. The indicator values decide
	 * which optional columns are filled.
	 */
	public void writterRegisterX340(List<RegX340> registrosX340, PrintWriter p, ContadorRegistros cont) {
		for (RegX340 b : registrosX340) {
			p.append(separator + "X340");
			p.append(separator + form.formatString(b.getPessoa()));
			// A null or whitespace-only NIF is replaced by the literal "0000", so the column is
			// never empty.
			if (b.getNif() != null && b.getNif().trim().length()> 0) 
				p.append(separator + form.formatString(b.getNif()));
			else
				p.append(separator + "0000");

			// The control indicator is written with toString and not through the formatter, so it
			// must be non-null.
			p.append(separator + b.getIndicadorControle().toString());
			p.append(separator + form.formatString(b.getPais()));
			p.append(separator + form.formatString(b.getIndicadorIsencaoPetroleo()));
			p.append(separator + form.formatString(b.getIndicadorConsolidacao()));

			// The reason column is filled only when the consolidation indicator is exactly "N",
			// compared case-sensitively. For "S" or any other value the column is left empty. The
			// indicator must be non-null because equals is called on it.
			if (b.getIndicadorConsolidacao().equals("N"))
				p.append(separator + b.getMotivoNaoConsolidacao().toString());
			else
				p.append(separator);

			p.append(separator + endOfRegister);
			cont.soma1("X340");
			// Child groups follow in a fixed order, X350 through X355. The X350 list must be
			// non-null, while the later four writers skip a null list.
			writterRegisterX350(b.getRegistrosX350(), p, cont);
			writterRegisterX351(b.getRegistrosX351(), p, cont);
			writterRegisterX352(b.getRegistrosX352(), p, cont);
			writterRegisterX353(b.getRegistrosX353(), p, cont);
			writterRegisterX354(b.getRegistrosX354(), p, cont);
			writterRegisterX355(b.getRegistrosX355(), p, cont);
		}
	}

	/**
	 * Writes the 17 monetary fields in fixed column order, each passed to formatNumber with 2 as
	 * its second argument.
	 */
	public void writterRegisterX350(List<RegX350> registrosX350, PrintWriter p, ContadorRegistros cont) {
		for (RegX350 b : registrosX350) {
			p.append(separator + "X350");
			p.append(separator + form.formatNumber(b.getValorReceitaLiquida(), 2));
			p.append(separator + form.formatNumber(b.getValorCustoBensServicos(), 2));
			p.append(separator + form.formatNumber(b.getValorLucroBruto(), 2));
			p.append(separator + form.formatNumber(b.getValorReceitasAuferidas(), 2));
			p.append(separator + form.formatNumber(b.getValorOutrasReceitasOperacionais(), 2));
			p.append(separator + form.formatNumber(b.getValorDespesasBrasil(), 2));
			p.append(separator + form.formatNumber(b.getValorDespesasOperacional(), 2));
			p.append(separator + form.formatNumber(b.getValorLucroOperacional(), 2));
			p.append(separator + form.formatNumber(b.getValorReceitasParticipacao(), 2));
			p.append(separator + form.formatNumber(b.getValorOutrasReceitas(), 2));
			p.append(separator + form.formatNumber(b.getValorOutrasDespesas(), 2));
			p.append(separator + form.formatNumber(b.getValorLucroLiquidoAntesIR(), 2));
			p.append(separator + form.formatNumber(b.getValorImpostoDevido(), 2));
			p.append(separator + form.formatNumber(b.getValorLucroLiquido(), 2));
			p.append(separator + form.formatNumber(b.getValorLucroArbitrado(), 2));
			p.append(separator + form.formatNumber(b.getValorImpostoDevidoArbitrado(), 2));
			p.append(separator + form.formatNumber(b.getValorLucroArbitradoAposImposto(), 2));

			p.append(separator + endOfRegister);
			cont.soma1("X350");

		}
	}

	/**
	 * A null list is treated like an empty one and writes nothing. This lets an X340 without X351
	 * data leave that list unset.
	 */
	public void writterRegisterX351(List<RegX351> registrosX351, PrintWriter p, ContadorRegistros cont) {
		if (registrosX351 != null) {
			for (RegX351 b : registrosX351) {
				p.append(separator + "X351");
				// Fourteen values follow in fixed order. Each amount is generally paired with its
				// "Real" counterpart in the adjacent column.
				p.append(separator + form.formatNumber(b.getValorResultadoInvProprio(), 2));
				p.append(separator + form.formatNumber(b.getValorResultadoInvProprioReal(), 2));
				p.append(separator + form.formatNumber(b.getValorIsencaoPetroleo(), 2));
				p.append(separator + form.formatNumber(b.getValorIsencaoPetroleoReal(), 2));
				p.append(separator + form.formatNumber(b.getValorResultadoNegativoAcumulado(), 2));
				p.append(separator + form.formatNumber(b.getValorResultadoPositivoTributado(), 2));
				p.append(separator + form.formatNumber(b.getValorResultadoPostivoTributadoReal(), 2));
				p.append(separator + form.formatNumber(b.getValorImpostoPago(), 2));
				p.append(separator + form.formatNumber(b.getValorImpostoPagoReal(), 2));
				p.append(separator + form.formatNumber(b.getValorImpostoPagoRendimento(), 2));
				p.append(separator + form.formatNumber(b.getValorImpostoPagoRendimentoReal(), 2));
				p.append(separator + form.formatNumber(b.getValorImpostoRetidoExterior(), 2));
				p.append(separator + form.formatNumber(b.getValorImpostoRetidoExteriorReal(), 2));
				p.append(separator + form.formatNumber(b.getValorImpostoRetidoBrasil(), 2));

				p.append(separator + endOfRegister);
				cont.soma1("X351");
			}
		}
	}

	/**
	 * A null list writes nothing. Otherwise the four values go out in pairs, each amount followed
	 * by its "Real" counterpart.
	 */
	public void writterRegisterX352(List<RegX352> registrosX352, PrintWriter p, ContadorRegistros cont) {
		if (registrosX352 != null) {
			for (RegX352 b : registrosX352) {
				p.append(separator + "X352");
				p.append(separator + form.formatNumber(b.getValorResultadoPeriodo(), 2));
				p.append(separator + form.formatNumber(b.getValorResultadoPeriodoReal(), 2));
				p.append(separator + form.formatNumber(b.getValorLucro(), 2));
				p.append(separator + form.formatNumber(b.getValorLucroReal(), 2));

				p.append(separator + endOfRegister);
				cont.soma1("X352");
			}
		}
	}

	/**
	 * Same null handling as X352. The four columns are the negative result and the negative
	 * balance, each followed by its "Real" form.
	 */
	public void writterRegisterX353(List<RegX353> registrosX353, PrintWriter p, ContadorRegistros cont) {
		if (registrosX353 != null) {
			for (RegX353 b : registrosX353) {
				p.append(separator + "X353");
				p.append(separator + form.formatNumber(b.getValorResultadoNegativo(), 2));
				p.append(separator + form.formatNumber(b.getValorResultadoNegativoReal(), 2));
				p.append(separator + form.formatNumber(b.getValorSaldoResultadoNegativo(), 2));
				p.append(separator + form.formatNumber(b.getValorSaldoResultadoNegativoReal(), 2));

				p.append(separator + endOfRegister);
				cont.soma1("X353");
			}
		}
	}

	/**
	 * Writes three columns. Unlike X353, there is no "Real" form of the negative balance, so the
	 * line is one field shorter.
	 */
	public void writterRegisterX354(List<RegX354> registrosX354, PrintWriter p, ContadorRegistros cont) {
		if (registrosX354 != null) {
			for (RegX354 b : registrosX354) {
				p.append(separator + "X354");
				p.append(separator + form.formatNumber(b.getValorResultadoNegativo(), 2));
				p.append(separator + form.formatNumber(b.getValorResultadoNegativoReal(), 2));
				p.append(separator + form.formatNumber(b.getValorSaldoResultadoNegativo(), 2));

				p.append(separator + endOfRegister);
				cont.soma1("X354");
			}
		}
	}

	/**
	 * A null list writes nothing. The last column is the percentage, which goes through
	 * formatNumber with the same second argument as the monetary values.
	 */
	public void writterRegisterX355(List<RegX355> registrosX355, PrintWriter p, ContadorRegistros cont) {
		if (registrosX355 != null) {
			for (RegX355 b : registrosX355) {
				p.append(separator + "X355");
				p.append(separator + form.formatNumber(b.getValorRendaPassiva(), 2));
				p.append(separator + form.formatNumber(b.getValorRendaPassivaReal(), 2));
				p.append(separator + form.formatNumber(b.getValorRendaTotal(), 2));
				p.append(separator + form.formatNumber(b.getValorRendaTotalReal(), 2));
				p.append(separator + form.formatNumber(b.getValorRendaAtiva(), 2));
				p.append(separator + form.formatNumber(b.getValorRendaAtivReal(), 2));
				p.append(separator + form.formatNumber(b.getPercentual(), 2));

				p.append(separator + endOfRegister);
				cont.soma1("X355");
			}
		}
	}

}
