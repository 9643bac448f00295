/*
 * Writes the X block of a pipe-delimited text file to a PrintWriter, with one method per record
 * code. Each method turns model objects into lines of the form |CODE|field|...|field| ending in
 * CRLF, and bumps the shared ContadorRegistros for that code. Parent writers call their child
 * writers right after each parent line: X300 calls X310, X320 calls X330, and X340 calls X350
 * through X355, so child lines land directly under their parent. X990 writes the block X line
 * count that the counter holds when it is called, so it only covers lines counted before it. None
 * of the methods flush or close the writer.
 */
package selverio.service.impl.spedecf.versao006.util.blocox;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao006.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX280;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX291;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX292;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX300;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX310;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX320;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX330;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX340;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX350;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX351;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX352;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX353;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX354;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX355;

/**
 * The three fields are set at construction and never changed; record counts are kept in the
 * ContadorRegistros passed to each method, not in this object.
 */
public class UtilWritterBlocoX {

	/**
	 * One formatter instance serves every non-literal field value written by this class.
	 */
	private SpedEcfFormat006 form = new SpedEcfFormat006();
	/**
	 * Appended after a final separator, so every record line ends in "|\r\n".
	 */
	private String endOfRegister = "\r\n";
	/**
	 * Expressions like separator + "X001" concatenate only because one operand is a String; adding
	 * this char to another char or to a number would do numeric addition instead.
	 */
	private char separator = '|';
	
