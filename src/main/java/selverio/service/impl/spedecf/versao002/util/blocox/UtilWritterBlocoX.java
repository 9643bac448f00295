/*
 * Writes the X block of a pipe-delimited fiscal text file. Each public method takes model objects
 * and appends one record line per object to a shared PrintWriter. Every line is also registered
 * with a ContadorRegistros under its record code. Each line starts with the separator and the
 * code, puts the separator before every field, and ends with a trailing separator plus CRLF.
 * Parent writers emit their children right after each parent line (X300 then its X310s, X320 then
 * its X330s, X340 then X350 through X355). Because writterRegisterX990 reads the X line total from
 * the counter, it must be called after every other X record.
 */
package selverio.service.impl.spedecf.versao002.util.blocox;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao002.model.blocox.RegX280;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX291;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX292;
import selverio.service.impl.spedecf.versao002.model.blocox.RegX300;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX310;
import selverio.service.impl.spedecf.versao002.model.blocox.RegX320;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX330;
import selverio.service.impl.spedecf.versao002.model.blocox.RegX340;
import selverio.service.impl.spedecf.versao002.model.blocox.RegX350;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX351;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX352;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX353;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX354;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX355;

/**
 * None of the three fields below is reassigned by any method, so the line layout is the same on
 * every call.
 */
public class UtilWritterBlocoX {
	
	/**
	 * Formatter for strings, numbers and dates; every numeric field here passes 2 as the second
	 * formatNumber argument, while X990 uses formatNumberLong.
	 */
	private SpedEcfFormat002 form = new SpedEcfFormat002();
	/**
	 * CRLF terminator, always appended after a trailing separator, so every record ends in
	 * "|\r\n".
	 */
	private String endOfRegister = "\r\n";
	/**
	 * Field delimiter; it is always joined with a String operand, so the concatenation yields text
	 * rather than an int sum.
	 */
	private char separator = '|';

