/*
 * Writes block X records as pipe-delimited text lines to a PrintWriter, one line per model object,
 * and records every line written in a shared ContadorRegistros keyed by its register code. The
 * X001 writer opens the block and the X990 writer closes it with a line total taken from that
 * counter, so X990 has to be called after every other X writer that shares the counter. The X300,
 * X320 and X340 writers emit their own line and then, straight away, the lines of their child
 * lists (X310, X330, and X350 to X355), so children always follow their parent in the output. All
 * field text goes through one shared formatter instance.
 */
package selverio.service.impl.spedecf.versao004.util.blocox;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao005.model.blocox.RegX280;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX291;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX292;
import selverio.service.impl.spedecf.versao005.model.blocox.RegX300;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX310;
import selverio.service.impl.spedecf.versao005.model.blocox.RegX320;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX330;
import selverio.service.impl.spedecf.versao005.model.blocox.RegX340;
import selverio.service.impl.spedecf.versao005.model.blocox.RegX350;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX351;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX352;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX353;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX354;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX355;

/**
 * Every method appends to the writer it is given and neither flushes nor closes it, so the caller
 * owns the writer and decides when the text reaches its destination.
 */
public class UtilWritterBlocoX{
	
	/**
	 * Single formatter shared by all writers; it turns strings, numbers, dates and longs into
	 * field text.
	 */
	private SpedEcfFormat004 form = new SpedEcfFormat004();
	/**
	 * Appended after a final separator, so every line ends in "|\r\n", for example "|X001|1|\r\n".
	 */
	private String endOfRegister = "\r\n";
	/**
	 * Prefixed to every field, the register code included; char plus String concatenates as text
	 * rather than adding numerically.
	 */
	private char separator = '|';
	
