/*
 * Converts the filing's value objects for foreign operations and foreign holdings into X-block
 * register models. Each input entry becomes one output record, and input order is kept. Each
 * public method reads one list from SpedEcf. X300 and X320 also build their child X310 and X330
 * lists from each entry. X340 always builds X350 and chooses among X351 to X355 by the entry's
 * control indicator and consolidation flag. Private helpers turn short codes into fixed two-digit
 * or S/N strings and are shared by export and import records.
 */
package selverio.service.impl.spedecf.versao003.util.blocox;

import selverio.model.vo.SecfDemonstrativoConsolidacao;
import selverio.model.vo.SecfDemonstrativoPrejuizoAcumulado;
import selverio.model.vo.SecfDemonstrativoRendaAtivaPassiva;
import selverio.model.vo.SecfDemonstrativoResultadoExteriorRegimeCaixa;
import selverio.model.vo.SecfDemonstrativoResultadoImpostosPagos;
import selverio.model.vo.SecfOperExteriorContratanteExportacao;
import selverio.model.vo.SecfOperExteriorContratanteImportacao;
import selverio.model.vo.SecfOperExteriorExportacao;
import selverio.model.vo.SecfOperExteriorImportacao;
import selverio.model.vo.SecfOperExteriorTributacaoFavorecida;
import selverio.model.vo.SecfOperExteriorTributacaoNaoFavorecida;
import selverio.model.vo.SecfParticipacaoExterior;
import selverio.model.vo.SecfParticipacaoExteriorResultado;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedecf.versao003.SpedEcfFormat003;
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

public class UtilBDConsultBlocoX {

	SpedEcfFormat003 form = new SpedEcfFormat003();

	/**
	 * Copies the code and description from each entry's dynamic table row, plus the entry's value.
	 * Every entry needs its table row set, since it is read without a null check.
	 */
	public List<RegX291> getRegistrosX291(SpedEcf vo) {
		List<RegX291> registrosX291 = new ArrayList<RegX291>();

		for (SecfOperExteriorTributacaoFavorecida s : vo.getRegistrosX291()) {
			RegX291 r = new RegX291();
			r.setCodigo(s.getTabelaDinamica().getCodigo());
			r.setDescricao(s.getTabelaDinamica().getDescricao());
			r.setValor(s.getValor());
			registrosX291.add(r);
		}

		return registrosX291;
	}

	/**
	 * Same mapping as X291, applied to the entries held in the X292 list.
	 */
	public List<RegX292> getRegistrosX292(SpedEcf vo) {
		List<RegX292> registrosX292 = new ArrayList<RegX292>();

		for (SecfOperExteriorTributacaoNaoFavorecida s : vo.getRegistrosX292()) {
			RegX292 r = new RegX292();
			r.setCodigo(s.getTabelaDinamica().getCodigo());
			r.setDescricao(s.getTabelaDinamica().getDescricao());
			r.setValor(s.getValor());
			registrosX292.add(r);
		}

		return registrosX292;
	}

	/**
	 * Each export entry becomes one X300 with translated type, unit and arbitration flag. Its
	 * contracting parties are attached as X310 children.
	 */
	public List<RegX300> getRegistrosX300(SpedEcf vo) {
		List<RegX300> registrosX300 = new ArrayList<RegX300>();

		for (SecfOperExteriorExportacao s : vo.getRegistrosX300()) {
			RegX300 r = new RegX300();
			r.setNrOrdem(s.getNrOrdem());
			r.setTipoExportacao(getTipoExportacao(s.getTipoExportacao()));
			r.setDescricaoExportacao(s.getDescricaoExportacao());
			r.setValorTotalOperacao(s.getValorTotalOperacao());	
			r.setQuantidade(s.getQuantidade());
			r.setCodigoUnidadeMedida(getUnidadeMedida(s.getCodigoUnidadeMedida()));
			r.setIndicadorOperacaoArbitramento(getSimOrNao(s.getIndicadorOperacaoArbitramento()));
			r.setValorParametro(s.getValorParametro());
			r.setValorPraticado(s.getValorPraticado());
			r.setValorAjuste(s.getValorAjuste());			
			r.setValorJuros(s.getValorJuros());
			r.setTaxaJurosMaxima(s.getTaxaJurosMaxima());
			r.setTaxaJurosMinima(s.getTaxaJurosMinima());
			
			// NCM, CNC and currency are optional links. When one is absent, its field is left
			// unset instead of failing.
			if (s.getNcm()!=null)
				r.setNcm(s.getNcm().getCodigo());
			
			if (s.getCnc()!=null)
				r.setCnc(s.getCnc().getCodigo());
			
			if (s.getMoeda()!=null)
				r.setMoeda(s.getMoeda().getCodigo());
			
			// The child list must be non-null because getRegistrosX310 iterates it directly. An
			// empty list gives an empty X310 list.
			r.setRegistrosX310(getRegistrosX310(s.getRegistrosX310()));
			
			registrosX300.add(r);
		}

		return registrosX300;
	}

