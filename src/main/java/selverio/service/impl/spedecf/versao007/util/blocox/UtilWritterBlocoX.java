/*
 * Writes block X of a pipe-delimited text file by turning lists of record objects into lines
 * shaped like |CODE|field|...|field| followed by CRLF, appended to a PrintWriter the caller
 * supplies. Each line written is also reported to a shared ContadorRegistros under its register
 * code, and X990 reads the accumulated X count back to close the block. Parent writers call their
 * child writers right after each parent line: X300 then its X310s, X320 then its X330s, and X340
 * then its X350 to X355 lists. This keeps every child directly beneath its parent. X990 reads the
 * count at the moment it is called, so lines written after it are not in its total.
 */
package selverio.service.impl.spedecf.versao007.util.blocox;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao007.model.blocox.RegX280;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX291;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX292;
import selverio.service.impl.spedecf.versao007.model.blocox.RegX300;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX310;
import selverio.service.impl.spedecf.versao007.model.blocox.RegX320;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX330;
import selverio.service.impl.spedecf.versao007.model.blocox.RegX340;
import selverio.service.impl.spedecf.versao007.model.blocox.RegX350;
import selverio.service.impl.spedecf.versao007.model.blocox.RegX351;
import selverio.service.impl.spedecf.versao007.model.blocox.RegX352;
import selverio.service.impl.spedecf.versao007.model.blocox.RegX353;
import selverio.service.impl.spedecf.versao007.model.blocox.RegX354;
import selverio.service.impl.spedecf.versao007.model.blocox.RegX355;

/**
 * Holds only a formatter and two constant format settings that no method reassigns, so one
 * instance can serve a whole file. The PrintWriter and the counter come in on every call rather
 * than being stored.
 */
public class UtilWritterBlocoX {

	/**
	 * Shared formatter for text, numbers and dates. A few fields bypass it through toString.
	 */
	private SpedEcfFormat007 form = new SpedEcfFormat007();
	/**
	 * Appended after a trailing separator, so every line ends "|\r\n" and has one more pipe than
	 * it has fields.
	 */
	private String endOfRegister = "\r\n";
	/**
	 * A char added to a String yields a String, so separator + "X001" produces "|X001". The bare
	 * wr.append(separator) calls write one pipe, which is an empty column.
	 */
	private char separator = '|';
	
	/**
	 * Writes the single block-opening line; for example, a value of 0 gives "|X001|0|\r\n". A null
	 * argument throws NullPointerException at toString after "|X001" is already written, leaving a
	 * partial line.
	 */
	public void writterRegisterX001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		wr.append(separator + "X001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("X001");
	}
	
