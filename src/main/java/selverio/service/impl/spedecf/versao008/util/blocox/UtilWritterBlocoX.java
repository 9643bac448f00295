/*
 * Serializes the Block X records of a SPED ECF file into pipe-delimited text on a writer supplied
 * by the caller, one record per line. Each writer method starts a line with the separator and the
 * record code. It then writes one separator-prefixed field per column, closes with a separator and
 * CRLF, and increments the shared ContadorRegistros under that code. Parent writers call their
 * child writers right after each parent line, so X310 follows its X300, X330 follows its X320, and
 * X350 through X355 follow their X340. The caller opens the block with X001, writes the detail
 * records and calls X990 last, because X990 reports the block's line tally.
 */
package selverio.service.impl.spedecf.versao008.util.blocox;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao008.model.blocox.RegX280;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX291;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX292;
import selverio.service.impl.spedecf.versao008.model.blocox.RegX300;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX310;
import selverio.service.impl.spedecf.versao008.model.blocox.RegX320;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX330;
import selverio.service.impl.spedecf.versao008.model.blocox.RegX340;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX350;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX351;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX352;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX353;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX354;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX355;

/**
 * Keeps no counts of its own. Every method takes the writer and the counter, and that counter is
 * what ties the X990 total to the lines written before it.
 */
public class UtilWritterBlocoX {
	
/**
 * Formats most field values. The X001 count, the X340 control indicator and the non-consolidation
 * reason bypass it and are written with toString.
 */
private SpedEcfFormat008 form = new SpedEcfFormat008();
	
	/**
	 * Always follows a closing separator, so every record ends with "|\r\n" whatever the platform
	 * line separator is, since PrintWriter.append adds no line ending of its own.
	 */
	private String endOfRegister = "\r\n";
	/**
	 * Written in front of every field, including the record code. A bare separator stands for an
	 * empty column, so the number of separators on each line must stay fixed for each record type.
	 */
	private char separator = '|';
	