	/**
	 * Maps 1 to 4 onto "01" to "04", so 3 gives "03". Any other value falls through to "05", so 0
	 * or 7 both give "05". The argument must not be null, because equals is called on it.
	 */
	private String getTipoExportacao(Short tipoExportacao) {
		if (tipoExportacao.equals((short) 1)) {
			return "01";
		} else if (tipoExportacao.equals((short) 2)) {
			return "02";
		} else if (tipoExportacao.equals((short) 3)) {
			return "03";
		} else if (tipoExportacao.equals((short) 4)) {
			return "04";
		} else {
			return "05";
		}
	}

	/**
	 * Only 0 and 1 have their own codes, "04" and "13". Null or any other value, such as 5, gives
	 * "15". The comparisons use equals on boxed Shorts, so they compare values, not identity.
	 */
	private String getUnidadeMedida(Short codigoUnidadeMedida) {
		if ((codigoUnidadeMedida != null) && (codigoUnidadeMedida.equals(Short.valueOf("0")))) {
			return "04";
		}
		if ((codigoUnidadeMedida != null) && (codigoUnidadeMedida.equals(Short.valueOf("1")))) {
			return "13";
		}
		return "15";
	}

	/**
	 * Only 1 yields "S". Null, 0 and 2 all yield "N". This is shared by the arbitration,
	 * oil-exemption and consolidation flags.
	 */
	private String getSimOrNao(Short indicador) {
		if ((indicador != null) && (indicador.equals((short) 1))) {
			return "S";
		}
		return "N";
	}
	
	/**
	 * The country code and person name are read through their links without null checks, so each
	 * contracting party needs both set.
	 */
	private List<RegX310> getRegistrosX310(List<SecfOperExteriorContratanteExportacao> registrosX310) {
		List<RegX310> lista = new ArrayList<>();
		
		for (SecfOperExteriorContratanteExportacao s: registrosX310) {
			
			RegX310 r = new RegX310();
			r.setPais(s.getPais().getCodigo());
			r.setPessoa(s.getPessoa().getNome());
			r.setValorOperacao(s.getValorOperacao());
			r.setCondicaoPessoa(getCondicaoPessoaRegX310(s.getCondicaoPessoa()));
			lista.add(r);
		}
		return lista;
	}

	/**
	 * 1 gives "01", 2 gives "02", and anything else gives "03". X330 uses this too, so a change
	 * here alters both export and import parties. A null argument throws, because equals is called
	 * on it.
	 */
	private String getCondicaoPessoaRegX310(Short condicaoPessoa) {
		
		if (condicaoPessoa.equals(Short.valueOf("1"))) return "01";
		if (condicaoPessoa.equals(Short.valueOf("2"))) return "02";
		return "03";
	}