	/**
	 * Writes the single opening record |X001|value|. If blocosDadosInf is null, toString throws
	 * after "|X001" has already been appended, leaving a partial line.
	 */
	public void writterRegisterX001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont)
	{
		wr.append(separator + "X001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		// Counted only after the whole line has been written.
		cont.soma1("X001");
	}
	
	/**
	 * Writes the closing record with the block total, e.g. |X990|<count>|.
	 */
	public void writterRegisterX990(PrintWriter wr, ContadorRegistros cont)
	{
		// The counter is bumped before the total is read, unlike the other writers. This lets the
		// total include the X990 line itself, provided getNrLinhas sums the counts added by soma1.
		cont.soma1("X990");
		wr.append(separator + "X990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('X')));
		wr.append(separator + endOfRegister);
	}
	
	/**
	 * Writes one X280 line per element with five fields. An empty list writes nothing, and a null
	 * list throws NullPointerException in the for-each.
	 */
	public void writterRegisterX280(List<RegX280> registrosX280, PrintWriter p, ContadorRegistros cont){
		for(RegX280 b : registrosX280) {
			p.append(separator + "X280");
			// Here formatString takes an extra argument of 2; the other string fields in this
			// class use the one-argument form.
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
	 * Writes three fields per element: code, description and a value passed to formatNumber with
	 * 2. A null list throws, because there is no null check.
	 */
	public void writterRegisterX291(List<RegX291> registrosX291, PrintWriter p, ContadorRegistros cont){
		for(RegX291 b : registrosX291) {
			p.append(separator + "X291");
			p.append(separator + form.formatString(b.getCodigo()));
			p.append(separator + form.formatString(b.getDescricao()));
			p.append(separator + form.formatNumber(b.getValor(),2));
			p.append(separator + endOfRegister);
			cont.soma1("X291");
		}
	}
	
	/**
	 * Same layout and behaviour as the X291 writer; only the record code differs.
	 */
	public void writterRegisterX292(List<RegX292> registrosX292, PrintWriter p, ContadorRegistros cont){
		for(RegX292 b : registrosX292) {
			p.append(separator + "X292");
			p.append(separator + form.formatString(b.getCodigo()));
			p.append(separator + form.formatString(b.getDescricao()));
			p.append(separator + form.formatNumber(b.getValor(),2));
			p.append(separator + endOfRegister);
			cont.soma1("X292");
		}
	}
	
	/**
	 * Each X300 line has 17 fields. Null optional values become empty fields, so every later field
	 * keeps its position.
	 */
	public void writterRegisterX300(List<RegX300> registrosX300, PrintWriter p, ContadorRegistros cont){
		for(RegX300 b : registrosX300) {
			p.append(separator + "X300");
			p.append(separator + form.formatString(b.getNrOrdem()));
			p.append(separator + form.formatString(b.getTipoExportacao()));
			
			// Whether the description is written depends on the export type, not on the
			// description itself. A non-null type with a null description still goes through
			// formatString, while a null type always yields an empty field.
			if(b.getTipoExportacao()!=null)
				p.append(separator + form.formatString(b.getDescricaoExportacao()));
			else
				p.append(separator);
			
			p.append(separator + form.formatNumber(b.getValorTotalOperacao(),2));
			
			// A null NCM emits just the separator, giving an empty "||" field instead of dropping
			// the column.
			if(b.getNcm()!= null)
				p.append(separator + form.formatString(b.getNcm()));
			else 
				p.append(separator);
			
			p.append(separator + form.formatNumber(b.getQuantidade(),2));
			
			if(b.getCodigoUnidadeMedida() != null)
				p.append(separator + form.formatString(b.getCodigoUnidadeMedida()));
			else
				p.append(separator);
			
			if(b.getIndicadorOperacaoArbitramento() != null)
				p.append(separator + form.formatString(b.getIndicadorOperacaoArbitramento()));
			else
				p.append(separator);
			
			// This empty position must stay: removing it would shift the parameter, rate, CNC and
			// currency values into the wrong columns.
			p.append(separator); // Campo deixado em branco.
			p.append(separator + form.formatNumber(b.getValorParametro(),2));
			p.append(separator + form.formatNumber(b.getValorPraticado(),2));
			p.append(separator + form.formatNumber(b.getValorAjuste(),2));
			p.append(separator + form.formatNumber(b.getValorJuros(),2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMinima(),2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMaxima(),2));
			
			if(b.getCnc() != null)
				p.append(separator + form.formatString(b.getCnc()));
			else
				p.append(separator);
			
			
			if(b.getMoeda() != null)
				p.append(separator + form.formatString(b.getMoeda()));
			else
				p.append(separator);
			
			p.append(separator + endOfRegister);
			cont.soma1("X300");
			// Children are written right after their parent line is counted, so each X300 is
			// followed by its own X310 lines. A null child list throws here.
			writterRegisterX310(b.getRegistrosX310(),p ,cont);
		}
	}
	
	/**
	 * Four fields per element: person, country, operation value and person condition. There is no
	 * null check on the list.
	 */
	public void writterRegisterX310(List<RegX310> registrosX310, PrintWriter p, ContadorRegistros cont){
		for(RegX310 b : registrosX310) {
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
	 * Mirrors the X300 writer but has no arbitration-indicator field, so each line carries 16
	 * fields. Changes to one writer need a deliberate decision for the other.
	 */
	public void writterRegisterX320(List<RegX320> registrosX320, PrintWriter p, ContadorRegistros cont){
		for(RegX320 b : registrosX320) {
			p.append(separator + "X320");
			p.append(separator + form.formatString(b.getNrOrdem()));
			p.append(separator + form.formatString(b.getTipoExportacao()));
			
			if(b.getTipoExportacao()!=null)
				p.append(separator + form.formatString(b.getDescricaoExportacao()));
			else
				p.append(separator);
			
			p.append(separator + form.formatNumber(b.getValorTotalOperacao(),2));
			
			if(b.getNcm()!= null)
				p.append(separator + form.formatString(b.getNcm()));
			else 
				p.append(separator);
			
			p.append(separator + form.formatNumber(b.getQuantidade(),2));
			
			if(b.getCodigoUnidadeMedida() != null)
				p.append(separator + form.formatString(b.getCodigoUnidadeMedida()));
			else
				p.append(separator);
			
			// Empty position kept so the fields that follow stay aligned.
			p.append(separator); // Campo deixado em branco.
			p.append(separator + form.formatNumber(b.getValorParametro(),2));
			p.append(separator + form.formatNumber(b.getValorPraticado(),2));
			p.append(separator + form.formatNumber(b.getValorAjuste(),2));
			p.append(separator + form.formatNumber(b.getValorJuros(),2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMinima(),2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMaxima(),2));
			
			if(b.getCnc() != null)
				p.append(separator + form.formatString(b.getCnc()));
			else
				p.append(separator);
			
			
			if(b.getMoeda() != null)
				p.append(separator + form.formatString(b.getMoeda()));
			else
				p.append(separator);
			
			p.append(separator + endOfRegister);
			cont.soma1("X320");
			// Each X320 line is immediately followed by its X330 children.
			writterRegisterX330(b.getRegistrosX330(),p ,cont);
		}
	}
	
	/**
	 * Same four-field layout as the X310 writer, under the X330 code.
	 */
	public void writterRegisterX330(List<RegX330> registrosX330, PrintWriter p, ContadorRegistros cont){
		for(RegX330 b : registrosX330) {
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
	 * Writes each X340 line followed by its child records. Several fields are read without null
	 * checks, so a null in those places throws mid-line.
	 */
	public void writterRegisterX340(List<RegX340> registrosX340, PrintWriter p, ContadorRegistros cont){
		for(RegX340 b : registrosX340) {
			p.append(separator + "X340");
			p.append(separator + form.formatString(b.getPessoa()));
			
			// A null, empty or whitespace-only NIF is written as the literal "0000"; for example,
			// "  " produces |0000.
			if(b.getNif() != null && b.getNif().trim().length() > 0)	
				p.append(separator + form.formatString(b.getNif()));
			else
				p.append(separator + "0000");
			
			// Written with toString instead of the formatter, so a null indicator throws
			// NullPointerException.
			p.append(separator + b.getIndicadorControle().toString());
			p.append(separator + form.formatString(b.getPais()));
			p.append(separator + form.formatString(b.getIndicadorIsencaoPetroleo()));
			p.append(separator + form.formatString(b.getIndicadorConsolidacao()));
			
			// The reason for non-consolidation is written only when the indicator is exactly "N";
			// the comparison is case-sensitive, so "n" yields an empty field. A null indicator
			// throws, and so does a null motive when the indicator is "N".
			if(b.getIndicadorConsolidacao().equals("N"))	
				p.append(separator + b.getMotivoNaoConsolidacao().toString());
			else
				p.append(separator);
			
			p.append(separator + endOfRegister);
			
			cont.soma1("X340");
			
			// The children always come out in the fixed order X350, X351, X352, X353, X354, X355
			// under their X340 parent.
			writterRegisterX350(b.getRegistrosX350(), p, cont);
			writterRegisterX351(b.getRegistrosX351(), p, cont);
			writterRegisterX352(b.getRegistrosX352(), p, cont);
			writterRegisterX353(b.getRegistrosX353(), p, cont);
			writterRegisterX354(b.getRegistrosX354(), p, cont);
			writterRegisterX355(b.getRegistrosX355(), p, cont);
		}
	}
	
	/**
	 * Seventeen numeric fields, each formatted with 2. Unlike the X351–X355 writers, this one does
	 * not check the list for null, so a null list throws.
	 */
	public void writterRegisterX350(List<RegX350> registrosX350, PrintWriter p, ContadorRegistros cont){
		for(RegX350 b : registrosX350) {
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
		// A null list is skipped without output, so no X351 lines appear and the counter is
		// unchanged.
		if(registrosX351!=null){
			for(RegX351 b : registrosX351) {
				p.append(separator + "X351");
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
	
	/**
	 * Four values per line; a null list writes nothing.
	 */
	public void writterRegisterX352(List<RegX352> registrosX352, PrintWriter p, ContadorRegistros cont){
		if(registrosX352!=null){
			for(RegX352 b : registrosX352) {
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

	/**
	 * Four values per line; a null list writes nothing.
	 */
	public void writterRegisterX353(List<RegX353> registrosX353, PrintWriter p, ContadorRegistros cont){
		if(registrosX353!=null){
			for(RegX353 b : registrosX353) {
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
	
	/**
	 * Three values per line; the fourth value present in X353 has no counterpart here.
	 */
	public void writterRegisterX354(List<RegX354> registrosX354, PrintWriter p, ContadorRegistros cont){
		if(registrosX354!=null){
			for(RegX354 b : registrosX354) {
				p.append(separator + "X354");
				p.append(separator + form.formatNumber(b.getValorResultadoNegativo(),2));
				p.append(separator + form.formatNumber(b.getValorResultadoNegativoReal(),2));
				p.append(separator + form.formatNumber(b.getValorSaldoResultadoNegativo(),2));
				p.append(separator + endOfRegister);
				
				cont.soma1("X354");
			}
		}
	}
	
	/**
	 * Seven values per line. The last one, the percentage, goes through the same formatNumber call
	 * with 2 as the amounts.
	 */
	public void writterRegisterX355(List<RegX355> registrosX355, PrintWriter p, ContadorRegistros cont){
		if(registrosX355!=null){
			for(RegX355 b : registrosX355) {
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