	/**
	 * Opens Block X: with blocosDadosInf of 1 the line is "|X001|1|" followed by CRLF. The value
	 * is written with toString rather than through the formatter, so it must not be null.
	 */
	public void writterRegisterX001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont){
		
		wr.append(separator + "X001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		
		cont.soma1("X001");
	}

	/**
	 * Closes Block X. Call it after every other Block X writer has run, since any line counted
	 * afterwards would be missing from the total it writes.
	 */
	public void writterRegisterX990(PrintWriter wr, ContadorRegistros cont) {

		// Counted before the tally is read, so the closing line itself is part of the number
		// returned by getNrLinhas('X') below.
		cont.soma1("X990");

		wr.append(separator + "X990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('X')));
        wr.append(separator + endOfRegister);
	}
	
	/**
	 * Writes one X280 line per element in list order. The list must not be null, while an empty
	 * list writes nothing and leaves the counter unchanged.
	 */
	public void writterRegisterX280(List<RegX280> registrosX280, PrintWriter wr, ContadorRegistros cont) {
		
		for(RegX280 registro : registrosX280){
			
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
	 * Writes one line per element with code, description and amount, counted under X291.
	 */
	public void writterRegisterX291(List<RegX291> registrosX291, PrintWriter wr, ContadorRegistros cont) {
		
		for(RegX291 registro : registrosX291){
			wr.append(separator + "X291");
			wr.append(separator + form.formatString(registro.getCodigo()));
			wr.append(separator + form.formatString(registro.getDescricao()));
			wr.append(separator + form.formatNumber(registro.getValor(), 2));
			wr.append(separator + endOfRegister);
				
			cont.soma1("X291");
		}
	}
	
	/**
	 * Same column layout as X291, but counted under X292, so the counter keeps the two types
	 * apart.
	 */
	public void writterRegisterX292(List<RegX292> registrosX292, PrintWriter wr, ContadorRegistros cont) {
		
		for(RegX292 registro : registrosX292){
			wr.append(separator + "X292");
			wr.append(separator + form.formatString(registro.getCodigo()));
			wr.append(separator + form.formatString(registro.getDescricao()));
			wr.append(separator + form.formatNumber(registro.getValor(), 2));
			wr.append(separator + endOfRegister);
		
			cont.soma1("X292");
		}
	}
	
	/**
	 * Each X300 line is followed at once by its own X310 children, so no other X300 line comes
	 * between a parent and its children in the output.
	 */
	public void writterRegisterX300(List<RegX300> registrosX300, PrintWriter wr, ContadorRegistros cont) {
		
		for(RegX300 registro : registrosX300){
			wr.append(separator + "X300");
			wr.append(separator + form.formatString(registro.getNrOrdem()));
			wr.append(separator + form.formatString(registro.getTipoExportacao()));
			// The export description column is filled only when an export type is present.
			// Otherwise a bare separator keeps the column in place, so the later fields do not
			// shift left.
			if(registro.getTipoExportacao()!=null)
				wr.append(separator + form.formatString(registro.getDescricaoExportacao()));
			else wr.append(separator);
			wr.append(separator + form.formatNumber(registro.getValorTotalOperacao(), 2));
			// NCM, unit code and arbitration indicator follow the same rule: a null value writes
			// an empty column rather than dropping it.
			if (registro.getNcm()!=null)
				wr.append(separator + form.formatString(registro.getNcm()));
			else wr.append(separator);
			wr.append(separator + form.formatNumber(registro.getQuantidade(), 2));
			if (registro.getCodigoUnidadeMedida()!=null)
				wr.append(separator + form.formatString(registro.getCodigoUnidadeMedida()));
			else wr.append(separator);
			if (registro.getIndicadorOperacaoArbitramento()!=null)
				wr.append(separator + form.formatString(registro.getIndicadorOperacaoArbitramento()));
			else wr.append(separator);
			// This column is always written empty.
			wr.append(separator);
			wr.append(separator + form.formatString(registro.getOperacaoParametro()));
			wr.append(separator + form.formatString(registro.getDescricaoBensParametro()));
			wr.append(separator + form.formatString(registro.getDescricaoParteParametro()));
			wr.append(separator + form.formatString(registro.getTipoParametro()));
			wr.append(separator + form.formatString(registro.getTipoDataPrecoParametro()));
			wr.append(separator + form.formatString(registro.getCriterioPrecoParametro()));
			wr.append(separator + form.formatDate(registro.getDataTransacao()));
			wr.append(separator + form.formatDate(registro.getDataEmbarque()));
			// Another column that is always written empty, placed between the shipment date and
			// the price adjustment.
			wr.append(separator);
			wr.append(separator + form.formatString(registro.getAjustePrecoParametro()));
			wr.append(separator + form.formatNumber(registro.getValorParametro(), 2));
			wr.append(separator + form.formatNumber(registro.getValorPraticado(), 2));
			// The adjustment quantity is the only field in this record formatted with 6 instead of
			// 2 as the second formatter argument.
			wr.append(separator + form.formatNumber(registro.getQuantidadeAjuste(), 6));
			wr.append(separator + form.formatNumber(registro.getValorAjuste(), 2));
			wr.append(separator + form.formatNumber(registro.getValorCotacao(), 2));
			wr.append(separator + form.formatString(registro.getNumeroDUE()));
			wr.append(separator + form.formatDate(registro.getDataEntregaPrevista()));
			wr.append(separator + form.formatNumber(registro.getValorJuros(), 2));
			wr.append(separator + form.formatNumber(registro.getTaxaJurosMinima(), 2));
			wr.append(separator + form.formatNumber(registro.getTaxaJurosMaxima(), 2));
			// Null CNC or currency values likewise produce empty columns at the end of the line.
			if (registro.getCnc()!=null) wr.append(separator + form.formatString(registro.getCnc()));
			else wr.append(separator);
			if (registro.getMoeda()!=null) wr.append(separator + form.formatString(registro.getMoeda()));
			else wr.append(separator);
			wr.append(separator + endOfRegister);
			
			cont.soma1("X300");
			// Called after the parent line is complete and counted, so the child lines sit
			// directly below their parent. The child list must not be null.
			this.writterRegisterX310(registro.getRegistrosX310(), wr, cont);
		}
	}
	
	/**
	 * Reached from writterRegisterX300 once per parent. Every element yields one line counted
	 * under X310.
	 */
	public void writterRegisterX310(List<RegX310> registrosX310, PrintWriter wr, ContadorRegistros cont) {
		
		for(RegX310 registro : registrosX310){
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
	 * Follows the X300 layout for the X320 record, with the import date in place of the shipment
	 * date. The always-empty column comes before inventory code and product use. Each X320 line is
	 * followed by its X330 children.
	 */
	public void writterRegisterX320(List<RegX320> registrosX320, PrintWriter wr, ContadorRegistros cont) {
		
		for(RegX320 registro : registrosX320){
			wr.append(separator + "X320");
			wr.append(separator + form.formatString(registro.getNrOrdem()));
			wr.append(separator + form.formatString(registro.getTipoExportacao()));
			if (registro.getTipoExportacao()!=null)
				wr.append(separator + form.formatString(registro.getDescricaoExportacao()));
			else wr.append(separator);
			wr.append(separator + form.formatNumber(registro.getValorTotalOperacao(), 2));
			if (registro.getNcm()!=null)
				wr.append(separator + form.formatString(registro.getNcm()));
			else wr.append(separator);
			wr.append(separator + form.formatNumber(registro.getQuantidade(), 2));
			if (registro.getCodigoUnidadeMedida()!=null)
				wr.append(separator + form.formatString(registro.getCodigoUnidadeMedida()));
			else wr.append(separator);
			// Always-empty column, placed before the inventory code.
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
			// Always-empty column between the import date and the price adjustment.
			wr.append(separator);
			wr.append(separator + form.formatString(registro.getAjustePrecoParametro()));
			wr.append(separator + form.formatNumber(registro.getValorParametro(), 2));
			wr.append(separator + form.formatNumber(registro.getValorPraticado(), 2));
			wr.append(separator + form.formatNumber(registro.getQuantidadeAjuste(), 6));
			wr.append(separator + form.formatNumber(registro.getValorAjuste(), 2));
			wr.append(separator + form.formatNumber(registro.getValorCotacao(), 2));
			wr.append(separator + form.formatString(registro.getNumeroDUIMP()));
			wr.append(separator + form.formatDate(registro.getDataEntregaPrevista()));
			wr.append(separator + form.formatNumber(registro.getValorParametro(), 2));
			wr.append(separator + form.formatNumber(registro.getValorPraticado(), 2));
			wr.append(separator + form.formatNumber(registro.getValorAjuste(), 2));
			wr.append(separator + form.formatNumber(registro.getValorJuros(), 2));
			wr.append(separator + form.formatNumber(registro.getTaxaJurosMinima(), 2));
			wr.append(separator + form.formatNumber(registro.getTaxaJurosMaxima(), 2));
			if (registro.getCnc()!=null) wr.append(separator + form.formatString(registro.getCnc()));
			else wr.append(separator);
			if (registro.getMoeda()!=null) wr.append(separator + form.formatString(registro.getMoeda()));
			else wr.append(separator);
			wr.append(separator + endOfRegister);

			cont.soma1("X320");
			// Children are written only after the parent is counted, in the same order as X300 and
			// X310.
			this.writterRegisterX330(registro.getRegistrosX330(), wr, cont);		
		}
	}

	/**
	 * Same layout as X310, counted under X330. It is reached from writterRegisterX320 once per
	 * parent.
	 */
	public void writterRegisterX330(List<RegX330> registrosX330, PrintWriter wr, ContadorRegistros cont) {

		for(RegX330 registro : registrosX330){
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
	 * Each X340 line is followed by its six child groups in the fixed order X350 to X355. Only the
	 * X351 to X355 writers accept a null list, so getRegistrosX350 must return a list.
	 */
	public void writterRegisterX340(List<RegX340> registrosX340, PrintWriter wr, ContadorRegistros cont) {
		
		for(RegX340 registro : registrosX340){
			wr.append(separator + "X340");
			wr.append(separator + form.formatString(registro.getPessoa()));
			// A null, empty or whitespace-only NIF is replaced by the literal 0000. For example, a
			// NIF of two spaces writes "|0000".
			if(registro.getNif()== null || registro.getNif().trim().length() <= 0 ){
				wr.append(separator + "0000");
			}else{
				wr.append(separator + form.formatString(registro.getNif()));	
			}
			// Written with toString rather than the formatter, so the indicator must be non-null.
			wr.append(separator + registro.getIndicadorControle().toString());
			wr.append(separator + form.formatString(registro.getPais()));
			wr.append(separator + form.formatString(registro.getIndicadorIsencaoPetroleo()));
			wr.append(separator + form.formatString(registro.getIndicadorConsolidacao()));
			// getIndicadorConsolidacao must be non-null for equals to run. Only the value N fills
			// the reason column, and any other value leaves it empty, so the reason is read only
			// when it is needed.
			if (registro.getIndicadorConsolidacao().equals("N")) wr.append(separator + registro.getMotivoNaoConsolidacao().toString());
			else wr.append(separator);
			wr.append(separator + endOfRegister);

			cont.soma1("X340");
			this.writterRegisterX350(registro.getRegistrosX350(), wr, cont);
			this.writterRegisterX351(registro.getRegistrosX351(), wr, cont);
			this.writterRegisterX352(registro.getRegistrosX352(), wr, cont);
			this.writterRegisterX353(registro.getRegistrosX353(), wr, cont);
			this.writterRegisterX354(registro.getRegistrosX354(), wr, cont);
			this.writterRegisterX355(registro.getRegistrosX355(), wr, cont);
		}
	}
	
	/**
	 * Writes fifteen amount columns per element in the fixed order below. Each element is one line
	 * counted under X350.
	 */
	public void writterRegisterX350(List<RegX350> registrosX350, PrintWriter wr, ContadorRegistros cont) {
		
		for(RegX350 registro : registrosX350){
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
			wr.append(separator + form.formatNumber(registro.getValorLucroArbitrado(), 2));
			wr.append(separator + form.formatNumber(registro.getValorImpostoDevido(), 2));
			wr.append(separator + form.formatNumber(registro.getValorLucroLiquido(), 2));
			wr.append(separator + endOfRegister);
		
			cont.soma1("X350");
		}
	}
	
	public void writterRegisterX351(List<RegX351> registrosX351, PrintWriter wr, ContadorRegistros cont) {
		
		// A null list writes nothing and leaves the counter unchanged, the same as an empty list.
		// The for loop is the whole body of this if.
		if (registrosX351!=null) 
			
			for(RegX351 registro : registrosX351){
				wr.append(separator + "X351");
				// Fourteen amount columns, most of them in pairs of a value followed by its Real
				// variant.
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
	
	public void writterRegisterX352(List<RegX352> registrosX352, PrintWriter wr, ContadorRegistros cont) {
		
		// Accepts a null list like X351: null skips the loop entirely.
		if (registrosX352!=null) 
			
			for(RegX352 registro : registrosX352){
				wr.append(separator + "X352");
				// Four amounts: the period result and the profit, each followed by its Real
				// counterpart.
				wr.append(separator + form.formatNumber(registro.getValorResultadoPeriodo(), 2));
				wr.append(separator + form.formatNumber(registro.getValorResultadoPeriodoReal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorLucro(), 2));
				wr.append(separator + form.formatNumber(registro.getValorLucroReal(), 2));
				wr.append(separator + endOfRegister);
			
				cont.soma1("X352");
			}
	}
	
	public void writterRegisterX353(List<RegX353> registrosX353, PrintWriter wr, ContadorRegistros cont) {

		// A null list writes nothing.
		if (registrosX353!=null) 
			
			for(RegX353 registro : registrosX353){
				wr.append(separator + "X353");
				// Six amounts, forming three pairs of a value and its Real counterpart.
				wr.append(separator + form.formatNumber(registro.getValorResultadoNegativo(), 2));
				wr.append(separator + form.formatNumber(registro.getValorResultadoNegativoReal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorSaldoResultadoNegativo(), 2));
				wr.append(separator + form.formatNumber(registro.getValorSaldoResultadoNegativoReal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorResultadoProprio(), 2));
				wr.append(separator + form.formatNumber(registro.getValorResultadoProprioReal(), 2));
				wr.append(separator + endOfRegister);
			
				cont.soma1("X353");
			}
	}
	
	public void writterRegisterX354(List<RegX354> registrosX354, PrintWriter wr, ContadorRegistros cont) {
		
		// A null list writes nothing. Otherwise each element produces one line of three amounts.
		if (registrosX354!=null) 
			
			for(RegX354 registro : registrosX354){
				wr.append(separator + "X354");
				wr.append(separator + form.formatNumber(registro.getValorResultadoNegativo(), 2));
				wr.append(separator + form.formatNumber(registro.getValorResultadoNegativoReal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorSaldoResultadoNegativo(), 2));
				wr.append(separator + endOfRegister);
			
				cont.soma1("X354");
			}
	}
	
	public void writterRegisterX355(List<RegX355> registrosX355, PrintWriter wr, ContadorRegistros cont) {
		
		// Last child group of an X340. A null list writes nothing, so the parent's group ends with
		// X354 or earlier.
		if (registrosX355 != null) 
			
			for(RegX355 registro : registrosX355){
				wr.append(separator + "X355");
				wr.append(separator + form.formatNumber(registro.getValorRendaPassiva(), 2));
				wr.append(separator + form.formatNumber(registro.getValorRendaPassivaReal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorRendaTotal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorRendaTotalReal(), 2));
				wr.append(separator + form.formatNumber(registro.getValorRendaAtiva(), 2));
				wr.append(separator + form.formatNumber(registro.getValorRendaAtivReal(), 2));
				// The percentage goes through formatNumber like the amounts, with the same second
				// argument of 2.
				wr.append(separator + form.formatNumber(registro.getPercentual(), 2));
				wr.append(separator + endOfRegister);
			
				cont.soma1("X355");
			}
	}
}