	/**
	 * Mirrors getRegistrosX300 for import entries. It reuses the export type and unit translations
	 * and the same setter names on RegX320. Its children become X330 records.
	 */
	public List<RegX320> getRegistrosX320(SpedEcf vo) {
		List<RegX320> registrosX320 = new ArrayList<RegX320>();

		for (SecfOperExteriorImportacao s : vo.getRegistrosX320()) {
			RegX320 r = new RegX320();
			r.setNrOrdem(s.getNrOrdem());
			r.setTipoExportacao(getTipoExportacao(s.getTipoExportacao()));
			r.setDescricaoExportacao(s.getDescricaoExportacao());
			r.setValorTotalOperacao(s.getValorTotalOperacao());	
			r.setQuantidade(s.getQuantidade());
			r.setCodigoUnidadeMedida(getUnidadeMedida(s.getCodigoUnidadeMedida()));
			r.setIndicadorOperacaoArbitramento(getSimOrNao(s.getIndicadorOperacaoArbitramento()));
			r.setValorParametro(s.getValorParametro());
			r.setValorPraticado(s.getValorPraticado());
			r.setValorAjuste(s.getValorAjuste());			
			r.setValorJuros(s.getValorJuros());
			r.setTaxaJurosMaxima(s.getTaxaJurosMaxima());
			r.setTaxaJurosMinima(s.getTaxaJurosMinima());
			
			if (s.getNcm()!=null)
				r.setNcm(s.getNcm().getCodigo());
			
			if (s.getCnc()!=null)
				r.setCnc(s.getCnc().getCodigo());
			
			if (s.getMoeda()!=null)
				r.setMoeda(s.getMoeda().getCodigo());
			
			r.setRegistrosX330(getRegistrosX330(s.getRegistrosX330()));
			
			registrosX320.add(r);
		}

		return registrosX320;
	}

	/**
	 * Uses the same party-condition mapping as X310, and has the same need for country and person
	 * links to be set.
	 */
	private List<RegX330> getRegistrosX330(List<SecfOperExteriorContratanteImportacao> registrosX330) {
		List<RegX330> lista = new ArrayList<RegX330>();
		
		for (SecfOperExteriorContratanteImportacao s: registrosX330) {			
			RegX330 r = new RegX330();
			r.setPais(s.getPais().getCodigo());
			r.setPessoa(s.getPessoa().getNome());
			r.setValorOperacao(s.getValorOperacao());
			r.setCondicaoPessoa(getCondicaoPessoaRegX310(s.getCondicaoPessoa()));
			lista.add(r);
		}
		return lista;
	}

	/**
	 * For each foreign holding, the X350 results are always built. Control indicator 6 selects
	 * X352 only. Any other value selects X351, X354 and X355, plus X353 when consolidation is 1.
	 * Lists that are not selected stay as RegX340 created them. For example, indicator 2 with
	 * consolidation 1 gets X350, X351, X353, X354 and X355, while indicator 6 gets X350 and X352.
	 */
	public List<RegX340> getRegistrosX340(SpedEcf vo) {
		List<RegX340> registrosX340 = new ArrayList<RegX340>();
		
		for (SecfParticipacaoExterior s: vo.getRegistrosX340()) {		
			RegX340 r = new RegX340();
			r.setPessoa(s.getPessoa().getNome());
			r.setPais(s.getPais().getCodigo());
			r.setNif(s.getNif());
			// The control indicator is copied as the raw Short. The two flags after it are turned
			// into S/N.
			r.setIndicadorControle(s.getIndicadorControle());
			r.setIndicadorIsencaoPetroleo(getSimOrNao(s.getIndicadorIsencaoPetroleo()));
			r.setIndicadorConsolidacao(getSimOrNao(s.getIndicadorConsolidacao()));
			r.setMotivoNaoConsolidacao(s.getMotivoNaoConsolidacao());
			r.setRegistrosX350(getRegistrosX350(s.getRegistrosX350()));

			// The control indicator must be non-null here because equals is called on it. A null
			// value throws before the record is added to the list.
			if ( !s.getIndicadorControle().equals(Short.valueOf("6")) ){
				r.setRegistrosX351(getRegistrosX351(s.getRegistrosX351()));
				r.setRegistrosX354(getRegistrosX354(s.getRegistrosX354()));
				r.setRegistrosX355(getRegistrosX355(s.getRegistrosX355()));
			}

			// This test is the exact opposite of the one above, so X352 and the X351/X354/X355
			// group are never both filled for one holding.
			if (s.getIndicadorControle().equals(Short.valueOf("6")) ){
				r.setRegistrosX352(getRegistrosX352(s.getRegistrosX352()));
			}
			
			// X353 needs both a control indicator other than 6 and consolidation equal to 1; a
			// null consolidation value counts as not consolidated, as in getSimOrNao above.
			if (  (!s.getIndicadorControle().equals(Short.valueOf("6"))) &&
					(Short.valueOf((short) 1).equals(s.getIndicadorConsolidacao()))) {			
				r.setRegistrosX353(getRegistrosX353(s.getRegistrosX353()));
			}		
			
			registrosX340.add(r);
		}
		return registrosX340;
	}

