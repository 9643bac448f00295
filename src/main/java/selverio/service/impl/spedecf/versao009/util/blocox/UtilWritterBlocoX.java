/*
 * Writes SPED ECF block X records as pipe-delimited text lines to a caller-supplied PrintWriter,
 * and tallies each written record in a ContadorRegistros. Every record starts with the separator
 * and its register code, adds each field behind another separator, and ends with a closing
 * separator plus CRLF, as in |X001|0|. Parent writers call their child writers right after each
 * parent line (X300 then its X310 list, X320 then X330, X340 then X350 to X355), so children sit
 * directly under their parent. X990 reports the counter's total for block X, so it must be written
 * after every other block X record for that total to cover them.
 */
package selverio.service.impl.spedecf.versao009.util.blocox;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao009.SpedEcfFormat009;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao009.model.blocox.RegX280;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX291;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX292;
import selverio.service.impl.spedecf.versao009.model.blocox.RegX300;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX310;
import selverio.service.impl.spedecf.versao009.model.blocox.RegX320;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX330;
import selverio.service.impl.spedecf.versao009.model.blocox.RegX340;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX350;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX351;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX352;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX353;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX354;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX355;

/**
 * The fields are set once and never reassigned in these methods, so all output and all counting
 * live in the writer and counter passed to each call.
 */
public class UtilWritterBlocoX {

	/**
	 * One formatter is shared by every writer, and most string, number and date fields go through
	 * it before being appended.
	 */
	private SpedEcfFormat009 form = new SpedEcfFormat009();
	
	/**
	 * The CRLF goes after each record's closing separator, so every record ends in |\r\n.
	 */
	private String endOfRegister = "\r\n";
	/**
	 * Because this is a char, separator + "X001" concatenates into a String, while
	 * append(separator) alone writes a single '|' and so produces an empty field.
	 */
	private char separator = '|';

	/**
	 * Writes the block opening record with one field, using toString rather than the formatter, so
	 * blocosDadosInf must be non-null; for 0 the output is |X001|0| followed by CRLF.
	 */
	public void writterRegisterX001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		wr.append(separator + "X001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("X001");
	}
	
