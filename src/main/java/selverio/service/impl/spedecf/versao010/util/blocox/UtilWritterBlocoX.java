/*
 * Writes block X of a pipe-delimited text file, one record type per method, appending each record
 * as a line to a caller-supplied PrintWriter and counting it in a shared ContadorRegistros under
 * its code. Each line has the form "|CODE|field|...|" followed by CRLF, and every field is
 * produced by the SpedEcfFormat010 formatter. Parent writers call their child writers right after
 * each parent line, so X310 lines follow their X300, X330 lines follow their X320, and X350 to
 * X355 follow their X340. X001 opens the block; X990 reads the counter, so it must be written
 * after every other block X record. Nothing here flushes or closes the writer.
 */
package selverio.service.impl.spedecf.versao010.util.blocox;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao010.SpedEcfFormat010;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX280;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX291;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX292;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX300;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX310;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX320;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX330;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX340;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX350;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX351;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX352;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX353;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX354;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX355;

/**
 * Holds no per-call state beyond the formatter and two constants, so one instance can write
 * several blocks as long as each call gets its own writer and counter.
 */
public class UtilWritterBlocoX {

	
	/**
	 * One shared formatter used by every writer method for strings, numbers and dates.
	 */
	private SpedEcfFormat010 form = new SpedEcfFormat010();
	/**
	 * Every record ends with CRLF, whatever the platform line separator is.
	 */
	private String endOfRegister = "\r\n";
	/**
	 * Goes before the code and before each field, and once more before the line end, so each line
	 * both starts and ends with a pipe.
	 */
	private char separator = '|';
	