	/**
	 * Copies every result amount field by field without computing anything. Derived figures such
	 * as net profit come from the entry as stored.
	 */
	private List<RegX350> getRegistrosX350(List<SecfParticipacaoExteriorResultado> registrosX350) {
		List<RegX350> lista = new ArrayList<RegX350>();
		
		for (SecfParticipacaoExteriorResultado s: registrosX350) {
			RegX350 r = new RegX350();
			r.setValorReceitaLiquida(s.getValorReceitaLiquida());
			r.setValorCustoBensServicos(s.getValorCustoBensServicos());
			r.setValorLucroBruto(s.getValorLucroBruto());			
			r.setValorReceitasAuferidas(s.getValorReceitasAuferidas());
			r.setValorOutrasReceitasOperacionais(s.getValorOutrasReceitasOperacionais());
			r.setValorDespesasBrasil(s.getValorDespesasBrasil());
			r.setValorDespesasOperacional(s.getValorDespesasOperacional());
			r.setValorLucroOperacional(s.getValorLucroOperacional());
			r.setValorReceitasParticipacao(s.getValorReceitasParticipacao());
			r.setValorOutrasReceitas(s.getValorOutrasReceitas());
			r.setValorOutrasDespesas(s.getValorOutrasDespesas());
			r.setValorLucroLiquidoAntesIR(s.getValorLucroLiquidoAntesIR());
			r.setValorImpostoDevido(s.getValorImpostoDevido());
			r.setValorLucroLiquido(s.getValorLucroLiquido());
			r.setValorLucroArbitrado(s.getValorLucroArbitrado());
			r.setValorImpostoDevidoArbitrado(s.getValorImpostoDevidoArbitrado());
			r.setValorLucroArbitradoAposImposto(s.getValorLucroArbitradoAposImposto());			
			lista.add(r);
		}
		return lista;
	}
	
	/**
	 * Each amount is copied alongside its Real counterpart exactly as stored. No conversion
	 * between the two happens here.
	 */
	private List<RegX351> getRegistrosX351(List<SecfDemonstrativoResultadoImpostosPagos> registrosX351) {
		List<RegX351> lista = new ArrayList<RegX351>();
		
		for (SecfDemonstrativoResultadoImpostosPagos s: registrosX351) {			
			RegX351 r = new RegX351();
			r.setValorResultadoInvProprio(s.getValorResultadoInvProprio());
			r.setValorResultadoInvProprioReal(s.getValorResultadoInvProprioReal());
			r.setValorIsencaoPetroleo(s.getValorIsencaoPetroleo());
			r.setValorIsencaoPetroleoReal(s.getValorIsencaoPetroleoReal());
			r.setValorResultadoNegativoAcumulado(s.getValorResultadoNegativoAcumulado());
			r.setValorResultadoPositivoTributado(s.getValorResultadoPositivoTributado());
			r.setValorResultadoPostivoTributadoReal(s.getValorResultadoPostivoTributadoReal());
			r.setValorImpostoPago(s.getValorImpostoPago());
			r.setValorImpostoPagoReal(s.getValorImpostoPagoReal());
			r.setValorImpostoPagoRendimento(s.getValorImpostoPagoRendimento());
			r.setValorImpostoPagoRendimentoReal(s.getValorImpostoPagoRendimentoReal());
			r.setValorImpostoRetidoExterior(s.getValorImpostoRetidoExterior());
			r.setValorImpostoRetidoExteriorReal(s.getValorImpostoRetidoExteriorReal());
			r.setValorImpostoRetidoBrasil(s.getValorImpostoRetidoBrasil());						
			lista.add(r);
			
		}
		return lista;
	}	
	
