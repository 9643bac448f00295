/*
 * Converts the X-block collections held by a SpedEcf value object into register model objects:
 * X291, X292, X300 with nested X310, X320 with nested X330, and X340 with nested X350 to X355.
 * Each public method walks one list from the value object, copies fields one by one, and uses
 * small private mappers to turn short numeric codes into the fixed text codes the registers hold.
 * X340 chooses which nested lists to fill from indicadorControle and indicadorConsolidacao. None
 * of the loops checks its list for null, so every list read here must be non-null; an empty list
 * gives an empty result.
 */
package selverio.service.impl.spedecf.versao005.util.blocox;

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

import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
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
	
	SpedEcfFormat005 form = new SpedEcfFormat005();

	/**
	 * Copies the code and description from each entry's TabelaDinamica, plus its valor, keeping
	 * input order; getTabelaDinamica must be non-null for every entry.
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
	 * Uses the same mapping as getRegistrosX291, applied to vo.getRegistrosX292().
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
	 * Builds one RegX300 per export entry. It turns tipoExportacao, the unit and the arbitration
	 * flag into text codes, passes the numeric values and rates through unchanged, and attaches
	 * that entry's X310 children.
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
			// ncm, cnc and moeda are optional: a null reference leaves the register field unset
			// instead of failing, and only the codigo of a present one is kept.
			if(s.getNcm()!=null){ r.setNcm(s.getNcm().getCodigo()); };
			if(s.getCnc()!=null){ r.setCnc(s.getCnc().getCodigo()); };
			if(s.getMoeda()!=null){ r.setMoeda(s.getMoeda().getCodigo()); };
			// Each X300 carries its own converted X310 list, and the source list must be non-null.
			r.setRegistrosX310(getRegistrosX310(s.getRegistrosX310()));
			registrosX300.add(r);
		}
		return registrosX300;
	}
	
	
	
	/**
	 * Maps 1 to 4 onto "01" to "04", and any other value, for example 0 or 7, onto "05". A null
	 * tipoExportacao throws NullPointerException at the first equals.
	 */
	private String getTipoExportacao(Short tipoExportacao) {
		if(tipoExportacao.equals((short) 1)){
		return "01";	
		} else if(tipoExportacao.equals((short) 2)){
		return "02";	
		} else if(tipoExportacao.equals((short) 3)){
		return "03";	
		} else if(tipoExportacao.equals((short) 4)){
		return "04";	
		} else {
		return "05";	
		}
	}

	/**
	 * Maps 0 to "04" and 1 to "13"; null or any other value, for example 2, falls through to "15".
	 * Unlike getTipoExportacao, this mapper accepts null.
	 */
	private String getUnidadeMedida(Short codigoUnidadeMedida) {
		if(codigoUnidadeMedida!=null && codigoUnidadeMedida.equals(Short.valueOf("0"))){
		return "04";	
		} else if(codigoUnidadeMedida!=null && codigoUnidadeMedida.equals(Short.valueOf("1"))){	
		return "13";		
		} else {
		return "15";		
		}
	}

	/**
	 * Only 1 yields "S"; null, 0 or any other value yields "N", so a missing indicator reads as
	 * no.
	 */
	private String getSimOrNao(Short indicador) {
		if(indicador!=null && indicador.equals((short) 1)){
		return "S";
		} else{
		return "N";	
		}
	}
	
	/**
	 * pais, pessoa and condicaoPessoa are dereferenced directly, so each one must be non-null for
	 * every contracting party. Only the country code and the person's name are kept.
	 */
	private List<RegX310> getRegistrosX310(List<SecfOperExteriorContratanteExportacao> registrosX310) {
		List<RegX310> lista = new ArrayList<RegX310>();
		for (SecfOperExteriorContratanteExportacao s : registrosX310){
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
	 * Maps 1 to "01", 2 to "02" and any other value, for example 5, to "03"; null throws at
	 * equals. The X330 conversion uses this mapper too.
	 */
	private String getCondicaoPessoaRegX310(Short condicaoPessoa) {
		if(condicaoPessoa.equals(Short.valueOf("1"))){
		return "01";	
		} else if(condicaoPessoa.equals(Short.valueOf("2"))){
		return "02";	
		} else {
		return "03";	
		}
	}

	/**
	 * Mirrors getRegistrosX300 field for field, including the export-named setters and
	 * getTipoExportacao for the operation type, but takes import entries and attaches X330
	 * children.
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
			if(s.getNcm()!=null){ r.setNcm(s.getNcm().getCodigo()); };
			if(s.getCnc()!=null){ r.setCnc(s.getCnc().getCodigo()); };
			if(s.getMoeda()!=null){ r.setMoeda(s.getMoeda().getCodigo()); };
			r.setRegistrosX330(getRegistrosX330(s.getRegistrosX330()));
			registrosX320.add(r);
			}
			return registrosX320;
	}
	
	
	/**
	 * Uses the same conversion as getRegistrosX310 and the same condition-code mapper, applied to
	 * the importing contracting parties.
	 */
	private List<RegX330> getRegistrosX330(List<SecfOperExteriorContratanteImportacao> registrosX330) {
		List<RegX330> lista = new ArrayList<RegX330>();
		for (SecfOperExteriorContratanteImportacao s : registrosX330){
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
	 * Every participation gets its X350 results. The other child lists depend on
	 * indicadorControle, which must be non-null because equals is called on it three times.
	 */
	public List<RegX340> getRegistrosX340(SpedEcf vo) {
		List<RegX340> registrosX340 = new ArrayList<RegX340>();
		for (SecfParticipacaoExterior s : vo.getRegistrosX340()) {
			RegX340 r = new RegX340();
			r.setPessoa(s.getPessoa().getNome());
			r.setPais(s.getPais().getCodigo());
			r.setNif(s.getNif());
			r.setIndicadorControle(s.getIndicadorControle());
			// The petroleum-exemption and consolidation flags become "S" only when they are 1; the
			// raw indicadorControle and motivoNaoConsolidacao pass through unchanged.
			r.setIndicadorIsencaoPetroleo(getSimOrNao(s.getIndicadorIsencaoPetroleo()));
			r.setIndicadorConsolidacao(getSimOrNao(s.getIndicadorConsolidacao()));
			r.setMotivoNaoConsolidacao(s.getMotivoNaoConsolidacao());
			r.setRegistrosX350(getRegistrosX350(s.getRegistrosX350()));
			// When indicadorControle is not 6, X351, X354 and X355 are filled and X352 is left as
			// RegX340 initialises it; when it is 6, only X352 is added. For example, controle 2
			// with consolidacao 1 gets X351, X353, X354 and X355, while controle 6 gets X352
			// alone.
			if(!s.getIndicadorControle().equals(Short.valueOf("6"))){
				r.setRegistrosX351(getRegistrosX351(s.getRegistrosX351()));
				r.setRegistrosX354(getRegistrosX354(s.getRegistrosX354()));
				r.setRegistrosX355(getRegistrosX355(s.getRegistrosX355()));
			}
			if(s.getIndicadorControle().equals(Short.valueOf("6"))){
				r.setRegistrosX352(getRegistrosX352(s.getRegistrosX352()));
			}
			// A null indicador consolidacao counts as not consolidated, as in getSimOrNao above.
			if(!s.getIndicadorControle().equals(Short.valueOf("6")) && Short.valueOf((short) 1).equals(s.getIndicadorConsolidacao())){
				r.setRegistrosX353(getRegistrosX353(s.getRegistrosX353()));
			}
			registrosX340.add(r);
		}
		return registrosX340;
	}
		
		/**
		 * Copies the seventeen result values one to one and computes none of them, so any totals
		 * must already agree in the source.
		 */
		private List<RegX350> getRegistrosX350(List<SecfParticipacaoExteriorResultado> registrosX350) {
			List<RegX350> lista = new ArrayList<RegX350>();
			for (SecfParticipacaoExteriorResultado s : registrosX350){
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
		 * Copies each tax value as given, keeping the paired Real fields next to their base values
		 * without converting between them.
		 */
		private List<RegX351> getRegistrosX351(List<SecfDemonstrativoResultadoImpostosPagos> registrosX351) {
			List<RegX351> lista = new ArrayList<RegX351>();
			for (SecfDemonstrativoResultadoImpostosPagos s : registrosX351){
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
		 * Copies the period result and the profit, each with its Real counterpart, for the
		 * indicadorControle 6 case.
		 */
		private List<RegX352> getRegistrosX352(List<SecfDemonstrativoResultadoExteriorRegimeCaixa> registrosX352) {
			List<RegX352> lista = new ArrayList<RegX352>();
			for (SecfDemonstrativoResultadoExteriorRegimeCaixa s : registrosX352){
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
		 * Converts the consolidation list into X353 records of negative result and remaining
		 * balance, each with its Real value; it runs only for consolidated participations whose
		 * indicadorControle is not 6.
		 */
		private List<RegX353> getRegistrosX353(List<SecfDemonstrativoConsolidacao> registrosX352) {
			List<RegX353> lista = new ArrayList<RegX353>();
			for (SecfDemonstrativoConsolidacao s : registrosX352){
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
		 * Copies the accumulated negative result, its Real value and the remaining balance into
		 * one X354 per entry.
		 */
		private List<RegX354> getRegistrosX354(List<SecfDemonstrativoPrejuizoAcumulado> registrosX354) {
			List<RegX354> lista = new ArrayList<RegX354>();
			for (SecfDemonstrativoPrejuizoAcumulado s : registrosX354){
				RegX354 r = new RegX354();
				r.setValorResultadoNegativo(s.getValorResultadoNegativo());
				r.setValorResultadoNegativoReal(s.getValorResultadoNegativoReal());
				r.setValorSaldoResultadoNegativo(s.getValorSaldoResultadoNegativo());
				lista.add(r);
			}
			return lista;
		}
		
		/**
		 * Copies passive, active and total income with their Real values, and percentual as given;
		 * nothing is derived from the totals.
		 */
		private List<RegX355> getRegistrosX355(List<SecfDemonstrativoRendaAtivaPassiva> registrosX354) {
			List<RegX355> lista = new ArrayList<RegX355>();
			for (SecfDemonstrativoRendaAtivaPassiva s : registrosX354){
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