	/**
	 * Opening record of the block. For blocosDadosInf = 1 the line is "|X001|1|" plus CRLF;
	 * toString() is called directly, so the value must not be null.
	 */
	public void writterRegisterX001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont){
		wr.append(separator + "X001");
		wr.append(separator + blocosDadosInf.toString());		
		wr.append(separator + endOfRegister);
		// Counted after writing, as all record writers here do, so the counter reflects lines
		// actually appended.
		cont.soma1("X001");
	}
	
	/**
	 * Closing record; call it last for the block, because the count it writes is read from the
	 * counter at this moment.
	 */
	public void writterRegisterX990(PrintWriter wr, ContadorRegistros cont){
		// Counted before the total is read, so the total it writes can include this closing line
		// itself.
		cont.soma1("X990");
		wr.append(separator + "X990");
		// Reads the counter's figure for block 'X' and writes it through formatNumberLong.
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('X')));
		wr.append(separator + endOfRegister);
	}
	
	/**
	 * Writes one X280 line per list element in list order; an empty list writes nothing.
	 */
	public void writterRegisterX280(List<RegX280> registrosX280, PrintWriter wr, ContadorRegistros cont){
		for(RegX280 b : registrosX280){
			wr.append(separator + "X280");
			// Only this code field passes 2 as a second argument to formatString; the other string
			// fields use the one-argument form.
			wr.append(separator + form.formatString(b.getCodigoBeneficioFiscal(),2));
			wr.append(separator + form.formatString(b.getIndicadorProjetos()));
			wr.append(separator + form.formatString(b.getAtoConcessorio()));
			wr.append(separator + form.formatDate(b.getDataVigenciaInicial()));
			wr.append(separator + form.formatDate(b.getDataVigenciaFinal()));
			wr.append(separator + endOfRegister);
			cont.soma1("X280");
		}
	}

	/**
	 * Writes code, description and value for each X291 element, with the value formatted by
	 * formatNumber with 2 as its second argument.
	 */
	public void writterRegisterX291(List<RegX291> registrosX291, PrintWriter wr, ContadorRegistros cont){
		for(RegX291 b : registrosX291){
			wr.append(separator + "X291");
			wr.append(separator + form.formatString(b.getCodigo()));
			wr.append(separator + form.formatString(b.getDescricao()));
			wr.append(separator + form.formatNumber(b.getValor(),2));
			wr.append(separator + endOfRegister);
			cont.soma1("X291");
		}
	}
	
	/**
	 * Writes the same three fields as X291 under the code X292, using the RegX292 model.
	 */
	public void writterRegisterX292(List<RegX292> registrosX292, PrintWriter wr, ContadorRegistros cont){
		for(RegX292 b : registrosX292){
			wr.append(separator + "X292");
			wr.append(separator + form.formatString(b.getCodigo()));
			wr.append(separator + form.formatString(b.getDescricao()));
			wr.append(separator + form.formatNumber(b.getValor(),2));
			wr.append(separator + endOfRegister);
			cont.soma1("X292");
		}
	}
	
	/**
	 * Writes one X300 line per element and, right after each one, the X310 lines of that element,
	 * so children stay grouped under their parent.
	 */
	public void writterRegisterX300(List<RegX300> registrosX300, PrintWriter wr, ContadorRegistros cont){
		for(RegX300 b : registrosX300){
			wr.append(separator + "X300");
			wr.append(separator + form.formatString(b.getNrOrdem()));
			wr.append(separator + form.formatString(b.getTipoExportacao()));
			// The description is written only when tipoExportacao is non-null; otherwise a bare
			// separator still emits an empty field, so later fields keep their positions.
			if(b.getTipoExportacao() != null){
				wr.append(separator + form.formatString(b.getDescricaoExportacao()));
			}else
				wr.append(separator);
			wr.append(separator + form.formatNumber(b.getValorTotalOperacao(),2));
			// NCM, unit code, arbitration indicator, CNC and currency follow the same pattern: a
			// null value gives an empty field instead of dropping it.
			if(b.getNcm() != null){
				wr.append(separator + form.formatString(b.getNcm()));
			}else
				wr.append(separator);
			wr.append(separator + form.formatNumber(b.getQuantidade(),2));
			if(b.getCodigoUnidadeMedida() != null){
				wr.append(separator + form.formatString(b.getCodigoUnidadeMedida()));
			}else
				wr.append(separator);	
			if(b.getIndicadorOperacaoArbitramento() != null)
				wr.append(separator + form.formatString(b.getIndicadorOperacaoArbitramento()));
			else
				wr.append(separator);
			// Writes an empty field between the arbitration indicator and the operation parameter.
			wr.append(separator);
			wr.append(separator + form.formatString(b.getOperacaoParametro()));
			wr.append(separator + form.formatString(b.getDescricaoBensParametro()));
			wr.append(separator + form.formatString(b.getDescricaoParteParametro()));
			wr.append(separator + form.formatString(b.getTipoParametro()));
			wr.append(separator + form.formatString(b.getTipoDataPrecoParametro()));
			wr.append(separator + form.formatString(b.getCriterioPrecoParametro()));
			wr.append(separator + form.formatDate(b.getDataTransacao()));
			wr.append(separator + form.formatDate(b.getDataEmbarque()));
			// Another fixed empty field, here between the shipment date and the price adjustment.
			wr.append(separator);
			wr.append(separator + form.formatString(b.getAjustePrecoParametro()));
			wr.append(separator + form.formatNumber(b.getValorParametro(),2));
			wr.append(separator + form.formatNumber(b.getValorPraticado(),2));
			// The adjustment quantity is formatted with 6 as the second argument; the other
			// numbers in this record use 2.
			wr.append(separator + form.formatNumber(b.getQuantidadeAjuste(),6));
			wr.append(separator + form.formatNumber(b.getValorAjuste(),2));
			wr.append(separator + form.formatNumber(b.getValorCotacao(),2));
			wr.append(separator + form.formatString(b.getNumeroDUE()));
			wr.append(separator + form.formatDate(b.getDataEntregaPrevista()));
			wr.append(separator + form.formatNumber(b.getValorJuros(),2));
			wr.append(separator + form.formatNumber(b.getTaxaJurosMinima(),2));
			wr.append(separator + form.formatNumber(b.getTaxaJurosMaxima(),2));
			if(b.getCnc() != null)
				wr.append(separator + form.formatString(b.getCnc()));
			else 
				wr.append(separator);
			if(b.getMoeda() != null)
				wr.append(separator + form.formatString(b.getMoeda()));
			else
				wr.append(separator);
			// Closes the X300 line before the children are written, so each X310 starts on its own
			// line.
			wr.append(separator + endOfRegister);
			cont.soma1("X300");
			// Nested write: X310 lines go out here, between this X300 and the next one, and the
			// shared counter counts them as well.
			writterRegisterX310(b.getRegistrosX310(), wr, cont);
		}		
	}
		
	
	
	/**
	 * Child records of one X300: person, country, operation value and the person's condition, e.g.
	 * "|X310|pessoa|pais|valor|condicao|" plus CRLF.
	 */
	public void writterRegisterX310(List<RegX310> registrosX310, PrintWriter wr, ContadorRegistros cont){
		for(RegX310 b : registrosX310){
			wr.append(separator + "X310");
			wr.append(separator + form.formatString(b.getPessoa()));
			wr.append(separator + form.formatString(b.getPais()));
			wr.append(separator + form.formatNumber(b.getValorOperacao(),2));
			wr.append(separator + form.formatString(b.getCondicaoPessoa()));
			wr.append(separator + endOfRegister);
			cont.soma1("X310");
		}
	}
	
	/**
	 * Same layout pattern as X300, with inventory code, product use, import date and DUIMP number
	 * in place of the export-specific fields; each X320 is followed by its X330 children.
	 */
	public void writterRegisterX320(List<RegX320> registrosX320, PrintWriter wr, ContadorRegistros cont){
		for(RegX320 b : registrosX320){
			wr.append(separator + "X320");
			wr.append(separator + form.formatString(b.getNrOrdem()));
			wr.append(separator + form.formatString(b.getTipoExportacao()));
			// As in X300, the description depends on tipoExportacao being non-null, not on the
			// description itself.
			if(b.getTipoExportacao() != null){
				wr.append(separator + form.formatString(b.getDescricaoExportacao()));
			}
			else
				wr.append(separator);
			wr.append(separator + form.formatNumber(b.getValorTotalOperacao(),2));
			if(b.getNcm() != null){
				wr.append(separator + form.formatString(b.getNcm()));
			}else
				wr.append(separator);
			wr.append(separator + form.formatNumber(b.getQuantidade(),2));
			if(b.getCodigoUnidadeMedida() != null){
				wr.append(separator + form.formatString(b.getCodigoUnidadeMedida()));
			}else
				wr.append(separator);
			// Writes a fixed empty field between the unit code and the inventory code.
			wr.append(separator);
			wr.append(separator + form.formatString(b.getCodigoInventario()));
			wr.append(separator + form.formatString(b.getUtilizacaoProduto()));
			wr.append(separator + form.formatString(b.getOperacaoParametro()));
			wr.append(separator + form.formatString(b.getDescricaoBensParametro()));
			wr.append(separator + form.formatString(b.getDescricaoParteParametro()));
			wr.append(separator + form.formatString(b.getTipoParametro()));
			wr.append(separator + form.formatString(b.getTipoDataPrecoParametro()));
			wr.append(separator + form.formatString(b.getCriterioPrecoParametro()));
			wr.append(separator + form.formatDate(b.getDataTransacao()));
			wr.append(separator + form.formatDate(b.getDataImportacao()));
			// Writes a fixed empty field after the import date.
			wr.append(separator);
			wr.append(separator + form.formatString(b.getAjustePrecoParametro()));
			wr.append(separator + form.formatNumber(b.getValorParametro(),2));
			wr.append(separator + form.formatNumber(b.getValorPraticado(),2));
			wr.append(separator + form.formatNumber(b.getQuantidadeAjuste(),6));
			wr.append(separator + form.formatNumber(b.getValorAjuste(),2));
			wr.append(separator + form.formatNumber(b.getValorCotacao(),2));
			wr.append(separator + form.formatString(b.getNumeroDUIMP()));
			wr.append(separator + form.formatDate(b.getDataEntregaPrevista()));
			wr.append(separator + form.formatNumber(b.getValorParametro(),2));
			wr.append(separator + form.formatNumber(b.getValorPraticado(),2));
			wr.append(separator + form.formatNumber(b.getValorAjuste(),2));
			wr.append(separator + form.formatNumber(b.getValorJuros(),2));
			wr.append(separator + form.formatNumber(b.getTaxaJurosMinima(),2));
			wr.append(separator + form.formatNumber(b.getTaxaJurosMaxima(),2));
			if(b.getCnc() != null)
				wr.append(separator + form.formatString(b.getCnc()));
			else
				wr.append(separator);
			if(b.getMoeda() != null)
				wr.append(separator + form.formatString(b.getMoeda()));
			else
				wr.append(separator);
			// Ends the X320 line before its X330 children are written.
			wr.append(separator + endOfRegister);
			cont.soma1("X320");
			// X330 lines for this X320 are written and counted here, before the next X320 starts.
			writterRegisterX330(b.getRegistrosX330(), wr, cont);
		
		}		
	}
	
	/**
	 * Same four fields as X310, under the code X330.
	 */
	public void writterRegisterX330(List<RegX330> registrosX330, PrintWriter wr, ContadorRegistros cont){
		for(RegX330 b : registrosX330){
			wr.append(separator + "X330");
			wr.append(separator + form.formatString(b.getPessoa()));
			wr.append(separator + form.formatString(b.getPais()));
			wr.append(separator + form.formatNumber(b.getValorOperacao(),2));
			wr.append(separator + form.formatString(b.getCondicaoPessoa()));
			wr.append(separator + endOfRegister);
			cont.soma1("X330");
		}
	}
	
	/**
	 * Writes each X340 and then its six child groups in a fixed order: X350, X351, X352, X353,
	 * X354, X355.
	 */
	public void writterRegisterX340(List<RegX340> registrosX340, PrintWriter wr, ContadorRegistros cont){
		for(RegX340 b : registrosX340){
			wr.append(separator + "X340");
			wr.append(separator + form.formatString(b.getPessoa()));
			// A null or whitespace-only NIF is replaced by the literal "0000"; a non-blank NIF
			// goes through formatString.
			if(b.getNif() != null && b.getNif().trim().length() > 0){
				wr.append(separator + form.formatString(b.getNif()));
			}else{
				wr.append(separator + "0000");
			}
			// The control indicator is written with toString() directly, without passing through
			// the formatter.
			wr.append(separator + b.getIndicadorControle().toString());
			wr.append(separator + form.formatString(b.getPais()));
			wr.append(separator + form.formatString(b.getIndicadorIsencaoPetroleo()));
			wr.append(separator + form.formatString(b.getIndicadorConsolidacao()));
			// The non-consolidation reason is written only when the consolidation indicator equals
			// "N"; any other value gives an empty field.
			if(b.getIndicadorConsolidacao().equals("N"))
				wr.append(separator + b.getMotivoNaoConsolidacao().toString());
			else
				wr.append(separator);
			wr.append(separator + endOfRegister);
			cont.soma1("X340");
			// Child groups are written in this order for each X340, so all its X350 to X355 lines
			// sit between it and the next X340.
			writterRegisterX350(b.getRegistrosX350(), wr, cont);
			writterRegisterX351(b.getRegistrosX351(), wr, cont);
			writterRegisterX352(b.getRegistrosX352(), wr, cont);
			writterRegisterX353(b.getRegistrosX353(), wr, cont);
			writterRegisterX354(b.getRegistrosX354(), wr, cont);
			writterRegisterX355(b.getRegistrosX355(), wr, cont);
		}
	}
	
	/**
	 * Fifteen monetary fields per line, each passed to formatNumber with 2 as the second argument.
	 */
	public void writterRegisterX350(List<RegX350> registrosX350, PrintWriter wr, ContadorRegistros cont){
		for(RegX350 b : registrosX350){
			wr.append(separator + "X350");
			wr.append(separator + form.formatNumber(b.getValorReceitaLiquida(),2));
			wr.append(separator + form.formatNumber(b.getValorCustoBensServicos(),2));
			wr.append(separator + form.formatNumber(b.getValorLucroBruto(),2));
			wr.append(separator + form.formatNumber(b.getValorReceitasAuferidas(),2));
			wr.append(separator + form.formatNumber(b.getValorOutrasReceitasOperacionais(),2));
			wr.append(separator + form.formatNumber(b.getValorDespesasBrasil(),2));
			wr.append(separator + form.formatNumber(b.getValorDespesasOperacional(),2));
			wr.append(separator + form.formatNumber(b.getValorLucroOperacional(),2));
			wr.append(separator + form.formatNumber(b.getValorReceitasParticipacao(),2));
			wr.append(separator + form.formatNumber(b.getValorOutrasReceitas(),2));
			wr.append(separator + form.formatNumber(b.getValorOutrasDespesas(),2));
			wr.append(separator + form.formatNumber(b.getValorLucroLiquidoAntesIR(),2));
			wr.append(separator + form.formatNumber(b.getValorLucroArbitrado(),2));
			wr.append(separator + form.formatNumber(b.getValorImpostoDevido(),2));
			wr.append(separator + form.formatNumber(b.getValorLucroLiquido(),2));
			wr.append(separator + endOfRegister);
			cont.soma1("X350");
		}
	}
	
	/**
	 * Writes investee results and taxes, with a second field after most values for the "Real"
	 * figure.
	 */
	public void writterRegisterX351(List<RegX351> registrosX351, PrintWriter wr, ContadorRegistros cont){
		// A null list writes and counts nothing. X352, X353, X354 and X355 use the same guard.
		if(registrosX351 != null){
			for(RegX351 b : registrosX351){
				wr.append(separator + "X351");
				wr.append(separator + form.formatNumber(b.getValorResultadoInvProprio(),2));
				wr.append(separator + form.formatNumber(b.getValorResultadoInvProprioReal(),2));
				wr.append(separator + form.formatNumber(b.getValorIsencaoPetroleo(),2));
				wr.append(separator + form.formatNumber(b.getValorIsencaoPetroleoReal(),2));
				wr.append(separator + form.formatNumber(b.getValorResultadoNegativoAcumulado(),2));
				wr.append(separator + form.formatNumber(b.getValorResultadoPositivoTributado(),2));
				wr.append(separator + form.formatNumber(b.getValorResultadoPostivoTributadoReal(),2));
				wr.append(separator + form.formatNumber(b.getValorImpostoPago(),2));
				wr.append(separator + form.formatNumber(b.getValorImpostoPagoReal(),2));
				wr.append(separator + form.formatNumber(b.getValorImpostoPagoRendimento(),2));
				wr.append(separator + form.formatNumber(b.getValorImpostoPagoRendimentoReal(),2));
				wr.append(separator + form.formatNumber(b.getValorImpostoRetidoExterior(),2));
				wr.append(separator + form.formatNumber(b.getValorImpostoRetidoExteriorReal(),2));
				wr.append(separator + form.formatNumber(b.getValorImpostoRetidoBrasil(),2));
				wr.append(separator + endOfRegister);
				cont.soma1("X351");
			}
		}
	}
	
	/**
	 * Four fields per line: the period result and the profit, each followed by its "Real" figure.
	 */
	public void writterRegisterX352(List<RegX352> registrosX352, PrintWriter wr, ContadorRegistros cont){
		if(registrosX352 != null){
			for(RegX352 b : registrosX352){
				wr.append(separator + "X352");
				wr.append(separator + form.formatNumber(b.getValorResultadoPeriodo(),2));
				wr.append(separator + form.formatNumber(b.getValorResultadoPeriodoReal(),2));
				wr.append(separator + form.formatNumber(b.getValorLucro(),2));
				wr.append(separator + form.formatNumber(b.getValorLucroReal(),2));
				wr.append(separator + endOfRegister);
				cont.soma1("X352");
			}
		}
	}
	
	/**
	 * Six fields per line: negative result, negative balance and own result, each followed by its
	 * "Real" figure.
	 */
	public void writterRegisterX353(List<RegX353> registrosX353, PrintWriter wr, ContadorRegistros cont){
		if(registrosX353 != null){
			for(RegX353 b : registrosX353){
				wr.append(separator + "X353");
				wr.append(separator + form.formatNumber(b.getValorResultadoNegativo(),2));
				wr.append(separator + form.formatNumber(b.getValorResultadoNegativoReal(),2));
				wr.append(separator + form.formatNumber(b.getValorSaldoResultadoNegativo(),2));
				wr.append(separator + form.formatNumber(b.getValorSaldoResultadoNegativoReal(),2));
				wr.append(separator + form.formatNumber(b.getValorResultadoProprio(),2));
				wr.append(separator + form.formatNumber(b.getValorResultadoProprioReal(),2));
				wr.append(separator + endOfRegister);
				cont.soma1("X353");
			}
		}
	}
	
	/**
	 * Three fields per line: negative result, its "Real" figure and the negative balance.
	 */
	public void writterRegisterX354(List<RegX354> registrosX354, PrintWriter wr, ContadorRegistros cont){
		if(registrosX354 != null){
			for(RegX354 b : registrosX354){
				wr.append(separator + "X354");
				wr.append(separator + form.formatNumber(b.getValorResultadoNegativo(),2));
				wr.append(separator + form.formatNumber(b.getValorResultadoNegativoReal(),2));
				wr.append(separator + form.formatNumber(b.getValorSaldoResultadoNegativo(),2));
				wr.append(separator + endOfRegister);
				cont.soma1("X354");
			}
		}
	}
	
	/**
	 * Passive, total and active income, each followed by its "Real" figure, then a percentage.
	 */
	public void writterRegisterX355(List<RegX355> registrosX355, PrintWriter wr, ContadorRegistros cont){
		if(registrosX355 != null){
			for(RegX355 b : registrosX355){
				wr.append(separator + "X355");
				wr.append(separator + form.formatNumber(b.getValorRendaPassiva(),2));
				wr.append(separator + form.formatNumber(b.getValorRendaPassivaReal(),2));
				wr.append(separator + form.formatNumber(b.getValorRendaTotal(),2));
				wr.append(separator + form.formatNumber(b.getValorRendaTotalReal(),2));
				wr.append(separator + form.formatNumber(b.getValorRendaAtiva(),2));
				wr.append(separator + form.formatNumber(b.getValorRendaAtivReal(),2));
				// The percentage uses the same formatNumber call with 2 as the other values, so it
				// is written in the same number format.
				wr.append(separator + form.formatNumber(b.getPercentual(),2));
				wr.append(separator + endOfRegister);
				cont.soma1("X355");
			}
		}
	}
}