	/**
	 * With blocosDadosInf = 1 this writes "|X001|1|\r\n". The value is written with toString
	 * rather than the formatter, so a null value throws NullPointerException after "|X001" has
	 * already been appended, which leaves a partial line that is never counted.
	 */
	public void writterRegisterX001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont){		
		wr.append(separator + "X001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("X001");
	}
	
	public void writterRegisterX990(PrintWriter wr, ContadorRegistros cont){
		// X990 is counted before the total is read, so the number written already includes this
		// closing line; swapping the two steps would report one line fewer.
		cont.soma1("X990");
		wr.append(separator + "X990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('X')));
		wr.append(separator + endOfRegister);
	}
	
	/**
	 * An empty list writes and counts nothing, while a null list throws NullPointerException when
	 * the for-each starts.
	 */
	public void writterRegisterX280(List<RegX280> registrosX280, PrintWriter p, ContadorRegistros cont){
		for (RegX280 b : registrosX280) {
			p.append(separator + "X280");
			p.append(separator + form.formatString(b.getCodigoBeneficioFiscal(),2));
			p.append(separator + form.formatString(b.getIndicadorProjetos()));
			p.append(separator + form.formatString(b.getAtoConcessorio()));

			// Both validity dates go through formatDate, the only date fields in this block.
			p.append(separator + form.formatDate(b.getDataVigenciaInicial()));
			p.append(separator + form.formatDate(b.getDataVigenciaFinal()));
			p.append(separator + endOfRegister);
			
			cont.soma1("X280");
		}
	}
	
	/**
	 * Writes code, description and value per record; writterRegisterX292 has the same layout and
	 * differs only in the register code.
	 */
	public void writterRegisterX291(List<RegX291> registrosX291, PrintWriter p, ContadorRegistros cont){
		for (RegX291 b : registrosX291) {
			p.append(separator + "X291");
			p.append(separator + form.formatString(b.getCodigo()));
			p.append(separator + form.formatString(b.getDescricao()));
			p.append(separator + form.formatNumber(b.getValor(),2));
			p.append(separator + endOfRegister);
			
			cont.soma1("X291");
		}
	}
	
	public void writterRegisterX292(List<RegX292> registrosX292, PrintWriter p, ContadorRegistros cont){
		for (RegX292 b : registrosX292) {
			p.append(separator + "X292");
			p.append(separator + form.formatString(b.getCodigo()));
			p.append(separator + form.formatString(b.getDescricao()));
			p.append(separator + form.formatNumber(b.getValor(),2));
			p.append(separator + endOfRegister);
			
			cont.soma1("X292");
		}
	}
	
	/**
	 * Each record becomes one line of 17 fields after the code. Optional values become an empty
	 * field rather than being left out, so every later field keeps its column position.
	 */
	public void writterRegisterX300(List<RegX300> registrosX300, PrintWriter p, ContadorRegistros cont){
		for (RegX300 b : registrosX300) {
			p.append(separator + "X300");
			p.append(separator + form.formatString(b.getNrOrdem()));				
			p.append(separator + form.formatString(b.getTipoExportacao()));
			// The description depends on the export type, not on its own value: with a null type
			// it is replaced by an empty field even if a description is set.
			if (b.getTipoExportacao()!=null){
				p.append(separator + form.formatString(b.getDescricaoExportacao()));
			}else{
				p.append(separator);
			}			
			p.append(separator + form.formatNumber(b.getValorTotalOperacao(),2));
			if (b.getNcm()!=null){
				p.append(separator + form.formatString(b.getNcm()));
			}else{
				p.append(separator);
			}
			
			p.append(separator + form.formatNumber(b.getQuantidade(),2));
			if (b.getCodigoUnidadeMedida()!=null){
				p.append(separator + form.formatString(b.getCodigoUnidadeMedida()));
			}else{
				p.append(separator);
			}
			if (b.getIndicadorOperacaoArbitramento()!=null){
				p.append(separator + form.formatString(b.getIndicadorOperacaoArbitramento()));
			}else{
				p.append(separator);
			}
			
			// An empty field is always written here, between the arbitration indicator and the
			// parameter value.
			p.append(separator);
			
			p.append(separator + form.formatNumber(b.getValorParametro(),2));
			p.append(separator + form.formatNumber(b.getValorPraticado(),2));
			p.append(separator + form.formatNumber(b.getValorAjuste(),2));
			
			p.append(separator + form.formatNumber(b.getValorJuros(),2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMinima(),2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMaxima(),2));
			
			if (b.getCnc()!=null){
				p.append(separator + form.formatString(b.getCnc()));
			}else{
				p.append(separator);
			}
			
			if (b.getMoeda()!=null){
				p.append(separator + form.formatString(b.getMoeda()));
			}else{
				p.append(separator);
			}
			
			p.append(separator + endOfRegister);
			
			cont.soma1("X300");
			
			// The child lines are written only after the parent line is counted, so each X310
			// group directly follows its X300. The child list must be non-null, because the
			// for-each throws on null.
			writterRegisterX310(b.getRegistrosX310(), p, cont);
		}
	}
	
	/**
	 * Writes the person, country, operation value and person condition of one counterpart per
	 * line; writterRegisterX330 uses the same layout.
	 */
	public void writterRegisterX310(List<RegX310> registrosX310, PrintWriter p, ContadorRegistros cont){
		for (RegX310 b : registrosX310) {
			p.append(separator + "X310");
			p.append(separator + form.formatString(b.getPessoa()));
			p.append(separator + form.formatString(b.getPais()));
			p.append(separator + form.formatNumber(b.getValorOperacao(),2));
			p.append(separator + form.formatString(b.getCondicaoPessoa()));
			p.append(separator + endOfRegister);
			
			cont.soma1("X310");
		}
	}
	
	/**
	 * Same layout as X300 minus the arbitration indicator, giving 16 fields after the code.
	 */
	public void writterRegisterX320(List<RegX320> registrosX320, PrintWriter p, ContadorRegistros cont){
		for (RegX320 b : registrosX320) {
			p.append(separator + "X320");
			p.append(separator + form.formatString(b.getNrOrdem()));				
			p.append(separator + form.formatString(b.getTipoExportacao()));
			if (b.getTipoExportacao()!=null){
				p.append(separator + form.formatString(b.getDescricaoExportacao()));
			}else{
				p.append(separator);
			}			
			p.append(separator + form.formatNumber(b.getValorTotalOperacao(),2));
			if (b.getNcm()!=null){
				p.append(separator + form.formatString(b.getNcm()));
			}else{
				p.append(separator);
			}
			
			p.append(separator + form.formatNumber(b.getQuantidade(),2));
			if (b.getCodigoUnidadeMedida()!=null){
				p.append(separator + form.formatString(b.getCodigoUnidadeMedida()));
			}else{
				p.append(separator);
			}
			
			// An empty field is always written here, before the parameter value.
			p.append(separator);
			
			p.append(separator + form.formatNumber(b.getValorParametro(),2));
			p.append(separator + form.formatNumber(b.getValorPraticado(),2));
			p.append(separator + form.formatNumber(b.getValorAjuste(),2));
			
			p.append(separator + form.formatNumber(b.getValorJuros(),2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMinima(),2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMaxima(),2));
			
			if (b.getCnc()!=null){
				p.append(separator + form.formatString(b.getCnc()));
			}else{
				p.append(separator);
			}
			
			if (b.getMoeda()!=null){
				p.append(separator + form.formatString(b.getMoeda()));
			}else{
				p.append(separator);
			}
			
			p.append(separator + endOfRegister);
			
			cont.soma1("X320");
			
			// The X330 children follow each X320 line and need a non-null list.
			writterRegisterX330(b.getRegistrosX330(), p, cont);
		}
	}
	
	public void writterRegisterX330(List<RegX330> registrosX330, PrintWriter p, ContadorRegistros cont){
		for (RegX330 b : registrosX330) {
			p.append(separator + "X330");
			p.append(separator + form.formatString(b.getPessoa()));
			p.append(separator + form.formatString(b.getPais()));
			p.append(separator + form.formatNumber(b.getValorOperacao(),2));
			p.append(separator + form.formatString(b.getCondicaoPessoa()));
			p.append(separator + endOfRegister);
			
			cont.soma1("X330");
		}
	}
	
	/**
	 * For each record, writes one line and then its six child lists, so all children of a record
	 * sit between it and the next X340 line.
	 */
	public void writterRegisterX340(List<RegX340> registrosX340, PrintWriter p, ContadorRegistros cont){
		for (RegX340 b : registrosX340) {
			p.append(separator + "X340");
			p.append(separator + form.formatString(b.getPessoa()));
			
			// A null NIF, or one that is only whitespace, is written as the literal "0000"; for
			// example "  " trims to length 0 and gives "|0000".
			if ((b.getNif()!=null) && (b.getNif().trim().length()>0)){
				p.append(separator + form.formatString(b.getNif()));
			}else{
				p.append(separator + "0000");
			}
			
			// Written with toString, so a null control indicator throws after the person field is
			// already on the line.
			p.append(separator + b.getIndicadorControle().toString());
			p.append(separator + form.formatString(b.getPais()));
			p.append(separator + form.formatString(b.getIndicadorIsencaoPetroleo()));
			p.append(separator + form.formatString(b.getIndicadorConsolidacao()));
			// The reason code appears only when the consolidation indicator is exactly "N"; any
			// other value, "n" included, gives an empty field. A null indicator throws here, since
			// equals is called on it.
			if (b.getIndicadorConsolidacao().equals("N")){
				p.append(separator + b.getMotivoNaoConsolidacao().toString());
			}else{
				p.append(separator);	
			}			
			p.append(separator + endOfRegister);
			
			cont.soma1("X340");
			
			// The fixed child order is X350 through X355. The X350 list must be non-null, while
			// X351 to X355 may be null and are then skipped.
			writterRegisterX350(b.getRegistrosX350(), p, cont);
			writterRegisterX351(b.getRegistrosX351(), p, cont);
			writterRegisterX352(b.getRegistrosX352(), p, cont);
			writterRegisterX353(b.getRegistrosX353(), p, cont);
			writterRegisterX354(b.getRegistrosX354(), p, cont);
			writterRegisterX355(b.getRegistrosX355(), p, cont);
		}
	}
	
	/**
	 * Writes 17 monetary values per line, all passed through formatNumber with the same second
	 * argument.
	 */
	public void writterRegisterX350(List<RegX350> registrosX350, PrintWriter p, ContadorRegistros cont){
		for (RegX350 b : registrosX350) {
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
			p.append(separator + form.formatNumber(b.getValorImpostoDevido(),2));
			p.append(separator + form.formatNumber(b.getValorLucroLiquido(),2));
			p.append(separator + form.formatNumber(b.getValorLucroArbitrado(),2));
			p.append(separator + form.formatNumber(b.getValorImpostoDevidoArbitrado(),2));
			p.append(separator + form.formatNumber(b.getValorLucroArbitradoAposImposto(),2));			
			p.append(separator + endOfRegister);
			
			cont.soma1("X350");
		}
	}
	
	public void writterRegisterX351(List<RegX351> registrosX351, PrintWriter p, ContadorRegistros cont){
		// A null list writes nothing here, unlike the X350 writer, which throws on null.
		if (registrosX351!=null){
			for (RegX351 b : registrosX351) {
				p.append(separator + "X351");

				// Most amounts come in pairs, the value followed by its Real-suffixed counterpart;
				// the negative accumulated result and the tax withheld in Brazil have no such
				// pair.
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
	
	public void writterRegisterX352(List<RegX352> registrosX352, PrintWriter p, ContadorRegistros cont){
		// A null list is skipped; otherwise each record gives one line of four amounts: the period
		// result and the profit, each followed by its Real counterpart.
		if (registrosX352!=null){
			for (RegX352 b : registrosX352) {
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
	
	public void writterRegisterX353(List<RegX353> registrosX353, PrintWriter p, ContadorRegistros cont){
		// A null list is skipped; each line holds the negative result and its balance, each
		// followed by its Real counterpart.
		if (registrosX353!=null){
			for (RegX353 b : registrosX353) {
				p.append(separator + "X353");
				p.append(separator + form.formatNumber(b.getValorResultadoNegativo(),2));
				p.append(separator + form.formatNumber(b.getValorResultadoNegativoReal(),2));
				p.append(separator + form.formatNumber(b.getValorSaldoResultadoNegativo(),2));
				p.append(separator + form.formatNumber(b.getValorSaldoResultadoNegativoReal(),2));
				p.append(separator + endOfRegister);

				cont.soma1("X353");
			}
		}
	}
	
	public void writterRegisterX354(List<RegX354> registrosX354, PrintWriter p, ContadorRegistros cont){
		// Same as X353 except that the balance has no Real counterpart, so each line has three
		// amounts.
		if (registrosX354!=null){
			for (RegX354 b : registrosX354) {
				p.append(separator + "X354");
				p.append(separator + form.formatNumber(b.getValorResultadoNegativo(),2));
				p.append(separator + form.formatNumber(b.getValorResultadoNegativoReal(),2));
				p.append(separator + form.formatNumber(b.getValorSaldoResultadoNegativo(),2));
				p.append(separator + endOfRegister);

				cont.soma1("X354");
			}
		}
	}
	
	public void writterRegisterX355(List<RegX355> registrosX355, PrintWriter p, ContadorRegistros cont){
		// A null list is skipped; each line holds the passive, total and active income pairs and
		// ends with the percentage, written through formatNumber like the amounts.
		if (registrosX355!=null){
			for (RegX355 b : registrosX355) {
				p.append(separator + "X355");
				p.append(separator + form.formatNumber(b.getValorRendaPassiva(),2));
				p.append(separator + form.formatNumber(b.getValorRendaPassivaReal(),2));
				p.append(separator + form.formatNumber(b.getValorRendaTotal(),2));
				p.append(separator + form.formatNumber(b.getValorRendaTotalReal(),2));
				p.append(separator + form.formatNumber(b.getValorRendaAtiva(),2));
				p.append(separator + form.formatNumber(b.getValorRendaAtivReal(),2));
				p.append(separator + form.formatNumber(b.getPercentual(),2));
				p.append(separator + endOfRegister);

				cont.soma1("X355");
			}
		}
	}
	
}