	/**
	 * Increments the counter before writing, unlike every other method here, which counts after
	 * its line. The total read on the next line therefore already includes this closing line.
	 */
	public void writterRegisterX990(PrintWriter wr, ContadorRegistros cont) {
		cont.soma1("X990");
		wr.append(separator + "X990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('X')));
		wr.append(separator + endOfRegister);				
	}
	
	/**
	 * Writes one five-field line per record. An empty list writes nothing, while a null list
	 * throws NullPointerException in the for-each because there is no null guard.
	 */
	public void writterRegisterX280(List<RegX280> registrosX280, PrintWriter wr, ContadorRegistros cont) {
		for (RegX280 registro : registrosX280) {
			wr.append(separator + "X280");
			wr.append(separator + form.formatString(registro.getCodigoBeneficioFiscal(), 2));
			wr.append(separator + form.formatString(registro.getIndicadorProjetos()));
			wr.append(separator + form.formatString(registro.getAtoConcessorio()));
			wr.append(separator + form.formatDate(registro.getDataVigenciaInicial()));
			wr.append(separator + form.formatDate(registro.getDataVigenciaFinal()));
			wr.append(separator + endOfRegister);
			cont.soma1("X280");
		}
	}
	
	/**
	 * Three columns per record: code, description and a value formatted with 2.
	 */
	public void writterRegisterX291(List<RegX291> registrosX291, PrintWriter wr, ContadorRegistros cont) {		
		for (RegX291 registro : registrosX291) {
			wr.append(separator + "X291");
			wr.append(separator + form.formatString(registro.getCodigo()));
			wr.append(separator + form.formatString(registro.getDescricao()));
			wr.append(separator + form.formatNumber(registro.getValor(), 2));			
			wr.append(separator + endOfRegister);
			cont.soma1("X291");
		}
	}
	
	/**
	 * Same three-column layout as X291, but counted under its own code.
	 */
	public void writterRegisterX292(List<RegX292> registrosX292, PrintWriter wr, ContadorRegistros cont) {		
		for (RegX292 registro : registrosX292) {
			wr.append(separator + "X292");
			wr.append(separator + form.formatString(registro.getCodigo()));
			wr.append(separator + form.formatString(registro.getDescricao()));
			wr.append(separator + form.formatNumber(registro.getValor(), 2));
			wr.append(separator + endOfRegister);
			cont.soma1("X292");
		}
	}
	
	/**
	 * For each record, writes the X300 line, counts it, and then writes that record's X310
	 * children, so every group reads parent first, then children.
	 */
	public void writterRegisterX300(List<RegX300> registrosX300, PrintWriter wr, ContadorRegistros cont) {
		for (RegX300 registro : registrosX300) {
			wr.append(separator + "X300");
			wr.append(separator + form.formatString(registro.getNrOrdem()));
			wr.append(separator + form.formatString(registro.getTipoExportacao()));
			// The description column depends on the export type being present, not on the
			// description itself. When the type is null the column is left empty, and the else
			// branch still writes a pipe so later columns keep their positions.
			if (registro.getTipoExportacao() != null)
				wr.append(separator + form.formatString(registro.getDescricaoExportacao()));
			else wr.append(separator);
			wr.append(separator + form.formatNumber(registro.getValorTotalOperacao(), 2));
			// The NCM, unit, arbitration indicator, CNC and currency fields all follow one
			// pattern: a null value writes an empty column instead of being passed to the
			// formatter.
			if (registro.getNcm() != null)
				wr.append(separator + form.formatString(registro.getNcm()));
			else wr.append(separator);
			wr.append(separator + form.formatNumber(registro.getQuantidade(), 2));
			if (registro.getCodigoUnidadeMedida() != null)
				wr.append(separator + form.formatString(registro.getCodigoUnidadeMedida()));
			else wr.append(separator);
			if (registro.getIndicadorOperacaoArbitramento() != null)
                wr.append(separator + form.formatString(registro.getIndicadorOperacaoArbitramento()));
			else wr.append(separator);
			// This column is always empty and sits between the arbitration indicator and the
			// parameter operation. Removing it would shift every later field one column left.
			wr.append(separator);
			wr.append(separator + form.formatString(registro.getOperacaoParametro()));
			wr.append(separator + form.formatString(registro.getDescricaoBensParametro()));
			wr.append(separator + form.formatString(registro.getDescricaoParteParametro()));
			wr.append(separator + form.formatString(registro.getTipoParametro()));
			wr.append(separator + form.formatString(registro.getTipoDataPrecoParametro()));
			wr.append(separator + form.formatString(registro.getCriterioPrecoParametro()));
			wr.append(separator + form.formatDate(registro.getDataTransacao()));
			wr.append(separator + form.formatDate(registro.getDataEmbarque()));
			// Another column that is always empty, placed after the shipment date.
			wr.append(separator);
			wr.append(separator + form.formatString(registro.getAjustePrecoParametro()));
			wr.append(separator + form.formatNumber(registro.getValorParametro(), 2));
			wr.append(separator + form.formatNumber(registro.getValorPraticado(), 2));
			// The quantity adjustment is the one number in this record formatted with 6 instead of
			// 2.
			wr.append(separator + form.formatNumber(registro.getQuantidadeAjuste(), 6));			
			wr.append(separator + form.formatNumber(registro.getValorAjuste(), 2));
			wr.append(separator + form.formatNumber(registro.getValorCotacao(), 2));			
			wr.append(separator + form.formatString(registro.getNumeroDUE()));						
			wr.append(separator + form.formatDate(registro.getDataEntregaPrevista()));			
			wr.append(separator + form.formatNumber(registro.getValorJuros(), 2));
			wr.append(separator + form.formatNumber(registro.getTaxaJurosMinima(), 2));			
			wr.append(separator + form.formatNumber(registro.getTaxaJurosMaxima(), 2));
			if (registro.getCnc() != null)
				wr.append(separator + form.formatString(registro.getCnc()));
			else wr.append(separator);
			if (registro.getMoeda() != null)
				wr.append(separator + form.formatString(registro.getMoeda()));
			else wr.append(separator);
			wr.append(separator + endOfRegister);
			// Counting happens after the line but before the children, so the counter sees X300
			// before its X310 lines.
			cont.soma1("X300");
			// The child list is passed as is. A null list throws NullPointerException, because the
			// X310 writer has no null check.
			writterRegisterX310(registro.getRegistrosX310(), wr, cont);			
		}
	}
	
	/**
	 * Four columns per child: person, country, operation value and condition. There is no null
	 * guard on the list.
	 */
	public void writterRegisterX310(List<RegX310> registrosX310, PrintWriter wr, ContadorRegistros cont) {
		for (RegX310 registro : registrosX310) {
			wr.append(separator + "X310");
			wr.append(separator + form.formatString(registro.getPessoa()));
			wr.append(separator + form.formatString(registro.getPais()));
			wr.append(separator + form.formatNumber(registro.getValorOperacao(), 2));
			wr.append(separator + form.formatString(registro.getCondicaoPessoa()));			
			wr.append(separator + endOfRegister);			
			cont.soma1("X310");
		}
	}
	
	/**
	 * Mirrors the X300 layout, with import fields in place of export ones: inventory code, product
	 * use, import date and DUIMP number. It writes each X320 line before that record's X330
	 * children.
	 */
	public void writterRegisterX320(List<RegX320> registrosX320, PrintWriter wr, ContadorRegistros cont) {
		for (RegX320 registro : registrosX320) {
			wr.append(separator + "X320");
			wr.append(separator + form.formatString(registro.getNrOrdem()));
			wr.append(separator + form.formatString(registro.getTipoExportacao()));
			if (registro.getTipoExportacao() != null)
				wr.append(separator + form.formatString(registro.getDescricaoExportacao()));
			else wr.append(separator);
			wr.append(separator + form.formatNumber(registro.getValorTotalOperacao(), 2));
			if (registro.getNcm() != null)
				wr.append(separator + form.formatString(registro.getNcm()));
			else wr.append(separator);
			wr.append(separator + form.formatNumber(registro.getQuantidade(), 2));
			if (registro.getCodigoUnidadeMedida() != null)
				wr.append(separator + form.formatString(registro.getCodigoUnidadeMedida()));
			else wr.append(separator);
			// This column is always empty. Unlike X300, no arbitration indicator column comes
			// before it.
			wr.append(separator);
			wr.append(separator + form.formatString(registro.getCodigoInventario()));	
			wr.append(separator + form.formatString(registro.getUtilizacaoProduto()));
			wr.append(separator + form.formatString(registro.getOperacaoParametro()));
			wr.append(separator + form.formatString(registro.getDescricaoBensParametro()));
			wr.append(separator + form.formatString(registro.getDescricaoParteParametro()));
			wr.append(separator + form.formatString(registro.getTipoParametro()));
			wr.append(separator + form.formatString(registro.getTipoDataPrecoParametro()));
			wr.append(separator + form.formatString(registro.getCriterioPrecoParametro()));
			wr.append(separator + form.formatDate(registro.getDataTransacao()));
			wr.append(separator + form.formatDate(registro.getDataImportacao()));
			// Column left empty after the import date, matching the gap after the shipment date in
			// X300.
			wr.append(separator);
			wr.append(separator + form.formatString(registro.getAjustePrecoParametro()));
			wr.append(separator + form.formatNumber(registro.getValorParametro(), 2));
			wr.append(separator + form.formatNumber(registro.getValorPraticado(), 2));
			wr.append(separator + form.formatNumber(registro.getQuantidadeAjuste(), 6));			
			wr.append(separator + form.formatNumber(registro.getValorAjuste(), 2));
			wr.append(separator + form.formatNumber(registro.getValorCotacao(), 2));			
			wr.append(separator + form.formatString(registro.getNumeroDUIMP()));						
			wr.append(separator + form.formatDate(registro.getDataEntregaPrevista()));			
			// The parameter, practiced and adjustment values are written a second time here, ahead
			// of the interest fields. This gives X320 three more numeric columns than X300 at the
			// end of the line.
			wr.append(separator + form.formatNumber(registro.getValorParametro(), 2));
			wr.append(separator + form.formatNumber(registro.getValorPraticado(), 2));
			wr.append(separator + form.formatNumber(registro.getValorAjuste(), 2));
			wr.append(separator + form.formatNumber(registro.getValorJuros(), 2));
			wr.append(separator + form.formatNumber(registro.getTaxaJurosMinima(), 2));			
			wr.append(separator + form.formatNumber(registro.getTaxaJurosMaxima(), 2));
			if (registro.getCnc() != null)
				wr.append(separator + form.formatString(registro.getCnc()));
			else wr.append(separator);
			if (registro.getMoeda() != null)
				wr.append(separator + form.formatString(registro.getMoeda()));
			else wr.append(separator);
			wr.append(separator + endOfRegister);
			cont.soma1("X320");
			// Children follow each X320 line, in the same way X310 follows X300.
			writterRegisterX330(registro.getRegistrosX330(), wr, cont);			
		}
	}
	
	/**
	 * Same four-column layout as X310, counted under X330.
	 */
	public void writterRegisterX330(List<RegX330> registrosX330, PrintWriter wr, ContadorRegistros cont) {
		for (RegX330 registro : registrosX330) {
			wr.append(separator + "X330");
			wr.append(separator + form.formatString(registro.getPessoa()));
			wr.append(separator + form.formatString(registro.getPais()));
			wr.append(separator + form.formatNumber(registro.getValorOperacao(), 2));
			wr.append(separator + form.formatString(registro.getCondicaoPessoa()));			
			wr.append(separator + endOfRegister);			
			cont.soma1("X330");
		}		
	}
	
	/**
	 * Each X340 line is followed by all six of its child lists, in a fixed order from X350 to
	 * X355.
	 */
	public void writterRegisterX340(List<RegX340> registrosX340, PrintWriter wr, ContadorRegistros cont) {
		for (RegX340 registro : registrosX340) {
			wr.append(separator + "X340");
			wr.append(separator + form.formatString(registro.getPessoa()));
			// A NIF that is null, empty or only spaces is replaced by the literal "0000", so the
			// column is never empty.
			if ((registro.getNif() != null) && (registro.getNif().trim().length() > 0))
				wr.append(separator + form.formatString(registro.getNif()));
			else wr.append(separator + "0000");
			// Written with toString rather than the formatter, so a null control indicator throws
			// NullPointerException after part of the line is written.
			wr.append(separator + registro.getIndicadorControle().toString());
			wr.append(separator + form.formatString(registro.getPais()));
			wr.append(separator + form.formatString(registro.getIndicadorIsencaoPetroleo()));
			wr.append(separator + form.formatString(registro.getIndicadorConsolidacao()));
			// Only an exact, case-sensitive "N" writes the non-consolidation motive, and any other
			// value leaves that column empty. A null indicator throws here, and so does a null
			// motive when the indicator is "N".
			if (registro.getIndicadorConsolidacao().equals("N"))
				wr.append(separator + registro.getMotivoNaoConsolidacao().toString());
			else wr.append(separator);
			wr.append(separator + endOfRegister);
			cont.soma1("X340");
			// X350 is called without a null check and would throw on a null list, while X351 to
			// X355 each skip a null list themselves.
			writterRegisterX350(registro.getRegistrosX350(), wr, cont);
			writterRegisterX351(registro.getRegistrosX351(), wr, cont);
			writterRegisterX352(registro.getRegistrosX352(), wr, cont);
			writterRegisterX353(registro.getRegistrosX353(), wr, cont);
			writterRegisterX354(registro.getRegistrosX354(), wr, cont);
			writterRegisterX355(registro.getRegistrosX355(), wr, cont);
		}
	}
	
	/**
	 * Seventeen numeric columns per record, each formatted with 2. The list must not be null.
	 */
	public void writterRegisterX350(List<RegX350> registrosX350, PrintWriter wr, ContadorRegistros cont) {
		for (RegX350 registro : registrosX350) {
			wr.append(separator + "X350");
			wr.append(separator + form.formatNumber(registro.getValorReceitaLiquida(), 2));
			wr.append(separator + form.formatNumber(registro.getValorCustoBensServicos(), 2));
			wr.append(separator + form.formatNumber(registro.getValorLucroBruto(), 2));
			wr.append(separator + form.formatNumber(registro.getValorReceitasAuferidas(), 2));
			wr.append(separator + form.formatNumber(registro.getValorOutrasReceitasOperacionais(), 2));
			wr.append(separator + form.formatNumber(registro.getValorDespesasBrasil(), 2));
			wr.append(separator + form.formatNumber(registro.getValorDespesasOperacional(), 2));
			wr.append(separator + form.formatNumber(registro.getValorLucroOperacional(), 2));
			wr.append(separator + form.formatNumber(registro.getValorReceitasParticipacao(), 2));
			wr.append(separator + form.formatNumber(registro.getValorOutrasReceitas(), 2));
			wr.append(separator + form.formatNumber(registro.getValorOutrasDespesas(), 2));
			wr.append(separator + form.formatNumber(registro.getValorLucroLiquidoAntesIR(), 2));
			wr.append(separator + form.formatNumber(registro.getValorImpostoDevido(), 2));
			wr.append(separator + form.formatNumber(registro.getValorLucroLiquido(), 2));
			wr.append(separator + form.formatNumber(registro.getValorLucroArbitrado(), 2));
			wr.append(separator + form.formatNumber(registro.getValorImpostoDevidoArbitrado(), 2));
			wr.append(separator + form.formatNumber(registro.getValorLucroArbitradoAposImposto(), 2));			
			wr.append(separator + endOfRegister);
			cont.soma1("X350");
		}		
	}
	
	/**
	 * A null list is skipped silently: no line is written and nothing is counted, which differs
	 * from X350.
	 */
	public void writterRegisterX351(List<RegX351> registrosX351, PrintWriter wr, ContadorRegistros cont) {
		if (registrosX351 != null) {
			for (RegX351 registro : registrosX351) {
				wr.append(separator + "X351");
				// Fourteen numeric columns per record, each formatted with 2.
				wr.append(separator + form.formatNumber(registro.getValorResultadoInvProprio(), 2));
				wr.append(separator + form.formatNumber(registro.getValorResultadoInvProprioReal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorIsencaoPetroleo(), 2));
				wr.append(separator + form.formatNumber(registro.getValorIsencaoPetroleoReal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorResultadoNegativoAcumulado(), 2));
				wr.append(separator + form.formatNumber(registro.getValorResultadoPositivoTributado(), 2));
				wr.append(separator + form.formatNumber(registro.getValorResultadoPostivoTributadoReal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorImpostoPago(), 2));
				wr.append(separator + form.formatNumber(registro.getValorImpostoPagoReal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorImpostoPagoRendimento(), 2));
				wr.append(separator + form.formatNumber(registro.getValorImpostoPagoRendimentoReal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorImpostoRetidoExterior(), 2));
				wr.append(separator + form.formatNumber(registro.getValorImpostoRetidoExteriorReal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorImpostoRetidoBrasil(), 2));		
				wr.append(separator + endOfRegister);
				cont.soma1("X351");
			}
		}
	}
	
	/**
	 * Skips a null list. Otherwise writes four numeric columns per record: period result, real
	 * period result, profit and real profit.
	 */
	public void writterRegisterX352(List<RegX352> registrosX352, PrintWriter wr, ContadorRegistros cont) {
		if (registrosX352 != null) {
			for (RegX352 registro : registrosX352) {
				wr.append(separator + "X352");
				wr.append(separator + form.formatNumber(registro.getValorResultadoPeriodo(), 2));
				wr.append(separator + form.formatNumber(registro.getValorResultadoPeriodoReal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorLucro(), 2));
				wr.append(separator + form.formatNumber(registro.getValorLucroReal(), 2));				
				wr.append(separator + endOfRegister);
				cont.soma1("X352");
			}
		}		
	}
	
	/**
	 * Skips a null list. Otherwise writes four numeric columns: negative result, real negative
	 * result, negative balance and real negative balance.
	 */
	public void writterRegisterX353(List<RegX353> registrosX353, PrintWriter wr, ContadorRegistros cont) {
		if (registrosX353 != null) {
			for (RegX353 registro : registrosX353) {
				wr.append(separator + "X353");
				wr.append(separator + form.formatNumber(registro.getValorResultadoNegativo(), 2));
				wr.append(separator + form.formatNumber(registro.getValorResultadoNegativoReal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorSaldoResultadoNegativo(), 2));
				wr.append(separator + form.formatNumber(registro.getValorSaldoResultadoNegativoReal(), 2));				
				wr.append(separator + endOfRegister);
				cont.soma1("X353");
			}
		}
	}
	
	/**
	 * Like X353 but with three columns; there is no real-value counterpart for the negative
	 * balance.
	 */
	public void writterRegisterX354(List<RegX354> registrosX354, PrintWriter wr, ContadorRegistros cont) {
		if (registrosX354 != null) {
			for (RegX354 registro : registrosX354) {
				wr.append(separator + "X354");
				wr.append(separator + form.formatNumber(registro.getValorResultadoNegativo(), 2));
				wr.append(separator + form.formatNumber(registro.getValorResultadoNegativoReal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorSaldoResultadoNegativo(), 2));				
				wr.append(separator + endOfRegister);
				cont.soma1("X354");
			}
		}
	}
	
	/**
	 * Skips a null list. Otherwise writes seven columns per record: three paired amount and real
	 * values, then the percentage, all formatted with 2.
	 */
	public void writterRegisterX355(List<RegX355> registrosX355, PrintWriter wr, ContadorRegistros cont) {
		if (registrosX355 != null) {
			for (RegX355 registro : registrosX355) {
				wr.append(separator + "X355");
				wr.append(separator + form.formatNumber(registro.getValorRendaPassiva(), 2));
				wr.append(separator + form.formatNumber(registro.getValorRendaPassivaReal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorRendaTotal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorRendaTotalReal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorRendaAtiva(), 2));
				wr.append(separator + form.formatNumber(registro.getValorRendaAtivReal(), 2));				
				wr.append(separator + form.formatNumber(registro.getPercentual(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("X355");
			}
		}		
	}
}
