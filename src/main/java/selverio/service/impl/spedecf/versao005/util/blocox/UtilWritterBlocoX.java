/*
 * Writes the X-coded records of a pipe-delimited text file, one line per model object, through a
 * caller-supplied PrintWriter. Every writer takes the same ContadorRegistros and calls soma1 with
 * the record code once per line written, so that object ends up holding per-code counts for the
 * block. The X300, X320 and X340 writers call the X310, X330 and X350 to X355 writers from inside
 * their loops, so each child line appears directly under its parent line. X990 reads the running
 * count for 'X', so it has to be written after every other record of the block, with X001 first.
 */
package selverio.service.impl.spedecf.versao005.util.blocox;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
import selverio.service.impl.spedecf.versao005.model.ContadorRegistros;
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
	 * Shared formatter used for every value; each call works on one field at a time and keeps no
	 * state here.
	 */
	private SpedEcfFormat005 form = new SpedEcfFormat005();
	/**
	 * Each line is closed with CRLF whatever platform runs the code, because it is written as a
	 * literal rather than through println.
	 */
	private String endOfRegister = "\r\n";
	/**
	 * Appending a char to a String concatenates, so separator + "X001" yields "|X001". Lines
	 * therefore start and end with a pipe, e.g. "|X001|1|\r\n".
	 */
	private char separator = '|';

	/**
	 * Writes the opening line of the block with a single field, for example "|X001|1|\r\n" for an
	 * input of 1. blocosDadosInf must be non-null, since toString is called on it directly.
	 */
	public void writterRegisterX001(Integer blocosDadosInf, PrintWriter wr,ContadorRegistros cont){
		wr.append(separator + "X001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("X001");
	}

	/**
	 * Closing line whose only field is the count for 'X' that ContadorRegistros reports, passed
	 * through formatNumberLong.
	 */
	public void writterRegisterX990(PrintWriter wr,ContadorRegistros cont) {
		// Unlike the other writers, this one bumps the counter before writing the line. That way
		// the total read two lines below already includes this X990 record. Calling this before
		// the other writers would leave their lines out of the total.
		cont.soma1("X990");
		wr.append(separator + "X990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('X')));
		wr.append(separator + endOfRegister);
	}

	/**
	 * One line per element, with five fields after the code. An empty list writes nothing and
	 * leaves the counter unchanged, and the same holds for every list writer here.
	 */
	public void writterRegisterX280(List<RegX280> registrosX280, PrintWriter p,ContadorRegistros cont) {
		for (RegX280 b : registrosX280) {
			p.append(separator + "X280");
			p.append(separator + form.formatString(b.getCodigoBeneficioFiscal(), 2));
			p.append(separator + form.formatString(b.getIndicadorProjetos()));
			p.append(separator + form.formatString(b.getAtoConcessorio()));
			p.append(separator + form.formatDate(b.getDataVigenciaInicial()));
			p.append(separator + form.formatDate(b.getDataVigenciaFinal()));
			p.append(separator + endOfRegister);
			cont.soma1("X280");
		}
	}

	/**
	 * Same shape as the X292 writer: code, description and a value passed to formatNumber with 2.
	 * The list must be non-null because the loop runs on it without a check.
	 */
	public void writterRegisterX291(List<RegX291> registrosX291, PrintWriter p,ContadorRegistros cont) {
		for (RegX291 b : registrosX291) {
			p.append(separator + "X291");
			p.append(separator + form.formatString(b.getCodigo()));
			p.append(separator + form.formatString(b.getDescricao()));
			p.append(separator + form.formatNumber(b.getValor(), 2));
			p.append(separator + endOfRegister);
			cont.soma1("X291");
		}
	}

	public void writterRegisterX292(List<RegX292> registrosX292, PrintWriter p,ContadorRegistros cont) {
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
	 * The field order is fixed, so optional values still emit a bare separator when absent to keep
	 * later columns in place. After each X300 line its own X310 children are written, before the
	 * next X300.
	 */
	public void writterRegisterX300(List<RegX300> registrosX300, PrintWriter p,ContadorRegistros cont) {
		for (RegX300 b : registrosX300) {
			p.append(separator + "X300");
			p.append(separator + form.formatString(b.getNrOrdem()));
			p.append(separator + form.formatString(b.getTipoExportacao()));
			// The description column depends on the export type rather than on itself. A null type
			// writes an empty description column, even if a description is set.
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
			if (b.getIndicadorOperacaoArbitramento() != null)
				p.append(separator + form.formatString(b.getIndicadorOperacaoArbitramento()));
			else
				p.append(separator);
			// Column with no source value: always written empty, between the arbitration indicator
			// and the parameter value.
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
			cont.soma1("X300");
			// Child records are written right after their parent, so the file nests each X310
			// group under its X300. getRegistrosX310 must return a list, not null; the X351 to
			// X355 writers are the only ones that skip null.
			writterRegisterX310(b.getRegistrosX310(), p,cont);
		}
	}

	/**
	 * Four fields per line after the code. Called from the X300 writer for each parent; calling it
	 * on its own writes lines with no X300 line above them.
	 */
	public void writterRegisterX310(List<RegX310> registrosX310, PrintWriter p,ContadorRegistros cont) {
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
	 * Mirrors the X300 writer without the arbitration-indicator column, leaving one
	 * unconditionally empty column at the same place. X330 children follow each X320 line.
	 */
	public void writterRegisterX320(List<RegX320> registrosX320, PrintWriter p,ContadorRegistros cont) {
		for (RegX320 b : registrosX320) {
			p.append(separator + "X320");
			p.append(separator + form.formatString(b.getNrOrdem()));
			p.append(separator + form.formatString(b.getTipoExportacao()));
			// As in X300, a null export type blanks the description column regardless of its own
			// value.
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
			// getRegistrosX330 must not return null, because this writer iterates without a check.
			writterRegisterX330(b.getRegistrosX330(), p,cont);
		}
	}

	/**
	 * Same field layout as X310, under X320 parents instead of X300.
	 */
	public void writterRegisterX330(List<RegX330> registrosX330, PrintWriter p,ContadorRegistros cont) {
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
	 * Writes one X340 line per element, then its six child groups in the fixed order X350, X351,
	 * X352, X353, X354, X355. Only the X350 list is required to be non-null; the X351 to X355
	 * writers skip a null list.
	 */
	public void writterRegisterX340(List<RegX340> registrosX340, PrintWriter p,ContadorRegistros cont) {		
		for (RegX340 b : registrosX340) {
			p.append(separator + "X340");
			p.append(separator + form.formatString(b.getPessoa()));			
			// A null NIF or one that is blank after trim writes the literal "0000". For example, "
			// " trims to length 0 and produces "|0000", while "AB1" is formatted normally.
			if (b.getNif() != null && b.getNif().trim().length() > 0){
				p.append(separator + form.formatString(b.getNif()));
			}else{
				p.append(separator + "0000");
			}
			// indicadorControle is written by its own toString, not through the formatter, so it
			// must be non-null.
			p.append(separator + b.getIndicadorControle().toString());	
			p.append(separator + form.formatString(b.getPais()));
			p.append(separator + form.formatString(b.getIndicadorIsencaoPetroleo()));
			p.append(separator + form.formatString(b.getIndicadorConsolidacao()));
			// The reason column is filled only when the consolidation flag equals "N"; any other
			// value leaves it empty. The flag must be non-null, as equals is called on it, and
			// when it is "N" the reason must be non-null too.
			if(b.getIndicadorConsolidacao().equals("N"))
				p.append(separator + b.getMotivoNaoConsolidacao().toString());
			else
				p.append(separator);
			p.append(separator + endOfRegister);
			cont.soma1("X340");
			writterRegisterX350(b.getRegistrosX350(), p,cont);
			writterRegisterX351(b.getRegistrosX351(), p,cont);
			writterRegisterX352(b.getRegistrosX352(), p,cont);
			writterRegisterX353(b.getRegistrosX353(), p,cont);
			writterRegisterX354(b.getRegistrosX354(), p,cont);
			writterRegisterX355(b.getRegistrosX355(), p,cont);
		}
	}
	
	/**
	 * Seventeen monetary columns, each passed to formatNumber with 2, in a fixed order that sets
	 * the column positions. The list must be non-null.
	 */
	public void writterRegisterX350(List<RegX350> registrosX350, PrintWriter p,ContadorRegistros cont) {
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
	 * The null check lets X340 objects that carry no X351 data write no lines, and the counter
	 * stays untouched. The same guard is used in X352 to X355.
	 */
	public void writterRegisterX351(List<RegX351> registrosX351, PrintWriter p,ContadorRegistros cont) {
		if (registrosX351 != null) {
			for (RegX351 b : registrosX351) {
				p.append(separator + "X351");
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
	 * Four value columns per line; a null list is skipped.
	 */
	public void writterRegisterX352(List<RegX352> registrosX352, PrintWriter p,ContadorRegistros cont) {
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
	 * Four value columns: the negative result and its saldo, each alongside the matching Real
	 * getter.
	 */
	public void writterRegisterX353(List<RegX353> registrosX353, PrintWriter p,ContadorRegistros cont) {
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
	 * Like X353 but with three columns; there is no column for a Real saldo.
	 */
	public void writterRegisterX354(List<RegX354> registrosX354, PrintWriter p,ContadorRegistros cont) {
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
	 * Seven columns: three income pairs and a percentage, also passed to formatNumber with 2. This
	 * is the last child group written under each X340.
	 */
	public void writterRegisterX355(List<RegX355> registrosX355, PrintWriter p,ContadorRegistros cont) {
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
