/*
 * Writes block X records to a PrintWriter as pipe-delimited text lines, one line per record
 * object, and records each line in a shared ContadorRegistros by calling soma1 with the record
 * code. Each writer loops over its list, formats every field through one SpedEcfFormat003
 * instance, ends the line with a separator plus CRLF, then counts it. Parent writers call their
 * child writers right after each parent line: X300 writes its X310 children, X320 its X330
 * children, and X340 its X350 to X355 children. X001 opens the block and X990 closes it by
 * printing cont.getNrLinhas('X'), so X990 must come after every other X record has been written
 * and counted.
 */
package selverio.service.impl.spedecf.versao003.util.blocox;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao003.SpedEcfFormat003;
import selverio.service.impl.spedecf.versao003.model.ContadorRegistros;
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

public class UtilWritterBlocoX {

	/**
	 * Every field of every record passes through this one formatter, so the spelling of numbers,
	 * strings and dates in the output is decided there rather than in this class.
	 */
	private SpedEcfFormat003 form = new SpedEcfFormat003();
	/**
	 * Each record line is closed by a separator followed by CRLF, so every line both starts and
	 * ends with '|'.
	 */
	private String endOfRegister = "\r\n";
	/**
	 * Concatenating this char with a String yields a String, while appending it alone, as in the
	 * else branches below, writes a single '|' that stands for an empty field.
	 */
	private char separator = '|';
	
    
	/**
	 * With blocosDadosInf = 1 the line is "|X001|1|\r\n". The value is turned into text with
	 * toString, so a null argument throws NullPointerException before anything is counted.
	 */
	public void writterRegisterX001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		wr.append(separator + "X001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("X001");	
	}

