/*
 * Converts the foreign-operation and foreign-participation collections of a loaded SpedEcf into
 * block X register objects, translating numeric Short codes into the text codes those registers
 * hold. Each public method walks one top-level list of the SpedEcf and builds one register per
 * item, in source order. Inside that loop, private helpers build the child lists (X310 under X300,
 * X330 under X320, X350 to X355 under X340) and attach them to the parent register. The
 * code-translation helpers follow two patterns: some return "" for a null code, while
 * getTipoExportacao and getCondicaoPessoaRegX310 call equals on the value and throw
 * NullPointerException on null.
 */
package selverio.service.impl.spedecf.versao007.util.blocox;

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

import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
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

public class UtilBDConsultBlocoX {

	SpedEcfFormat007 form = new SpedEcfFormat007();

	/**
	 * Builds one RegX291 per favored-taxation item, taking code and description from the item's
	 * dynamic table entry and copying the value unchanged. An empty source list yields an empty
	 * list. A null getTabelaDinamica() throws NullPointerException because it is dereferenced
	 * without a check.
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
	 * Same shape as getRegistrosX291, but sourced from the non-favored-taxation items of
	 * getRegistrosX292(). Each item again needs a non-null dynamic table entry.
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
	 * Builds one RegX300 per export operation. Amounts, dates and descriptions are copied as they
	 * are, coded fields go through the translation helpers, and the contractor list becomes the
	 * nested X310 registers. The source's getRegistrosX310() list must not be null, since the
	 * helper iterates it directly.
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
			// NCM, CNC and currency are optional on the source: when one is null its setter is
			// simply not called, so only present references contribute their code.
			if (s.getNcm() != null) {
				r.setNcm(s.getNcm().getCodigo());
			}
			if (s.getCnc() != null) {
				r.setCnc(s.getCnc().getCodigo());
			}
			if (s.getMoeda() != null) {
				r.setMoeda(s.getMoeda().getCodigo());
			}
			// Child contractors are converted here so each X300 carries its own X310 list. An
			// empty source list gives an empty child list rather than null.
			r.setRegistrosX310(this.getRegistrosX310(s.getRegistrosX310()));
			r.setOperacaoParametro(this.getOperacaoParametroExportacao(s.getOperacaoParametro()));
			r.setDescricaoBensParametro(s.getDescricaoBensParametro());
			r.setDescricaoParteParametro(s.getDescricaoParteParametro());
			// Both parameter helpers return "" for a null code, so an operation without a
			// comparison parameter leaves these text fields blank instead of failing.
			r.setTipoParametro(this.getTipoParametro(s.getTipoParametro()));
			r.setTipoDataPrecoParametro(this.getTipoDataPrecoParametro(s.getTipoDataPrecoParametro()));
			r.setCriterioPrecoParametro(s.getCriterioPrecoParametro());
			r.setDataTransacao(s.getDataTransacao());
			r.setDataEmbarque(s.getDataEmbarque());
			r.setAjustePrecoParametro(getAjusteParametro(s.getAjustePrecoParametro()));
			r.setQuantidadeAjuste(s.getQuantidadeAjuste());
			r.setValorCotacao(s.getValorCotacao());
			r.setNumeroDUE(s.getNumeroDUE());
			r.setDataEntregaPrevista(s.getDataEntregaPrevista());
			registrosX300.add(r);
		}
		return registrosX300;
	}

	/**
	 * Maps 1 to 4 onto the two-digit texts "01" to "04". Every other value falls through to "05",
	 * so 0 or 9 both become "05". A null argument throws NullPointerException on equals. The same
	 * mapping is reused for imports in getRegistrosX320.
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
	 * 0 gives "04" and 1 gives "13". Null, or any other value such as 7, gives "15", so a missing
	 * unit never fails.
	 */
	private String getUnidadeMedida(Short codigoUnidadeMedida) {
		if ((codigoUnidadeMedida != null) && codigoUnidadeMedida.equals(Short.valueOf("0"))) {
			return "04";
		} else if ((codigoUnidadeMedida != null) && codigoUnidadeMedida.equals(Short.valueOf("1"))) {
			return "13";
		} else {
			return "15";
		}
	}