	public void writterRegisterX990(PrintWriter wr, ContadorRegistros cont){
		// The record is counted before the total is read, so the number written already includes
		// this X990 line.
		cont.soma1("X990");
		wr.append(separator + "X990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('X')));
		wr.append(separator + endOfRegister);
	}

	/**
	 * The list must be non-null because the loop has no guard, and an empty list writes nothing;
	 * each record is counted only after its line is complete, so counts match the lines written.
	 */
	public void writterRegisterX280(List<RegX280> registrosX280, PrintWriter p, ContadorRegistros cont) {
		for (RegX280 b : registrosX280){
			p.append(separator + "X280");
			// Only this field uses the two-argument formatString, with 2 as its extra argument;
			// the other text fields use the one-argument form.
			p.append(separator + form.formatString(b.getCodigoBeneficioFiscal(),2));
			p.append(separator + form.formatString(b.getIndicadorProjetos()));
			p.append(separator + form.formatString(b.getAtoConcessorio()));
			p.append(separator + form.formatDate(b.getDataVigenciaInicial()));
			p.append(separator + form.formatDate(b.getDataVigenciaFinal()));
			p.append(separator + endOfRegister);
			cont.soma1("X280");	
		}
	}

	/**
	 * The layout is code, description and a value formatted with argument 2; as with X280, a null
	 * list throws and an empty one writes nothing.
	 */
	public void writterRegisterX291(List<RegX291> registrosX291, PrintWriter p, ContadorRegistros cont) {
		for (RegX291 b : registrosX291){
			p.append(separator + "X291");
			p.append(separator + form.formatString(b.getCodigo()));
			p.append(separator + form.formatString(b.getDescricao()));
			p.append(separator + form.formatNumber(b.getValor(),2));	
			p.append(separator + endOfRegister);
			cont.soma1("X291");	
		}
	}

	/**
	 * Same three-field layout and counting as X291, written under the X292 code and counter key.
	 */
	public void writterRegisterX292(List<RegX292> registrosX292, PrintWriter p, ContadorRegistros cont) {
		for (RegX292 b : registrosX292){
			p.append(separator + "X292");
			p.append(separator + form.formatString(b.getCodigo()));
			p.append(separator + form.formatString(b.getDescricao()));
			p.append(separator + form.formatNumber(b.getValor(),2));	
			p.append(separator + endOfRegister);
			cont.soma1("X292");	
		}
		
	}

	public void writterRegisterX300(List<RegX300> registrosX300, PrintWriter p, ContadorRegistros cont) {
		for (RegX300 b : registrosX300){
			p.append(separator + "X300");
			// Each append is one positional field, so adding, removing or reordering a line here
			// shifts every later column of the X300 record.
			p.append(separator + form.formatString(b.getNrOrdem()));
			p.append(separator + form.formatString(b.getTipoExportacao()));
			// The description is written only when the export type is present, and otherwise an
			// empty field keeps later columns in place; the type itself is always passed to
			// formatString, even when null.
			if (b.getTipoExportacao() != null){
				p.append(separator + form.formatString(b.getDescricaoExportacao()));
			}else p.append(separator);
			p.append(separator + form.formatNumber(b.getValorTotalOperacao(),2));
			// Null NCM, unit code and arbitration indicator each become an empty field instead of
			// being passed to the formatter.
			if (b.getNcm() != null){
				p.append(separator + form.formatString(b.getNcm()));
			}else p.append(separator);
			p.append(separator + form.formatNumber(b.getQuantidade(),2));
			if (b.getCodigoUnidadeMedida() != null){
				p.append(separator + form.formatString(b.getCodigoUnidadeMedida()));
			}else p.append(separator);
			if (b.getIndicadorOperacaoArbitramento() != null){
				p.append(separator + form.formatString(b.getIndicadorOperacaoArbitramento()));
			}else p.append(separator);
			// This empty field is written for every record; it reserves a column that this writer
			// leaves blank.
			p.append(separator);
			p.append(separator + form.formatString(b.getOperacaoParametro()));
			p.append(separator + form.formatString(b.getDescricaoBensParametro()));
			p.append(separator + form.formatString(b.getDescricaoParteParametro()));
			p.append(separator + form.formatString(b.getTipoParametro()));
			p.append(separator + form.formatString(b.getTipoDataPrecoParametro()));
			p.append(separator + form.formatString(b.getCriterioPrecoParametro()));
			p.append(separator + form.formatDate(b.getDataTransacao()));
			p.append(separator + form.formatDate(b.getDataEmbarque()));
			// This is another column that is always left empty, placed between the shipment date
			// and the price adjustment.
			p.append(separator);
			p.append(separator + form.formatString(b.getAjustePrecoParametro()));
			p.append(separator + form.formatNumber(b.getValorParametro(),2));
			p.append(separator + form.formatNumber(b.getValorPraticado(),2));
			// The adjustment quantity is the only X300 number formatted with argument 6; the other
			// numbers use 2.
			p.append(separator + form.formatNumber(b.getQuantidadeAjuste(),6));
			p.append(separator + form.formatNumber(b.getValorAjuste(),2));
			p.append(separator + form.formatNumber(b.getValorCotacao(),2));
			p.append(separator + form.formatString(b.getNumeroDUE()));
			p.append(separator + form.formatDate(b.getDataEntregaPrevista()));
			p.append(separator + form.formatNumber(b.getValorJuros(),2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMinima(),2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMaxima(),2));
			// CNC and currency follow the same null-to-empty-field rule as NCM above.
			if (b.getCnc() != null){
				p.append(separator + form.formatString(b.getCnc()));
			}else p.append(separator);
			if (b.getMoeda() != null){
				p.append(separator + form.formatString(b.getMoeda()));
			}else p.append(separator);
			p.append(separator + endOfRegister);
			cont.soma1("X300");
			// Children are written right after their parent's line, so each X310 group follows its
			// X300; getRegistrosX310 must not return null, because writterRegisterX310 iterates it
			// without a check.
			writterRegisterX310(b.getRegistrosX310(), p, cont);
		}
	}

	public void writterRegisterX310(List<RegX310> registrosX310, PrintWriter p, ContadorRegistros cont) {
		// The record has four fields: person, country, operation value (argument 2) and person
		// condition; the list must be non-null.
		for (RegX310 b : registrosX310){
			p.append(separator + "X310");
			p.append(separator + form.formatString(b.getPessoa()));
			p.append(separator + form.formatString(b.getPais()));
			p.append(separator + form.formatNumber(b.getValorOperacao(),2));
			p.append(separator + form.formatString(b.getCondicaoPessoa()));	
			p.append(separator + endOfRegister);
			cont.soma1("X310");	
		}
	}

	public void writterRegisterX320(List<RegX320> registrosX320, PrintWriter p, ContadorRegistros cont) {
		for (RegX320 b : registrosX320){
			p.append(separator + "X320");
			// The field order mirrors X300 up to the unit code, then goes on with inventory and
			// product-use columns that are specific to this record.
			p.append(separator + form.formatString(b.getNrOrdem()));
			p.append(separator + form.formatString(b.getTipoExportacao()));
			// The description depends on the export type being non-null, the same as in X300.
			if (b.getTipoExportacao() != null){
				p.append(separator + form.formatString(b.getDescricaoExportacao()));
			}else p.append(separator);
			p.append(separator + form.formatNumber(b.getValorTotalOperacao(),2));
			if (b.getNcm() != null){
				p.append(separator + form.formatString(b.getNcm()));
			}else p.append(separator);
			p.append(separator + form.formatNumber(b.getQuantidade(),2));
			if (b.getCodigoUnidadeMedida() != null){
				p.append(separator + form.formatString(b.getCodigoUnidadeMedida()));
			}else p.append(separator);
			// This empty field is written unconditionally, keeping the column before the inventory
			// code blank.
			p.append(separator);
			p.append(separator + form.formatString(b.getCodigoInventario()));
			p.append(separator + form.formatString(b.getUtilizacaoProduto()));
			p.append(separator + form.formatString(b.getOperacaoParametro()));
			p.append(separator + form.formatString(b.getDescricaoBensParametro()));
			p.append(separator + form.formatString(b.getDescricaoParteParametro()));
			p.append(separator + form.formatString(b.getTipoParametro()));
			p.append(separator + form.formatString(b.getTipoDataPrecoParametro()));
			p.append(separator + form.formatString(b.getCriterioPrecoParametro()));
			p.append(separator + form.formatDate(b.getDataTransacao()));
			p.append(separator + form.formatDate(b.getDataImportacao()));
			// This is a blank column between the import date and the price adjustment.
			p.append(separator);
			p.append(separator + form.formatString(b.getAjustePrecoParametro()));
			p.append(separator + form.formatNumber(b.getValorParametro(),2));
			p.append(separator + form.formatNumber(b.getValorPraticado(),2));
			p.append(separator + form.formatNumber(b.getQuantidadeAjuste(),6));
			p.append(separator + form.formatNumber(b.getValorAjuste(),2));
			p.append(separator + form.formatNumber(b.getValorCotacao(),2));
			p.append(separator + form.formatString(b.getNumeroDUIMP()));
			p.append(separator + form.formatDate(b.getDataEntregaPrevista()));
            p.append(separator + form.formatNumber(b.getValorParametro(),2));
            p.append(separator + form.formatNumber(b.getValorPraticado(),2));
            p.append(separator + form.formatNumber(b.getValorAjuste(),2));
			p.append(separator + form.formatNumber(b.getValorJuros(),2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMinima(),2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMaxima(),2));
			// A null CNC or currency writes an empty field, so the record keeps its full column
			// count.
			if (b.getCnc() != null){
				p.append(separator + form.formatString(b.getCnc()));
			}else p.append(separator);
			if (b.getMoeda() != null){
				p.append(separator + form.formatString(b.getMoeda()));
			}else p.append(separator);
			p.append(separator + endOfRegister);
			cont.soma1("X320");
			// Each X320 is followed at once by its X330 children, and that list must be non-null.
			writterRegisterX330(b.getRegistrosX330(), p, cont);
		}
	}

	public void writterRegisterX330(List<RegX330> registrosX330, PrintWriter p, ContadorRegistros cont) {
		// The layout matches X310, written under the X330 code and counted under that key.
		for (RegX330 b : registrosX330){
			p.append(separator + "X330");
			p.append(separator + form.formatString(b.getPessoa()));
			p.append(separator + form.formatString(b.getPais()));
			p.append(separator + form.formatNumber(b.getValorOperacao(),2));
			p.append(separator + form.formatString(b.getCondicaoPessoa()));	
			p.append(separator + endOfRegister);
			cont.soma1("X330");	
		}
		
	}

	public void writterRegisterX340(List<RegX340> registrosX340, PrintWriter p, ContadorRegistros cont) {
		for (RegX340 b : registrosX340){
			p.append(separator + "X340");
			p.append(separator + form.formatString(b.getPessoa()));
			// A null or whitespace-only NIF is replaced by the literal 0000 instead of an empty
			// field; a non-blank NIF is passed to formatString untrimmed.
			if (b.getNif() != null && b.getNif().trim().length() > 0){
				p.append(separator + form.formatString(b.getNif()));
			}else p.append(separator + "0000");
			// The control indicator bypasses the formatter and relies on toString, so it must be
			// non-null.
			p.append(separator + b.getIndicadorControle().toString());
			p.append(separator + form.formatString(b.getPais()));
			p.append(separator + form.formatString(b.getIndicadorIsencaoPetroleo()));
			p.append(separator + form.formatString(b.getIndicadorConsolidacao()));
			// The comparison is exact and case-sensitive, so only "N" fills the non-consolidation
			// reason, and any other value, such as "S", leaves the field empty. The indicator must
			// be non-null because equals is called on it, and when it is "N" the reason must also
			// be non-null.
			if  (b.getIndicadorConsolidacao().equals("N")){
				p.append(separator + b.getMotivoNaoConsolidacao().toString());
			}else p.append(separator);
			p.append(separator + endOfRegister);
			cont.soma1("X340");
			// The six child writers run in fixed order after each X340 line. The X350 list must be
			// non-null, while X351 to X355 accept null lists and skip them.
			writterRegisterX350(b.getRegistrosX350(), p, cont);
			writterRegisterX351(b.getRegistrosX351(), p, cont);
			writterRegisterX352(b.getRegistrosX352(), p, cont);
			writterRegisterX353(b.getRegistrosX353(), p, cont);
			writterRegisterX354(b.getRegistrosX354(), p, cont);
			writterRegisterX355(b.getRegistrosX355(), p, cont);
		}
	}

	public void writterRegisterX350(List<RegX350> registrosX350, PrintWriter p, ContadorRegistros cont) {
		// Writes fifteen monetary fields, each formatted with argument 2, and has no null guard on
		// the list, unlike the writers that follow.
		for (RegX350 b : registrosX350){
			p.append(separator + "X350");
			p.append(separator + form.formatNumber(b.getValorReceitaLiquida(),2));
			p.append(separator + form.formatNumber(b.getValorCustoBensServicos(),2));
			p.append(separator + form.formatNumber(b.getValorLucroBruto(),2));
			p.append(separator + form.formatNumber(b.getValorReceitasAuferidas(),2));
			p.append(separator + form.formatNumber(b.getValorOutrasReceitasOperacionais(),2));
			p.append(separator + form.formatNumber(b.getValorDespesasBrasil(),2));
			p.append(separator + form.formatNumber(b.getValorDespesasOperacional(),2));
			p.append(separator + form.formatNumber(b.getValorLucroOperacional(),2));
			p.append(separator + form.formatNumber(b.getValorReceitasParticipacao(),2));
			p.append(separator + form.formatNumber(b.getValorOutrasReceitas(),2));
			p.append(separator + form.formatNumber(b.getValorOutrasDespesas(),2));
			p.append(separator + form.formatNumber(b.getValorLucroLiquidoAntesIR(),2));
			p.append(separator + form.formatNumber(b.getValorLucroArbitrado(),2));
			p.append(separator + form.formatNumber(b.getValorImpostoDevido(),2));
			p.append(separator + form.formatNumber(b.getValorLucroLiquido(),2));
			p.append(separator + endOfRegister);
			cont.soma1("X350");
		}
	}

	public void writterRegisterX351(List<RegX351> registrosX351, PrintWriter p, ContadorRegistros cont) {
		// A null list is skipped silently and gives the same output as an empty one: no lines and
		// no count.
		if (registrosX351 != null){
			for (RegX351 b : registrosX351){
				p.append(separator + "X351");
				// All fourteen amounts use argument 2, with each amount mostly paired with its
				// Real counterpart.
				p.append(separator + form.formatNumber(b.getValorResultadoInvProprio(),2));
				p.append(separator + form.formatNumber(b.getValorResultadoInvProprioReal(),2));
				p.append(separator + form.formatNumber(b.getValorIsencaoPetroleo(),2));
				p.append(separator + form.formatNumber(b.getValorIsencaoPetroleoReal(),2));
				p.append(separator + form.formatNumber(b.getValorResultadoNegativoAcumulado(),2));
				p.append(separator + form.formatNumber(b.getValorResultadoPositivoTributado(),2));
				p.append(separator + form.formatNumber(b.getValorResultadoPostivoTributadoReal(),2));
				p.append(separator + form.formatNumber(b.getValorImpostoPago(),2));
				p.append(separator + form.formatNumber(b.getValorImpostoPagoReal(),2));
				p.append(separator + form.formatNumber(b.getValorImpostoPagoRendimento(),2));
				p.append(separator + form.formatNumber(b.getValorImpostoPagoRendimentoReal(),2));
				p.append(separator + form.formatNumber(b.getValorImpostoRetidoExterior(),2));
				p.append(separator + form.formatNumber(b.getValorImpostoRetidoExteriorReal(),2));
				p.append(separator + form.formatNumber(b.getValorImpostoRetidoBrasil(),2));
				p.append(separator + endOfRegister);
				cont.soma1("X351");
			}
		}
	}

	public void writterRegisterX352(List<RegX352> registrosX352, PrintWriter p, ContadorRegistros cont) {
		// The null guard works as in X351; each record writes the period result and the profit,
		// each followed by its Real counterpart.
		if (registrosX352 != null){
			for (RegX352 b : registrosX352){
				p.append(separator + "X352");
				p.append(separator + form.formatNumber(b.getValorResultadoPeriodo(),2));
				p.append(separator + form.formatNumber(b.getValorResultadoPeriodoReal(),2));
				p.append(separator + form.formatNumber(b.getValorLucro(),2));
				p.append(separator + form.formatNumber(b.getValorLucroReal(),2));
				p.append(separator + endOfRegister);
				cont.soma1("X352");
			}
		}
	}

	public void writterRegisterX353(List<RegX353> registrosX353, PrintWriter p, ContadorRegistros cont) {
		// A null list writes nothing; each record carries three pairs of amounts, each followed by
		// its Real counterpart.
		if (registrosX353 != null){
			for (RegX353 b : registrosX353){
				p.append(separator + "X353");
				p.append(separator + form.formatNumber(b.getValorResultadoNegativo(),2));
				p.append(separator + form.formatNumber(b.getValorResultadoNegativoReal(),2));
				p.append(separator + form.formatNumber(b.getValorSaldoResultadoNegativo(),2));
				p.append(separator + form.formatNumber(b.getValorSaldoResultadoNegativoReal(),2));
				p.append(separator + form.formatNumber(b.getValorResultadoProprio(),2));
				p.append(separator + form.formatNumber(b.getValorResultadoProprioReal(),2));
				p.append(separator + endOfRegister);
				cont.soma1("X353");
			}
		}
	}

	public void writterRegisterX354(List<RegX354> registrosX354, PrintWriter p, ContadorRegistros cont) {
		// The null guard works as in X351; the record has three amount fields and no final Real
		// value for the balance.
		if (registrosX354 != null){
			for (RegX354 b : registrosX354){
				p.append(separator + "X354");
				p.append(separator + form.formatNumber(b.getValorResultadoNegativo(),2));
				p.append(separator + form.formatNumber(b.getValorResultadoNegativoReal(),2));
				p.append(separator + form.formatNumber(b.getValorSaldoResultadoNegativo(),2));
				p.append(separator + endOfRegister);
				cont.soma1("X354");
			}
		}
	}

	public void writterRegisterX355(List<RegX355> registrosX355, PrintWriter p, ContadorRegistros cont) {
		// A null list writes nothing; three income amounts are each followed by their Real
		// counterpart, and the percentage comes last.
		if (registrosX355 != null){
			for (RegX355 b : registrosX355){
				p.append(separator + "X355");
				p.append(separator + form.formatNumber(b.getValorRendaPassiva(),2));
				p.append(separator + form.formatNumber(b.getValorRendaPassivaReal(),2));
				p.append(separator + form.formatNumber(b.getValorRendaTotal(),2));
				p.append(separator + form.formatNumber(b.getValorRendaTotalReal(),2));
				p.append(separator + form.formatNumber(b.getValorRendaAtiva(),2));
				p.append(separator + form.formatNumber(b.getValorRendaAtivReal(),2));
				// The percentage goes through the same formatNumber call with argument 2 as the
				// monetary fields.
				p.append(separator + form.formatNumber(b.getPercentual(),2));
				p.append(separator + endOfRegister);
				cont.soma1("X355");
			}
		}
	}


}