	public void writterRegisterX990(PrintWriter wr, ContadorRegistros cont) {
		// soma1 runs before getNrLinhas('X') is read, so the tally printed on this line already
		// includes this X990 record.
		cont.soma1("X990");
		wr.append(separator + "X990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('X')));
		wr.append(separator + endOfRegister);
	}
	
	/**
	 * An empty list writes and counts nothing. A null list throws NullPointerException in the
	 * loop, as do the lists given to the X291 through X350 writers; only X351 to X355 test for
	 * null.
	 */
	public void writterRegisterX280(List<RegX280> registrosX280, PrintWriter p, ContadorRegistros cont) {
		for (RegX280 b : registrosX280) {
			p.append(separator + "X280");
			p.append(separator + form.formatString(b.getCodigoBeneficioFiscal(), 2));
			p.append(separator + form.formatString(b.getIndicadorProjetos()));
			p.append(separator + form.formatString(b.getAtoConcessorio()));
			// Both validity dates go through formatDate, unlike the string and number fields
			// around them.
			p.append(separator + form.formatDate(b.getDataVigenciaInicial()));
			p.append(separator + form.formatDate(b.getDataVigenciaFinal()));			
			
			p.append(separator + endOfRegister);
			cont.soma1("X280");
		}
	}
	
	/**
	 * X291 and X292 have the same three fields after the code: code, description and a value
	 * passed to formatNumber with 2.
	 */
	public void writterRegisterX291(List<RegX291> registrosX291, PrintWriter p, ContadorRegistros cont) {
		for (RegX291 b : registrosX291) {
			p.append(separator + "X291");
			p.append(separator + form.formatString(b.getCodigo()));
			p.append(separator + form.formatString(b.getDescricao()));
			p.append(separator + form.formatNumber(b.getValor(),2));
			
			p.append(separator + endOfRegister);
			cont.soma1("X291");
		}
	}
	
	/**
	 * Same layout as X291, but each line is counted under "X292".
	 */
	public void writterRegisterX292(List<RegX292> registrosX292, PrintWriter p, ContadorRegistros cont) {
		for (RegX292 b : registrosX292) {	
			p.append(separator + "X292");
			p.append(separator + form.formatString(b.getCodigo()));
			p.append(separator + form.formatString(b.getDescricao()));
			p.append(separator + form.formatNumber(b.getValor(),2));
			
			p.append(separator + endOfRegister);
			cont.soma1("X292");
		}
	}
	
	public void writterRegisterX300(List<RegX300> registrosX300, PrintWriter p, ContadorRegistros cont) {
		for (RegX300 b : registrosX300) {	
			p.append(separator + "X300");
			// formatString is applied to the type indicator even when it is null; only the
			// description that follows depends on that null test.
			p.append(separator + form.formatString(b.getNrOrdem()));
			p.append(separator + form.formatString(b.getTipoExportacao()));
			
			// The description is chosen by testing the export type, not the description itself, so
			// a null type always leaves the description field empty.
			if (b.getTipoExportacao() != null) {
				p.append(separator + form.formatString(b.getDescricaoExportacao()));
			} else {
				// Writing a bare separator keeps an empty field in place, so every later value
				// stays in its column whatever is missing.
				p.append(separator);
			}
			
			p.append(separator + form.formatNumber(b.getValorTotalOperacao(),2));
			
			if (b.getNcm() != null) {
				p.append(separator + form.formatString(b.getNcm()));
			} else {
				p.append(separator);
			}
			
			p.append(separator + form.formatNumber(b.getQuantidade(),2));
			
			if (b.getCodigoUnidadeMedida() != null) {
				p.append(separator + form.formatString(b.getCodigoUnidadeMedida()));
			} else {
				p.append(separator);
			}
			
			if (b.getIndicadorOperacaoArbitramento() != null) {
				p.append(separator + form.formatString(b.getIndicadorOperacaoArbitramento()));
			} else {
				p.append(separator);
			}
			
			// Always an empty field, written unconditionally between the arbitration indicator and
			// the parameter value.
			p.append(separator);
			p.append(separator + form.formatNumber(b.getValorParametro(),2));
			p.append(separator + form.formatNumber(b.getValorPraticado(),2));			
			p.append(separator + form.formatNumber(b.getValorAjuste(),2));
			p.append(separator + form.formatNumber(b.getValorJuros(),2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMinima(),2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMaxima(),2));
			
			if (b.getCnc() != null) {
				p.append(separator + form.formatString(b.getCnc()));
			} else {
				p.append(separator);
			}
			
			if (b.getMoeda() != null) {
				p.append(separator + form.formatString(b.getMoeda()));
			} else {
				p.append(separator);
			}
			
			p.append(separator + endOfRegister);
			cont.soma1("X300");
			
			// Children are written right after their parent line and before the next X300, so each
			// X310 block follows the X300 it belongs to.
			writterRegisterX310(b.getRegistrosX310(), p, cont);
		}
	}
	
	public void writterRegisterX310(List<RegX310> registrosX310, PrintWriter p, ContadorRegistros cont) {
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
	 * Same layout as X300 minus the arbitration indicator, so an X320 line carries 16 fields after
	 * the code where X300 carries 17.
	 */
	public void writterRegisterX320(List<RegX320> registrosX320, PrintWriter p, ContadorRegistros cont) {
		for (RegX320 b : registrosX320) {	
			p.append(separator + "X320");
			p.append(separator + form.formatString(b.getNrOrdem()));
			p.append(separator + form.formatString(b.getTipoExportacao()));
			
			if (b.getTipoExportacao() != null) {
				p.append(separator + form.formatString(b.getDescricaoExportacao()));
			} else {
				p.append(separator);
			}
			
			p.append(separator + form.formatNumber(b.getValorTotalOperacao(),2));
			
			if (b.getNcm() != null) {
				p.append(separator + form.formatString(b.getNcm()));
			} else {
				p.append(separator);
			}
			
			p.append(separator + form.formatNumber(b.getQuantidade(),2));
			
			if (b.getCodigoUnidadeMedida() != null) {
				p.append(separator + form.formatString(b.getCodigoUnidadeMedida()));
			} else {
				p.append(separator);
			}
			
			p.append(separator);
			p.append(separator + form.formatNumber(b.getValorParametro(),2));
			p.append(separator + form.formatNumber(b.getValorPraticado(),2));			
			p.append(separator + form.formatNumber(b.getValorAjuste(),2));
			p.append(separator + form.formatNumber(b.getValorJuros(),2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMinima(),2));
			p.append(separator + form.formatNumber(b.getTaxaJurosMaxima(),2));
			
			if (b.getCnc() != null) {
				p.append(separator + form.formatString(b.getCnc()));
			} else {
				p.append(separator);
			}
			
			if (b.getMoeda() != null) {
				p.append(separator + form.formatString(b.getMoeda()));
			} else {
				p.append(separator);
			}
			
			p.append(separator + endOfRegister);
			cont.soma1("X320");
			
			// X330 children are written under their X320 parent in the same way X310 follows X300.
			writterRegisterX330(b.getRegistrosX330(), p, cont);
		}
	}
	
	/**
	 * Field layout matches X310: person, country, operation value and the person's condition.
	 */
	public void writterRegisterX330(List<RegX330> registrosX330, PrintWriter p, ContadorRegistros cont) {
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
	
	public void writterRegisterX340(List<RegX340> registrosX340, PrintWriter p, ContadorRegistros cont) {
		for (RegX340 b : registrosX340) {	
			p.append(separator + "X340");
			p.append(separator + form.formatString(b.getPessoa()));			
			
			// Without a NIF the field is filled with "0000"
			if ((b.getNif() != null) && (b.getNif().trim().length() > 0)) {
				// A NIF made only of spaces also gets the substitute, because the test trims
				// before checking the length.
				p.append(separator + form.formatString(b.getNif()));
			} else {
				p.append(separator + "0000");
			}
			
			// The control indicator is written with toString rather than the formatter, so a null
			// value throws NullPointerException.
			p.append(separator + b.getIndicadorControle().toString());			
			p.append(separator + form.formatString(b.getPais()));
			p.append(separator + form.formatString(b.getIndicadorIsencaoPetroleo()));
			p.append(separator + form.formatString(b.getIndicadorConsolidacao()));	
			
			// The comparison is called on the indicator itself, so a null indicator throws
			// NullPointerException. For "S" the next field is left empty, while for "N" the
			// non-consolidation reason is written through toString and must not be null.
			if (b.getIndicadorConsolidacao().equals("N")) {
				p.append(separator + b.getMotivoNaoConsolidacao().toString());	
			} else {
				p.append(separator);
			}			
			
			p.append(separator + endOfRegister);
			cont.soma1("X340");
			
			// Per X340 record, children come out in a fixed order: all X350 lines, then X351,
			// X352, X353, X354 and X355. Only the X350 list must be non-null, since the other five
			// writers skip a null list.
			writterRegisterX350(b.getRegistrosX350(), p, cont);
			writterRegisterX351(b.getRegistrosX351(), p, cont);
			writterRegisterX352(b.getRegistrosX352(), p, cont);
			writterRegisterX353(b.getRegistrosX353(), p, cont);
			writterRegisterX354(b.getRegistrosX354(), p, cont);
			writterRegisterX355(b.getRegistrosX355(), p, cont);
		}
	}
	
	/**
	 * Each X350 line carries 17 numeric fields, all passed to formatNumber with 2.
	 */
	public void writterRegisterX350(List<RegX350> registrosX350, PrintWriter p, ContadorRegistros cont) {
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
	
	public void writterRegisterX351(List<RegX351> registrosX351, PrintWriter p, ContadorRegistros cont) {
		// A null list is treated like an empty one: no line is written and soma1 is never called
		// for X351.
		if (registrosX351 != null) {
			for (RegX351 b : registrosX351) {	
				p.append(separator + "X351");
				// Most values here come in pairs, a figure followed by its "Real" counterpart. The
				// last value, the tax withheld in Brazil, has no pair, giving 13 values per line.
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
		// Null lists are skipped here as in X351. Each line carries the period result and the
		// profit, each followed by its "Real" counterpart.
		if (registrosX352 != null) {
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
	
	public void writterRegisterX353(List<RegX353> registrosX353, PrintWriter p, ContadorRegistros cont) {
		// Null lists are skipped. The four values are the negative result and the negative-result
		// balance, each followed by its "Real" counterpart.
		if (registrosX353 != null) {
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
	
	public void writterRegisterX354(List<RegX354> registrosX354, PrintWriter p, ContadorRegistros cont) {
		// Null lists are skipped. Unlike X353, this record stops after the negative-result balance
		// and has no "Real" form of it, so it carries three values.
		if (registrosX354 != null) {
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
	
	public void writterRegisterX355(List<RegX355> registrosX355, PrintWriter p, ContadorRegistros cont) {
		// Null lists are skipped. The three income pairs (passive, total, active) are written
		// before the percentage, giving seven values per line.
		if (registrosX355 != null) {
			for (RegX355 b : registrosX355) {	
				p.append(separator + "X355");
				p.append(separator + form.formatNumber(b.getValorRendaPassiva(),2));
				p.append(separator + form.formatNumber(b.getValorRendaPassivaReal(),2));
				p.append(separator + form.formatNumber(b.getValorRendaTotal(),2));
				p.append(separator + form.formatNumber(b.getValorRendaTotalReal(),2));
				p.append(separator + form.formatNumber(b.getValorRendaAtiva(),2));
				p.append(separator + form.formatNumber(b.getValorRendaAtivReal(),2));
				// The percentage is formatted with the same formatNumber call and argument as the
				// monetary values before it.
				p.append(separator + form.formatNumber(b.getPercentual(),2));
				
				p.append(separator + endOfRegister);
				cont.soma1("X355");
			}
		}
	}
}