	/**
	 * Only the value 1 yields "S". Null, 0, 2 or any other value yields "N". This helper is shared
	 * by the X300, X320 and X340 builders.
	 */
	private String getSimOrNao(Short indicador) {
		if ((indicador != null) && indicador.equals((short) 1)) {
			return "S";
		} else {
			return "N";
		}
	}

	/**
	 * One RegX310 per export contractor: the country's code, the person's name, the operation
	 * value and the translated condition. Both getPais() and getPessoa() are dereferenced, so each
	 * must be non-null.
	 */
	private List<RegX310> getRegistrosX310(List<SecfOperExteriorContratanteExportacao> registrosX310) {
		List<RegX310> lista = new ArrayList<RegX310>();
		for (SecfOperExteriorContratanteExportacao s : registrosX310) {
			RegX310 r = new RegX310();
			r.setPais(s.getPais().getCodigo());
			r.setPessoa(s.getPessoa().getNome());
			r.setValorOperacao(s.getValorOperacao());
			r.setCondicaoPessoa(this.getCondicaoPessoaRegX310(s.getCondicaoPessoa()));
			lista.add(r);
		}
		return lista;
	}

	/**
	 * 1 gives "01", 2 gives "02", and any other value gives "03". A null condition throws
	 * NullPointerException. getRegistrosX330 also calls this mapping for import contractors.
	 */
	private String getCondicaoPessoaRegX310(Short condicaoPessoa) {
		if (condicaoPessoa.equals(Short.valueOf("1"))) {
			return "01";
		} else if (condicaoPessoa.equals(Short.valueOf("2"))) {
			return "02";
		} else {
			return "03";
		}
	}

	/**
	 * Import counterpart of getRegistrosX300. It reuses the export type, unit and yes/no mappings,
	 * and adds the inventory code, the product-use mapping and the import-specific
	 * parameter-operation mapping.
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
			if (s.getNcm() != null) {
				r.setNcm(s.getNcm().getCodigo());
			}
			if (s.getCnc() != null) {
				r.setCnc(s.getCnc().getCodigo());
			}
			if (s.getMoeda() != null) {
				r.setMoeda(s.getMoeda().getCodigo());
			}
			// Nested X330 contractor registers. As with X310, a null source list would throw in
			// the helper's loop.
			r.setRegistrosX330(this.getRegistrosX330(s.getRegistrosX330()));
			r.setCodigoInventario(s.getCodProdutoInventario());
			r.setUtilizacaoProduto(this.getUtilizacaoProduto(s.getUtilizacaoProduto()));
			// Import parameter operations have three outcomes (E, C, T), unlike the export
			// mapping's two (A, B), so the two helpers are not interchangeable.
			r.setOperacaoParametro(this.getOperacaoParametroImportacao(s.getOperacaoParametro()));
			r.setDescricaoBensParametro(s.getDescricaoBensParametro());
			r.setDescricaoParteParametro(s.getDescricaoParteParametro());
			r.setTipoParametro(this.getTipoParametro(s.getTipoParametro()));
			r.setTipoDataPrecoParametro(this.getTipoDataPrecoParametro(s.getTipoDataPrecoParametro()));
			r.setCriterioPrecoParametro(s.getCriterioPrecoParametro());
			r.setDataTransacao(s.getDataTransacao());
			r.setDataImportacao(s.getDataImportacao());
			r.setAjustePrecoParametro(getAjusteParametro(s.getAjustePrecoParametro()));
			r.setQuantidadeAjuste(s.getQuantidadeAjuste());
			r.setValorCotacao(s.getValorCotacao());
			r.setNumeroDUIMP(s.getNumeroDUIMP());
			r.setDataEntregaPrevista(s.getDataEntregaPrevista());
			registrosX320.add(r);
		}
		return registrosX320;
	}

	/**
	 * Mirrors getRegistrosX310 for import contractors, including its non-null requirements on
	 * country, person and condition.
	 */
	private List<RegX330> getRegistrosX330(List<SecfOperExteriorContratanteImportacao> registrosX330) {
		List<RegX330> lista = new ArrayList<RegX330>();
		for (SecfOperExteriorContratanteImportacao s : registrosX330) {
			RegX330 r = new RegX330();
			r.setPais(s.getPais().getCodigo());
			r.setPessoa(s.getPessoa().getNome());
			r.setValorOperacao(s.getValorOperacao());
			r.setCondicaoPessoa(this.getCondicaoPessoaRegX310(s.getCondicaoPessoa()));
			lista.add(r);
		}
		return lista;
	}