	/**
	 * Built only for holdings with control indicator 6. It copies the period result and profit,
	 * each with its Real counterpart.
	 */
	private List<RegX352> getRegistrosX352(List<SecfDemonstrativoResultadoExteriorRegimeCaixa> registrosX352) {
		List<RegX352> lista = new ArrayList<RegX352>();
		
		for (SecfDemonstrativoResultadoExteriorRegimeCaixa s: registrosX352){			
			RegX352 r = new RegX352();
			r.setValorResultadoPeriodo(s.getValorResultadoPeriodo());
			r.setValorResultadoPeriodoReal(s.getValorResultadoPeriodoReal());
			r.setValorLucro(s.getValorLucro());
			r.setValorLucroReal(s.getValorLucroReal());					
			lista.add(r);
			
		}
		return lista;
	}	
	
	/**
	 * Built only when the holding is consolidated and its control indicator is not 6. It copies
	 * the negative result and its remaining balance, each with its Real counterpart.
	 */
	private List<RegX353> getRegistrosX353(List<SecfDemonstrativoConsolidacao> registrosX352) {
		List<RegX353> lista = new ArrayList<RegX353>();
		
		for (SecfDemonstrativoConsolidacao s: registrosX352){			
			RegX353 r = new RegX353();
			r.setValorResultadoNegativo(s.getValorResultadoNegativo());
			r.setValorResultadoNegativoReal(s.getValorResultadoNegativoReal());
			r.setValorSaldoResultadoNegativo(s.getValorSaldoResultadoNegativo());
			r.setValorSaldoResultadoNegativoReal(s.getValorSaldoResultadoNegativoReal());					
			lista.add(r);
			
		}
		return lista;
	}	
	
	/**
	 * Holds the same negative-result fields as X353, except the remaining balance has no Real
	 * counterpart. It is filled for every control indicator other than 6, whatever the
	 * consolidation flag.
	 */
	private List<RegX354> getRegistrosX354(List<SecfDemonstrativoPrejuizoAcumulado> registrosX354) {
		List<RegX354> lista = new ArrayList<RegX354>();
		
		for (SecfDemonstrativoPrejuizoAcumulado s: registrosX354){			
			RegX354 r = new RegX354();
			r.setValorResultadoNegativo(s.getValorResultadoNegativo());
			r.setValorResultadoNegativoReal(s.getValorResultadoNegativoReal());
			r.setValorSaldoResultadoNegativo(s.getValorSaldoResultadoNegativo());					
			lista.add(r);
			
		}
		return lista;
	}	
	
	/**
	 * Copies the passive, active and total income pairs, plus the percentage, as stored. The
	 * percentage is not recomputed from the amounts.
	 */
	private List<RegX355> getRegistrosX355(List<SecfDemonstrativoRendaAtivaPassiva> registrosX354) {
		List<RegX355> lista = new ArrayList<RegX355>();
		
		for (SecfDemonstrativoRendaAtivaPassiva s: registrosX354){			
			RegX355 r = new RegX355();
			r.setValorRendaPassiva(s.getValorRendaPassiva());
			r.setValorRendaPassivaReal(s.getValorRendaPassivaReal());
			r.setValorRendaAtiva(s.getValorRendaAtiva());
			r.setValorRendaAtivReal(s.getValorRendaAtivReal());
			r.setValorRendaTotal(s.getValorRendaTotal());
			r.setValorRendaTotalReal(s.getValorRendaTotalReal());
			r.setPercentual(s.getPercentual());				
			lista.add(r);
		}
		return lista;
	}
	
}