	/**
	 * Opening record of the block with a single field: an argument of 0 produces "|X001|0|\r\n".
	 * The argument must not be null because toString() is called on it directly.
	 */
	public void writterRegisterX001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		wr.append(separator+"X001");
		wr.append(separator+blocosDadosInf.toString());		
		wr.append(separator+endOfRegister);
		cont.soma1("X001");
	}
		
	/**
	 * Closing record of the block; it must come last because it reports the X line count built up
	 * by every earlier writer on the same counter.
	 */
	public void writterRegisterX990(PrintWriter wr, ContadorRegistros cont) {
		// Counting this line before reading the total makes the X990 line part of the number it
		// reports; reversing the two steps would make the total one short.
		cont.soma1("X990");
		wr.append(separator+"X990");
		wr.append(separator+form.formatNumberLong(cont.getNrLinhas('X')));
		wr.append(separator+endOfRegister);
	}	

	/**
	 * One line per entry: a code formatted with 2 as the second formatString argument, an
	 * indicator, a concession act and two dates. There is no null check, so the list must not be
	 * null; an empty list writes nothing and leaves the counter unchanged.
	 */
	public void writterRegisterX280(List<RegX280> registrosX280, PrintWriter p, ContadorRegistros cont) {
		for (RegX280 b: registrosX280){
			p.append(separator+"X280");
			p.append(separator+form.formatString(b.getCodigoBeneficioFiscal(), 2));
			p.append(separator+form.formatString(b.getIndicadorProjetos()));
			p.append(separator+form.formatString(b.getAtoConcessorio()));
			p.append(separator+form.formatDate(b.getDataVigenciaInicial()));
			p.append(separator+form.formatDate(b.getDataVigenciaFinal()));
			p.append(separator+endOfRegister);
			cont.soma1("X280");
		}
	}
	
	/**
	 * Three fields per line (code, description, value); the list must not be null.
	 */
	public void writterRegisterX291(List<RegX291> registrosX291, PrintWriter p, ContadorRegistros cont) {
		for (RegX291 b: registrosX291){
			p.append(separator+"X291");
			p.append(separator+form.formatString(b.getCodigo()));
			p.append(separator+form.formatString(b.getDescricao()));
			p.append(separator+form.formatNumber(b.getValor(), 2));
			p.append(separator+endOfRegister);
			cont.soma1("X291");
		}
	}

	/**
	 * Same three-field layout as X291, under the X292 code and model type.
	 */
	public void writterRegisterX292(List<RegX292> registrosX292, PrintWriter p, ContadorRegistros cont) {
		for (RegX292 b: registrosX292){
			p.append(separator+"X292");
			p.append(separator+form.formatString(b.getCodigo()));
			p.append(separator+form.formatString(b.getDescricao()));
			p.append(separator+form.formatNumber(b.getValor(), 2));
			p.append(separator+endOfRegister);
			cont.soma1("X292");
		}
	}

	/**
	 * Writes each operation line and then, before moving to the next operation, that operation's
	 * X310 lines, so children sit directly under their parent.
	 */
	public void writterRegisterX300(List<RegX300> registrosX300, PrintWriter p, ContadorRegistros cont) {
		for (RegX300 b: registrosX300){
			p.append(separator+"X300");
			p.append(separator+form.formatString(b.getNrOrdem()));
			p.append(separator+form.formatString(b.getTipoExportacao()));
			
			// The description is written only when the export type is present. Otherwise the field
			// is left empty, but its separator is still appended so later fields keep their
			// positions.
			if (b.getTipoExportacao()!=null)
				p.append(separator+form.formatString(b.getDescricaoExportacao()));
			else 
				p.append(separator);
			
			p.append(separator+form.formatNumber(b.getValorTotalOperacao(), 2));
			
			// The NCM field is written only when the NCM itself is present. Every branch appends at
			// least one separator, so the field count stays fixed either way.
			if (b.getNcm()!=null)
				p.append(separator+form.formatString(b.getNcm()));
			else
				p.append(separator);
			
			p.append(separator+form.formatNumber(b.getQuantidade(), 2));
			
			// Unit of measure and arbitration indicator follow the same null-to-empty-field
			// pattern.
			if (b.getCodigoUnidadeMedida()!=null)
				p.append(separator+form.formatString(b.getCodigoUnidadeMedida()));
			else 
				p.append(separator);
			
			if (b.getIndicadorOperacaoArbitramento()!=null)
			p.append(separator+form.formatString(b.getIndicadorOperacaoArbitramento()));
			else
				p.append(separator);
			
			// This bare separator produces a field that is always empty, between the arbitration
			// indicator and the parameter value.
			p.append(separator);
			p.append(separator+form.formatNumber(b.getValorParametro(), 2));
			p.append(separator+form.formatNumber(b.getValorPraticado(), 2));
			p.append(separator+form.formatNumber(b.getValorAjuste(), 2));
			p.append(separator+form.formatNumber(b.getValorJuros(), 2));
			p.append(separator+form.formatNumber(b.getTaxaJurosMinima(), 2));
			p.append(separator+form.formatNumber(b.getTaxaJurosMaxima(), 2));
			
			// CNC and currency also become empty fields when null.
			if (b.getCnc()!=null)
				p.append(separator+form.formatString(b.getCnc()));
			else
				p.append(separator);
			
			if (b.getMoeda()!=null)
				p.append(separator+form.formatString(b.getMoeda()));
			else
				p.append(separator);
			
			p.append(separator+endOfRegister);
			cont.soma1("X300");
			
			// Runs after this parent's terminator and count, so the child lines follow it; the
			// X310 list must not be null.
			writterRegisterX310(b.getRegistrosX310(), p, cont);
		}
	}
	
	/**
	 * Four fields per line: person, country, operation value and person condition. The list has no
	 * null check.
	 */
	public void writterRegisterX310(List<RegX310> registrosX310, PrintWriter p, ContadorRegistros cont) {
		for (RegX310 b: registrosX310){
			p.append(separator+"X310");
			p.append(separator+form.formatString(b.getPessoa()));
			p.append(separator+form.formatString(b.getPais()));
			p.append(separator+form.formatNumber(b.getValorOperacao(), 2));
			p.append(separator+form.formatString(b.getCondicaoPessoa()));
			p.append(separator+endOfRegister);
			cont.soma1("X310");
		}		
	}
	
	/**
	 * Mirrors X300 without the arbitration indicator field, and nests X330 lines under each entry
	 * instead of X310.
	 */
	public void writterRegisterX320(List<RegX320> registrosX320, PrintWriter p, ContadorRegistros cont) {
		for (RegX320 b: registrosX320){

			p.append(separator+"X320");
			p.append(separator+form.formatString(b.getNrOrdem()));
			p.append(separator+form.formatString(b.getTipoExportacao()));
			
			if (b.getTipoExportacao()!=null)
				p.append(separator+form.formatString(b.getDescricaoExportacao()));
			else 
				p.append(separator);
			
			p.append(separator+form.formatNumber(b.getValorTotalOperacao(), 2));
			
			if (b.getNcm()!=null)
				p.append(separator+form.formatString(b.getNcm()));
			else
				p.append(separator);
			
			p.append(separator+form.formatNumber(b.getQuantidade(), 2));
			
			if (b.getCodigoUnidadeMedida()!=null)
				p.append(separator+form.formatString(b.getCodigoUnidadeMedida()));
			else
				p.append(separator);
			
			// Field that is always empty, as in X300, placed right after the unit of measure.
			p.append(separator);
			p.append(separator+form.formatNumber(b.getValorParametro(), 2));
			p.append(separator+form.formatNumber(b.getValorPraticado(), 2));
			p.append(separator+form.formatNumber(b.getValorAjuste(), 2));
			p.append(separator+form.formatNumber(b.getValorJuros(), 2));
			p.append(separator+form.formatNumber(b.getTaxaJurosMinima(), 2));
			p.append(separator+form.formatNumber(b.getTaxaJurosMaxima(), 2));
			
			if (b.getCnc()!=null)
				p.append(separator+form.formatString(b.getCnc()));
			else
				p.append(separator);
			if (b.getMoeda()!=null)
				p.append(separator+form.formatString(b.getMoeda()));
			else
				p.append(separator);
			
			p.append(separator+endOfRegister);
			cont.soma1("X320");
			
			// Child lines follow their parent immediately; the X330 list must not be null.
			writterRegisterX330(b.getRegistrosX330(), p, cont);			
		}		
	}
	
	/**
	 * Same four-field layout as X310, under the X330 code.
	 */
	public void writterRegisterX330(List<RegX330> registrosX330, PrintWriter p, ContadorRegistros cont) {
		for (RegX330 b: registrosX330){
			p.append(separator+"X330");
			p.append(separator+form.formatString(b.getPessoa()));
			p.append(separator+form.formatString(b.getPais()));
			p.append(separator+form.formatNumber(b.getValorOperacao(), 2));
			p.append(separator+form.formatString(b.getCondicaoPessoa()));
			p.append(separator+endOfRegister);
			cont.soma1("X330");
		}		
	}
	
	/**
	 * Writes each entity line and then its six child groups in the fixed order X350, X351, X352,
	 * X353, X354, X355. The X350 list must be non-null, while the five later writers accept null.
	 */
	public void writterRegisterX340(List<RegX340> registrosX340, PrintWriter p, ContadorRegistros cont) {
		for (RegX340 b: registrosX340){
			p.append(separator+"X340");
			p.append(separator+form.formatString(b.getPessoa()));
			// A null or whitespace-only NIF is replaced by the literal 0000, so this field is
			// never empty; a non-blank NIF is formatted as given.
			if ((b.getNif()!=null) && (b.getNif().trim().length()>0))
				p.append(separator+form.formatString(b.getNif()));		
			else
				p.append(separator+"0000");
			// Written through toString() without formatting, so the control indicator must not be
			// null.
			p.append(separator+b.getIndicadorControle().toString());
			p.append(separator+form.formatString(b.getPais()));
			p.append(separator+form.formatString(b.getIndicadorIsencaoPetroleo()));
			p.append(separator+form.formatString(b.getIndicadorConsolidacao()));
			
			// Only the value N writes the non-consolidation reason; any other indicator leaves
			// that field empty. The indicator must be non-null because equals is called on it, and
			// the reason must be non-null whenever the indicator is N.
			if (b.getIndicadorConsolidacao().equals("N"))
				p.append(separator+b.getMotivoNaoConsolidacao().toString());			
			else
				p.append(separator);
				
			p.append(separator+endOfRegister);
			cont.soma1("X340");
			
			writterRegisterX350(b.getRegistrosX350(), p, cont);
			writterRegisterX351(b.getRegistrosX351(), p, cont);
			writterRegisterX352(b.getRegistrosX352(), p, cont);
			writterRegisterX353(b.getRegistrosX353(), p, cont);
			writterRegisterX354(b.getRegistrosX354(), p, cont);
			writterRegisterX355(b.getRegistrosX355(), p, cont);						
		}		
	}
	
	/**
	 * Seventeen numeric fields per line, in fixed order, all passed through formatNumber with 2;
	 * the list has no null check.
	 */
	public void writterRegisterX350(List<RegX350> registrosX350, PrintWriter p, ContadorRegistros cont) {
		for (RegX350 b: registrosX350){			
			p.append(separator+"X350");
			p.append(separator+form.formatNumber(b.getValorReceitaLiquida(), 2));
			p.append(separator+form.formatNumber(b.getValorCustoBensServicos(), 2));
			p.append(separator+form.formatNumber(b.getValorLucroBruto(), 2));
			p.append(separator+form.formatNumber(b.getValorReceitasAuferidas(), 2));
			p.append(separator+form.formatNumber(b.getValorOutrasReceitasOperacionais(), 2));
			p.append(separator+form.formatNumber(b.getValorDespesasBrasil(), 2));
			p.append(separator+form.formatNumber(b.getValorDespesasOperacional(), 2));
			p.append(separator+form.formatNumber(b.getValorLucroOperacional(), 2));
			p.append(separator+form.formatNumber(b.getValorReceitasParticipacao(), 2));
			p.append(separator+form.formatNumber(b.getValorOutrasReceitas(), 2));
			p.append(separator+form.formatNumber(b.getValorOutrasDespesas(), 2));
			p.append(separator+form.formatNumber(b.getValorLucroLiquidoAntesIR(), 2));
			p.append(separator+form.formatNumber(b.getValorImpostoDevido(), 2));
			p.append(separator+form.formatNumber(b.getValorLucroLiquido(), 2));
			p.append(separator+form.formatNumber(b.getValorLucroArbitrado(), 2));
			p.append(separator+form.formatNumber(b.getValorImpostoDevidoArbitrado(), 2));
			p.append(separator+form.formatNumber(b.getValorLucroArbitradoAposImposto(), 2));
			p.append(separator+endOfRegister);
			cont.soma1("X350");
		}
	}
	
	/**
	 * The guard treats a null list the same as an empty one: no lines and no count. Each line
	 * holds fourteen numeric fields.
	 */
	public void writterRegisterX351(List<RegX351> registrosX351, PrintWriter p, ContadorRegistros cont) {
		if (registrosX351!=null){
			for (RegX351 b: registrosX351){
				p.append(separator+"X351");
				p.append(separator+form.formatNumber(b.getValorResultadoInvProprio(), 2));
				p.append(separator+form.formatNumber(b.getValorResultadoInvProprioReal(), 2));
				p.append(separator+form.formatNumber(b.getValorIsencaoPetroleo(), 2));
				p.append(separator+form.formatNumber(b.getValorIsencaoPetroleoReal(), 2));
				p.append(separator+form.formatNumber(b.getValorResultadoNegativoAcumulado(), 2));
				p.append(separator+form.formatNumber(b.getValorResultadoPositivoTributado(), 2));
				p.append(separator+form.formatNumber(b.getValorResultadoPostivoTributadoReal(), 2));
				p.append(separator+form.formatNumber(b.getValorImpostoPago(), 2));
				p.append(separator+form.formatNumber(b.getValorImpostoPagoReal(), 2));
				p.append(separator+form.formatNumber(b.getValorImpostoPagoRendimento(), 2));
				p.append(separator+form.formatNumber(b.getValorImpostoPagoRendimentoReal(), 2));
				p.append(separator+form.formatNumber(b.getValorImpostoRetidoExterior(), 2));
				p.append(separator+form.formatNumber(b.getValorImpostoRetidoExteriorReal(), 2));			
				p.append(separator+form.formatNumber(b.getValorImpostoRetidoBrasil(), 2));
				p.append(separator+endOfRegister);
				cont.soma1("X351");
			}
		}
	}
	
	/**
	 * Four numeric fields per line; a null list writes nothing.
	 */
	public void writterRegisterX352(List<RegX352> registrosX352, PrintWriter p, ContadorRegistros cont) {
		if (registrosX352!=null){
			for (RegX352 b: registrosX352){
				p.append(separator+"X352");
				p.append(separator+form.formatNumber(b.getValorResultadoPeriodo(), 2));
				p.append(separator+form.formatNumber(b.getValorResultadoPeriodoReal(), 2));
				p.append(separator+form.formatNumber(b.getValorLucro(), 2));
				p.append(separator+form.formatNumber(b.getValorLucroReal(), 2));
				p.append(separator+endOfRegister);
				cont.soma1("X352");
			}
		}
	}
	
	/**
	 * Four numeric fields per line; a null list writes nothing.
	 */
	public void writterRegisterX353(List<RegX353> registrosX353, PrintWriter p, ContadorRegistros cont) {
		if (registrosX353!=null){
			for (RegX353 b: registrosX353){
				p.append(separator+"X353");
				p.append(separator+form.formatNumber(b.getValorResultadoNegativo(), 2));
				p.append(separator+form.formatNumber(b.getValorResultadoNegativoReal(), 2));
				p.append(separator+form.formatNumber(b.getValorSaldoResultadoNegativo(), 2));
				p.append(separator+form.formatNumber(b.getValorSaldoResultadoNegativoReal(), 2));
				p.append(separator+endOfRegister);			
				cont.soma1("X353");
			}
		}
	}		
	
	/**
	 * Three numeric fields per line, one fewer than X353, with no saldo value in real terms; a
	 * null list writes nothing.
	 */
	public void writterRegisterX354(List<RegX354> registrosX354, PrintWriter p, ContadorRegistros cont) {
		if (registrosX354!=null){
			for (RegX354 b: registrosX354){
				p.append(separator+"X354");
				p.append(separator+form.formatNumber(b.getValorResultadoNegativo(), 2));
				p.append(separator+form.formatNumber(b.getValorResultadoNegativoReal(), 2));
				p.append(separator+form.formatNumber(b.getValorSaldoResultadoNegativo(), 2));			
				p.append(separator+endOfRegister);
				cont.soma1("X354");
			}
		}
	}
	
	/**
	 * Seven numeric fields per line, ending with the percentage, which also goes through
	 * formatNumber with 2; a null list writes nothing.
	 */
	public void writterRegisterX355(List<RegX355> registrosX355, PrintWriter p, ContadorRegistros cont) {
		if (registrosX355!=null){
			for (RegX355 b: registrosX355){
				p.append(separator+"X355");
				p.append(separator+form.formatNumber(b.getValorRendaPassiva(), 2));
				p.append(separator+form.formatNumber(b.getValorRendaPassivaReal(), 2));
				p.append(separator+form.formatNumber(b.getValorRendaTotal(), 2));
				p.append(separator+form.formatNumber(b.getValorRendaTotalReal(), 2));
				p.append(separator+form.formatNumber(b.getValorRendaAtiva(), 2));
				p.append(separator+form.formatNumber(b.getValorRendaAtivReal(), 2));
				p.append(separator+form.formatNumber(b.getPercentual(), 2));
				p.append(separator+endOfRegister);			
				cont.soma1("X355");
			}
		}
	}
}