	/**
	 * Builds one RegX340 per foreign participation. X350 is always built, and indicadorControle
	 * decides the other children. Code 6 gets only X352, while any other code gets X351, X354 and
	 * X355, plus X353 when consolidation is 1. Lists that are not built are never set on the
	 * register.
	 */
	public List<RegX340> getRegistrosX340(SpedEcf vo) {
		List<RegX340> registrosX340 = new ArrayList<RegX340>();
		for (SecfParticipacaoExterior s : vo.getRegistrosX340()) {
			RegX340 r = new RegX340();
			r.setPessoa(s.getPessoa().getNome());
			r.setPais(s.getPais().getCodigo());
			r.setNif(s.getNif());
			r.setIndicadorControle(s.getIndicadorControle());
			r.setIndicadorIsencaoPetroleo(this.getSimOrNao(s.getIndicadorIsencaoPetroleo()));
			r.setIndicadorConsolidacao(this.getSimOrNao(s.getIndicadorConsolidacao()));
			r.setMotivoNaoConsolidacao(s.getMotivoNaoConsolidacao());
			r.setRegistrosX350(this.getRegistrosX350(s.getRegistrosX350()));
			// indicadorControle is compared without a null check, so a null value throws here.
			// Example: code 6 produces X350 and X352 only. Code 2 with indicadorConsolidacao 1
			// produces X350, X351, X353, X354 and X355.
			if (!s.getIndicadorControle().equals(Short.valueOf("6"))) {
				r.setRegistrosX351(this.getRegistrosX351(s.getRegistrosX351()));
				r.setRegistrosX354(this.getRegistrosX354(s.getRegistrosX354()));
				r.setRegistrosX355(this.getRegistrosX355(s.getRegistrosX355()));
			}
			if (s.getIndicadorControle().equals(Short.valueOf("6"))) {
				r.setRegistrosX352(this.getRegistrosX352(s.getRegistrosX352()));
			}
			if (!s.getIndicadorControle().equals(Short.valueOf("6"))) {
				// X353 is built only when the participation is not code 6 and
				// indicadorConsolidacao is 1. A null indicadorConsolidacao counts as "N", as in
				// getSimOrNao above.
				if (Short.valueOf((short) 1).equals(s.getIndicadorConsolidacao())) {
					r.setRegistrosX353(getRegistrosX353(s.getRegistrosX353()));
				}
			}
			registrosX340.add(r);
		}
		return registrosX340;
	}

	/**
	 * Field-by-field copy of the participation's result statement, from net revenue down to
	 * arbitrated profit after tax, with no conversion or calculation.
	 */
	private List<RegX350> getRegistrosX350(List<SecfParticipacaoExteriorResultado> registrosX350) {
		List<RegX350> lista = new ArrayList<RegX350>();
		for (SecfParticipacaoExteriorResultado s : registrosX350) {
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
	 * Copies each income and tax amount together with its "Real" counterpart. This list is built
	 * only for participations whose control code is not 6.
	 */
	private List<RegX351> getRegistrosX351(List<SecfDemonstrativoResultadoImpostosPagos> registrosX351) {
		List<RegX351> lista = new ArrayList<RegX351>();
		for (SecfDemonstrativoResultadoImpostosPagos s : registrosX351) {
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
	 * Copies period result and profit with their "Real" counterparts. getRegistrosX340 calls this
	 * only when the control code is 6.
	 */
	private List<RegX352> getRegistrosX352(List<SecfDemonstrativoResultadoExteriorRegimeCaixa> registrosX352) {
		List<RegX352> lista = new ArrayList<RegX352>();
		for (SecfDemonstrativoResultadoExteriorRegimeCaixa s : registrosX352) {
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
	 * Copies the negative result and the balance of negative results, each with its "Real"
	 * counterpart. It is reached only for consolidated participations whose control code is not 6.
	 */
	private List<RegX353> getRegistrosX353(List<SecfDemonstrativoConsolidacao> registrosX352) {
		List<RegX353> lista = new ArrayList<RegX353>();
		for (SecfDemonstrativoConsolidacao s : registrosX352) {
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
	 * Copies the negative result, its "Real" counterpart and the balance. Like X351 and X355, it
	 * is built only for control codes other than 6.
	 */
	private List<RegX354> getRegistrosX354(List<SecfDemonstrativoPrejuizoAcumulado> registrosX354) {
		List<RegX354> lista = new ArrayList<RegX354>();
		for (SecfDemonstrativoPrejuizoAcumulado s : registrosX354) {
			RegX354 r = new RegX354();
			r.setValorResultadoNegativo(s.getValorResultadoNegativo());
			r.setValorResultadoNegativoReal(s.getValorResultadoNegativoReal());
			r.setValorSaldoResultadoNegativo(s.getValorSaldoResultadoNegativo());
			lista.add(r);
		}
		return lista;
	}

	/**
	 * Copies passive, active and total income with their "Real" counterparts, plus the percentage,
	 * unchanged.
	 */
	private List<RegX355> getRegistrosX355(List<SecfDemonstrativoRendaAtivaPassiva> registrosX354) {
		List<RegX355> lista = new ArrayList<RegX355>();
		for (SecfDemonstrativoRendaAtivaPassiva s : registrosX354) {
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

	/**
	 * Null gives "". 0 gives "A", and any non-zero value gives "B", so 5 also becomes "B".
	 */
	private String getOperacaoParametroExportacao(Short operacaoParametro) {
		if (operacaoParametro == null) {
			return "";
		} else {
			if (operacaoParametro.shortValue() == 0) {
				return "A";
			} else {
				return "B";
			}
		}
	}

	/**
	 * Null gives "", 0 gives "I", and any other value gives "S". Both the export and import
	 * builders use it.
	 */
	private String getTipoParametro(Short tipoParametro) {
		if (tipoParametro == null) {
			return "";
		} else {
			if (tipoParametro.shortValue() == 0) {
				return "I";
			} else {
				return "S";
			}
		}
	}

	/**
	 * Same rule as getSimOrNao: only 1 yields "S", and null or any other value yields "N". A
	 * missing price adjustment therefore reads as "N" rather than blank.
	 */
	private String getAjusteParametro(Short ajusteParametro) {
		if ((ajusteParametro != null) && (ajusteParametro.shortValue() == 1)) {
			return "S";
		} else {
			return "N";
		}
	}

	/**
	 * Null gives "", 0 gives "T", 1 gives "O", and any other value, for example 4, gives "E".
	 */
	private String getTipoDataPrecoParametro(Short tipoDataPrecoParametro) {
		if (tipoDataPrecoParametro == null) {
			return "";
		} else {
			if (tipoDataPrecoParametro.equals(Short.valueOf("0"))) {
				return "T";
			} else if (tipoDataPrecoParametro.equals(Short.valueOf("1"))) {
				return "O";
			} else {
				return "E";
			}
		}
	}

	/**
	 * Null gives "", 0 gives "RV", 1 gives "IN", 2 gives "RI", and every other value gives "AI".
	 * It is used only by the import builder.
	 */
	private String getUtilizacaoProduto(Short utilizacaoProduto) {
		if (utilizacaoProduto == null) {
			return "";
		} else {
			if (utilizacaoProduto.equals(Short.valueOf("0"))) {
				return "RV";
			} else if (utilizacaoProduto.equals(Short.valueOf("1"))) {
				return "IN";
			} else if (utilizacaoProduto.equals(Short.valueOf("2"))) {
				return "RI";
			} else {
				return "AI";
			}
		}
	}

	/**
	 * Null gives "", 0 gives "E", 1 gives "C", and any other value gives "T". This is the
	 * three-way import counterpart of getOperacaoParametroExportacao.
	 */
	private String getOperacaoParametroImportacao(Short operacaoParametro) {
		if (operacaoParametro == null) {
			return "";
		} else {
			if (operacaoParametro.equals(Short.valueOf("0"))) {
				return "E";
			} else if (operacaoParametro.equals(Short.valueOf("1"))) {
				return "C";
			} else {
				return "T";
			}
		}
	}

}
